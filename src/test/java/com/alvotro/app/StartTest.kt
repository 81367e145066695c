package com.alvotro.app

import com.alvotro.app.ui.activity.SplashActivity
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun appStartsAndShowsTheSplash() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is App)
        assertSame(app, App.instance)
        // registerToWX and UMConfigure come last in App.onCreate
        assertTrue(App.mWxApi.registerApp("WX_APP_ID_PLACEHOLDER"))
        assertTrue(splash.findViewById<android.view.View>(R.id.splash_container).isShown)
    }
}
