/*
 * Shows a dialog with a single button that, when tapped, closes the dialog and asks the
 * OnItemClickListener to grant the new-user prize.
 */
package com.alvotro.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alvotro.app.R;

/**
 * 新用户弹框
 */

public class NewUserDialog extends Dialog implements View.OnClickListener {
    private OnItemClickListener listener;

    /**
     * This is the only constructor that sets listener; with the other constructors the button does
     * nothing.
     */
    public NewUserDialog(Context context, OnItemClickListener listener) {
        super(context);
        this.listener = listener;
    }

    public NewUserDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected NewUserDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_user_dialog);
        setCanceledOnTouchOutside(false);
        initView();
    }


    private void initView() {
        findViewById(R.id.btn_new_user).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_new_user:
                // Without a listener the tap is ignored and the dialog stays open; with one, the
                // dialog is dismissed before getNewUserPrize runs.
                if (null != listener) {
                    dismiss();
                    listener.getNewUserPrize();
                }
                break;

        }
    }

    public interface OnItemClickListener {
        void getNewUserPrize();
    }

}
