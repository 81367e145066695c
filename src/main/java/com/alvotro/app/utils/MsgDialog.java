/*
 * Shows a vertical list of StealFriend entries with a close button, or an empty-records text when
 * there are none. onCreate builds the list over follwMsgs, and setDialogContent fills it from a
 * Dynamic. Tapping an entry's tv_go view dismisses the dialog and passes that entry's union id to
 * the OnBtnClickListener.
 */
package com.alvotro.app.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alvotro.app.R;
import com.alvotro.app.adapter.FollwMsgAdapter;
import com.alvotro.app.model.bean.Dynamic;
import com.alvotro.app.model.bean.StealFriend;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * 动态消息弹框
 */

public class MsgDialog extends Dialog implements View.OnClickListener {
    /**
     * Shared with FollwMsgAdapter, so it is updated in place and then followed by
     * notifyDataSetChanged.
     */
    private ArrayList<StealFriend> follwMsgs = new ArrayList<>();
    private RecyclerView rclFollowMsg;
    private FollwMsgAdapter mAdapter;
    private ItemClickListener itemClickListener;
    private OnBtnClickListener mListener;
    /**
     * Every constructor stores the context here; the layout manager and adapter are built from it.
     */
    private Context mContext;
    private WeakReference<Activity> mWeak;
    private TextView tvEmpty;
    private TTAdNative mTTAdNative;
    private FrameLayout banner_container;

    public MsgDialog(Context context) {
        super(context);
        mContext = context;
    }

    public MsgDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    /**
     * This is the only constructor that sets mListener; built any other way, a tap on tv_go still
     * dismisses the dialog but reports nothing.
     */
    public MsgDialog(Context context, TTAdNative TTAdNative, WeakReference<Activity> weak, OnBtnClickListener listener) {
        super(context);
        mContext = context;
        mTTAdNative = TTAdNative;
        mWeak = weak;
        mListener = listener;
    }

    protected MsgDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_list);
        setCanceledOnTouchOutside(false);
        itemClickListener = new ItemClickListener();
        initView();
    }

    private void initView() {
        findViewById(R.id.iv_close).setOnClickListener(this);
        banner_container = findViewById(R.id.banner_container);
        tvEmpty = findViewById(R.id.tv_empty_records);
        rclFollowMsg = findViewById(R.id.rcl_follow_msg);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rclFollowMsg.setNestedScrollingEnabled(true);
        rclFollowMsg.setHasFixedSize(true);
        rclFollowMsg.setLayoutManager(linearLayoutManager);
        mAdapter = new FollwMsgAdapter(mContext, follwMsgs);
        rclFollowMsg.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(itemClickListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;

        }
    }

    public interface OnBtnClickListener {
        void btnClick(String unionId);
    }

    private class ItemClickListener implements BaseQuickAdapter.OnItemChildClickListener {

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            switch (view.getId()) {
                case R.id.tv_go:
                    // Entries whose union id is null or empty ignore the tap and keep the dialog
                    // open; otherwise the dialog is dismissed before the listener is called.
                    if (!TextUtils.isEmpty(follwMsgs.get(position).getIunionId())) {
                        dismiss();
                        if (null != mListener) {
                            mListener.btnClick(follwMsgs.get(position).getIunionId());
                        }
                    }
                    break;

            }
        }
    }

    /**
     * Needs onCreate to have run, since the views and mAdapter are set there. An empty
     * steal-friend list only swaps which view is visible; follwMsgs keeps its old entries, hidden,
     * and the adapter is not refreshed.
     */
    public void setDialogContent(@NotNull Dynamic dynamic) {
        if (dynamic.getStealFriendList().isEmpty()) {
            rclFollowMsg.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            rclFollowMsg.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
            // Clearing before adding makes each call replace the shown entries instead of
            // appending to them.
            follwMsgs.clear();
            follwMsgs.addAll(dynamic.getStealFriendList());
            mAdapter.notifyDataSetChanged();
        }
    }
}
