package com.alvotro.app.ui.activity

import com.alvotro.app.utils.GetFeedDialog
import com.alvotro.app.utils.WxShare

internal class GetFeedDialogClickListener(
    private val provider: GetFeedDialogProvider
) : GetFeedDialog.OnBtnClickListener {
    override fun btnClick(type: Int) {
        // Type 0 shares the download link. Every other type reloads the friend list instead.
        if (type == 0) {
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
