package com.alvotro.app.utils

import android.content.Context
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdSdk

/**
 * Starts the ad SDK once (App.onCreate) and hands out its manager.
 */
object TTAdManagerHolder {

    /**
     * Guards against a second SDK init when init is called again.
     */
    private var sInit = false

    fun init(context: Context) {
        if (!sInit) {
            TTAdSdk.init(context, "YOUR_AD_APP_ID")
            sInit = true
        }
    }

    fun get(): TTAdManager {
        // Throws IllegalStateException when get is called before init.
        check(sInit) { "TTAdSdk is not init, please check." }
        return TTAdSdk.getAdManager()
    }
}
