package com.alvotro.app.ui.activity

import android.widget.TextView
import com.alvotro.app.R
import com.alvotro.app.utils.MFGT
import com.alvotro.app.utils.MsgDialog

internal class DynamicDialogClickListener(private val provider: DynamicDialogProvider) :
    MsgDialog.OnBtnClickListener {
    /**
     * The union id arrives as a String, and toInt() throws NumberFormatException unless it is a
     * plain decimal integer.
     */
    override fun btnClick(unionId: String) {
        MFGT.gotoFriendHome(
            provider.activity,
            provider.activity.userAvatarUrl,
            provider.activity.findViewById<TextView>(R.id.tv_user_money).text.toString(),
            provider.activity.findViewById<TextView>(R.id.tv_nick).text.toString(),
            unionId.toInt()
        )
    }
}
