package com.alvotro.app

import android.os.Looper
import android.view.View
import android.widget.TextView
import java.time.Duration
import backend.Backend
import com.alvotro.app.base.BaseActivity
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** What the tests share: one stand-in backend for the whole run, and waiting on the main looper. */
object Host {

    val backend: Backend by lazy {
        Backend().also { System.setProperty("alvotro.baseUrl", it.start()) }
    }

    /** A fresh backend state with one known user, kept by the app as logged in. */
    fun loggedInUser(wx: Boolean = true, setup: Backend.Player.() -> Unit = {}): Backend.Player {
        backend.reset()
        val player = Backend.Player(backend.players.size + 1000, "device").apply { isNew = 3 }.apply(setup)
        backend.players[player.userId] = player
        App.context.getSharedPreferences("user", 0).edit()
            .putInt("userId", player.userId).putBoolean("visitorLogin", true).putBoolean("wxLogin", wx).commit()
        return player
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            // the looper's clock follows real time, so CountDownTimers tick
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(20)
        }
        assertTrue("timed out waiting for $what", condition())
    }

    fun text(activity: BaseActivity, id: Int): String = activity.findViewById<TextView>(id).text.toString()

    fun visible(activity: BaseActivity, id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE

    /** The text of the latest CustomToast, or null. */
    fun lastToast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_prompt)?.text?.toString()
}
