/*
 * Builds and shows the app's pop-up dialogs from one shared object, each method taking the calling
 * Activity as the dialog's context. Every method follows the same order: create a fresh Dialog
 * without a title bar, inflate a layout into it, fill in any passed values and click listeners,
 * set the translucent background, show it, and only then resize the window to fill the screen and
 * attach an enter/exit animation. No dialog is stored or returned, so it can only be closed from
 * its own buttons or by the system. Some methods take a specific Activity type so that a button
 * can call back into that screen after dismissing.
 */
package com.alvotro.app.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvotro.app.R
import com.alvotro.app.adapter.RecordAdapter
import com.alvotro.app.model.bean.RecordItem
import com.alvotro.app.ui.activity.ComplainDetailsActivity
import com.alvotro.app.ui.activity.FriendHomeActivity
import com.alvotro.app.ui.activity.MainActivity

/**
 * The private constructor plus the companion's eagerly created instance make this a single shared
 * object; it keeps no fields, so calls do not affect each other, and calling a method twice stacks
 * two separate dialogs.
 */
class HelperDialog private constructor() {
    companion object {
        val instance: HelperDialog = HelperDialog()
    }


    /**
     * Share menu for inviting others; userId is put into the share link and the QR bitmap so the
     * invite can be tied to this user, and every button dismisses the menu before acting.
     */
    fun showShareSelectDialog(activity: Activity, userId: Int) {
        // A new Dialog per call; its only references are the listeners below, so nothing outside
        // this method can dismiss it later.
        val mSelectDialog = Dialog(activity)
        mSelectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflate = View.inflate(activity, R.layout.share_select_dialog, null)
        mSelectDialog.setContentView(inflate)

        // The area around the menu content closes the dialog, acting as a tap-outside-to-cancel
        // area because the window is stretched to full screen further down.
        inflate.findViewById<View>(R.id.dismiss_area).setOnClickListener {
            mSelectDialog.dismiss()
        }

        //分享推荐给好友
        inflate.findViewById<LinearLayout>(R.id.btn_share_friend).setOnClickListener {
            mSelectDialog.dismiss()
            // Dismissing before sharing keeps the menu from remaining on screen when the share
            // flow returns to this activity.
            WxShare.instance.shareUrl(0, activity, "https://share.example/vdownload.html?userId=$userId")
        }

        //分享给群
        inflate.findViewById<LinearLayout>(R.id.btn_share_group).setOnClickListener {
            mSelectDialog.dismiss()
            // Sends the same first argument and the same link as the friend button, so both
            // buttons currently behave identically.
            WxShare.instance.shareUrl(0, activity, "https://share.example/vdownload.html?userId=$userId")
        }

        //分享朋友圈
        inflate.findViewById<LinearLayout>(R.id.btn_share_friend_circle).setOnClickListener {
            mSelectDialog.dismiss()
            // Differs from the two buttons above only in the first argument to shareUrl, which is
            // 1 here instead of 0.
            WxShare.instance.shareUrl(1, activity, "https://share.example/vdownload.html?userId=$userId")
        }

        //生成二维码邀请
        inflate.findViewById<LinearLayout>(R.id.btn_code_invite).setOnClickListener {
            mSelectDialog.dismiss()

            // The invite image is drawn from userId on each tap, so a new bitmap is made every
            // time this button is used.
            val bitmap = DrawBitmap().drawBitmap(userId)
            WxShare.instance.shareImageToWx(bitmap)
        }

        //面对面邀请
        inflate.findViewById<LinearLayout>(R.id.btn_face_invite).setOnClickListener {
            mSelectDialog.dismiss()
            // Hands off to another screen through MFGT after the menu is dismissed.
            MFGT.gotoFaceToFace(activity)

        }

        // The background drawable is set before show so the dialog first appears with the
        // translucent colour rather than the default frame.
        mSelectDialog.window?.setBackgroundDrawableResource(R.color.alpha_bg_dialog)
        mSelectDialog.show()

        //设置窗口大小
        val dialogWindow = mSelectDialog.window
        // Window parameters are read after show(); if the window is null every step below is
        // skipped via ?. and the dialog keeps its default size and no custom animation.
        val params = dialogWindow?.attributes
        params?.gravity = Gravity.CENTER
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        // Assigning the modified attributes back is what makes the window apply the new gravity
        // and MATCH_PARENT size; editing params alone would not update the window.
        dialogWindow?.attributes = params
        // The share menu uses its own animation style, unlike most other dialogs here, which use
        // anim_wx_login.
        dialogWindow?.setWindowAnimations(R.style.anim_share)

    }


    //获取视频后的成功弹窗
    fun showGetFeedsSuccessDialog(activity: Activity, feedsNum: String) {
        // Success dialog for received feeds; it has only a close button and no follow-up action.
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflate = View.inflate(activity, R.layout.get_keys_success_dialog, null)
        dialog.setContentView(inflate)


        //设置数量
        val tvFeedsNum = inflate.findViewById<TextView>(R.id.tv_feeds_num)
        // feedsNum is shown exactly as passed, with no formatting.
        tvFeedsNum.text = feedsNum

        inflate.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dialog.dismiss()

        }
        dialog.window?.setBackgroundDrawableResource(R.color.alpha_bg_dialog)
        dialog.show()

