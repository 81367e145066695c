package com.alvotro.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import java.lang.reflect.Proxy
import java.time.Duration
import backend.Backend
import com.alvotro.app.base.BaseActivity
import com.alvotro.app.ui.activity.MainActivity
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** What the tests share: one stand-in backend for the whole run, and waiting on the main looper. */
object Host {

    /**
     * The backend starts once per run, on first use, and only then are its base URLs put into the
     * system properties.
     */
    val backend: Backend by lazy {
        Backend().also {
            val base = it.start()
            System.setProperty("alvotro.baseUrl", base)
            System.setProperty("alvotro.apkUrl", base + "apk/goldpig.apk")
        }
    }

    /** A fresh backend state with one known user, kept by the app as logged in. */
    fun loggedInUser(wx: Boolean = true, setup: Backend.Player.() -> Unit = {}): Backend.Player {
        backend.reset()
        // isNew is set before setup so setup can override it. Ids are 1000 plus the player count
        // after the reset.
        val player = Backend.Player(backend.players.size + 1000, "device").apply { isNew = 3 }.apply(setup)
        backend.players[player.userId] = player
        // commit writes synchronously, so the login is stored before any activity reads it.
        App.context.getSharedPreferences("user", 0).edit()
            .putInt("userId", player.userId).putBoolean("visitorLogin", true).putBoolean("wxLogin", wx).commit()
        return player
    }

    /**
     * Requests the app hands to the WeChat SDK: WeChat itself is an app that is not here, so the
     * tests put a recording IWXAPI in App.mWxApi.
     */
    fun recordWeChat(installed: Boolean = true): MutableList<BaseReq> {
        val sent = mutableListOf<BaseReq>()
        // Any other boolean method answers true. The rest get null, which only suits methods
        // returning void or an object.
        App.mWxApi = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IWXAPI::class.java)) { _, method, args ->
            when (method.name) {
                "sendReq" -> sent.add(args[0] as BaseReq)
                "isWXAppInstalled" -> installed
                "handleIntent" -> false
                else -> if (method.returnType == Boolean::class.javaPrimitiveType) true else null
            }
        } as IWXAPI
        return sent
    }

    /**
     * Controllers are kept so endActivities can destroy exactly what launch started.
     */
    private val launched = mutableListOf<ActivityController<out Activity>>()

    /** Starts an activity as the system does, to be destroyed by [endActivities]. */
    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).also { launched += it }.setup().get()

    /** The home screen, once it shows the user's data. */
    fun home(): MainActivity = launch(MainActivity::class.java).also { main ->
        waitFor("user info") { text(main, R.id.tv_nick).isNotEmpty() }
    }

    /**
     * Destroys what [launch] started, so that its interstitial timer is cancelled and no ad dialog
     * of this test shows in a later one: @After in each test class that launches.
     */
    fun endActivities() {
        launched.forEach { it.destroy() }
        launched.clear()
    }

    /** Runs the main looper until the condition holds (10 s at most, unless [seconds] says). */
    fun waitFor(what: String, seconds: Int = 10, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            // the looper's clock follows real time, so CountDownTimers tick
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(20)
        }
        // One last check, so a condition that turns true at the deadline still passes.
        assertTrue("timed out waiting for $what", condition())
    }

    fun text(activity: BaseActivity, id: Int): String = activity.findViewById<TextView>(id).text.toString()

    fun visible(activity: BaseActivity, id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE

    /** The text of the latest CustomToast, or null. */
    fun lastToast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_prompt)?.text?.toString()
}
