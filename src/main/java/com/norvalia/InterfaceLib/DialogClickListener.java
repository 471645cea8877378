package com.norvalia.InterfaceLib;

/**
 * Implemented by a screen that hosts a dialog; the dialog calls it when its request has ended.
 */
public interface DialogClickListener {
    void onFinishEditDialog();
}
