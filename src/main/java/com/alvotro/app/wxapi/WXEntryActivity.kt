package com.alvotro.app.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.alvotro.app.App
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * WeChat calls back here: a successful SendAuth reply leaves its code in App.code, which
 * LoginActivity's onResume sends to wxLogin; any other reply (a share) just closes.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.mWxApi.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Keeps getIntent() pointing at the newest WeChat callback rather than the one this
        // activity was created with.
        setIntent(intent)
        App.mWxApi.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
        // Requests coming from WeChat are not served. The screen just closes.
        finish()
    }

    override fun onResp(resp: BaseResp) {
        // Only a successful auth reply stores a code. A cancel or denial leaves App.code as it
        // was.
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            App.code = resp.code
        }
        finish()
    }
}
