/*
 * Creates a new NewUserDialog per invoke, bound to the activity and its click listener.
 */
package com.alvotro.app.ui.activity

import com.alvotro.app.utils.NewUserDialog

internal class NewUserDialogProvider(val activity: MainActivity) : () -> NewUserDialog {
    override fun invoke(): NewUserDialog {
        return NewUserDialog(activity, NewUserDialogClickListener(this))
    }
}
