/*
 * Handles FriendDialog button taps for MainActivity, either sharing a download link through
 * WxShare or opening a friend's home page.
 */
package com.alvotro.app.ui.activity

import android.widget.TextView
import com.alvotro.app.R
import com.alvotro.app.utils.FriendDialog
import com.alvotro.app.utils.MFGT
import com.alvotro.app.utils.WxShare

internal class FriendDialogClickListener(
    private val provider: FriendDialogProvider
) : FriendDialog.OnBtnClickListener {
    override fun btnClick(id: Int) {
        // Id 0 shares the download link tagged with mUserId. Any other id is passed unchanged to
        // gotoFriendHome.
        if (id == 0) {
            WxShare.instance.shareUrl(
                0, provider.activity, "https://reward.example/vdownload.html?userId=" + provider.activity.mUserId
            )
        } else {
            // The balance and nickname are read from the on-screen TextViews at click time, so
            // they match what the user currently sees.
            MFGT.gotoFriendHome(
                provider.activity,
                provider.activity.userAvatarUrl,
                provider.activity.findViewById<TextView>(R.id.tv_user_money).text.toString(),
                provider.activity.findViewById<TextView>(R.id.tv_nick).text.toString(),
                id
            )
        }
    }
}
