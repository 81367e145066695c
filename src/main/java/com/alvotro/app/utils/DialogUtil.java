package com.alvotro.app.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtil {

    /** A spinner with a message that the user cannot cancel. */
    public static ProgressDialog getWaitDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        // Cannot be cancelled, so the caller must dismiss it when the work ends.
        dialog.setCancelable(false);
        return dialog;
    }

    /** A message with one OK button that calls the listener. */
    public static AlertDialog getMessageDialog(Context context, String message, DialogInterface.OnClickListener onOk) {
        // Created but not shown; the caller calls show.
        return new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, onOk).create();
    }
}
