/*
 * Dialog that tells the user what has just been produced and when the next one can be collected.
 * The caller sets the time and picks one of two text sets, both after the dialog has been created,
 * because initView binds the views only at that point. The close icon only dismisses the dialog;
 * it never calls the listener.
 */
package com.alvotro.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvotro.app.App;
import com.alvotro.app.R;

public class TwoHourPrizeSuccessDialog extends Dialog implements View.OnClickListener {

    private OnItemClickListener listener;

    /**
     * All three views are bound in initView, so they stay null until onCreate has run.
     */
    private TextView tvTime, tvTitle, tvLast;

    public TwoHourPrizeSuccessDialog(Context context, OnItemClickListener listener) {
        super(context);
        this.listener = listener;
    }

    public TwoHourPrizeSuccessDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected TwoHourPrizeSuccessDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_card_success_dialog);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        tvTime = findViewById(R.id.tv_next_time);
        tvTitle = findViewById(R.id.tv_hint);
        tvLast = findViewById(R.id.tv_hint_get_time);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    public void setTvTime(String time) {
        // There is no null check here, so calling this before the dialog is shown and created
        // throws a NullPointerException.
        this.tvTime.setText(time);
    }

    public void setDialogContent(int isPrize) {
        // Only 0 selects the first pair of texts; any other value, negatives included, selects the
        // feed texts.
        if (isPrize == 0) {
            // Strings are loaded through App.instance rather than through the dialog's own
            // context.
            this.tvTitle.setText(App.instance.getText(R.string.current_red_no));
            this.tvLast.setText(App.instance.getText(R.string.last_can_get));
        } else {
            this.tvTitle.setText(App.instance.getText(R.string.current_feed_is_create));
            this.tvLast.setText(App.instance.getText(R.string.last_can_get_feed));
        }
    }

    public interface OnItemClickListener {
        void onShareInvite();
    }

}
