/*
 * Robolectric tests of the home screen's actions: feeding, the pig exchange, the feed countdown,
 * the chest, videos, the version update and interstitial ads. Each is driven by clicks on the
 * activity from home() against Host's Backend. Assertions read the screen's text views and the
 * latest showing dialog, and their numbers follow Backend's arithmetic: money is shown divided by
 * 10000 (10000 becomes "1.0"), and feed counts follow manureNum. Results that depend on a Backend
 * reply are polled with waitFor, and local reactions are asserted right after the click.
 */
package com.alvotro.app

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.ContextWrapper
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alvotro.app.Host.backend
import com.alvotro.app.Host.endActivities
import com.alvotro.app.Host.home
import com.alvotro.app.Host.launch
import com.alvotro.app.Host.lastToast
import com.alvotro.app.Host.loggedInUser
import com.alvotro.app.Host.text
import com.alvotro.app.Host.visible
import com.alvotro.app.Host.waitFor
import com.alvotro.app.ui.activity.CashActivity
import com.alvotro.app.ui.activity.LoginActivity
import com.alvotro.app.ui.widget.FlikerProgressBar
import com.alvotro.app.utils.DownloadService
import com.alvotro.app.utils.NewUserDialog
import com.alvotro.app.utils.ReadyContestDialog
import com.alvotro.app.utils.TwoHourPrizeSuccessDialog
import com.alvotro.app.utils.UpdateProgressDialog
import com.alvotro.app.utils.UpdateVersionDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActionsTest {

    @After
    fun end() = endActivities()

    private fun click(main: Activity, id: Int) = main.findViewById<View>(id).performClick()

    /**
     * Only a dialog that is still showing counts, so a dismissed latest dialog gives null rather
     * than a stale match.
     */
    private fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    private fun dialogText(id: Int) = dialog()?.findViewById<TextView>(id)?.text?.toString()

    /**
     * Drains the started-activity queue until an intent for cls appears; intents for other classes
     * are consumed on the way, and an empty queue gives null.
     */
    private fun started(main: Activity, cls: Class<*>): Intent? {
        while (true) {
            val intent = shadowOf(main).nextStartedActivity ?: return null
            if (intent.component?.className == cls.name) return intent
        }
    }

    @Test
    fun buttonsSendAUserWhoIsNotWeChatLoggedToLogin() {
        loggedInUser(wx = false)
        val main = home()
        click(main, R.id.iv_get_feed)
        assertTrue(started(main, LoginActivity::class.java) != null)
        // requestId 13 is Backend's feed grant, and none may be sent when the user is sent to
        // login instead.
        assertFalse(backend.requests.any { it.first == 13 })
    }

    @Test
    fun newUserClaimsThePrize() {
        // isNew 0 lies in Backend's 0..2 range, so requestId 16 pays 10000 money and 5 feed, shown
        // as 1.0 and 5.
        loggedInUser { isNew = 0 }
        home().let { main ->
            waitFor("new-user dialog") { dialog() is NewUserDialog }
            dialog()!!.findViewById<View>(R.id.btn_new_user).performClick()
            waitFor("prize") { text(main, R.id.tv_user_money) == "1.0" && text(main, R.id.tv_feeds_num) == "5" }
        }
    }

    @Test
    fun feedingUsesFeedAndAWaitingPigBlocksFeedingAgain() {
        loggedInUser { manureNum = 1 }
        val main = home()
        // With one feed the count drops to 0 and the pig kid appears at once; a second click while
        // the pig waits gives the pig_can_get toast.
        click(main, R.id.layout_feed_use)
        assertEquals("0", text(main, R.id.tv_feeds_num))
        assertTrue(visible(main, R.id.iv_pig_kid))
        click(main, R.id.layout_feed_use)
        assertEquals(main.getString(R.string.pig_can_get), lastToast())
    }

    @Test
    fun noFeedOffersAVideoThatGrantsFeed() {
        loggedInUser { manureNum = 0 }
        val main = home()
        // At zero feed the click opens a dialog whose get-feed video calls requestId 15, which
        // adds 2 to the 0 feed; the dialog shows the same 2.
        click(main, R.id.layout_feed_use)
        dialog()!!.findViewById<View>(R.id.layout_get_feed).performClick()
        waitFor("video prize") { text(main, R.id.tv_feeds_num) == "2" }
        assertEquals("2", dialogText(R.id.tv_get_keys))
    }

    @Test
    fun aReadyPigIsExchangedAndSavedAndWithoutOneTheNoPigDialogShows() {
        val user = loggedInUser { manureNum = 2 }
        val main = home()
        // With no fed pig the pig home opens some other showing dialog rather than the prize;
        // after feeding, the second tap exchanges the pig through requestId 5.
        click(main, R.id.layout_pig_home)
        assertFalse(dialog() is ReadyContestDialog)
        assertTrue(dialog()!!.isShowing)
        click(main, R.id.layout_feed_use)
        click(main, R.id.layout_pig_home)
        waitFor("prize countdown") { dialog() is ReadyContestDialog }
        // requestId 5 pays a 5000 reward, shown as 0.5.
        waitFor("money saved") { text(main, R.id.tv_user_money) == "0.5" }
        assertFalse(visible(main, R.id.iv_pig_kid))
        // the feed the pig ate stays used
        assertEquals("1", text(main, R.id.tv_feeds_num))
        // Backend's exchange lowered manureNum from 2 to 1, the same count the screen showed after
        // feeding.
        assertEquals(1, user.manureNum)
    }

    @Test
    fun getFeedGrantsFeedThenCountsDownAndAsksAgainWhenItEnds() {
        val user = loggedInUser { manureNum = 0 }
        val main = home()
        click(main, R.id.iv_get_feed)
        // requestId 13 from 0 feed adds 3 and starts a 900-second countdown; manureDate is read a
        // moment later, so 890..900 allows for the seconds that have passed.
        waitFor("feed granted") { text(main, R.id.tv_feeds_num) == "3" }
        assertEquals("3", dialogText(R.id.tv_feeds_num))
        assertTrue(visible(main, R.id.layout_time_feed_get))
        assertTrue(main.manureDate in 890..900)

        // A tap during the countdown shows TwoHourPrizeSuccessDialog with currentFlag 1 (the chest
        // uses 0), and its time is under 15 minutes, hence hours 00 and minutes in the teens.
        click(main, R.id.iv_get_feed)
        assertTrue(dialog() is TwoHourPrizeSuccessDialog)
        assertEquals(1, main.currentFlag)
        waitFor("dialog time") { dialogText(R.id.tv_next_time)!!.startsWith("00:1") }
        assertTrue(main.manureDate < 900)

        // the countdown ends early on the phone: the button asks again and the backend answers -3
        main.feedTimer!!.onFinish()
        // onFinish zeroes manureDate while Backend's feedReadyAt is still ahead, so the next tap
        // gets -3 with the remaining seconds; the screen restarts from that value (over 800) and
        // the feed stays at 3.
        assertEquals(0, main.manureDate)
        click(main, R.id.iv_get_feed)
        waitFor("countdown restarted") { main.manureDate > 800 }
        assertEquals("3", text(main, R.id.tv_feeds_num))
        assertEquals(3, user.manureNum)
    }

    @Test
    fun chestPaysOutCountsDownAndDoublesAfterAVideo() {
        loggedInUser()
        val main = home()
        // requestId 18 sets the chest 7,200,000 ms ahead and pays 3000, shown as 0.3; the status
        // counts down from 02:00:00, so it shows hour 01 or 02.
        click(main, R.id.iv_red_get)
        waitFor("chest prize") { dialog() is ReadyContestDialog }
        val prize = dialog()!!
        waitFor("saved") { text(main, R.id.tv_user_money) == "0.3" }
        assertTrue(text(main, R.id.tv_red_get_status).matches(Regex("0[12]:\\d\\d:\\d\\d")))

        click(main, R.id.iv_red_get)
        assertTrue(dialog() is TwoHourPrizeSuccessDialog)
        // currentFlag 0 marks the chest dialog, and its time starts at 01:59 because the two hours
        // have just begun.
        assertEquals(0, main.currentFlag)
        waitFor("dialog time") { dialogText(R.id.tv_next_time)!!.startsWith("01:59") }

        // Doubling sends requestId 14, which credits 2 × 3000 minus the 3000 already credited; the
        // total of 6000 is shown as 0.6.
        prize.findViewById<View>(R.id.iv_btn_double).performClick()
        waitFor("double prize") { text(main, R.id.tv_user_money) == "0.6" }
        assertEquals("0.6", dialogText(R.id.tv_money))
        assertTrue(backend.requests.any { it.first == 14 })
    }

    @Test
    fun aServerErrorShowsItsInfoAndHidesLoading() {
        loggedInUser()
        val main = home()
        // failWith makes the chest request fail with -4 and Backend's not-ready info, which is
        // toasted; the refresh indicator must also be off.
        backend.failWith = -4 to "宝箱还没有准备好"
        click(main, R.id.iv_red_get)
        waitFor("error") { lastToast() == "宝箱还没有准备好" }
        assertFalse(main.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing)
    }

    @Test
    fun videoButtonPlaysTheAdThenPaysTheVideoPrize() {
        // The video prize is requestId 15: 1 feed plus 2 gives 3.
        loggedInUser { manureNum = 1 }
        val main = home()
        click(main, R.id.iv_video)
        waitFor("video prize") { text(main, R.id.tv_feeds_num) == "3" }
    }

    @Test
    fun updateAsksForStorageThenDownloadsWithProgressAndInstalls() {
        loggedInUser()
        // Backend compares versionName to latestVersion as strings, so one below 9.9.9 gets
        // isUpdate 1 and home opens UpdateVersionDialog.
        backend.latestVersion = "9.9.9"
        val app = RuntimeEnvironment.getApplication()
        // Robolectric connects a bindService call only to a binder registered here, so the app
        // binds to a real DownloadService.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, DownloadService::class.java), Robolectric.setupService(DownloadService::class.java).onBind(null)
        )
        val main = home()
        waitFor("update dialog") { dialog() is UpdateVersionDialog }
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        dialog()!!.findViewById<View>(R.id.btn_update).performClick()
        val progress = dialog() as UpdateProgressDialog
        // The download of Backend's 200,000-byte package must end with the progress at 100 and the
        // dialog closed.
        waitFor("download") { !progress.isShowing }
        assertEquals(100, progress.findViewById<FlikerProgressBar>(R.id.round_flikerbar).progress)
        waitFor("unknown-sources message") { dialog() is android.app.AlertDialog }
        // With unknown-source installs allowed, the positive button leads to the settings screen;
        // replaying RESULT_OK from it lets the app start the ACTION_VIEW install intent with the
        // package's content URI.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        (dialog() as android.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // generateSequence reads started intents until the settings one, and first throws if the
        // queue runs out first.
        val settings = generateSequence { shadowOf(main).nextStartedActivity }
            .first { it.action == android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES }
        shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null)
        val install = generateSequence { shadowOf(main).nextStartedActivity }.first { it.action == Intent.ACTION_VIEW }
        assertEquals("com.baoxiang.app.fileProvider", install.data!!.authority)
        assertEquals("application/vnd.android.package-archive", install.type)

        // Storage is denied, and -1 (PERMISSION_DENIED) is passed by hand to the RxPermissions
        // fragment's result, which must give the no-permission toast.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        main.checkWritePermission()
        main.fragmentManager.findFragmentByTag("RxPermissions")
            .onRequestPermissionsResult(42, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(-1))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("没有权限将无法完成版本更新哦", lastToast())
    }

    @Test
    fun homeAndCashEachScheduleAnInterstitialWhenTheyStartAndEachCloseSchedulesTheNext() {
        loggedInUser()
        // Each screen schedules its interstitial at start; neither may show at once, and both must
        // show within 45 s but not before 30 s from start.
        val start = System.currentTimeMillis()
        val main = home()
        val cash = launch(CashActivity::class.java, Intent(main, CashActivity::class.java)
            .putExtra("userLogo", "").putExtra("userMoney", "").putExtra("userNick", ""))
        val ads = { ShadowDialog.getShownDialogs().filter { it.isShowing && it.findViewById<View>(R.id.native_insert_ad_root) != null } }
        assertTrue(ads().isEmpty())
        waitFor("both screens' ad dialogs", seconds = 45) { ads().size == 2 }
        assertTrue(System.currentTimeMillis() - start >= 30_000)
        for (screen in listOf(main, cash)) {
            // adTimer is private, so it is read by reflection; closing a screen's own ad, matched
            // through the dialog's base context, must replace its timer with a new one.
            val timer = screen.javaClass.getDeclaredField("adTimer").apply { isAccessible = true }
            val first = timer.get(screen)
            ads().single { (it.context as ContextWrapper).baseContext === screen }.findViewById<View>(R.id.native_insert_close_icon_img).performClick()
            assertTrue(timer.get(screen).let { it != null && it !== first })
        }
        assertTrue(ads().isEmpty())
    }
}
