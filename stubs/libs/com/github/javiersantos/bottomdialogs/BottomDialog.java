/*
 * Stand-in for BottomDialogs (not served): a plain android.app.Dialog built in code and shown at
 * the bottom of the screen, with an icon and a title above the caller's own view.
 */
package com.github.javiersantos.bottomdialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomDialog {

    private final Dialog dialog;

    private BottomDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * This builder keeps only a title, an icon, cancelability and a custom view. The library's
     * builder also takes content text and positive and negative buttons with their callbacks, and
     * this stub has no setters for any of those.
     */
    public static class Builder {
        private final Context context;
        private CharSequence title;
        private int icon;
        private boolean cancelable = true;
        private View customView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setIcon(int drawableRes) {
            this.icon = drawableRes;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCustomView(View view) {
            this.customView = view;
            return this;
        }

        public BottomDialog build() {
            int unit = (int) (8 * context.getResources().getDisplayMetrics().density);
            LinearLayout header = new LinearLayout(context);
            header.setGravity(Gravity.CENTER_VERTICAL);
            header.setPadding(2 * unit, 2 * unit, 2 * unit, unit);
            ImageView iconView = new ImageView(context);
            if (icon != 0) iconView.setImageResource(icon);
            header.addView(iconView, new LinearLayout.LayoutParams(4 * unit, 4 * unit));
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setTextSize(18);
            titleView.setPadding(2 * unit, 0, 0, 0);
            header.addView(titleView);

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.addView(header);
            if (customView != null) {
                // One view may be handed to several dialogs in turn: it leaves the earlier one.
                if (customView.getParent() != null) ((ViewGroup) customView.getParent()).removeView(customView);
                root.addView(customView);
            }

            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(root);
            dialog.setCancelable(cancelable);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return new BottomDialog(dialog);
        }
    }
}
