/*
 * Counts down the feed cooldown for MainActivity, shows the remaining time and lowers
 * activity.manureDate by one on every tick. When it finishes it sets manureDate to zero, cancels
 * the activity's feedTimer and hides the cooldown layout.
 */
package com.alvotro.app.ui.activity

import android.os.CountDownTimer
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.alvotro.app.R

open class FeedTimer(private val activity: MainActivity, private val time: Int, millisInFuture: Long, countDownInterval: Long) :
    CountDownTimer(millisInFuture, countDownInterval) {
    override fun onTick(millisUntilFinished: Long) {
        // Splits the whole seconds left into parts: 3725000 ms gives remainder 3725, hou 1, min
        // (3725 - 3600) / 60 = 2 and sec 5.
        val remainder = millisUntilFinished / 1000
        val hou = remainder / (60 * 60)
        val min = (remainder - hou * 60 * 60) / 60
        val sec = remainder % 60
        // Drops by one per tick whatever the interval, so it counts seconds only when the interval
        // is 1000 ms.
        activity.manureDate = activity.manureDate - 1
        if (activity.findViewById<TextView>(R.id.tv_feed_get_status) != null) {
            val tvFeedGetStatus = activity.findViewById<TextView>(R.id.tv_feed_get_status)
            tvFeedGetStatus.text = activity.formatTime(hou) + ":" + activity.formatTime(min) + ":" + activity.formatTime(
                sec
            )
        }
        // The shared prize dialog shows this countdown only while currentFlag is 1; RedTimer uses
        // 0 for its own countdown.
        if (activity.twoHourPrizeSuccessDialog.isShowing && activity.currentFlag == 1) {
            activity.twoHourPrizeSuccessDialog
                .setTvTime(activity.formatTime(hou) + ":" + activity.formatTime(min) + ":" + activity.formatTime(sec))
        }
    }

    override fun onFinish() {
        activity.manureDate = 0
        activity.feedTimer?.cancel()
        if (activity.findViewById<RelativeLayout>(R.id.layout_time_feed_get) != null) {
            val layoutTimeFeedGet = activity.findViewById<RelativeLayout>(R.id.layout_time_feed_get)
            layoutTimeFeedGet.visibility = View.GONE
        }
    }
}
