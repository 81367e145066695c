/*
 * Builds a SyncSuccessDialog per invoke, with a listener reaching the activity through this
 * provider.
 */
package com.alvotro.app.ui.activity

import com.alvotro.app.utils.SyncSuccessDialog

internal class SyncSuccessDialogProvider(val activity: MainActivity) : () -> SyncSuccessDialog {
    override fun invoke(): SyncSuccessDialog {
        return SyncSuccessDialog(activity, SyncSuccessDialogClickListener(this))
    }
}