        //设置窗口大小
        val dialogWindow = dialog.window
        val params = dialogWindow?.attributes
        params?.gravity = Gravity.CENTER
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        dialogWindow?.attributes = params
        dialogWindow?.setWindowAnimations(R.style.anim_wx_login)

    }

    //偷取成功弹窗
    fun showStealSuccessDialog(activity: FriendHomeActivity, money: String) {
        // Requires FriendHomeActivity rather than any Activity because the double button below
        // calls back into it.
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflate = View.inflate(activity, R.layout.steal_success_dialog, null)
        dialog.setContentView(inflate)


        //设置金额
        val tvMoney = inflate.findViewById<TextView>(R.id.tv_money)
        // money is displayed as the caller formatted it; no currency or rounding is applied here.
        tvMoney.text = money

        inflate.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dialog.dismiss()

        }

        // Dismisses first, then lets the friend's home screen run getDoublePrize, so any dialog
        // that method opens is not covered by this one.
        inflate.findViewById<ImageView>(R.id.iv_btn_double).setOnClickListener {
            dialog.dismiss()
            activity.getDoublePrize()
        }
        dialog.window?.setBackgroundDrawableResource(R.color.alpha_bg_dialog)
        dialog.show()

        //设置窗口大小
        val dialogWindow = dialog.window
        val params = dialogWindow?.attributes
        params?.gravity = Gravity.CENTER
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        dialogWindow?.attributes = params
        dialogWindow?.setWindowAnimations(R.style.anim_wx_login)

    }


    //余额不足
    fun showBalanceUnenoughDialog(activity: Activity) {
        // Purely informational: the only control is the close icon.
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflate = View.inflate(activity, R.layout.balance_unenough_dialog, null)
        dialog.setContentView(inflate)


        inflate.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dialog.dismiss()

        }

        dialog.window?.setBackgroundDrawableResource(R.color.alpha_bg_dialog)
        dialog.show()

        //设置窗口大小
        val dialogWindow = dialog.window
        val params = dialogWindow?.attributes
        params?.gravity = Gravity.CENTER
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        dialogWindow?.attributes = params
        dialogWindow?.setWindowAnimations(R.style.anim_wx_login)

    }


    //收入和奖励明细
    @SuppressLint("WrongConstant")
    fun showRevenueRecordsDialog(activity: Activity, mutableList: MutableList<RecordItem>, flag: Int) {
        // Full-screen list of income or reward records; flag only picks the empty-state wording,
        // and the list itself is shown the same way for both.
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflate = View.inflate(activity, R.layout.revenue_records_dialog, null)
        dialog.setContentView(inflate)

        // Tints the back icon with a fixed colour from resources so it matches this dialog's title
        // bar.
        inflate.findViewById<ImageView>(R.id.iv_back).setColorFilter(activity.resources.getColor(R.color.black3))

        inflate.findViewById<TextView>(R.id.tv_title).text = activity.getText(R.string.revenue_details)

        inflate.findViewById<RelativeLayout>(R.id.btn_back).setOnClickListener {
            dialog.dismiss()
        }

        // Empty list case: the no-records layout is made visible and the RecyclerView gets no
        // adapter or layout manager. Example: flag 1 shows the no-prize text, while flag 0 or 2
        // both fall to the no-revenue text.
        if (mutableList.size == 0) {
            inflate.findViewById<LinearLayout>(R.id.layout_no_records).visibility = View.VISIBLE
            if (flag == 1) {
                inflate.findViewById<TextView>(R.id.tv_type_status).text = activity.getText(R.string.tv_no_prize_records)
            } else {
                inflate.findViewById<TextView>(R.id.tv_type_status).text = activity.getText(R.string.tv_no_revenue_records)
            }

        } else {
            val rcl = inflate.findViewById<RecyclerView>(R.id.rcl_revenue)


            //禁止滑动
            rcl.isNestedScrollingEnabled = false

            rcl.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

            // The adapter receives the caller's MutableList itself, so changes the caller makes to
            // that list later are seen by this adapter only once it is notified.
            val recordAdapter = RecordAdapter(mutableList)
            rcl.adapter = recordAdapter

            // Fixed size is declared because item changes are not expected to resize the
            // RecyclerView in this dialog.
            rcl.setHasFixedSize(true)
        }


        dialog.window?.setBackgroundDrawableResource(R.color.alpha_bg_dialog)
        dialog.show()

        //设置窗口大小
        val dialogWindow = dialog.window
        val params = dialogWindow?.attributes
        params?.gravity = Gravity.CENTER
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        dialogWindow?.attributes = params
        // Uses a bottom-in animation, fitting this dialog's role as a full page rather than a
        // small pop-up.
        dialogWindow?.setWindowAnimations(R.style.anim_bottom_in)

    }


    //视频奖励成功
    fun showVideoPrizeDialog(activity: Activity, keyNum: Int) {
        // Shows how many keys a video reward gave; keyNum is an Int turned into text with no
        // formatting, so 5 appears as "5" and a negative value keeps its minus sign.
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflate = View.inflate(activity, R.layout.video_prize_dialog, null)
        dialog.setContentView(inflate)


        inflate.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dialog.dismiss()

        }

        val tvKeys = inflate.findViewById<TextView>(R.id.tv_get_keys)
        tvKeys.text = keyNum.toString()

        dialog.window?.setBackgroundDrawableResource(R.color.alpha_bg_dialog)
        dialog.show()

        //设置窗口大小
        val dialogWindow = dialog.window
        val params = dialogWindow?.attributes
        params?.gravity = Gravity.CENTER
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        dialogWindow?.attributes = params
        dialogWindow?.setWindowAnimations(R.style.anim_wx_login)

    }

    //翻倍赢钱
    fun showDoublePrizeDialog(activity: Activity, money: String) {
        // Result dialog for the doubled amount; money is shown unchanged, like in the steal
        // dialog.
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflate = View.inflate(activity, R.layout.double_prize_dialog, null)
        dialog.setContentView(inflate)


        inflate.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dialog.dismiss()

        }

        val tvMoney = inflate.findViewById<TextView>(R.id.tv_money)
        tvMoney.text = money

        dialog.window?.setBackgroundDrawableResource(R.color.alpha_bg_dialog)
        dialog.show()

        //设置窗口大小
        val dialogWindow = dialog.window
        val params = dialogWindow?.attributes
        params?.gravity = Gravity.CENTER
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        dialogWindow?.attributes = params
        dialogWindow?.setWindowAnimations(R.style.anim_wx_login)

    }


    //提示添加卡片
    fun showNoFeedDialog(activity: MainActivity) {
        // Takes MainActivity so the get-feed button can start its video flow through seeVideo
        // after closing.
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflate = View.inflate(activity, R.layout.no_card_dialog, null)
        dialog.setContentView(inflate)

        inflate.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dialog.dismiss()

        }

        // The whole get-feed layout is the tap target, and dismissing comes before seeVideo so the
        // prompt does not remain over the video screen.
        inflate.findViewById<RelativeLayout>(R.id.layout_get_feed).setOnClickListener {
            dialog.dismiss()
            activity.seeVideo()
        }



        dialog.window?.setBackgroundDrawableResource(R.color.alpha_bg_dialog)
        dialog.show()

        //设置窗口大小
        val dialogWindow = dialog.window
        val params = dialogWindow?.attributes
        params?.gravity = Gravity.CENTER
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        dialogWindow?.attributes = params
        dialogWindow?.setWindowAnimations(R.style.anim_wx_login)

    }


    //提示添加小猪
    fun showNoPigDialog(activity: Activity) {
        // Informational prompt with only a close icon, and no action is attached to it.
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflate = View.inflate(activity, R.layout.no_pig_dialog, null)
        dialog.setContentView(inflate)

        inflate.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dialog.dismiss()
        }

        dialog.window?.setBackgroundDrawableResource(R.color.alpha_bg_dialog)
        dialog.show()

        //设置窗口大小
        val dialogWindow = dialog.window
        val params = dialogWindow?.attributes
        params?.gravity = Gravity.CENTER
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        dialogWindow?.attributes = params
        dialogWindow?.setWindowAnimations(R.style.anim_wx_login)

    }


    //提现成功弹窗
    fun showCashSuccessDialog(activity: Activity) {
        // Confirms a cash withdrawal; the result is only shown, and nothing else is done here.
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflate = View.inflate(activity, R.layout.cash_success_dialog, null)
        dialog.setContentView(inflate)

        inflate.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dialog.dismiss()
        }

        dialog.window?.setBackgroundDrawableResource(R.color.alpha_bg_dialog)
        dialog.show()

        //设置窗口大小
        val dialogWindow = dialog.window
        val params = dialogWindow?.attributes
        params?.gravity = Gravity.CENTER
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        dialogWindow?.attributes = params
        dialogWindow?.setWindowAnimations(R.style.anim_wx_login)

    }


    //提交申诉成功弹窗
    fun showComplainSuccessDialog(activity: ComplainDetailsActivity) {
        // Has no close icon, so btn_ok is the only button in this layout that dismisses it.
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflate = View.inflate(activity, R.layout.complain_success_dialog, null)
        dialog.setContentView(inflate)

        inflate.findViewById<RelativeLayout>(R.id.btn_ok).setOnClickListener {
            dialog.dismiss()
            // After dismissing, backFinish on the complaint screen is called so that screen can
            // close once the user acknowledges the submission.
            activity.backFinish()
        }

        dialog.window?.setBackgroundDrawableResource(R.color.alpha_bg_dialog)
        dialog.show()

        //设置窗口大小
        val dialogWindow = dialog.window
        val params = dialogWindow?.attributes
        params?.gravity = Gravity.CENTER
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        dialogWindow?.attributes = params
        dialogWindow?.setWindowAnimations(R.style.anim_wx_login)

    }
}
