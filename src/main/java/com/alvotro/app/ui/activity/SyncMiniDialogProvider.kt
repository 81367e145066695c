/*
 * Creates a SyncMiniProgram dialog per invoke, with a listener reaching the activity through this
 * provider.
 */
package com.alvotro.app.ui.activity

import com.alvotro.app.utils.SyncMiniProgram

internal class SyncMiniDialogProvider(val activity: MainActivity) : () -> SyncMiniProgram {
    override fun invoke(): SyncMiniProgram {
        return SyncMiniProgram(activity, SyncMiniDialogClickListener(this))
    }
}
