/*
 * Routes the sync prompt's choice: 0 opens the mini program for the current user id, and every
 * other value shows the new-user dialog instead.
 */
package com.alvotro.app.ui.activity

import com.alvotro.app.utils.MFGT
import com.alvotro.app.utils.SyncMiniProgram

internal class SyncMiniDialogClickListener(private val provider: SyncMiniDialogProvider) :
    SyncMiniProgram.OnItemClickListener {
    override fun onSyncMini(choose: Int) {
        when (choose) {
            0 -> {
                MFGT.gotoMiniProgram(
                    provider.activity.mUserId
                )
            }
            else -> {
                provider.activity.showNewUserDialog()
            }
        }
    }
}
