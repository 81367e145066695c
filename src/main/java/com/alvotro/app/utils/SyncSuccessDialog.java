/*
 * Dialog shown after a sync succeeds: it displays an amount and notifies the listener when the
 * user either closes it or taps continue. setMoney writes the amount only after onCreate has bound
 * the text view, so it must be called after the dialog is shown.
 */
package com.alvotro.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvotro.app.R;

public class SyncSuccessDialog extends Dialog implements View.OnClickListener {
    private OnItemClickListener listener;

    /**
     * Stays null until onCreate runs initView.
     */
    private TextView tvMoney;

    public SyncSuccessDialog(Context context, OnItemClickListener listener) {
        super(context);
        this.listener = listener;
    }

    public SyncSuccessDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected SyncSuccessDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sync_success_dialog);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        tvMoney = findViewById(R.id.tv_sync_money);
        findViewById(R.id.tv_continue).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    public void setMoney(int money) {
        // Before onCreate the text view is null, and the value is silently dropped rather than
        // kept for later.
        if (tvMoney != null) {
            // The raw integer is passed through MathUtils.division, and the result is shown as its
            // String.valueOf text.
            tvMoney.setText(String.valueOf(MathUtils.division(money)));
        }

    }

    @Override
    public void onClick(View view) {
        // Both buttons take the same path: close the dialog, then call onSyncSuccess once.
        if (view.getId() == R.id.iv_close || view.getId() == R.id.tv_continue) {
            dismiss();
            if (listener != null) {
                listener.onSyncSuccess();
            }
        }
    }

    public interface OnItemClickListener {
        void onSyncSuccess();
    }
}
