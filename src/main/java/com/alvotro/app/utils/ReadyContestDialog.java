/*
 * Shows a prize amount with a short countdown and reports its end to an OnItemClickListener.
 * timerStart fills the texts and starts a Timer that ticks once a second. Each tick only posts a
 * message to mHandler, and handleMsg, this class's WeakHandler.IHandler method, updates tvTimer
 * and ends the countdown. The close button dismisses the dialog and stops the timer; the double
 * button dismisses it and reports status 1.
 */
package com.alvotro.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvotro.app.App;
import com.alvotro.app.R;
import com.alvotro.app.ui.widget.NumberRollingView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 动态准备领取的弹框
 */

public class ReadyContestDialog extends Dialog implements View.OnClickListener, WeakHandler.IHandler {
    /**
     * Seconds left: set to 3 by timerStart and lowered once per handled tick, ending at -1.
     */
    private int time;
    private Timer timer;
    private TimerTask timerTask;
    private Context mContext;
    private NumberRollingView tvMoney;
    private TextView tvTimer, tvHint, tvHintOne, tvTitle;
    private ImageView btnDouble;
    private OnItemClickListener listener;
    private Handler mHandler = new WeakHandler(this);

    public ReadyContestDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * This is the only constructor that sets listener and mContext.
     */
    public ReadyContestDialog(Context context, OnItemClickListener listener) {
        super(context);
        this.mContext = context;
        this.listener = listener;
    }

    protected ReadyContestDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    public void handleMsg(Message msg) {
        tvTimer.setText(String.valueOf(time));
        if (time <= 0) {
            timer.cancel();
            timerTask = null;
            tvHint.setText(App.instance.getText(R.string.saved_money));
            if (null != listener) {
                listener.timerStatus(0);
            }
        }
        time--;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prize_dialog);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        tvTimer = findViewById(R.id.tv_time);
        tvHint = findViewById(R.id.tv_hint);
        tvHintOne = findViewById(R.id.tv_hint_one);
        tvTitle = findViewById(R.id.tv_prize_dialog_title);
        tvMoney = findViewById(R.id.tv_money);
        btnDouble = findViewById(R.id.iv_btn_double);
        btnDouble.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    /**
     * Needs onCreate to have run, since the views are looked up there. type 1 picks one title and
     * hint pair and any other value picks the second pair; btnDouble is hidden in both cases.
     */
    public void timerStart(String money, int type) {
        tvMoney.setContent(money);
        btnDouble.setVisibility(View.GONE);
        if (type == 1) {
            tvTitle.setText(App.instance.getText(R.string.tv_success_get));
            tvHintOne.setText(App.instance.getText(R.string.two_hour_get));
        } else {
            tvTitle.setText(App.instance.getText(R.string.tv_now_exchange_pig));
            tvHintOne.setText(App.instance.getText(R.string.exchange_status_grade));
        }
        tvHint.setText(App.instance.getText(R.string.tv_open_box_hint_one));

        time = 3;
        // The task runs on the Timer's own thread, so it touches no views and only posts a message
        // for handleMsg.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(time);
            }
        };
        timer = new Timer();
        // The first run is immediate (delay 0), then the task repeats every 1000 ms until it is
        // cancelled.
        timer.schedule(timerTask, 0, 1000);

    }

    public interface OnItemClickListener {
        void timerStatus(int status);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                // There is no timer before timerStart; cancelling one that has ended does nothing.
                if (timer != null) {
                    timer.cancel();
                    timerTask = null;
                }
                break;
            // Reports status 1, which is distinct from the 0 sent when the countdown ends, and
            // dismisses the dialog first.
            case R.id.iv_btn_double:
                dismiss();
                if (null != listener) {
                    listener.timerStatus(1);
                }
                break;
        }
    }

}
