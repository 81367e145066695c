/*
 * Shows the user's avatar, nickname, id and balance, and lets the user pick a withdrawal entry in
 * a dialog and then confirm it. A confirmed withdrawal is encoded and sent through CashPresenter.
 * cashSuccess writes the new balance back to the screen and posts a DataChange event. initView
 * reads the fields that initData fills from the intent extras. initData also schedules an
 * interaction ad to load after a delay, and onDestroy undoes that scheduling and detaches the
 * presenter.
 */
package com.alvotro.app.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTAdNative
import com.google.gson.Gson
import com.alvotro.app.R
import com.alvotro.app.base.BaseActivity
import com.alvotro.app.event.DataChange
import com.alvotro.app.ext.showToast
import com.alvotro.app.model.bean.DeviceProperties
import com.alvotro.app.model.bean.Extract
import com.alvotro.app.model.bean.User
import com.alvotro.app.mvp.contract.CashContract
import com.alvotro.app.mvp.presenter.CashPresenter
import com.alvotro.app.ui.widget.CashTypeDialog
import com.alvotro.app.utils.AdUtils
import com.alvotro.app.utils.Base64
import com.alvotro.app.utils.HelperDialog
import com.alvotro.app.utils.ImageLoader
import com.alvotro.app.utils.MathUtils
import com.alvotro.app.utils.NetRequestBean
import com.alvotro.app.utils.TTAdManagerHolder
import com.alvotro.app.utils.XXTEA
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.EventBus

class CashActivity : BaseActivity(), CashContract.View {
    private val TAG = CashActivity::class.java.simpleName
    private var userLogo: String = ""
    private var userMoney: String = ""
    private var userNick: String = ""

    /**
     * Holds the timer most recently created by loadTask so that onDestroy can cancel it.
     */
    private var adTimer: Timer? = null
    private var mTTAdNative: TTAdNative? = null

    override fun attachLayoutRes(): Int {
        return R.layout.activity_cash
    }

    override fun initData() {
        // All three extras must be present, because the !! throws on a missing one; an empty value
        // is replaced just below.
        userLogo = intent.getStringExtra("userLogo")!!
        userMoney = intent.getStringExtra("userMoney")!!
        userNick = intent.getStringExtra("userNick")!!

        // userMoney is later parsed with toFloat, so an empty value becomes "0" rather than
        // failing there.
        if (TextUtils.isEmpty(userMoney)) userMoney = "0"
        if (TextUtils.isEmpty(userNick)) userNick = "游客"

        // The ad native is created before loadTask is called so the delayed task has it to pass
        // on; the 30000 ms delay makes the ad load run thirty seconds after initData.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(application.applicationContext)
        TTAdManagerHolder.get().requestPermissionIfNecessary(application.applicationContext)
        loadTask(30000)
    }

