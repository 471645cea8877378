/*
 * Stand-in for AwesomeDialog (not served): the success dialog, with a positive button (see
 * AwesomeDialogBuilder).
 */
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.content.Context;
import android.widget.Button;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

public class AwesomeSuccessDialog extends AwesomeDialogBuilder<AwesomeSuccessDialog> {

    private final Button positive = addButton();

    public AwesomeSuccessDialog(Context context) {
        super(context);
    }

    public AwesomeSuccessDialog setPositiveButtonText(String text) {
        return text(positive, text);
    }

    public AwesomeSuccessDialog setPositiveButtonTextColor(int colorRes) {
        return textColor(positive, colorRes);
    }

    public AwesomeSuccessDialog setPositiveButtonbackgroundColor(int colorRes) {
        return backgroundColor(positive, colorRes);
    }

    public AwesomeSuccessDialog setPositiveButtonClick(Closure closure) {
        return click(positive, closure);
    }
}
