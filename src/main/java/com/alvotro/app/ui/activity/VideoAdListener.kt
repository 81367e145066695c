/*
 * Receives reward-video loading results for one code id, stores the loaded ad on the activity and
 * shows it once its video is cached.
 */
package com.alvotro.app.ui.activity

import android.util.Log
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd

class VideoAdListener(val activity: MainActivity, val codeId: String) : TTAdNative.RewardVideoAdListener {
    override fun onError(code: Int, msg: String?) {
        activity.hideLoading()
        Log.i(activity.TAG, "错误信息" + msg)
    }

    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
        Log.i(activity.TAG, "rewardVideoAd loaded")
        activity.mttRewardVideoAd = ad
        // Passing this lets the interaction listener read codeId and the activity when playback
        // completes.
        activity.mttRewardVideoAd?.setRewardAdInteractionListener(RewardInteractionListener(this))
    }

    override fun onRewardVideoCached() {
        activity.hideLoading()
        Log.i(activity.TAG, "rewardVideoAd video cached")
        if (!activity.isFinishing && activity.mttRewardVideoAd != null) {
            activity.mttRewardVideoAd!!.showRewardVideoAd(activity)
            // Clearing the field stops this path from showing the same ad twice.
            activity.mttRewardVideoAd = null
        }
    }
}
