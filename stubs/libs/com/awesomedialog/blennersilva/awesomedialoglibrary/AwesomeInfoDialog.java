/*
 * Stand-in for AwesomeDialog (not served): the info dialog, with a positive and a negative
 * button (see AwesomeDialogBuilder).
 */
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.content.Context;
import android.widget.Button;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

public class AwesomeInfoDialog extends AwesomeDialogBuilder<AwesomeInfoDialog> {

    private final Button positive = addButton();
    private final Button negative = addButton();

    public AwesomeInfoDialog(Context context) {
        super(context);
    }

    public AwesomeInfoDialog setPositiveButtonText(String text) {
        return text(positive, text);
    }

    public AwesomeInfoDialog setPositiveButtonTextColor(int colorRes) {
        return textColor(positive, colorRes);
    }

    public AwesomeInfoDialog setPositiveButtonbackgroundColor(int colorRes) {
        return backgroundColor(positive, colorRes);
    }

    public AwesomeInfoDialog setPositiveButtonClick(Closure closure) {
        return click(positive, closure);
    }

    public AwesomeInfoDialog setNegativeButtonText(String text) {
        return text(negative, text);
    }

    public AwesomeInfoDialog setNegativeButtonTextColor(int colorRes) {
        return textColor(negative, colorRes);
    }

    public AwesomeInfoDialog setNegativeButtonbackgroundColor(int colorRes) {
        return backgroundColor(negative, colorRes);
    }

    public AwesomeInfoDialog setNegativeButtonClick(Closure closure) {
        return click(negative, closure);
    }
}
