/*
 * Turns the new-user dialog's prize tap into MainActivity's network request with code 16.
 */
package com.alvotro.app.ui.activity

import com.alvotro.app.utils.NewUserDialog

internal class NewUserDialogClickListener(private val provider: NewUserDialogProvider) :
    NewUserDialog.OnItemClickListener {
    override fun getNewUserPrize() {
        provider.activity.netRequest(16)
    }
}