    private fun setStatusColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(R.color.cash_radius)
        }
    }

    override fun initView() {
        // The presenter is attached here so that cashSuccess and showError can reach this view,
        // and it is detached in onDestroy.
        mPresenter.attachView(this)
        setStatusColor()

        findViewById<RelativeLayout>(R.id.layout_head).setBackgroundColor(resources.getColor(R.color.cash_radius))


        findViewById<RelativeLayout>(R.id.back).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.user_balance)

        findViewById<RelativeLayout>(R.id.back).setOnClickListener {
            finish()
        }

        // An empty logo is replaced with a fixed avatar address before the image is loaded.
        if (TextUtils.isEmpty(userLogo)) {
            userLogo =
                    "http://thirdwx.qlogo.cn/mmopen/vi_32/placeholder/132"
        }

        ImageLoader.loadCircle(this, userLogo, findViewById(R.id.iv_my_avatar))
        findViewById<TextView>(R.id.tv_balance).text = userMoney
        findViewById<TextView>(R.id.tv_id).text = "ID:$mUserId"
        findViewById<TextView>(R.id.tv_nick).text = userNick

        findViewById<RelativeLayout>(R.id.layout_contact).setOnClickListener {
            val uri = Uri.parse("https://xiaokefu.com.cn/s/example")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }

        findViewById<RelativeLayout>(R.id.layout_btn_cash).setOnClickListener {
            // The check reads the displayed text, which cashSuccess rewrites after a withdrawal; a
            // value below 100, such as 99.5, opens the insufficient-balance dialog instead of the
            // entry dialog.
            val balance = findViewById<TextView>(R.id.tv_balance).text.toString()
            if (balance.toFloat() < 100) {
                HelperDialog.instance.showBalanceUnenoughDialog(this)
            } else {
                showCashTypeDialog()
            }
        }
    }

    override fun start() {
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showError(errMsg: String) {
        showToast(this, errMsg)
    }

    override fun showNoUser() {
    }

    /**
     * Both lists are indexed by cashType from 0 to 2: moneys gives the amount sent in the request
     * and levelMoneys the required level. For example, cashType 2 sends 3000000 and requires a
     * balance of at least division(3000000).
     */
    private var moneys = arrayListOf(200000, 1200000, 3000000)
    /**
     * Starts at 0 and keeps the last entry picked, even across dialog openings, because the dialog
     * is created lazily only once.
     */
    private var cashType: Int = 0
    private var levelMoneys = arrayListOf(1000000, 1500000, 3000000)
    private val mPresenter: CashPresenter by lazy {
        CashPresenter()
    }

    /**
     * The dialog is dismissed before the request is sent.
     */
    private fun goCash() {
        cashTypeDialog.dismiss()

        val deviceProperties = DeviceProperties("2.0.1", "YOUR_WECHAT_APP_ID")

        val extract = Extract(moneys[cashType], mUserId)
        val requestBean = NetRequestBean(deviceProperties, extract)

        // The request object is turned into JSON, that JSON is Base64-encoded, and the Base64 text
        // is then XXTEA-encrypted, so the presenter receives the encrypted form of the Base64
        // text.
        mPresenter.requestCash(XXTEA.encryptStr(Base64.getBase64(Gson().toJson(requestBean))))
    }

    override fun cashSuccess(user: User) {

        // The new money value goes through MathUtils.division, the same scaling the level checks
        // in the dialog compare against.
        userMoney = MathUtils.division(user.money).toString()
        findViewById<TextView>(R.id.tv_balance).text = userMoney
        HelperDialog.instance.showCashSuccessDialog(this)

        // Posted on the default EventBus so that subscribers outside this screen can refresh their
        // data.
        EventBus.getDefault().post(DataChange(true))
    }

    /**
     * Held weakly so the delayed ad task does not keep a strong reference to this activity.
     */
    private val mWeakContext: WeakReference<Activity> by lazy {
        WeakReference<Activity>(this)
    }

    private val cashTypeDialog: CashTypeDialog by lazy {
        CashTypeDialog(this, object : CashTypeDialog.OnItemClickListener {
            override fun onCashType(cashType: Int) {
                // A value of 3 from the dialog means confirm and runs the level checks and then
                // goCash; any other value only records the chosen entry.
                if (cashType == 3) {
                    if (this@CashActivity.cashType == 1) {
                        // Entries 1 and 2 need the balance to reach their levelMoneys value before
                        // confirming; entry 0 has no such check. userMoney is the shown balance,
                        // already divided by MathUtils.division, so the level is divided the same way.
                        if (userMoney.toFloat() < MathUtils.division(levelMoneys[this@CashActivity.cashType])) {
                            showToast(this@CashActivity, getString(R.string.cash_unenough_hint_one))
                            return
                        }
                    }
                    if (this@CashActivity.cashType == 2) {
                        if (userMoney.toFloat() < MathUtils.division(levelMoneys[this@CashActivity.cashType])) {
                            showToast(this@CashActivity, getString(R.string.cash_unenough_hint_two))
                            return
                        }
                    }
                    goCash()
                } else {
                    this@CashActivity.cashType = cashType
                }
            }
        })
    }

    private fun showCashTypeDialog() {
        // The background is set before show(), and the window attributes are then rewritten to
        // centre the dialog and fill the screen.
        cashTypeDialog.window?.setBackgroundDrawableResource(R.color.alpha_bg_dialog)
        cashTypeDialog.show()
        // 操作dialog的设置
        val dialogWindow = cashTypeDialog.window
        val lp = dialogWindow?.attributes
        lp?.gravity = Gravity.CENTER
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.MATCH_PARENT
        dialogWindow?.attributes = lp
        dialogWindow?.setWindowAnimations(R.style.anim_wx_login)
    }

    /**
     * Each call creates a new Timer, whose task runs once after delay milliseconds on the timer's
     * own background thread rather than the UI thread.
     */
    fun loadTask(delay: Long) {
        adTimer = Timer()
        val adTask = object : TimerTask() {
            override fun run() {
                AdUtils().loadInteractionAd("YOUR_AD_SLOT_ID", mWeakContext, mTTAdNative)
            }
        }
        Log.i(TAG, "计时time:$delay")
        adTimer?.schedule(adTask, delay) //延时一定s后加载广告并展示
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the reference and cancelling the timer keep a pending ad task from reaching the
        // destroyed activity; detaching drops a pending withdrawal's reply.
        mWeakContext.clear()
        mPresenter.detachView()
        adTimer?.cancel()
        mTTAdNative = null
    }
}
