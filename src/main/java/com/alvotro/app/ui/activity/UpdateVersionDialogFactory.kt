/*
 * Supplies a new UpdateVersionDialog for MainActivity whose update action goes through
 * UpdateVersionListener.
 */
package com.alvotro.app.ui.activity

import com.alvotro.app.utils.UpdateVersionDialog

internal class UpdateVersionDialogFactory(private val activity: MainActivity) : () -> UpdateVersionDialog {

    override fun invoke(): UpdateVersionDialog = UpdateVersionDialog(activity, UpdateVersionListener(activity))
}
