/*
 * Builds a TwoHourPrizeSuccessDialog for the given MainActivity, wired to share through
 * TwoHourPrizeShareListener.
 */
package com.alvotro.app.ui.activity

import com.alvotro.app.utils.TwoHourPrizeSuccessDialog

internal class TwoHourPrizeDialogFactory(private val activity: MainActivity) : () -> TwoHourPrizeSuccessDialog {

    override fun invoke(): TwoHourPrizeSuccessDialog = TwoHourPrizeSuccessDialog(activity, TwoHourPrizeShareListener(activity))
}
