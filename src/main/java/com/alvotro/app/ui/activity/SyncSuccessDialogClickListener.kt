/*
 * When the user confirms the sync, sends the user's id with the value 3 to the presenter's
 * changeUserSyncStatus as an encrypted body.
 */
package com.alvotro.app.ui.activity

import com.google.gson.Gson
import com.alvotro.app.model.bean.DeviceProperties
import com.alvotro.app.model.bean.User
import com.alvotro.app.utils.Base64
import com.alvotro.app.utils.NetRequestBean
import com.alvotro.app.utils.SyncSuccessDialog
import com.alvotro.app.utils.XXTEA

internal class SyncSuccessDialogClickListener(private val provider: SyncSuccessDialogProvider) :
    SyncSuccessDialog.OnItemClickListener {
    override fun onSyncSuccess() {
        val netRequestBean = NetRequestBean(
            User(provider.activity.mUserId, 3),
            DeviceProperties("2.0.1", "YOUR_WX_APP_ID")
        )

        // The request is turned into JSON, Base64-encoded, then XXTEA-encrypted;
        // RewardInteractionListener layers its double-prize body the same way.
        val encryptBody = XXTEA.encryptStr(Base64.getBase64(Gson().toJson(netRequestBean)))

        provider.activity.mPresenter.changeUserSyncStatus(encryptBody)
    }
}
