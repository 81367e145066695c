/*
 * Modal dialog that asks whether to sync now. Each of its two buttons closes the dialog and then
 * reports the choice to the listener as a code: 0 for sync now and 1 for give up. Only the first
 * constructor sets a listener, so dialogs built with the other constructors still close but report
 * nothing.
 */
package com.alvotro.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.alvotro.app.R;

/**
 * 同步小程序对话框
 */
public class SyncMiniProgram extends Dialog implements View.OnClickListener {

    private OnItemClickListener listener;

    public SyncMiniProgram(Context context, OnItemClickListener listener) {
        super(context);
        this.listener = listener;
    }

    public SyncMiniProgram(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected SyncMiniProgram(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sync_mini_dialog);
        // Touching outside does not close the dialog, so the user has to answer through one of the
        // two buttons.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        findViewById(R.id.iv_go_sync_once).setOnClickListener(this);
        findViewById(R.id.iv_give_up_sync).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_go_sync_once:
                // The dialog is dismissed before the listener runs, so the callback always finds
                // it already closed.
                dismiss();
                if (listener != null) {
                    listener.onSyncMini(0);
                }
                break;
            case R.id.iv_give_up_sync:
                dismiss();
                if (listener != null) {
                    listener.onSyncMini(1);
                }
                break;
        }
    }

    public interface OnItemClickListener {
        /**
         * The value is 0 when the sync button was tapped and 1 when the give-up button was tapped.
         */
        void onSyncMini(int isNext);
    }

}
