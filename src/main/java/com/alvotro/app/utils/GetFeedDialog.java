/*
 * Shows a dialog with a close button and two action buttons, whose taps go to the
 * OnBtnClickListener given to the four-argument constructor. onCreate inflates feed_dialog and
 * wires all three buttons to onClick, which maps them to btnClick codes 0 and 1.
 */
package com.alvotro.app.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.alvotro.app.R;

import java.lang.ref.WeakReference;

/**
 * 获取饲料弹框
 */

public class GetFeedDialog extends Dialog implements View.OnClickListener {
    private OnBtnClickListener mListener;
    private Context mContext;
    private WeakReference<Activity> mWeak;
    private FrameLayout banner_container;
    private TTAdNative mTTAdNative;

    public GetFeedDialog(Context context) {
        super(context);
    }

    public GetFeedDialog(Context context, TTAdNative TTAdNative, WeakReference<Activity> weak, OnBtnClickListener listener) {
        super(context);
        // mContext is taken from the weak reference, not from the context argument, so it is null
        // if the activity has already been collected.
        this.mContext = weak.get();
        this.mWeak = weak;
        this.mTTAdNative = TTAdNative;
        this.mListener = listener;
    }

    public GetFeedDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected GetFeedDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    public interface OnBtnClickListener {
        void btnClick(int type);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_go_invite:
                // Invite reports type 0 and leaves the dialog open, so the caller decides whether
                // to close it.
                if (null != mListener) {
                    mListener.btnClick(0);
                }
                break;
            case R.id.iv_steal_pig:
                // The second action reports type 1 before dismissing, so the listener runs while
                // the dialog is still showing.
                if (null != mListener) {
                    mListener.btnClick(1);
                }
                dismiss();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_dialog);
        // Touching outside does not close it; the close button and a back press still do.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        banner_container = findViewById(R.id.banner_container);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.iv_go_invite).setOnClickListener(this);
        findViewById(R.id.iv_steal_pig).setOnClickListener(this);
    }

    public void showAd() {
    }
}
