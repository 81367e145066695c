/*
 * Reacts to playback events for the reward video that VideoAdListener loaded, and reaches the
 * activity and the ad code id through that listener. Only a completed video triggers work; every
 * other callback just logs.
 */
package com.alvotro.app.ui.activity

import android.util.Log
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.google.gson.Gson
import com.alvotro.app.model.bean.DeviceProperties
import com.alvotro.app.model.bean.RewardUser
import com.alvotro.app.utils.AppUtils
import com.alvotro.app.utils.Base64
import com.alvotro.app.utils.NetRequestBean
import com.alvotro.app.utils.XXTEA

class RewardInteractionListener(private val listener: VideoAdListener) :
    TTRewardVideoAd.RewardAdInteractionListener {
    override fun onAdShow() {
        Log.i(listener.activity.TAG, "rewardVideoAd show")
    }

    override fun onAdVideoBarClick() {
        Log.i(listener.activity.TAG, "rewardVideoAd bar click")
    }

    override fun onAdClose() {
        Log.i(listener.activity.TAG, "rewardVideoAd close")
    }

    override fun onVideoComplete() {
        // This code id is the one ReadyContestDialogClickListener loads for status 1, so finishing
        // that video asks the presenter for the double prize; any other video sends request 15
        // instead.
        if (listener.codeId == "931110766") {
            val deviceProperties = DeviceProperties("2.0.1", "YOUR_WX_APP_ID")

            // versionName is overwritten after construction with the installed version from
            // AppUtils.
            deviceProperties.versionName = AppUtils.instance.getLocalVersionName(listener.activity)

            val user = RewardUser()

            user.id = listener.activity.ruId

            val netRequestBean = NetRequestBean(user, deviceProperties)

            // The request is serialized to JSON, then Base64-encoded, then XXTEA-encrypted, in
            // that order, before the presenter sends it.
            val encryptBody = XXTEA.encryptStr(Base64.getBase64(Gson().toJson(netRequestBean)))

            listener.activity.mPresenter.getDoublePrize(encryptBody)
        } else {
            listener.activity.netRequest(15)
        }

        Log.i(listener.activity.TAG, "rewardVideoAd complete")
    }

    override fun onVideoError() {
        Log.i(listener.activity.TAG, "rewardVideoAd error")
    }

    override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?) {
        Log.i(listener.activity.TAG, "verify:" + rewardVerify + " amount:" + rewardAmount + " name:" + rewardName)
    }

    override fun onSkippedVideo() {
        Log.i(listener.activity.TAG, "rewardVideoAd has onSkippedVideo")
    }
}
