/*
 * Checks MainActivity's home screen: the user data it shows, reloads on pull and on a DataChange
 * event, and its two countdowns. It also checks how a server error code and a dropped connection
 * end, with the spinner off. The last test drives MainPresenter directly, using a proxy view that
 * records the name of each call.
 */
package com.alvotro.app

import android.os.Looper
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alvotro.app.Host.backend
import com.alvotro.app.Host.endActivities
import com.alvotro.app.Host.launch
import com.alvotro.app.Host.lastToast
import com.alvotro.app.Host.loggedInUser
import com.alvotro.app.Host.text
import com.alvotro.app.Host.visible
import com.alvotro.app.Host.waitFor
import com.alvotro.app.event.DataChange
import com.alvotro.app.model.bean.DeviceProperties
import com.alvotro.app.model.bean.User
import com.alvotro.app.mvp.contract.MainContract
import com.alvotro.app.mvp.presenter.MainPresenter
import com.alvotro.app.ui.activity.MainActivity
import com.alvotro.app.utils.Base64
import com.alvotro.app.utils.NetRequestBean
import com.alvotro.app.utils.XXTEA
import com.google.gson.Gson
import java.lang.reflect.Proxy
import java.time.Duration
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    @After
    fun end() = endActivities()

    /**
     * Uses Host.launch without Host.home's wait, so the tests can look at the loading and error
     * states.
     */
    private fun home() = launch(MainActivity::class.java)

    private fun refreshing(main: MainActivity) = main.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing

    @Test
    fun homeShowsTheUserAndReloadsOnPullAndOnDataChange() {
        val now = System.currentTimeMillis()
        val user = loggedInUser {
            money = 25000; manureNum = 4; realName = "小明"
            // The feed is ready in 100 s and the chest in 3 725 s (1 h 2 min 5 s), so the
            // countdowns start near 01:40 and 01:02:05; the regexes allow for the seconds that
            // pass.
            feedReadyAt = now + 100_000; chestReadyAt = now + 3_725_000
        }
        val main = home()
        waitFor("user info") { text(main, R.id.tv_nick) == "小明" }
        assertEquals("2.5", text(main, R.id.tv_user_money))
        assertEquals("4", text(main, R.id.tv_feeds_num))
        assertTrue(visible(main, R.id.layout_time_feed_get))
        waitFor("countdowns") { text(main, R.id.tv_count_down).matches(Regex("01:[34]\\d")) }
        assertTrue(text(main, R.id.tv_red_get_status).matches(Regex("01:0[12]:\\d\\d")))
        assertFalse(refreshing(main))

        // Only the backend changes; the pull reload fetches it, and 50000 shows as 5.0.
        user.money = 50000
        val swipe = main.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor("pull to refresh") { text(main, R.id.tv_user_money) == "5.0" }

        user.manureNum = 9
        // Posting DataChange(true) on the default bus makes the screen reload the user, picking up
        // manureNum 9.
        EventBus.getDefault().post(DataChange(true))
        waitFor("DataChange reload") { text(main, R.id.tv_feeds_num) == "9" }

        // leaving the home screen stops both countdowns
        endActivities()
        // Once the screen is destroyed, these two fields must not change over 3 s of looper time.
        val left = main.manureDate to main.redDate
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(left, main.manureDate to main.redDate)
    }

    @Test
    fun serverErrorCodeShowsItsInfo() {
        loggedInUser()
        // Code -9 with a message: the message becomes the toast and the refresh spinner ends off.
        backend.failWith = -9 to "系统维护中"
        val main = home()
        waitFor("error toast") { lastToast() == "系统维护中" }
        assertFalse(refreshing(main))
    }

    @Test
    fun downServerEndsInTheNetworkMessageWithLoadingHidden() {
        loggedInUser()
        // The backend drops connections, so the request fails below the protocol and the app's
        // fixed network message shows.
        backend.dropConnections = true
        val main = home()
        waitFor("network message") { lastToast() == "网络连接失败，请检查网络" }
        assertFalse(refreshing(main))
    }

    @Test
    fun unknownUserReachesShowNoUser() {
        backend.reset()
        val calls = mutableListOf<String>()
        // Dynamic proxy for MainContract.View: it records each method name and returns null, which
        // suffices for methods that return nothing.
        val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MainContract.View::class.java)) { _, method, _ ->
            calls += method.name
            null
        } as MainContract.View
        val presenter = MainPresenter().apply { attachView(view) }
        // The request is the bean's JSON, Base64-encoded, then passed through XXTEA.encryptStr;
        // after backend.reset there is no player 4242.
        val json = Gson().toJson(NetRequestBean(User(4242), DeviceProperties("2.0.1", "app")))
        presenter.getUserInfo(XXTEA.encryptStr(Base64.getBase64(json)))
        waitFor("showNoUser") { "hideLoading" in calls }
        // The calls must come in exactly this order: loading shown, showNoUser, loading hidden.
        assertEquals(listOf("showLoading", "showNoUser", "hideLoading"), calls)
    }
}
