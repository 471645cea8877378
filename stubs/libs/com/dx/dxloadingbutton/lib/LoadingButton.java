// Stand-in for DxLoadingButton (com.dx.dxloadingbutton.lib), which no registry serves: a button
// that, while its request runs, is disabled and says so, then shows whether it succeeded or
// failed until reset.
package com.dx.dxloadingbutton.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class LoadingButton extends Button {

    private CharSequence label;

    public LoadingButton(Context context) {
        this(context, null);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = getText();
    }

    public void startLoading() {
        label = getText();
        setEnabled(false);
        setText("Loading...");
    }

    public void loadingSuccessful() {
        setText("Done");
    }

    public void loadingFailed() {
        setText("Failed");
        setEnabled(true);
    }

    public void cancelLoading() {
        reset();
    }

    public void reset() {
        setText(label);
        setEnabled(true);
    }
}
