/*
 * Shows a dialog with a sideways-scrolling list of friends, an invite button and a close button.
 * The four-argument constructor supplies the activity reference and the OnBtnClickListener.
 * onCreate builds the list over an adapter that shares the friends list, and setDialogContent
 * later fills it. Taps reach the caller as btnClick(id): 0 for the invite button or a friend
 * without a logo, otherwise the tapped friend's user id.
 */
package com.alvotro.app.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alvotro.app.R;
import com.alvotro.app.adapter.FriendsAdapter;
import com.alvotro.app.model.bean.Friend;
import com.alvotro.app.model.bean.FriendList;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * 挑战好友弹框
 */

public class FriendDialog extends Dialog implements View.OnClickListener {
    private RecyclerView rclFriends;
    /**
     * The same list object is handed to FriendsAdapter, so it is changed in place and followed by
     * notifyDataSetChanged instead of being replaced.
     */
    private ArrayList<Friend> friends = new ArrayList<Friend>();
    private FriendsAdapter mAdapter;
    private ItemClickListener itemClickListener;
    private OnBtnClickListener mListener;
    private WeakReference<Activity> mWeak;
    private TTAdNative mTTAdNative;

    private FrameLayout banner_container;

    public FriendDialog(Context context) {
        super(context);
    }

    public FriendDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * This is the only constructor that sets mWeak and mListener; initView calls mWeak.get(), so
     * the dialog expects to be built this way.
     */
    public FriendDialog(Context context, TTAdNative TTAdNative, WeakReference<Activity> weak, OnBtnClickListener listener) {
        super(context);
        this.mWeak = weak;
        this.mTTAdNative = TTAdNative;
        this.mListener = listener;
    }

    protected FriendDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public interface OnBtnClickListener {
        void btnClick(int id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_dialog);
        setCanceledOnTouchOutside(false);
        itemClickListener = new ItemClickListener();
        initView();
    }

    private void initView() {
        rclFriends = findViewById(R.id.rcl_friend);
        banner_container = findViewById(R.id.banner_container);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.iv_invite).setOnClickListener(this);
        // Both the layout manager and the adapter are built from the activity held in mWeak.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mWeak.get(), LinearLayoutManager.HORIZONTAL, false);
        rclFriends.setNestedScrollingEnabled(true);
        rclFriends.setHasFixedSize(true);
        rclFriends.setLayoutManager(linearLayoutManager);
        mAdapter = new FriendsAdapter(mWeak.get(), friends);
        rclFriends.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(itemClickListener);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                // Close only dismisses; no listener call is made.
                dismiss();
                break;
            case R.id.iv_invite:
                if (mListener != null) {
                    mListener.btnClick(0);
                }
                break;
        }
    }

    private class ItemClickListener implements BaseQuickAdapter.OnItemChildClickListener {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            switch (view.getId()) {
                case R.id.iv_avatar_friend:
                    // A friend with a logo dismisses the dialog before its user id is reported;
                    // one without a logo leaves the dialog open and reports 0, the same code the
                    // invite button sends.
                    if (!TextUtils.isEmpty(friends.get(position).getUuserLogo())) {
                        dismiss();
                        if (null != mListener) {
                            mListener.btnClick(friends.get(position).getuUserId());
                        }
                    } else {
                        if (null != mListener) {
                            mListener.btnClick(0);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Needs onCreate to have run, since mAdapter is created there, and Dialog runs onCreate on the
     * first show. The list is rebuilt from friendList on each call, so repeated calls do not stack
     * entries.
     */
    public void setDialogContent(@NotNull FriendList friendList) {
        friends.clear();
        friends.addAll(friendList.getFriendApps());
        // One default-constructed Friend is added after the real ones on every call, so three
        // friends give four items.
        Friend newFriend = new Friend();
        friends.add(newFriend);
        mAdapter.notifyDataSetChanged();
    }

    public void showAd() {
    }

}
