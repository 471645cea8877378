package com.solritra.rdtmoneytransfer;

import android.content.Context;

import com.norvalia.BasePage;

/**
 * The money-transfer module's base page: its error and success messages.
 */
public class RDTBasePage extends BasePage {

    public void showErrorDialog(Context context, String message) {
        toastValidationMessage(context, message, R.drawable.error);
    }

    public void showSuccessDialog(Context context, String message) {
        toastValidationMessage(context, message, R.drawable.success);
    }
}
