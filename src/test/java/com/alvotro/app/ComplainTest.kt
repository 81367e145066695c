/*
 * Exercises the complaint flow. The home screen's complain button opens ComplainKindsActivity, and
 * each kind row starts ComplainDetailsActivity with its row index as complain_type. The details
 * screen checks the text, takes picked images and sends the complaint. The tests read
 * backend.complaints for the JSON the server received, and the latest toast or dialog for the
 * app's answer. Details screens are built with Robolectric directly rather than Host.launch, so
 * endActivities does not destroy them.
 */
package com.alvotro.app

import android.app.Activity
import android.app.ProgressDialog
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.alvotro.app.Host.backend
import com.alvotro.app.Host.endActivities
import com.alvotro.app.Host.launch
import com.alvotro.app.Host.lastToast
import com.alvotro.app.Host.loggedInUser
import com.alvotro.app.Host.text
import com.alvotro.app.Host.visible
import com.alvotro.app.Host.waitFor
import com.alvotro.app.ui.activity.ComplainDetailsActivity
import com.alvotro.app.ui.activity.ComplainKindsActivity
import com.alvotro.app.ui.activity.MainActivity
import java.io.File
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
class ComplainTest {

    @After
    fun end() = endActivities()

    /**
     * setup drives the screen through create, start and resume before it is returned.
     */
    private fun details(type: Int) = Robolectric.buildActivity(
        ComplainDetailsActivity::class.java, Intent().putExtra("complain_type", type)
    ).setup().get()

    private fun send(activity: ComplainDetailsActivity, content: String) {
        activity.findViewById<EditText>(R.id.et_complain_content).setText(content)
        activity.findViewById<View>(R.id.btn_commit).performClick()
    }

    /** The picker answers request 188 with these files. */
    private fun pick(activity: ComplainDetailsActivity, vararg names: String) {
        // The add button must already have been clicked: the picker start is read back from the
        // shadow, checked, and answered with RESULT_OK and a ClipData holding one URI per name.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(188, request.requestCode)
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        // Each file gets the content "image <name>", so the copies the backend stores can later be
        // matched to their picks by content.
        val uris = names.map { Uri.fromFile(File(activity.cacheDir, it).apply { writeText("image $it") }) }
        // newRawUri takes the first URI and the rest are added as further items, so one name gives
        // a one-item clip; an empty names list would throw on uris[0].
        val clip = ClipData.newRawUri("images", uris[0]).apply { uris.drop(1).forEach { addItem(ClipData.Item(it)) } }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().apply { clipData = clip })
    }

    @Test
    fun complainButtonOpensTheKindsAndEachKindItsDetails() {
        loggedInUser()
        val main = launch(MainActivity::class.java)
        main.findViewById<View>(R.id.iv_complain).performClick()
        val kindsIntent = generateSequence { shadowOf(main).nextStartedActivity }.first { it.component?.className == ComplainKindsActivity::class.java.name }
        val kinds = Robolectric.buildActivity(ComplainKindsActivity::class.java, kindsIntent).setup().get()
        // Row order gives complain_type 0 to 4, and each details screen shows COMPLAIN_TYPES at
        // that index.
        listOf(R.id.layout_complain_type_one, R.id.layout_complain_type_two, R.id.layout_complain_type_three,
            R.id.layout_complain_type_four, R.id.layout_complain_type_five).forEachIndexed { index, row ->
            kinds.findViewById<View>(row).performClick()
            val intent = shadowOf(kinds).nextStartedActivity
            assertEquals(index, intent.getIntExtra("complain_type", -1))
            assertEquals(com.alvotro.app.constant.Constant.COMPLAIN_TYPES[index], text(Robolectric.buildActivity(ComplainDetailsActivity::class.java, intent).setup().get(), R.id.tv_complain_type))
        }
    }

    @Test
    fun blankTextIsRefusedAndTextAloneIsSent() {
        val me = loggedInUser()
        val activity = details(2)
        // Whitespace only is refused locally with the please_input_complain toast, before anything
        // reaches the backend.
        send(activity, "   ")
        assertEquals(activity.getString(R.string.please_input_complain), lastToast())
        assertTrue(backend.complaints.isEmpty())

        // The content arrives trimmed, and index 2 arrives as complaintType 3, so the sent type is
        // the index plus one.
        send(activity, " 骗人 ")
        waitFor("complaint") { backend.complaints.isNotEmpty() }
        val complaint = backend.complaints.single()
        assertEquals("骗人", complaint.get("content").asString)
        assertEquals(3, complaint.get("complaintType").asInt)
        assertEquals(me.userId, complaint.get("userId").asInt)
        // Success is taken to be a dialog that has btn_ok.
        waitFor("success dialog") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btn_ok) != null }
    }

    @Test
    fun picturesAreUploadedThenSentWithTheComplaint() {
        loggedInUser()
        val activity = details(0)
        activity.findViewById<View>(R.id.iv_add_pic).performClick()
        // Three picks show 3/4 and keep the add button; the fourth reaches 4/4 and hides it, so no
        // more can be added.
        pick(activity, "a.jpg", "b.jpg", "c.jpg")
        assertEquals("3/4", text(activity, R.id.tv_progress))
        assertTrue(visible(activity, R.id.iv_add_pic))
        activity.findViewById<View>(R.id.iv_add_pic).performClick()
        pick(activity, "d.jpg")
        assertEquals("4/4", text(activity, R.id.tv_progress))
        assertFalse(visible(activity, R.id.iv_add_pic))
        val list = activity.findViewById<RecyclerView>(R.id.rcl_select_pic)
        assertEquals(4, list.adapter!!.itemCount)

        waitFor("pictures laid out") { list.findViewHolderForAdapterPosition(0) != null }
        // Tapping the first thumbnail starts ACTION_VIEW on the first picked file.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_picture).performClick()
        val preview = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, preview.action)
        assertTrue(preview.data!!.path!!.endsWith("a.jpg"))

        send(activity, "图片投诉")
        waitFor("complaint") { backend.complaints.isNotEmpty() }
        // complaintImg is a comma-joined list of stored paths; reading each one back gives the
        // four contents in pick order.
        val paths = backend.complaints.single().get("complaintImg").asString.split(",")
        assertEquals(listOf("image a.jpg", "image b.jpg", "image c.jpg", "image d.jpg"), paths.map { File(it).readText() })
    }

    @Test
    fun aRefusalShowsItsInfoAndHidesTheWaitDialog() {
        loggedInUser()
        val activity = details(1)
        // failWith makes the backend answer with that code and message; the message becomes the
        // toast and no ProgressDialog is left showing.
        backend.failWith = -1 to "投诉过于频繁"
        send(activity, "又来了")
        waitFor("refusal") { lastToast() == "投诉过于频繁" }
        assertFalse(ShadowDialog.getShownDialogs().filterIsInstance<ProgressDialog>().any { it.isShowing })
    }
}
