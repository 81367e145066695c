/*
 * Covers the home screen's social dialogs: the friend list, the list of who stole, and the feed
 * dialog. Each is opened from MainActivity and read through the latest dialog that is still
 * showing. friend() adds backend players from id 2000 up, row() waits until a list item is laid
 * out, and friendHome() pulls the FriendHomeActivity intent out of the queued starts. WeChat
 * shares are captured with recordWeChat and compared by their web page URL.
 */
package com.alvotro.app

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvotro.app.Host.backend
import com.alvotro.app.Host.endActivities
import com.alvotro.app.Host.home
import com.alvotro.app.Host.lastToast
import com.alvotro.app.Host.loggedInUser
import com.alvotro.app.Host.recordWeChat
import com.alvotro.app.Host.text
import com.alvotro.app.Host.waitFor
import com.alvotro.app.ui.activity.FriendHomeActivity
import com.alvotro.app.utils.FriendDialog
import com.alvotro.app.utils.GetFeedDialog
import com.alvotro.app.utils.MsgDialog
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import backend.Backend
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
class FriendsTest {

    @After
    fun end() = endActivities()

    private fun friend(name: String, logo: String = "http://127.0.0.1/$name.png") =
        Backend.Player(backend.players.size + 2000, null).apply { realName = name; userLogo = logo; money = 1000 }
            .also { backend.players[it.userId] = it }

    /**
     * Null when no dialog was shown or the latest one is dismissed, so `is` checks also tell a
     * closed dialog from an open one.
     */
    private fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The item view at position in the dialog's list, once laid out. */
    private fun row(listId: Int, position: Int): View {
        // view is set inside the condition the first time the holder exists; if waitFor times out,
        // it fails before view is read.
        lateinit var view: View
        waitFor("row $position") {
            dialog()?.findViewById<RecyclerView>(listId)?.findViewHolderForAdapterPosition(position)?.itemView?.also { view = it } != null
        }
        return view
    }

    private fun friendHome(main: Activity): Intent =
        generateSequence { shadowOf(main).nextStartedActivity }.first { it.component?.className == FriendHomeActivity::class.java.name }

    private fun sharedUrl(req: Any) = ((req as SendMessageToWX.Req).message.mediaObject as WXWebpageObject).webpageUrl

    @Test
    fun friendListSharesAndOpensAFriendsHome() {
        val me = loggedInUser { money = 25000; realName = "我" }
        val friend = friend("阿花")
        val sent = recordWeChat()
        val main = home()
        main.findViewById<View>(R.id.iv_friends).performClick()
        waitFor("friend dialog") { dialog() is FriendDialog }
        // One friend gives two items; the second item's avatar shares an invite, just like
        // iv_invite.
        assertEquals(2, dialog()!!.findViewById<RecyclerView>(R.id.rcl_friend).adapter!!.itemCount)

        dialog()!!.findViewById<View>(R.id.iv_invite).performClick()
        row(R.id.rcl_friend, 1).findViewById<View>(R.id.iv_avatar_friend).performClick()
        // Both shares carry the logged-in user's id, and the dialog stays open after them.
        assertEquals(List(2) { "https://reward.example/vdownload.html?userId=${me.userId}" }, sent.map(::sharedUrl))
        assertTrue(dialog() is FriendDialog)

        assertEquals("阿花", row(R.id.rcl_friend, 0).findViewById<TextView>(R.id.tv_nick).text)
        row(R.id.rcl_friend, 0).findViewById<View>(R.id.iv_avatar_friend).performClick()
        // Tapping the friend's avatar closes the list and starts the friend's home with the
        // visitor's money, nick and logo as extras.
        assertFalse(dialog() is FriendDialog)
        val intent = friendHome(main)
        assertEquals(friend.userId, intent.getIntExtra("friend_id", 0))
        assertEquals("2.5", intent.getStringExtra("userMoney"))
        assertEquals("我", intent.getStringExtra("userNick"))
        assertEquals(me.userLogo, intent.getStringExtra("userLogo"))
    }

    @Test
    fun messagesListWhoStoleAndGoOpensTheirHome() {
        val me = loggedInUser()
        val thief = friend("小偷")
        // A message entry in the shape the backend returns; only the hour and minute of createTime
        // are shown.
        me.messages += mapOf("iunionId" to thief.userId.toString(), "irealName" to "小偷", "iuserLogo" to thief.userLogo,
            "createTime" to "2026-12-12 08:30:15", "money" to 100)
        val main = home()
        main.findViewById<View>(R.id.iv_dynamic).performClick()
        waitFor("message dialog") { dialog() is MsgDialog }
        val item = row(R.id.rcl_follow_msg, 0)
        assertEquals("小偷", item.findViewById<TextView>(R.id.tv_nick).text)
        assertEquals("08:30", item.findViewById<TextView>(R.id.tv_time).text.trim())
        item.findViewById<View>(R.id.tv_go).performClick()
        // go closes the dialog and opens the home of the player in iunionId.
        assertFalse(dialog() is MsgDialog)
        assertEquals(thief.userId, friendHome(main).getIntExtra("friend_id", 0))

        me.messages.clear()
        main.findViewById<View>(R.id.iv_dynamic).performClick()
        waitFor("empty message dialog") { dialog() is MsgDialog }
        // With no messages, the dialog shows the empty-records text.
        assertEquals(View.VISIBLE, dialog()!!.findViewById<View>(R.id.tv_empty_records).visibility)
    }

    @Test
    fun feedDialogInvitesOrStealsFromTheFriendList() {
        val me = loggedInUser()
        friend("阿花")
        val sent = recordWeChat()
        val main = home()
        main.findViewById<View>(R.id.btn_get_feed).performClick()
        // The feed dialog is showing right after the click, with no wait, unlike the list dialogs.
        assertTrue(dialog() is GetFeedDialog)
        dialog()!!.findViewById<View>(R.id.iv_go_invite).performClick()
        assertEquals("https://reward.example/vdownload.html?userId=${me.userId}", sharedUrl(sent.single()))
        // steal in the feed dialog opens the friend list dialog.
        dialog()!!.findViewById<View>(R.id.iv_steal_pig).performClick()
        waitFor("friend dialog") { dialog() is FriendDialog }
    }

    @Test
    fun friendListErrorShowsItsInfo() {
        loggedInUser()
        val main = home()
        // failWith is set only after the home screen loaded, so the friend list request is the one
        // refused; its message is toasted and no FriendDialog opens.
        backend.failWith = -1 to "好友列表维护中"
        main.findViewById<View>(R.id.iv_friends).performClick()
        waitFor("error") { lastToast() == "好友列表维护中" }
        assertFalse(dialog() is FriendDialog)
    }
}
