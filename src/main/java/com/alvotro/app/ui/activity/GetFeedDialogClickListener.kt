package com.alvotro.app.ui.activity

import com.alvotro.app.utils.GetFeedDialog
import com.alvotro.app.utils.WxShare

internal class GetFeedDialogClickListener(
    private val provider: GetFeedDialogProvider
) : GetFeedDialog.OnBtnClickListener {
    override fun btnClick(position: Int) {
        // Position 0 shares the download link. Every other position reloads the friend list
        // instead.
        if (position == 0) {
            WxShare.instance.shareUrl(
                0,
                provider.activity,
                "https://reward.example/vdownload.html?userId=" + provider.activity.mUserId
            )
        } else {
            provider.activity.netRequestFriendList()
        }
    }
}
