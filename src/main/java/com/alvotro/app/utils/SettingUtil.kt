package com.alvotro.app.utils

import android.content.Context
import com.alvotro.app.App

/**
 * The settings file is read on each call, so a changed setting applies at once.
 */
object SettingUtil {

    /** Whether images are only loaded on Wi-Fi; off unless set. */
    fun getIsNoPhotoMode(): Boolean =
        App.context.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("no_photo_mode", false)
}
