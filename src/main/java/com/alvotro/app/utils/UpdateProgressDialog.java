/*
 * Dialog wrapping a progress bar that touches outside cannot close; after the dialog is shown, the
 * caller pushes values into the bar through setProgress.
 */
package com.alvotro.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.alvotro.app.R;
import com.alvotro.app.ui.widget.FlikerProgressBar;

public class UpdateProgressDialog extends Dialog {

    private FlikerProgressBar flikerProgressBar;

    public UpdateProgressDialog(Context context) {
        super(context);
    }

    public UpdateProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected UpdateProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.version_progress_dialog);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        // Stays null until onCreate, which runs when the dialog is first shown.
        flikerProgressBar = findViewById(R.id.round_flikerbar);
    }

    public void setProgress(int progress) {
        // Values sent before the view is bound are dropped, not queued, so the bar starts from its
        // own initial state.
        if (flikerProgressBar != null) {
            flikerProgressBar.setProgress(progress);
        }
    }
}
