package applogic.code.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class GalleryLayoutCell extends RelativeLayout {

    public GalleryLayoutCell(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    // Uses the width for both dimensions so the cell stays square
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height spec too makes the measured height follow the
        // width, so the cell comes out square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
