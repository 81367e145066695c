/*
 * Tests FriendHomeActivity, a friend's screen opened with friend_id plus the visitor's own logo,
 * money and nick as extras. player() adds backend players, and visit() opens the screen and waits
 * until the friend's nick has come back from the backend. The tests count requests by kind: 10
 * loads the screen and 11 is the steal. They cover reloading, moving to another friend, stealing
 * with its doubling and the home screen being told, the feed hint, and the share, cash and back
 * buttons.
 */
package com.alvotro.app

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import backend.Backend
import com.alvotro.app.Host.backend
import com.alvotro.app.Host.endActivities
import com.alvotro.app.Host.launch
import com.alvotro.app.Host.lastToast
import com.alvotro.app.Host.loggedInUser
import com.alvotro.app.Host.recordWeChat
import com.alvotro.app.Host.text
import com.alvotro.app.Host.visible
import com.alvotro.app.Host.waitFor
import com.alvotro.app.ui.activity.CashActivity
import com.alvotro.app.ui.activity.FriendHomeActivity
import com.alvotro.app.ui.activity.MainActivity
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FriendHomeTest {

    @After
    fun end() = endActivities()

    /**
     * Ids are the current player count plus 3000, so each call adds one player with the next id,
     * and the app's requests can find it in backend.players.
     */
    private fun player(name: String, coins: Int) =
        Backend.Player(backend.players.size + 3000, null).apply { realName = name; userLogo = "http://127.0.0.1/$name.png"; money = coins }
            .also { backend.players[it.userId] = it }

    /**
     * The visitor extras are fixed here: "2.5" and "我" are what the visitor's bar shows, whatever
     * the logged-in user holds.
     */
    private fun visit(friend: Backend.Player) = Robolectric.buildActivity(
        FriendHomeActivity::class.java,
        Intent().putExtra("friend_id", friend.userId).putExtra("userLogo", "").putExtra("userMoney", "2.5").putExtra("userNick", "我")
    ).setup().get().also { home -> waitFor("friend info") { text(home, R.id.friend_nick) == friend.realName } }

    /**
     * Counts logged backend requests whose first element is the given kind.
     */
    private fun requests(id: Int) = backend.requests.count { it.first == id }

    @Test
    fun friendsHomeShowsTheFriendReloadsAndMovesToAnotherFriend() {
        loggedInUser()
        val friend = player("阿花", 10_000)
        val other = player("阿草", 0)
        val home = visit(friend)
        assertEquals("2.5", text(home, R.id.tv_user_money))
        assertEquals("我", text(home, R.id.tv_nick))
        val row = home.findViewById<RecyclerView>(R.id.rcl_friend)
        assertEquals(1, row.adapter!!.itemCount)

        val swipe = home.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // SwipeRefreshLayout offers no public way to fire its listener, so the private mListener
        // field is read by reflection and called as a pull would.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The load in visit and the refresh each send request 10, hence two, and the spinner must
        // be off again.
        waitFor("reload") { requests(10) == 2 && !swipe.isRefreshing }

        waitFor("row laid out") { row.findViewHolderForAdapterPosition(0) != null }
        // Tapping the avatar in the row turns this same screen to that player, seen by the other
        // player's nick.
        row.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_avatar_friend).performClick()
        waitFor("other friend") { text(home, R.id.friend_nick) == other.realName }
    }

    @Test
    fun stealPaysAndTellsHomeThenDoublesAfterAVideo() {
        val me = loggedInUser { money = 25_000 }
        val main = launch(MainActivity::class.java)
        // MainActivity stays open so that the steal's balance change can be seen reaching it.
        waitFor("home") { text(main, R.id.tv_user_money) == "2.5" }
        val friend = player("阿花", 10_000)
        val home = visit(friend)
        home.findViewById<View>(R.id.layout_steal_pig).performClick()
        // The stolen 0.1 lifts the visitor's 2.5 to 2.6 here and on the home screen, and the
        // friend gets one message whose iunionId is the thief's id.
        waitFor("steal") { text(home, R.id.tv_user_money) == "2.6" }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("0.1", dialog.findViewById<android.widget.TextView>(R.id.tv_money).text)
        assertTrue(visible(home, R.id.iv_steal_success))
        waitFor("home told") { text(main, R.id.tv_user_money) == "2.6" }
        assertEquals(me.userId.toString(), friend.messages.single()["iunionId"])

        // Doubling adds another 0.1: the dialog then shows 0.2, both screens show 2.7, and the
        // backend holds 27_000.
        dialog.findViewById<View>(R.id.iv_btn_double).performClick()
        waitFor("double") { text(home, R.id.tv_user_money) == "2.7" }
        assertEquals("0.2", ShadowDialog.getLatestDialog().findViewById<android.widget.TextView>(R.id.tv_money).text)
        waitFor("home told again") { text(main, R.id.tv_user_money) == "2.7" }
        assertEquals(27_000, me.money)
    }

    @Test
    fun nothingToStealShowsTheFeedHintAndAStolenPigTheToast() {
        loggedInUser()
        val empty = visit(player("空空", 0))
        // A friend with money 0 at visit time gets the feed hint at once, with no request 11 sent.
        empty.findViewById<View>(R.id.layout_steal_pig).performClick()
        assertTrue(visible(empty, R.id.layout_hint_feed_pig))
        assertEquals(0, requests(11))

        val friend = player("阿花", 10_000)
        val home = visit(friend)
        // Here the money drops only after the screen loaded, so the click does send request 11 and
        // its answer brings up the same hint.
        friend.money = 0
        home.findViewById<View>(R.id.layout_steal_pig).performClick()
        waitFor("-6") { requests(11) == 1 && !home.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing }
        assertTrue(visible(home, R.id.layout_hint_feed_pig))

        friend.money = 10_000
        home.findViewById<View>(R.id.layout_steal_pig).performClick()
        waitFor("steal") { requests(11) == 2 && visible(home, R.id.iv_steal_success) }
        // After a successful steal, a second try brings the server's already-stolen message as a
        // toast, and the feed hint stays hidden.
        home.findViewById<View>(R.id.layout_steal_pig).performClick()
        waitFor("-7") { lastToast() == "你已经偷过了，请等待下次生产" }
        assertFalse(visible(home, R.id.layout_hint_feed_pig))
    }

    @Test
    fun shareCashAndBack() {
        val me = loggedInUser()
        // The recording IWXAPI is in place before the visit, so the share's request is captured.
        val sent = recordWeChat()
        val home = visit(player("阿花", 10_000))
        home.findViewById<View>(R.id.iv_share).performClick()
        val req = sent.single() as SendMessageToWX.Req
        // The share link carries the logged-in user's id.
        assertEquals("https://app.example/vdownload.html?userId=${me.userId}", (req.message.mediaObject as WXWebpageObject).webpageUrl)
        home.findViewById<View>(R.id.iv_btn_cash).performClick()
        val cash = shadowOf(home).nextStartedActivity
        assertEquals(CashActivity::class.java.name, cash.component!!.className)
        // The cash screen gets the money extra this screen was opened with.
        assertEquals("2.5", cash.getStringExtra("userMoney"))
        home.findViewById<View>(R.id.iv_go_home).performClick()
        assertTrue(home.isFinishing)
        // Back finishes the screen just as go-home does.
        visit(player("阿草", 0)).apply { findViewById<View>(R.id.back).performClick() }.also { assertTrue(it.isFinishing) }
    }
}
