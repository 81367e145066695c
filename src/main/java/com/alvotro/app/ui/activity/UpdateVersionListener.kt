/*
 * Turns the dialog's update click into a write-permission check on MainActivity.
 */
package com.alvotro.app.ui.activity

import com.alvotro.app.utils.UpdateVersionDialog

internal class UpdateVersionListener(private val activity: MainActivity) : UpdateVersionDialog.OnItemClickListener {

    override fun onUpdateVersion() {
        activity.checkWritePermission()
    }

}
