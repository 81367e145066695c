/*
 * Robolectric tests of the share dialog, the face-to-face QR page and the revenue records dialog,
 * whose dialogs come from HelperDialog.instance. Share buttons are checked through the WeChat
 * requests that recordWeChat collects. The QR code is checked by decoding the ImageView's bitmap
 * with ZXing, and the records dialog through its RecyclerView rows and empty-state texts. A plain
 * Activity, created lazily, hosts the dialogs.
 */
package com.alvotro.app

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvotro.app.Host.loggedInUser
import com.alvotro.app.Host.recordWeChat
import com.alvotro.app.Host.waitFor
import com.alvotro.app.model.bean.RecordItem
import com.alvotro.app.ui.activity.FaceToFaceActivity
import com.alvotro.app.utils.CommonUtil
import com.alvotro.app.utils.DisplayManager
import com.alvotro.app.utils.HelperDialog
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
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
class ShareTest {

    /**
     * Lazy, so the QR test, which never uses it, builds no extra activity; JUnit creates a new
     * test instance for each test, so every test gets its own activity.
     */
    private val activity by lazy { Robolectric.buildActivity(android.app.Activity::class.java).setup().get() }

    private fun shareDialog(userId: Int): android.app.Dialog {
        HelperDialog.instance.showShareSelectDialog(activity, userId)
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun shareDialogSharesLinksAndTheQrImageAndOpensFaceToFace() {
        val sent = recordWeChat()
        // Each button gets a new dialog because a click dismisses it; the four clicks give four
        // requests in this order.
        listOf(R.id.btn_share_friend, R.id.btn_share_group, R.id.btn_share_friend_circle, R.id.btn_code_invite).forEach {
            val dialog = shareDialog(7)
            dialog.findViewById<View>(it).performClick()
            assertFalse(dialog.isShowing)
        }
        val links = sent.take(3).map { it as SendMessageToWX.Req }
        // The first three requests are links to the download page with userId 7; friend and group
        // both go to the session scene, and the friend circle goes to the timeline.
        assertEquals(List(3) { "https://share.example/vdownload.html?userId=7" }, links.map { (it.message.mediaObject as WXWebpageObject).webpageUrl })
        assertEquals(listOf(SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline), links.map { it.scene })
        // The code-invite button sends an image message instead of a link.
        assertTrue((sent[3] as SendMessageToWX.Req).message.mediaObject is WXImageObject)

        // Face-invite starts FaceToFaceActivity, and dismiss_area only has to close the dialog.
        shareDialog(7).findViewById<View>(R.id.btn_face_invite).performClick()
        assertEquals(FaceToFaceActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        val dialog = shareDialog(7)
        dialog.findViewById<View>(R.id.dismiss_area).performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun faceToFaceShowsTheAuthorizationQrCode() {
        val me = loggedInUser()
        val face = Robolectric.buildActivity(FaceToFaceActivity::class.java).setup().get()
        val code = face.findViewById<ImageView>(R.id.iv_code)
        val bitmap = (code.drawable as BitmapDrawable).bitmap
        // The QR side is 140 dp on screens up to 1920 tall and 160 dp above that; the top margin
        // is 39% of the height by integer division, so 1920 gives 748.
        val size = CommonUtil.dp2px(face, if (DisplayManager.getScreenHeight()!! <= 1920) 140f else 160f)
        assertEquals(size, bitmap.width)
        assertEquals(DisplayManager.getScreenHeight()!! * 39 / 100, (code.layoutParams as RelativeLayout.LayoutParams).topMargin)
        // Decoding the bitmap gives the authorization page address, which carries the logged-in
        // user's id.
        assertEquals("https://reward.app.example/wxAuthorization/wxAuthor.shtml?userId=${me.userId}", decode(bitmap))
        face.findViewById<View>(R.id.back).performClick()
        assertTrue(face.isFinishing)
    }

    /**
     * Copies the ARGB pixels into ZXing's luminance source; decode throws if it finds no readable
     * QR code.
     */
    private fun decode(bitmap: Bitmap): String {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
    }

    @Test
    fun revenueRecordsListRowsOrTheEmptyText() {
        // money 25000 is shown as +2.5, the same division by 10000 used elsewhere, with a plus
        // sign.
        val record = RecordItem().apply { createTime = "2026-12-12 08:30"; money = 25000 }
        HelperDialog.instance.showRevenueRecordsDialog(activity, mutableListOf(record), 0)
        val dialog = ShadowDialog.getLatestDialog()
        val list = dialog.findViewById<RecyclerView>(R.id.rcl_revenue)
        // Rows are laid out after the dialog shows, so the test polls for the first view holder.
        waitFor("row") { list.findViewHolderForAdapterPosition(0) != null }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("+2.5", row.findViewById<TextView>(R.id.record_money).text)
        assertEquals("2026-12-12 08:30", row.findViewById<TextView>(R.id.tv_time).text)
        dialog.findViewById<View>(R.id.btn_back).performClick()
        assertFalse(dialog.isShowing)

        // With an empty list, flag 1 gives the no-prize text and flag 0 the no-revenue text, and
        // the empty layout is visible.
        listOf(1 to R.string.tv_no_prize_records, 0 to R.string.tv_no_revenue_records).forEach { (flag, text) ->
            HelperDialog.instance.showRevenueRecordsDialog(activity, mutableListOf(), flag)
            val empty = ShadowDialog.getLatestDialog()
            assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.layout_no_records).visibility)
            assertEquals(activity.getString(text), empty.findViewById<TextView>(R.id.tv_type_status).text)
        }
    }
}
