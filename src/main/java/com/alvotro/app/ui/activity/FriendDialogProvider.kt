/*
 * Builds a new FriendDialog on every invoke, with the activity's weak context, its ad client and a
 * FriendDialogClickListener.
 */
package com.alvotro.app.ui.activity

import com.alvotro.app.utils.FriendDialog

internal class FriendDialogProvider(val activity: MainActivity) : () -> FriendDialog {
    override fun invoke(): FriendDialog {
        return FriendDialog(
            activity.mWeakContext.get(), activity.mTTAdNative, activity.mWeakContext, FriendDialogClickListener(this)
        )
    }
}
