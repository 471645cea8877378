/*
 * Stand-in for AwesomeDialog (not served): the common part of its dialogs, a plain
 * android.app.Dialog built in code: a coloured icon, a title, a message and a row of the buttons
 * that a caller gives text to. A button dismisses the dialog, then runs its Closure if it has one.
 */
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

public abstract class AwesomeDialogBuilder<T extends AwesomeDialogBuilder<T>> {

    private final Context context;
    private final Dialog dialog;
    private final ImageView icon;
    private final TextView title;
    private final TextView message;
    private final LinearLayout buttons;

    AwesomeDialogBuilder(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int unit = (int) (8 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(2 * unit, 2 * unit, 2 * unit, 2 * unit);
        icon = new ImageView(context);
        title = new TextView(context);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextSize(18);
        message = new TextView(context);
        message.setPadding(0, unit, 0, unit);
        buttons = new LinearLayout(context);
        root.addView(icon, new LinearLayout.LayoutParams(8 * unit, 8 * unit));
        root.addView(title);
        root.addView(message);
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(root);
    }

    public T setTitle(CharSequence text) {
        title.setText(text);
        return self();
    }

    public T setMessage(CharSequence text) {
        message.setText(text);
        return self();
    }

    /**
     * Fills the icon's square background with the colour, where the library colours a circle
     * behind the icon.
     */
    public T setColoredCircle(int colorRes) {
        icon.setBackgroundColor(ContextCompat.getColor(context, colorRes));
        return self();
    }

    public T setDialogIconAndColor(int drawableRes, int colorRes) {
        icon.setImageResource(drawableRes);
        icon.setColorFilter(ContextCompat.getColor(context, colorRes));
        return self();
    }

    public T setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return self();
    }

    public void show() {
        dialog.show();
    }

    public void hide() {
        dialog.hide();
    }

    /** A button that shows once it is given text. */
    Button addButton() {
        Button button = new Button(context);
        button.setVisibility(View.GONE);
        button.setOnClickListener(v -> dialog.dismiss());
        buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    T text(Button button, String text) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        return self();
    }

    T textColor(Button button, int colorRes) {
        button.setTextColor(ContextCompat.getColor(context, colorRes));
        return self();
    }

    T backgroundColor(Button button, int colorRes) {
        button.setBackgroundColor(ContextCompat.getColor(context, colorRes));
        return self();
    }

    T click(Button button, Closure closure) {
        button.setOnClickListener(v -> {
            dialog.dismiss();
            closure.exec();
        });
        return self();
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }
}
