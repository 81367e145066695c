/*
 * Drives CashActivity under Robolectric against the shared Host backend. Each test logs in a user
 * with a set balance and opens the cash screen through the home screen's button. It then checks
 * the shown user data, the amount dialog, the request log the backend keeps, the latest toast and
 * the balance text. Withdrawals go through withdraw(), which opens CashTypeDialog, picks an amount
 * and confirms. The @After hook destroys every launched activity so that timers and dialogs of one
 * test do not carry into the next.
 */
package com.alvotro.app

import android.content.Intent
import android.os.Looper
import android.view.View
import com.alvotro.app.Host.backend
import com.alvotro.app.Host.endActivities
import com.alvotro.app.Host.home
import com.alvotro.app.Host.launch
import com.alvotro.app.Host.lastToast
import com.alvotro.app.Host.loggedInUser
import com.alvotro.app.Host.text
import com.alvotro.app.Host.waitFor
import com.alvotro.app.event.DataChange
import com.alvotro.app.ui.activity.CashActivity
import com.alvotro.app.ui.widget.CashTypeDialog
import java.time.Duration
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CashTest {

    @After
    fun end() = endActivities()

    /**
     * EventBus subscriber that only collects DataChange posts; a test registers it before acting
     * and unregisters it at the end, so seen holds just the posts made in between.
     */
    class Events {
        val seen = mutableListOf<DataChange>()

        @Subscribe
        fun on(event: DataChange) {
            seen += event
        }
    }

    /** CashActivity opened from the home screen's cash button. */
    private fun cashFromHome(): CashActivity {
        val main = home()
        main.findViewById<View>(R.id.btn_cash).performClick()
        // Clicking only queues start intents; the sequence drains nextStartedActivity until it
        // returns null, and first throws if no CashActivity intent was among them.
        val intent = generateSequence { shadowOf(main).nextStartedActivity }.first { it.component?.className == CashActivity::class.java.name }
        return launch(CashActivity::class.java, intent)
    }

    /**
     * Casts whatever dialog was shown last, so it fails if another dialog appeared after the
     * amount dialog.
     */
    private fun cashType(): CashTypeDialog = ShadowDialog.getLatestDialog() as CashTypeDialog

    private fun withdraw(cash: CashActivity, amountId: Int) {
        cash.findViewById<View>(R.id.layout_btn_cash).performClick()
        cashType().findViewById<View>(amountId).performClick()
        cashType().findViewById<View>(R.id.btn_cash_confirm).performClick()
    }

    @Test
    fun cashScreenShowsTheUserAndItsLinks() {
        // money 25000 is shown as "2.5": the balance text is money divided by 10000.
        val me = loggedInUser { money = 25000; realName = "小明" }
        val cash = cashFromHome()
        assertEquals("2.5", text(cash, R.id.tv_balance))
        assertEquals("ID:${me.userId}", text(cash, R.id.tv_id))
        assertEquals("小明", text(cash, R.id.tv_nick))

        cash.findViewById<View>(R.id.layout_btn_cash).performClick()
        // At this balance the cash button shows a dialog, but not the amount dialog.
        assertFalse(ShadowDialog.getLatestDialog() is CashTypeDialog)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        cash.findViewById<View>(R.id.layout_contact).performClick()
        assertEquals(Intent.ACTION_VIEW, shadowOf(cash).nextStartedActivity.action)
        cash.findViewById<View>(R.id.back).performClick()
        assertTrue(cash.isFinishing)

        // Empty extras exercise the fallbacks: an empty money extra shows "0" and an empty nick
        // shows the guest text.
        val empty = Intent(cash, CashActivity::class.java)
            .putExtra("userLogo", "").putExtra("userMoney", "").putExtra("userNick", "")
        val blank = launch(CashActivity::class.java, empty)
        assertEquals("0", text(blank, R.id.tv_balance))
        assertEquals("游客", text(blank, R.id.tv_nick))
    }

    @Test
    fun withdrawChecksTheLevelsThenCashesOut() {
        // 1_600_000 shows as 160.0; the third amount's level is above that, so its confirm is
        // refused locally with the second hint and no request 9 goes out.
        val me = loggedInUser { money = 1_600_000 }
        val events = Events().also { EventBus.getDefault().register(it) }
        val cash = cashFromHome()

        withdraw(cash, R.id.tv_cash_three)
        assertEquals(cash.getString(R.string.cash_unenough_hint_two), lastToast())
        assertFalse(backend.requests.any { it.first == 9 })

        // 160.0 reaches the 150.0 level of the second amount
        cashType().findViewById<View>(R.id.tv_cash_two).performClick()
        cashType().findViewById<View>(R.id.btn_cash_confirm).performClick()
        // The second amount sends request 9 with extract.money 1_200_000; the backend keeps
        // 1_600_000 - 1_200_000 = 400_000, which shows as "40.0".
        waitFor("withdrawal") { text(cash, R.id.tv_balance) == "40.0" }
        assertEquals(1_200_000, backend.requests.last { it.first == 9 }.second.getAsJsonObject("extract").get("money").asInt)
        assertEquals(400_000, me.money)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // The withdrawal posts exactly one DataChange.
        assertEquals(1, events.seen.size)
        EventBus.getDefault().unregister(events)
    }

    @Test
    fun aLevelNotReachedOrARefusalSendsNothingOrShowsItsInfo() {
        // 1_300_000 (130.0) is below the second amount's level, so the first hint shows and
        // nothing is sent.
        val me = loggedInUser { money = 1_300_000 }
        val cash = cashFromHome()
        withdraw(cash, R.id.tv_cash_two)
        assertEquals(cash.getString(R.string.cash_unenough_hint_one), lastToast())
        assertFalse(backend.requests.any { it.first == 9 })

        // Money drops only on the backend, so the screen still holds 130.0 and the first amount
        // passes the local check; the server then refuses, its message becomes the toast, and the
        // balance text stays.
        me.money = 100_000
        cashType().findViewById<View>(R.id.tv_cash_one).performClick()
        cashType().findViewById<View>(R.id.btn_cash_confirm).performClick()
        waitFor("refusal") { lastToast() == "余额不足" }
        assertEquals("130.0", text(cash, R.id.tv_balance))
    }

    @Test
    fun leavingDuringAWithdrawalDropsItsReply() {
        loggedInUser { money = 1_600_000 }
        val cash = cashFromHome()
        withdraw(cash, R.id.tv_cash_two)
        // The activity is destroyed while request 9 is in flight; the loop then runs the looper
        // and real time for about a second (50 × 20 ms) so any reply would arrive, and the
        // unchanged 160.0 shows it was dropped.
        endActivities()
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        assertEquals("160.0", text(cash, R.id.tv_balance))
    }
}
