/*
 * Stand-in for the framework's loading dialog (com.zenmelin.sdk): one progress dialog at a time.
 */
package com.zenmelin.sdk.base.view;

import android.app.Activity;
import android.app.ProgressDialog;

public class LTLoading {

    private static ProgressDialog mDialog;

    public static void show_Loading(Activity activity, String text, boolean cancelable) {
        dismiss();
        mDialog = new ProgressDialog(activity);
        mDialog.setMessage(text);
        mDialog.setCancelable(cancelable);
        mDialog.show();
    }

    public static void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
