/*
 * getScreenHeight returns null until init has run; isMIUI compares Build.MANUFACTURER with Xiaomi,
 * ignoring case.
 */
package com.alvotro.app.utils

import android.content.Context
import android.os.Build

/**
 * Screen size, read once at start (App.onCreate).
 */
object DisplayManager {

    private var screenHeight: Int? = null

    fun init(context: Context) {
        screenHeight = context.resources.displayMetrics.heightPixels
    }

    fun getScreenHeight(): Int? = screenHeight

    fun isMIUI(): Boolean = "Xiaomi".equals(Build.MANUFACTURER, ignoreCase = true)
}
