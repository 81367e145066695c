/*
 * Callback contract for starting a timer from a given time string.
 */
package com.alvotro.app.utils

interface ReadyTimer {
    fun timerStart(time: String)//启动定时器

}
