/*
 * Maps ReadyContestDialog timer statuses to actions: 0 requests reward 6, 1 loads a video ad, and
 * any other status does nothing.
 */
package com.alvotro.app.ui.activity

import com.alvotro.app.utils.ReadyContestDialog

internal class ReadyContestDialogClickListener(private val provider: ReadyContestDialogProvider) :
    ReadyContestDialog.OnItemClickListener {
    override fun timerStatus(status: Int) {
        when (status) {
            0 -> {
                provider.activity.netRequestReward(6)
            }
            1 -> {
                provider.activity.loadVideoAd("931110766", 1)
            }
        }
    }
}
