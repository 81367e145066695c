/*
 * Dialog that asks whether to update: "no update" only closes it, while "update" closes it and
 * then calls onUpdateVersion. Only the listener constructor supplies a callback, so with the other
 * constructors both buttons simply close the dialog.
 */
package com.alvotro.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.alvotro.app.R;

/**
 * 更新提示对话框
 */
public class UpdateVersionDialog extends Dialog implements View.OnClickListener {

    private OnItemClickListener listener;

    public UpdateVersionDialog(Context context, OnItemClickListener listener) {
        super(context);
        this.listener = listener;
    }

    public UpdateVersionDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected UpdateVersionDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_version_dialog);
        // Outside touches are ignored, so the answer comes from one of the two buttons.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        findViewById(R.id.btn_no_update).setOnClickListener(this);
        findViewById(R.id.btn_update).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_no_update:
                // Declining calls no listener method; only the update button reports back.
                dismiss();
                break;
            case R.id.btn_update:
                dismiss();
                // The listener is null when the dialog was built with the theme constructor or the
                // cancelable constructor.
                if (listener != null) {
                    listener.onUpdateVersion();
                }
                break;
        }
    }

    public interface OnItemClickListener {
        void onUpdateVersion();
    }

}
