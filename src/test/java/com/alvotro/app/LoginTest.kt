/*
 * Robolectric tests of the WeChat login path and of the agreement and mini-program dialogs, run
 * against Host's Backend. A login runs from the LoginActivity button through the recorded WeChat
 * SDK request into WXEntryActivity, which leaves the returned code in App.code. When LoginActivity
 * resumes, it sends that code to Backend and home reloads. Three of the four tests start from a
 * user made by loggedInUser, and end() calls endActivities after each test.
 */
package com.alvotro.app

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import com.alvotro.app.Host.backend
import com.alvotro.app.Host.endActivities
import com.alvotro.app.Host.home
import com.alvotro.app.Host.lastToast
import com.alvotro.app.Host.loggedInUser
import com.alvotro.app.Host.recordWeChat
import com.alvotro.app.Host.text
import com.alvotro.app.Host.waitFor
import com.alvotro.app.ui.activity.LoginActivity
import com.alvotro.app.ui.activity.SyncMiniDialogProvider
import com.alvotro.app.ui.activity.SyncSuccessDialogProvider
import com.alvotro.app.ui.activity.UserAgreementActivity
import com.alvotro.app.utils.NewUserDialog
import com.alvotro.app.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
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
class LoginTest {

    @After
    fun end() = endActivities()

    @Test
    fun weChatLoginKeepsTheUserAndReloadsHome() {
        // wx = false gives a user not yet logged in through WeChat, so the login has something to
        // change; me is read later for its wxCode and userId.
        val me = loggedInUser(wx = false)
        // installed = false makes the button stop at the not-installed toast, so sent, which
        // collects the WeChat requests, must stay empty.
        val sent = recordWeChat(installed = false)
        val main = home()
        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        val login = controller.get()

        // With the agreement box unchecked the button only toasts, so this first click checks that
        // guard before the box is ticked.
        login.findViewById<View>(R.id.btn_login_wx).performClick()
        assertEquals(login.getString(R.string.please_agree_user_agreement), lastToast())
        login.findViewById<CheckBox>(R.id.check_agree).isChecked = true
        login.findViewById<View>(R.id.btn_login_wx).performClick()
        assertEquals(login.getString(R.string.no_unload_wx), lastToast())
        assertTrue(sent.isEmpty())

        // Recording again with installed = true lets the third click reach the SDK, and the
        // request must ask for the snsapi_userinfo scope.
        val sentAuth = recordWeChat(installed = true)
        login.findViewById<View>(R.id.btn_login_wx).performClick()
        assertEquals("snsapi_userinfo", (sentAuth.single() as SendAuth.Req).scope)

        // LoginActivity is paused while WXEntryActivity gets the reply, because the login picks up
        // App.code only when it resumes.
        controller.pause()
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        // errCode 0 is the WeChat SDK's success code, so the entry activity stores the code and
        // finishes.
        entry.onResp(SendAuth.Resp().apply { errCode = 0; code = "wx-code" })
        assertEquals("wx-code", App.code)
        assertTrue(entry.isFinishing)

        // requestId 3 is Backend's user-info request, so a higher count after login shows that
        // home reloaded.
        val reloads = backend.requests.count { it.first == 3 }
        controller.resume()
        waitFor("login finished") { login.isFinishing }
        assertEquals("wx-code", me.wxCode)
        assertTrue(login.isWxLogin())
        assertEquals(me.userId, login.getMUserId())
        // The code is used once: after the login request App.code is cleared.
        assertEquals("", App.code)
        // Backend's login reply renames the player with its userId appended, so the home nick
        // changing shows that the reload reached the screen.
        waitFor("home reloaded") { text(main, R.id.tv_nick) == "微信用户${me.userId}" }
        assertTrue(backend.requests.count { it.first == 3 } > reloads)
    }

    @Test
    fun failedLoginClearsTheCode() {
        loggedInUser(wx = false)
        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        // failWith makes Backend answer every sdkData request with resultCode -1 and this info, so
        // the login fails and the info is toasted.
        backend.failWith = -1 to "授权失败"
        App.code = "bad-code"
        // pause().resume() replays the return from WeChat with a code already set in App.code.
        controller.pause().resume()
        waitFor("failure") { lastToast() == "授权失败" }
        assertEquals("", App.code)
        assertFalse(controller.get().isWxLogin())
    }

    @Test
    fun agreementLinkOpensTheAgreementPage() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.tv_user_agreement).performClick()
        // The agreement link starts UserAgreementActivity, and its intent is replayed into a built
        // activity to check the title, header colour and loaded page.
        val intent = shadowOf(login).nextStartedActivity
        val page = Robolectric.buildActivity(UserAgreementActivity::class.java, intent).setup().get()
        assertEquals(login.getString(R.string.user_agreement), text(page, R.id.tv_title))
        assertEquals(page.getColor(R.color.status_color), (page.findViewById<View>(R.id.layout_head).background as ColorDrawable).color)
        assertEquals("https://h5.service.example/protocol.html", shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        page.findViewById<View>(R.id.back).performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun miniProgramDialogsOpenTheMiniProgramOrSync() {
        val me = loggedInUser()
        val sent = recordWeChat()
        val main = home()

        // Each provider is invoked to build a fresh dialog; sync-once launches the mini program
        // with a path that carries the user's id.
        SyncMiniDialogProvider(main)().apply { show() }.findViewById<View>(R.id.iv_go_sync_once).performClick()
        assertEquals("pages/index/index?userId=${me.userId}", (sent.single() as WXLaunchMiniProgram.Req).path)
        // Giving up on sync leads to the new-user dialog.
        SyncMiniDialogProvider(main)().apply { show() }.findViewById<View>(R.id.iv_give_up_sync).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is NewUserDialog)

        // Continue sends Backend's requestId 17, which appends the user id to syncs, so the list
        // is polled until it holds exactly that id.
        SyncSuccessDialogProvider(main)().apply { show() }.findViewById<View>(R.id.tv_continue).performClick()
        waitFor("sync") { backend.syncs == listOf(me.userId) }
    }
}
