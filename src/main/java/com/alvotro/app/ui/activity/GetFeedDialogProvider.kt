/*
 * Returns a fresh GetFeedDialog on each invoke; its listener reaches MainActivity through this
 * provider to share the link or reload friends.
 */
package com.alvotro.app.ui.activity

import com.alvotro.app.utils.GetFeedDialog

internal class GetFeedDialogProvider(
    val activity: MainActivity
) : () -> GetFeedDialog {
    override fun invoke(): GetFeedDialog {
        return GetFeedDialog(
            activity.mWeakContext.get(),
            activity.mTTAdNative,
            activity.mWeakContext,
            GetFeedDialogClickListener(this)
        )
    }
}
