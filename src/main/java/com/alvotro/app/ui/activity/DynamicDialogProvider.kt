/*
 * Creates a new MsgDialog on each invoke, passing the activity's weak context, ad client and click
 * listener.
 */
package com.alvotro.app.ui.activity

import com.alvotro.app.utils.MsgDialog

internal class DynamicDialogProvider(val activity: MainActivity) : () -> MsgDialog {
    override fun invoke(): MsgDialog {
        return MsgDialog(
            activity.mWeakContext.get(), activity.mTTAdNative, activity.mWeakContext, DynamicDialogClickListener(this)
        )
    }
}
