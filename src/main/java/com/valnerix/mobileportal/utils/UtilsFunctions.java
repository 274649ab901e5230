package com.valnerix.mobileportal.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Dialog helpers for the dashboard.
 */
public class UtilsFunctions {

    // A spinner dialog with the message and no title; the caller shows and dismisses it.
    public ProgressDialog showProgressDialogWithoutTitle(Context context, String message) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        // The back key can dismiss it; that does not stop the work it stands for.
        progressDialog.setCancelable(true);
        return progressDialog;
    }
}
