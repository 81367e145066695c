/*
 * Counts down redDate for MainActivity, writing the remaining hours, minutes and seconds to
 * tv_red_get_status and to the shared prize dialog while currentFlag is 0. When it finishes it
 * sets redDate to zero, cancels the activity's redTimer and puts the status label back to its
 * string resource.
 */
package com.alvotro.app.ui.activity

import android.os.CountDownTimer
import android.widget.TextView
import com.alvotro.app.App
import com.alvotro.app.R

open class RedTimer(private val activity: MainActivity, private val time: Int, millisInFuture: Long, countDownInterval: Long) :
    CountDownTimer(millisInFuture, countDownInterval) {
    override fun onTick(millisUntilFinished: Long) {
        val remainder = millisUntilFinished / 1000
        val hou = remainder / (60 * 60)
        val min = (remainder - hou * 60 * 60) / 60
        val sec = remainder % 60
        // Lowered once per tick whatever the interval, so it tracks seconds only when the interval
        // is 1000 ms.
        activity.redDate = activity.redDate - 1
        if (activity.findViewById<TextView>(R.id.tv_red_get_status) != null) {
            activity.findViewById<TextView>(R.id.tv_red_get_status).text =
                activity.formatTime(hou) + ":" + activity.formatTime(min) + ":" + activity.formatTime(sec)
        }

        if (activity.twoHourPrizeSuccessDialog.isShowing && activity.currentFlag == 0) {
            activity.twoHourPrizeSuccessDialog
                .setTvTime(activity.formatTime(hou) + ":" + activity.formatTime(min) + ":" + activity.formatTime(sec))
        }
    }

    override fun onFinish() {
        activity.redDate = 0
        activity.redTimer?.cancel()
        // The null check skips the reset when the current layout lacks this view.
        if (activity.findViewById<TextView>(R.id.tv_red_get_status) != null) {
            activity.findViewById<TextView>(R.id.tv_red_get_status)
                .text = App.context.getText(R.string.status_get_tv)
        }
    }
}
