/*
 * Answers the dialog's share-invite click by sharing, through WxShare, a fixed page address that
 * carries the activity's mUserId as a query parameter.
 */
package com.alvotro.app.ui.activity

import com.alvotro.app.utils.TwoHourPrizeSuccessDialog
import com.alvotro.app.utils.WxShare

internal class TwoHourPrizeShareListener(private val activity: MainActivity) : TwoHourPrizeSuccessDialog.OnItemClickListener {

    override fun onShareInvite() {
        WxShare.getInstance().shareUrl(0, activity, "https://h5.service.example/vdownload.html?userId=${activity.mUserId}")
    }

}
