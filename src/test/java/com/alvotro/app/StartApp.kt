package com.alvotro.app

import com.alvotro.app.Host.text
import com.alvotro.app.Host.waitFor
import com.alvotro.app.ui.activity.MainActivity
import com.alvotro.app.ui.activity.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The README's start command: Robolectric hosts the app as a user starts it, against the stand-in
 * backend on this machine, and the home screen is printed.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        // Starts from an empty backend, so the run logs in as a new visitor.
        Host.backend.reset()
        println("backend: " + System.getProperty("alvotro.baseUrl"))
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitFor("the home screen") { shadowOf(splash).peekNextStartedActivity() != null }
        // Built from the splash's own intent, so MainActivity gets what the splash passed on.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        waitFor("the user's data") { text(main, R.id.tv_nick).isNotEmpty() }
        println("nick: " + text(main, R.id.tv_nick))
        println("money: " + text(main, R.id.tv_user_money))
        println("feed: " + text(main, R.id.tv_feeds_num))
        // An empty countdown is printed as "none".
        println("feed countdown: " + text(main, R.id.tv_count_down).ifEmpty { "none" })
        println("chest: " + text(main, R.id.tv_red_get_status))
    }
}
