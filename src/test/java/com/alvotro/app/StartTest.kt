/*
 * Robolectric tests of app start: SplashActivity brings up the App, which registers with WeChat,
 * and on a first start logs in as a visitor through Backend before starting MainActivity. Each
 * test resets Backend first and waits for MainActivity to be started, so the visitor login ends
 * inside that test.
 */
package com.alvotro.app

import com.alvotro.app.Host.backend
import com.alvotro.app.Host.waitFor
import com.alvotro.app.ui.activity.MainActivity
import com.alvotro.app.ui.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun appStartsAndShowsTheSplash() {
        backend.reset()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is App)
        assertSame(app, App.instance)
        // registerToWX and UMConfigure come last in App.onCreate
        assertTrue(App.mWxApi.registerApp("WX_APP_ID_PLACEHOLDER"))
        assertTrue(splash.findViewById<android.view.View>(R.id.splash_container).isShown)
        // let the visitor login end here rather than in a later test
        waitFor("MainActivity") { shadowOf(splash).peekNextStartedActivity() != null }
    }

    @Test
    fun firstStartLogsInAsVisitorAndLaterStartsGoStraightHome() {
        backend.reset()
        val first = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitFor("MainActivity") { shadowOf(first).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(first).nextStartedActivity.component!!.className)
        // Backend's requestId 2 creates one player per device, so exactly one exists after the
        // first start, and the splash stores its id as a visitor login.
        val user = backend.players.values.single()
        assertEquals(user.userId, first.getMUserId())
        assertTrue(first.isVisitorLogin())

        // The second start goes home without a second visitor login, so requestId 2 is still
        // counted once.
        val second = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitFor("MainActivity again") { shadowOf(second).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(second).nextStartedActivity.component!!.className)
        assertEquals(1, backend.requests.count { it.first == 2 })
    }
}
