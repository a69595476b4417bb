/*
 * Wraps a plain Dialog around the app_dialog layout, whose views the Builder looks up once in its
 * constructor; each setter changes one view and returns the builder for chaining, and show
 * displays the dialog and returns it. The icon, the subtitle and each button stay as the layout
 * declares them until the setter that makes them VISIBLE runs. Button listeners receive the Dialog
 * so a handler can dismiss it; a button with no listener set does nothing when tapped.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.res.IdRes;
import app.res.LayoutRes;

/**
 * The app's confirmation dialog: an icon, a title, an optional subtitle, a message and up to two
 * buttons, each given the dialog to close.
 */
public class AppDialog {
    /**
     * CENTER is the only value, and the alignment setters center horizontally whatever value they
     * are given.
     */
    public enum TextAlignment { CENTER }

    public enum ContentGravity { CENTER }

    public interface OnClickListener {
        void onClick(View view, Dialog dialog);
    }

    public static class Builder {
        private final Dialog dialog;
        private final TextView title;
        private final TextView subtitle;
        private final TextView message;
        private final Button positive;
        private final Button negative;

        /**
         * The layout must contain every id looked up here, or the fields hold null and the first
         * setter using them throws.
         */
        public Builder(Activity activity) {
            dialog = new Dialog(activity);
            // requestWindowFeature must come before setContentView, or the platform throws an
            // AndroidRuntimeException.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(LayoutRes.app_dialog);
            title = dialog.findViewById(IdRes.dialog_title);
            subtitle = dialog.findViewById(IdRes.dialog_subtitle);
            message = dialog.findViewById(IdRes.dialog_message);
            positive = dialog.findViewById(IdRes.dialog_positive);
            negative = dialog.findViewById(IdRes.dialog_negative);
        }

        public Builder setIcon(Drawable icon) {
            ImageView view = dialog.findViewById(IdRes.dialog_icon);
            view.setImageDrawable(icon);
            view.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder setTitle(String text) {
            title.setText(text);
            return this;
        }

        public Builder setSubtitle(String text) {
            subtitle.setText(text);
            subtitle.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder setMessage(String text) {
            message.setText(text);
            return this;
        }

        /**
         * Takes a color resource id, not a color value; ContextCompat resolves it through the
         * dialog's context.
         */
        public Builder setTitleColor(int colorRes) {
            title.setTextColor(ContextCompat.getColor(dialog.getContext(), colorRes));
            return this;
        }

        public Builder setMessageColor(int colorRes) {
            message.setTextColor(ContextCompat.getColor(dialog.getContext(), colorRes));
            return this;
        }

        public Builder setPositiveText(String text) {
            positive.setText(text);
            positive.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder setPositiveTextColor(int colorRes) {
            positive.setTextColor(ContextCompat.getColor(dialog.getContext(), colorRes));
            return this;
        }

        public Builder setPositiveListener(OnClickListener listener) {
            // The lambda captures this builder's dialog, so the listener gets the same Dialog that
            // show returns.
            positive.setOnClickListener(view -> listener.onClick(view, dialog));
            return this;
        }

        public Builder setNegativeText(String text) {
            negative.setText(text);
            negative.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder setNegativeTextColor(int colorRes) {
            negative.setTextColor(ContextCompat.getColor(dialog.getContext(), colorRes));
            return this;
        }

        public Builder setNegativeListener(OnClickListener listener) {
            negative.setOnClickListener(view -> listener.onClick(view, dialog));
            return this;
        }

        public Builder setTitleAlignment(TextAlignment alignment) {
            // setGravity replaces the whole gravity, so any vertical gravity from the layout is
            // dropped as well.
            title.setGravity(Gravity.CENTER_HORIZONTAL);
            return this;
        }

        public Builder setSubtitleAlignment(TextAlignment alignment) {
            subtitle.setGravity(Gravity.CENTER_HORIZONTAL);
            return this;
        }

        public Builder setMessageAlignment(TextAlignment alignment) {
            message.setGravity(Gravity.CENTER_HORIZONTAL);
            return this;
        }

        /**
         * The button row is looked up on each call and must be a LinearLayout in the layout, or
         * the cast throws.
         */
        public Builder setContentGravity(ContentGravity gravity) {
            ((LinearLayout) dialog.findViewById(IdRes.dialog_buttons)).setGravity(Gravity.CENTER_HORIZONTAL);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            // When false, the back key and taps outside no longer dismiss, so a button listener
            // has to close the dialog.
            dialog.setCancelable(cancelable);
            return this;
        }

        public Dialog show() {
            dialog.show();
            // Widens the window to match its parent after show, so the dialog spans the screen
            // width while its height follows the content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return dialog;
        }
    }
}
