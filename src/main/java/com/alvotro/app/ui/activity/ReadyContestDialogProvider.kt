/*
 * Builds a ReadyContestDialog per invoke, with a listener that reaches the activity through this
 * provider.
 */
package com.alvotro.app.ui.activity

import com.alvotro.app.utils.ReadyContestDialog

internal class ReadyContestDialogProvider(val activity: MainActivity) : () -> ReadyContestDialog {
    override fun invoke(): ReadyContestDialog {
        return ReadyContestDialog(activity, ReadyContestDialogClickListener(this))
    }
}
