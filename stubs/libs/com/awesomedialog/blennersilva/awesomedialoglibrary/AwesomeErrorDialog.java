/*
 * Stand-in for AwesomeDialog (not served): the error dialog, with one button (see
 * AwesomeDialogBuilder).
 */
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.content.Context;
import android.widget.Button;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

public class AwesomeErrorDialog extends AwesomeDialogBuilder<AwesomeErrorDialog> {

    private final Button button = addButton();

    public AwesomeErrorDialog(Context context) {
        super(context);
    }

    public AwesomeErrorDialog setButtonText(String text) {
        return text(button, text);
    }

    public AwesomeErrorDialog setButtonBackgroundColor(int colorRes) {
        return backgroundColor(button, colorRes);
    }

    public AwesomeErrorDialog setErrorButtonClick(Closure closure) {
        return click(button, closure);
    }
}
