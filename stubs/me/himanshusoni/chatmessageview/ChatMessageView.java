/*
 * Stand-in for ChatMessageView, which no registry here serves: a chat bubble around its content,
 * with or without the arrow that points at the sender.
 */
package me.himanshusoni.chatmessageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Uses a fixed colour, a fixed corner radius and a top-left arrow, and ignores the layout
 * attributes in this stub, unlike the ChatMessageView library, which reads its cmv_ attributes for
 * colour and arrow placement.
 */
public class ChatMessageView extends RelativeLayout {
    private static final int ARROW = 12;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showArrow = true;

    public ChatMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(220, 248, 198));
        setWillNotDraw(false);
        setPadding(ARROW, 0, 0, 0);
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(ARROW, 0, getWidth(), getHeight(), 16, 16, paint);
        if (showArrow) {
            Path arrow = new Path();
            arrow.moveTo(0, 0);
            arrow.lineTo(ARROW + 16, 0);
            arrow.lineTo(ARROW, ARROW * 2);
            arrow.close();
            canvas.drawPath(arrow, paint);
        }
    }
}
