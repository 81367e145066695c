/*
 * Runs the main screen of a reward game: it shows the user's money, feed count, a piglet that can
 * be fed and exchanged, a chest and feed countdown, and opens a full-screen dialog for each
 * action. Clicks are routed through onClick, which either acts locally or builds a request body
 * via Gson, Base64 and XXTEA and hands it to MainPresenter. The presenter answers through the
 * MainContract.View callbacks such as getUserInfoSuccess and getFeedSuccess, which update the
 * views and start the countdowns. The fields manureDate, redDate, pigKidStatus and ruId carry
 * state between the clicks and the callbacks. Ads, the app update download and EventBus events
 * feed into the same views.
 */
package com.alvotro.app.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.google.gson.Gson
import com.alvotro.app.R
import com.alvotro.app.base.BaseActivity
import com.alvotro.app.constant.Constant
import com.alvotro.app.event.DataChange
import com.alvotro.app.event.MoneyEvent
import com.alvotro.app.ext.showToast
import com.alvotro.app.model.bean.DeviceProperties
import com.alvotro.app.model.bean.DoubleReward
import com.alvotro.app.model.bean.Dynamic
import com.alvotro.app.model.bean.FeedReward
import com.alvotro.app.model.bean.Friend
import com.alvotro.app.model.bean.FriendList
import com.alvotro.app.model.bean.RewardUser
import com.alvotro.app.model.bean.StealFriend
import com.alvotro.app.model.bean.User
import com.alvotro.app.model.bean.UserInfo
import com.alvotro.app.model.bean.VideoReward
import com.alvotro.app.mvp.contract.MainContract
import com.alvotro.app.mvp.presenter.MainPresenter
import com.alvotro.app.utils.AdUtils
import com.alvotro.app.utils.AppUtils
import com.alvotro.app.utils.Base64
import com.alvotro.app.utils.FriendDialog
import com.alvotro.app.utils.GetFeedDialog
import com.alvotro.app.utils.HelperDialog
import com.alvotro.app.utils.ImageLoader
import com.alvotro.app.utils.MFGT
import com.alvotro.app.utils.MathUtils
import com.alvotro.app.utils.MsgDialog
import com.alvotro.app.utils.NetRequestBean
import com.alvotro.app.utils.NewUserDialog
import com.alvotro.app.utils.ReadyContestDialog
import com.alvotro.app.utils.SyncMiniProgram
import com.alvotro.app.utils.SyncSuccessDialog
import com.alvotro.app.utils.TTAdManagerHolder
import com.alvotro.app.utils.TwoHourPrizeSuccessDialog
import com.alvotro.app.utils.UpdateProgressDialog
import com.alvotro.app.utils.UpdateVersionDialog
import com.alvotro.app.utils.XXTEA
import com.tbruyelle.rxpermissions2.RxPermissions

import java.io.File
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity(), View.OnClickListener, MainContract.View {

    internal val TAG = "MainActivity"
    //获取饲料相关
    internal var feedTimer: CountDownTimer? = null
    /**
     * Seconds left before feed can be collected; above zero a click on iv_get_feed opens the prize
     * dialog instead of requesting feed, e.g. getFeedSuccess sets it to 900 after a successful
     * collection.
     */
    internal var manureDate: Int = 0
    //开宝箱相关
    internal var redDate: Int = 0
    /**
     * Holds the running chest countdown, or null once it finishes; setTimer starts a new one only
     * while this is null. The matching seconds value is redDate, set to 7200 after a chest is
     * opened.
     */
    internal var redTimer: CountDownTimer? = null
    //用户头像地址
    internal var userAvatarUrl = ""
    //穿山甲相关
    internal var mTTAdNative: TTAdNative? = null
    internal var mttRewardVideoAd: TTRewardVideoAd? = null
    /**
     * Flag of the prize dialog last opened by showTwoHourPrizeSuccessDialog: 1 when opened from
     * the feed button, 0 from the chest button.
     */
    internal var currentFlag: Int = 0
    //奖励id
    internal var ruId: Int = 0

    /**
     * Handed to the delayed ad loader so the ad code never holds the activity strongly; onDestroy
     * clears it.
     */
    internal val mWeakContext: WeakReference<Activity> by lazy { WeakReference<Activity>(this) }
    /**
     * Each dialog below is built on first use by its provider and reused on every later show.
     */
    private val mReadyContestDialog by lazy(ReadyContestDialogProvider(this))
    private val updateVersionDialog by lazy(UpdateVersionDialogFactory(this))
    internal val twoHourPrizeSuccessDialog by lazy(TwoHourPrizeDialogFactory(this))
    private val updateProgressDialog by lazy {
        UpdateProgressDialog(this)
    }
    //动态
    private val dynamicDialog by lazy(DynamicDialogProvider(this))
    private val getFeedDialog by lazy(GetFeedDialogProvider(this))
    private val friendDialog by lazy(FriendDialogProvider(this))
    private val newUserDialog by lazy(NewUserDialogProvider(this))
    private val syncSuccessDialog by lazy(SyncSuccessDialogProvider(this))
    private val syncMiniDialog by lazy(SyncMiniDialogProvider(this))
    /**
     * 0 while no piglet is shown, 1 after feeding until exchangePigSuccess resets it; the feed and
     * pig-home click branches both read it.
     */
    private var pigKidStatus = 0
    internal val mPresenter: MainPresenter by lazy { MainPresenter() }
    /**
     * Downloaded update file kept so onActivityResult can start the install a second time.
     */
    private var apk: File? = null
    /**
     * Set in initView and cleared once the update dialog is shown, so later refreshes during this
     * activity's life do not show it again.
     */
    private var isShowUpdate = false
    /**
     * Full-screen, centered dialog; every show helper below follows the same steps: transparent
     * background, show, then widen the window to MATCH_PARENT in both directions when a window
     * exists.
     */
    internal fun showNewUserDialog() {
        newUserDialog.window?.setBackgroundDrawableResource(R.color.alpha_bg_dialog)
        newUserDialog.show()
        val dialogWindow = newUserDialog.window
        dialogWindow?.let {
            val lp = it.attributes
            lp.gravity = Gravity.CENTER

            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            dialogWindow.attributes = lp
        }

        dialogWindow?.setWindowAnimations(R.style.anim_wx_login)
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_main
    }

    override fun showNoUser() {}
    override fun start() {}

    /**
     * The result is ignored, so a denied location permission changes nothing on this screen.
     */
    @SuppressLint("CheckResult")
    private fun requestLocationPermission() {
        RxPermissions(this)
                .request(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe { }
    }

    /**
     * Only a granted storage permission starts the download; showProgress and showComplete then
     * drive the progress dialog opened here.
     */
    @SuppressLint("CheckResult")
    internal fun checkWritePermission() {
        RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe { aBoolean ->
                    if (aBoolean) {
                        // The download URL comes from the alvotro.apkUrl system property, with the
                        // given address as the fallback.
                        mPresenter.startUpdate(this, System.getProperty("alvotro.apkUrl", "https://apk-host.example/reward/apk/goldpig.apk"))
                        showUpdateProgressDialog()
                    } else {
                        showToast("没有权限将无法完成版本更新哦")
                    }
                }
    }

    private fun showUpdateProgressDialog() {
        updateProgressDialog.window?.setBackgroundDrawableResource(R.color.alpha_bg_dialog)
        updateProgressDialog.show()
        val dialogWindow = updateProgressDialog.window
        dialogWindow?.let {
            val lp = it.attributes
            lp.gravity = Gravity.CENTER

            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            dialogWindow.attributes = lp
        }
        dialogWindow?.setWindowAnimations(R.style.anim_wx_login)
    }

    /**
     * Shared by the feed and chest buttons while their countdown runs; flag 1 comes from the feed
     * button, 0 from the chest.
     */
    private fun showTwoHourPrizeSuccessDialog(flag: Int) {
        twoHourPrizeSuccessDialog.window?.setBackgroundDrawableResource(R.color.alpha_bg_dialog)
        // Stored before show so currentFlag always matches the dialog content set right after.
        currentFlag = flag
        twoHourPrizeSuccessDialog.show()
        twoHourPrizeSuccessDialog.setDialogContent(flag)
        val dialogWindow = twoHourPrizeSuccessDialog.window
        dialogWindow?.let {
            val lp = it.attributes
            lp.gravity = Gravity.CENTER

            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            dialogWindow.attributes = lp
        }
        dialogWindow?.setWindowAnimations(R.style.anim_wx_login)
    }

    private fun showDynamicDialog(dynamic: Dynamic) {
        dynamicDialog.window?.setBackgroundDrawableResource(R.color.alpha_bg_dialog)
        dynamicDialog.show()
        dynamicDialog.setDialogContent(dynamic)
        val dialogWindow = dynamicDialog.window
        dialogWindow?.let {
            val lp = it.attributes
            lp.gravity = Gravity.CENTER
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            dialogWindow.attributes = lp
        }
        dialogWindow?.setWindowAnimations(R.style.anim_share)
    }

    private fun showGetFeedDialog() {
        getFeedDialog.window?.setBackgroundDrawableResource(R.color.alpha_bg_dialog)
        getFeedDialog.show()
        // showAd is called after show, once the dialog exists on screen.
        getFeedDialog.showAd()
        val dialogWindow = getFeedDialog.window
        dialogWindow?.let {
            val lp = it.attributes
            lp.gravity = Gravity.CENTER
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            dialogWindow.attributes = lp
        }
        dialogWindow?.setWindowAnimations(R.style.anim_share)
    }

    private fun showFriendDialog(friendList: FriendList) {
        friendDialog.window?.setBackgroundDrawableResource(R.color.alpha_bg_dialog)
        friendDialog.show()
        friendDialog.showAd()
        friendDialog.setDialogContent(friendList)
        val dialogWindow = friendDialog.window
        dialogWindow?.let {
            val lp = it.attributes
            lp.gravity = Gravity.CENTER
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            dialogWindow.attributes = lp
        }
        dialogWindow?.setWindowAnimations(R.style.anim_share)
    }

    /**
     * type 1 comes from getTwoHourPrizeSuccess and type 0 from exchangePigSuccess; money is the
     * already converted amount string.
     */
    private fun showReadyContestDialog(money: String, type: Int) {
        Log.i(TAG, "显示开宝箱弹窗")
        mReadyContestDialog.window?.setBackgroundDrawableResource(R.color.alpha_bg_dialog)
        mReadyContestDialog.show()
        mReadyContestDialog.timerStart(money,type)
        val dialogWindow = mReadyContestDialog.window
        dialogWindow?.let {
            val lp = it.attributes
            lp.gravity = Gravity.CENTER

            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            dialogWindow.attributes = lp
        }
        dialogWindow?.setWindowAnimations(R.style.anim_wx_login)
    }

    override fun showError(errMsg: String) { showToast(errMsg) }

    /**
     * The pull-to-refresh spinner doubles as the loading indicator for presenter calls and ad
     * loading.
     */
    override fun showLoading() {
        swipeRefreshLayout.isRefreshing = true
    }

    override fun hideLoading() {
        swipeRefreshLayout.isRefreshing = false
    }

    /**
     * Creates the ad loader that loadVideoAd later requires, then schedules the first interstitial
     * ad 30000 ms (30 seconds) ahead.
     */
    override fun initData() {
        mTTAdNative = TTAdManagerHolder.get().createAdNative(application.applicationContext)
        TTAdManagerHolder.get().requestPermissionIfNecessary(application.applicationContext)
        loadTask(30000)
        requestLocationPermission()
    }

    /**
     * The presenter must be attached before netRequest(3), since the reply arrives through this
     * view's callbacks.
     */
    override fun initView() {
        mPresenter.attachView(this)
        isShowUpdate = true
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener)
        setListener()
        createScrollMsg()
        netRequest(3)
    }

    /**
     * Every request body is built the same way: wrap the payload and device data in
     * NetRequestBean, serialize with Gson, Base64-encode, then encrypt with XXTEA. The flag picks
     * the presenter call: 3 user info, 13 feed, 16 new-user prize, 15 video prize; any other flag
     * sends nothing.
     */
    internal fun netRequest(flag: Int) {
        //拼接json
        val device = DeviceProperties("2.0.1",
                "YOUR_WX_APP_ID")
        // The version name is read from the installed package and replaces the one given to the
        // constructor.
        device.versionName = AppUtils.instance.getLocalVersionName(this)
        val bean = NetRequestBean(User(mUserId), device)
        val json = Gson().toJson(bean)
        Log.i("ling", json)
        //加密
        val encodeMsg = XXTEA.encryptStr(Base64.getBase64(json))
        when (flag) {
            3 -> mPresenter.getUserInfo(encodeMsg)
            13 -> mPresenter.getFeed(encodeMsg)
            16 -> mPresenter.getNewUserPrize(encodeMsg)
            15 -> mPresenter.getVideoPrize(encodeMsg)
        }
    }

    //插屏广告定时器
    private var adTimer: Timer? = null
    /**
     * One-shot timer: a single task runs once after time milliseconds on the Timer's own
     * background thread, not the main thread.
     */
    fun loadTask(time: Long) {
        adTimer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                // Only the weak reference is passed, so a pending task does not keep a destroyed
                // activity alive.
                AdUtils().loadInteractionAd("YOUR_INTERACTION_AD_CODE_ID", mWeakContext, mTTAdNative)
            }
        }
        Log.i(TAG, "计时time:$time")
        // A second call replaces adTimer without cancelling the earlier Timer, so only the latest
        // one is cancelled in onDestroy.
        adTimer?.schedule(task, time)
    }

    /**
     * Builds one switcher row per scroll message; SCROLL_MONEY and SCROLL_AVATAR are read by the
     * same index, so they need at least as many entries as SCROLL_MSGS.
     */
    private fun createScrollMsg() {
        iv_red_get.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_scale))
        for (i in 0 until Constant.SCROLL_MSGS.size) {
            val view = View.inflate(this, R.layout.notify_msg_item, null)
            view.findViewById<TextView>(R.id.tv_notify_msg).text = Constant.SCROLL_MSGS[i]
            view.findViewById<TextView>(R.id.tv_scroll_money).text = Constant.SCROLL_MONEY[i]
            ImageLoader.loadCircle(this, Constant.SCROLL_AVATAR[i], view.findViewById<ImageView>(R.id.iv_scroll_avatar))
            textSwitcher.addView(view)
        }
    }

    /**
     * Every click first checks isWxLogin; without it any registered view only opens the login
     * screen.
     */
    override fun onClick(view: View?) {
        if (!isWxLogin) {
            MFGT.gotoLoginActivity(this)
        } else {
            when (view?.id) {
                R.id.iv_complain -> {
                    //我要投诉
                    MFGT.gotoComplainKindsActivity(this)
                }
                R.id.layout_feed_use -> {
                    // A piglet is already waiting, so the user is told to collect it instead of
                    // feeding again.
                    if (pigKidStatus == 1) {
                        val msg = resources.getString(R.string.pig_can_get)
                        showToast(msg)
                    } else {
                        //喂养猪
                        val feedNum = tv_feeds_num.text.toString().toInt()
                        // Feeding only lowers the shown count and shows the piglet; no request is
                        // sent until layout_pig_home is clicked, and the reply then sets the real
                        // count. The text is parsed as an Int, so tv_feeds_num must hold a plain
                        // number, as every callback here writes.
                        if (feedNum > 0) {
                            tv_feeds_num.text = (feedNum - 1).toString()
                            //喂猪图片变化
                            ImageLoader.loadCircleDrawable(this, R.drawable.more_feed, iv_feed)
                            iv_pig_kid.visibility = View.VISIBLE
                            startAnim(iv_pig_kid)
                            // From here the layout_pig_home click sends the exchange request (flag
                            // 5).
                            pigKidStatus = 1
                        } else {
                            //提示去获取饲料
                            HelperDialog.instance.showNoFeedDialog(this)
                        }
                    }
                }
                // Same encoding steps as netRequest, but with a StealFriend payload carrying the
                // user id as a string.
                R.id.iv_dynamic -> {
                    val deviceProperties = DeviceProperties("2.0.1",
                            "YOUR_WX_APP_ID")
                    deviceProperties.versionName = AppUtils.instance.getLocalVersionName(this)
                    val stealFriend = StealFriend()
                    stealFriend.uunionId = mUserId.toString()
                    val bean = NetRequestBean(stealFriend, deviceProperties)
                    val json = Gson().toJson(bean)
                    Log.i("ling", json)
                    //加密
                    val encodeMsg = XXTEA.encryptStr(Base64.getBase64(json))
                    mPresenter.openDynamic(encodeMsg)
                }
                R.id.iv_get_feed -> {
                    // A positive manureDate means the feed countdown is still running.
                    if (manureDate > 0) {
                        showTwoHourPrizeSuccessDialog(1)
                    } else {
                        netRequest(13)
                    }
                }
                R.id.btn_get_feed -> {
                    showGetFeedDialog()
                }
                R.id.iv_friends -> {
                    netRequestFriendList()
                }
                R.id.iv_red_get -> {
                    // Same rule as the feed button: while redDate is positive the dialog opens,
                    // otherwise the chest request (flag 18) is sent with the current ruId.
                    if (redDate > 0) {
                        showTwoHourPrizeSuccessDialog(0)
                    } else {
                        netRequestReward(18)
                    }
                }
                // Portrait orientation (1); the reward is reported through VideoAdListener.
                R.id.iv_video -> {
                    //请求广告
                    loadVideoAd("YOUR_REWARD_VIDEO_CODE_ID", 1)
                }
                // The current money and nick are passed as the strings shown on screen.
                R.id.btn_cash -> {
                    //提现
                    MFGT.gotoCashActivity(this, userAvatarUrl, tv_user_money.text.toString(), tv_nick.text.toString())
                }
                R.id.layout_pig_home -> {
                    //猪仔可领取
                    if (pigKidStatus == 1) {
                        netRequestReward(5)
                    } else {
                        HelperDialog.instance.showNoPigDialog(this)
                    }
                }
            }
        }

    }

    /**
     * Animates the piglet and its home together; both use a linear interpolator and reverse on
     * each repeat, which only matters if the animation resources repeat.
     */
    private fun startAnim(iv: ImageView) {
        val animation = AnimationUtils.loadAnimation(this, R.anim.red_packet_anim)
        val circleAnim = AnimationUtils.loadAnimation(this, R.anim.circle_anim)

        val interpolator = LinearInterpolator()  //设置匀速运动

        animation.interpolator = interpolator
        animation.repeatMode = Animation.REVERSE

        circleAnim.interpolator = interpolator
        circleAnim.repeatMode = Animation.REVERSE

        iv.startAnimation(animation)
        layout_pig_home.startAnimation(circleAnim)

    }

    /**
     * Friend list request; the reply opens the friend dialog through getFriendListSuccess.
     */
    internal fun netRequestFriendList() {
        //拼接json
        val deviceProperties = DeviceProperties("2.0.1",
                "YOUR_WX_APP_ID")
        deviceProperties.versionName = AppUtils.instance.getLocalVersionName(this)
        val friend = Friend()
        friend.setiUserId(mUserId)
        val bean = NetRequestBean(friend, deviceProperties)
        val json = Gson().toJson(bean)
        Log.i("ling", json)
        //加密
        val encodeMsg = XXTEA.encryptStr(Base64.getBase64(json))
        mPresenter.getFriendList(encodeMsg)
    }

    /**
     * Sends the RewardUser payload with ruId from the last chest or exchange reply. Flags: 18
     * chest, 6 save money, 5 piglet exchange; other flags send nothing.
     */
    internal fun netRequestReward(flag: Int) {
        //拼接json
        val deviceProperties = DeviceProperties("2.0.1",
                "YOUR_WX_APP_ID")
        deviceProperties.versionName = AppUtils.instance.getLocalVersionName(this)
        val user = RewardUser(mUserId)
        user.id = ruId
        val bean = NetRequestBean(user, deviceProperties)
        val json = Gson().toJson(bean)
        Log.i("ling", json)
        //加密
        val encodeMsg = XXTEA.encryptStr(Base64.getBase64(json))
        when (flag) {
            18 -> mPresenter.getTwoHourPrize(encodeMsg)
            6 -> mPresenter.saveMoney(encodeMsg)
            5 -> mPresenter.exchangePig(encodeMsg)
        }
    }

    override fun openDynamicSuccess(dynamic: Dynamic) {
        showDynamicDialog(dynamic)
    }

    override fun getFriendListSuccess(friendList: FriendList) {
        showFriendDialog(friendList)
    }

    /**
     * Shows the amount earned from the video and replaces the feed count with the server's total.
     */
    override fun getVideoPrizeSuccess(videoReward: VideoReward) {
        HelperDialog.instance.showVideoPrizeDialog(this, videoReward.num)
        tv_feeds_num.text = videoReward.manureNum.toString()
    }

    /**
     * Money fields from the server all go through MathUtils.division before display; the new
     * balance and the doubled amount are converted separately.
     */
    override fun getDoublePrizeSuccess(doubleReward: DoubleReward) {
        tv_user_money.text = MathUtils.division(doubleReward.money).toString()
        val doubleMoney = MathUtils.division(doubleReward.doubleMoney).toString()
        HelperDialog.instance.showDoublePrizeDialog(this, doubleMoney)
    }

    override fun saveMoneySuccess(user: User) {
        tv_user_money.text = MathUtils.division(user.money).toString()
    }

    /**
     * A non-zero num means feed was granted: the count is updated and a fixed 900 second (15:00)
     * countdown starts. A zero num means nothing was granted and manureDate carries the remaining
     * wait, which is counted down instead.
     */
    override fun getFeedSuccess(feedReward: FeedReward) {
        if (feedReward.num != 0) {
            tv_feeds_num.text = feedReward.manureNum.toString()
            HelperDialog.instance.showGetFeedsSuccessDialog(this, feedReward.num.toString())
            noGetFeed()
            manureDate = 900
            startFeedTimer(manureDate)
        } else {
            manureDate = feedReward.manureDate
            startFeedTimer(manureDate)
        }
    }

    /**
     * Entry point of every refresh (flag 3): the server values replace the views and both
     * countdown seconds, then setTimer decides which countdowns to start.
     */
    override fun getUserInfoSuccess(userInfo: UserInfo) {
        tv_user_money.text = MathUtils.division(userInfo.user.money).toString()
        tv_feeds_num.text = userInfo.user.manureNum.toString()

        tv_nick.text = userInfo.user.realName
        userAvatarUrl = userInfo.user.userLogo
        ImageLoader.loadCircle(this, userAvatarUrl, iv_avatar)
        manureDate = userInfo.manureDate
        redDate = userInfo.redDate
        setTimer()
        //判断是否更新、是否是新用户
        checkUserStatus(userInfo.user.isNew, userInfo.isUpdate, userInfo.user.money)
    }

    private fun checkUserStatus(userStatus: Int, isUpdate: Int, money: Int) {
        // isNew values 0, 1 and 2 all open the new-user dialog; only other values reach the update
        // check, so a new user never sees the update dialog in the same reply.
        when (userStatus) {
            0 -> {
                showNewUserDialog()
            }
            1 -> {
                showNewUserDialog()
            }
            2 -> {
                showNewUserDialog()
            }
            else -> {
                //判断是否需要更新
                if (isUpdate == 1 && isShowUpdate) {
                    isShowUpdate = false
                    //进行更新
                    showUpdateVersionDialog()
                }
            }
        }
    }

    private fun showUpdateVersionDialog() {
        updateVersionDialog.window?.setBackgroundDrawableResource(R.color.alpha_bg_dialog)
        updateVersionDialog.show()
        val dialogWindow = updateVersionDialog.window
        dialogWindow?.let {
            val lp = it.attributes
            lp.gravity = Gravity.CENTER

            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            dialogWindow.attributes = lp
        }
        dialogWindow?.setWindowAnimations(R.style.anim_wx_login)
    }

    /**
     * The money is set after show, once the dialog's views exist.
     */
    private fun showSyncSuccessDialog(saveMoney: Int) {
        syncSuccessDialog.window?.setBackgroundDrawableResource(R.color.alpha_bg_dialog)
        syncSuccessDialog.show()
        val dialogWindow = syncSuccessDialog.window
        dialogWindow?.let {
            val lp = it.attributes
            lp.gravity = Gravity.CENTER
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            dialogWindow.attributes = lp
        }
        dialogWindow?.setWindowAnimations(R.style.anim_wx_login)
        syncSuccessDialog.setMoney(saveMoney)
    }

    private fun showSyncMiniDialog() {
        syncMiniDialog.window?.setBackgroundDrawableResource(R.color.alpha_bg_dialog)
        syncMiniDialog.show()
        val dialogWindow = syncMiniDialog.window
        dialogWindow?.let {
            val lp = it.attributes
            lp.gravity = Gravity.CENTER

            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            dialogWindow.attributes = lp
        }
        dialogWindow?.setWindowAnimations(R.style.anim_wx_login)
    }

    /**
     * Called on each user info reply. A countdown starts only when its seconds are positive and no
     * timer of that kind exists, so a refresh never starts a second one; zero or less shows the
     * collectable state.
     */
    private fun setTimer() {
        if (manureDate > 0) {
            if (feedTimer == null) {
                noGetFeed()
                startFeedTimer(manureDate)
            }
        } else {
            //显示可领取
            canGetFeed()
        }
        if (redDate > 0) {
            if (redTimer == null) {
                startRedTimer(redDate)
            }
        } else {
            //显示可领取
            tv_red_get_status.text = resources.getText(R.string.status_get_tv)
        }
    }

    /**
     * Collectable state: countdown hidden and the feed button pulses.
     */
    private fun canGetFeed() {
        layout_time_feed_get?.visibility = View.GONE
        iv_get_feed?.setImageResource(R.mipmap.getfodder)
        iv_get_feed?.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_scale))
    }

    /**
     * Waiting state: countdown shown, pulse stopped and the ring image loaded into the button.
     */
    private fun noGetFeed() {
        layout_time_feed_get?.visibility = View.VISIBLE
        iv_get_feed?.clearAnimation()

        ImageLoader.loadCircleDrawable(this, R.drawable.quan, iv_get_feed)
    }

    @SuppressLint("SetTextI18n")
    private fun startFeedTimer(time: Int) {

        Log.i("Home", "startFeedTimer")
        // FeedTimer counts manureDate down and mirrors the time into an open feed dialog.
        feedTimer = object : FeedTimer(this, time, time * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                super.onTick(millisUntilFinished)
                val sb = StringBuilder()
                // Minutes are not capped at 60, so the text reads as minutes and seconds, e.g.
                // 754000 ms gives 754 s, mm 12, remainder 34, shown as "12:34".
                var temp = millisUntilFinished / 1000
                val mm = temp / 60
                temp %= 60
                sb.append(formatTime(mm))
                sb.append(":")
                sb.append(formatTime(temp))
                tv_count_down.text = (sb.toString())
            }

            // feedTimer is cleared so the next setTimer call may start a new countdown.
            override fun onFinish() {
                super.onFinish()
                feedTimer = null
                canGetFeed()
            }
        }
        feedTimer?.start()
    }

    @SuppressLint("SetTextI18n")
    private fun startRedTimer(time: Int) {

        Log.i("定时器", "time:startRedTimer")
        // RedTimer counts redDate down and mirrors the time into an open chest dialog.
        redTimer = object : RedTimer(this, time, time * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                super.onTick(millisUntilFinished)
                val temp = millisUntilFinished / 1000
                // Splits the remaining seconds into hours, minutes and seconds, e.g. 3725000 ms
                // gives 3725 s, shown as "01:02:05"; 7200 s starts at "02:00:00".
                val hh = temp / 60 / 60
                val mm = temp / 60 % 60
                val ss = temp % 60
                tv_red_get_status.text = formatTime(hh) + ":" + formatTime(mm) + ":" + formatTime(ss)
            }

            override fun onFinish() {
                super.onFinish()
                // Clearing the field lets setTimer start the next chest countdown.
                redTimer = null
                tv_red_get_status.text = resources.getText(R.string.status_get_tv)
            }
        }
        redTimer?.start()
    }

    /**
     * Pads values under 10 with one leading zero, e.g. 7 becomes "07" and 12 stays "12".
     */
    internal fun formatTime(time: Long): String {
        return if (time < 10) {
            "0$time"
        } else {
            time.toString()
        }
    }

    /**
     * This activity handles every click; views not listed here never reach onClick.
     */
    private fun setListener() {
        btn_cash.setOnClickListener(this)
        iv_complain.setOnClickListener(this)
        iv_friends.setOnClickListener(this)
        iv_red_get.setOnClickListener(this)
        iv_get_feed.setOnClickListener(this)
        iv_dynamic.setOnClickListener(this)
        btn_get_feed.setOnClickListener(this)
        layout_feed_use.setOnClickListener(this)
        layout_pig_home.setOnClickListener(this)
        iv_video.setOnClickListener(this)
    }

    override fun onPause() {
        super.onPause()
        Log.i(TAG, "onPause()")
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Applies the new-user prize reply: balance converted through MathUtils.division and the feed
     * count.
     */
    override fun getNewUserPrizeSuccess(user: User) {
        tv_user_money.text = MathUtils.division(user.money).toString()
        tv_feeds_num.text = user.manureNum.toString()
    }

    private fun changeVideoAdIsVisible(videoNum: Int) {}

    /**
     * The progress dialog is closed before the file is handed to the installer.
     */
    override fun showComplete(file: File) {
        Log.i(TAG, "showComplete()")
        if (updateProgressDialog.isShowing) {
            updateProgressDialog.dismiss()
        }
        // Kept so onActivityResult can retry the install.
        this.apk = file
        AppUtils.instance.installProcess(file, this)
    }

    /**
     * Progress updates are ignored once the dialog has been closed.
     */
    override fun showProgress(progress: Int) {
        Log.i(TAG, "progress:$progress")
        if (updateProgressDialog.isShowing) {
            updateProgressDialog.setProgress(progress)
        }
    }

    /**
     * Opening the chest starts a fresh 7200 second countdown (two hours) and saves ruId for the
     * next reward request.
     */
    override fun getTwoHourPrizeSuccess(rewardUser: RewardUser) {
        ruId = rewardUser.ruId
        redDate = 7200
        startRedTimer(redDate)
        showReadyContestDialog(MathUtils.division(rewardUser.money).toString(), 1)
    }

    /**
     * Resets the piglet state: the status returns to 0, animations stop and the piglet is hidden,
     * so the pig-home click shows the no-pig hint again.
     */
    override fun exchangePigSuccess(rewardUser: RewardUser) {
        tv_feeds_num.text = rewardUser.manureNum.toString()
        ruId = rewardUser.ruId
        pigKidStatus = 0
        iv_feed.setImageResource(R.mipmap.pigfeed)
        iv_pig_kid.clearAnimation()
        layout_pig_home.clearAnimation()
        iv_pig_kid.visibility = View.GONE
        showReadyContestDialog(MathUtils.division(rewardUser.money).toString(), 0)

    }

    /**
     * Clears the weak reference first, so dialogs that are still open can no longer reach this
     * activity. The countdowns stop with it.
     */
    override fun onDestroy() {
        super.onDestroy()
        mWeakContext.clear()
        iv_pig_kid.clearAnimation()
        layout_pig_home.clearAnimation()
        // Cancels the delayed ad load if it has not run yet, along with both countdowns.
        adTimer?.cancel()
        feedTimer?.cancel()
        redTimer?.cancel()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.i(TAG, "onActivityResult-----$requestCode")

        // The install is retried only for request code 10086 with RESULT_OK and only if a file was
        // downloaded earlier.
        if (resultCode == Activity.RESULT_OK && requestCode == 10086 && apk != null) {
            AppUtils.instance.installProcess(apk!!, this)
        }
    }

    /**
     * Pull-to-refresh reloads user info; the spinner is set and cleared through showLoading and
     * hideLoading.
     */
    private val onRefreshListener = SwipeRefreshLayout.OnRefreshListener {
        //加载数据
        netRequest(3)
    }



    internal fun loadVideoAd(codeId: String, orientation: Int) {
        // mTTAdNative is created in initData, which must have run before any ad is requested. The
        // AdSlot names one reward item, sets its amount to 1, uses the user id as the ad user and
        // asks for a 1080 by 1920 image size.
        showLoading()
        //创建广告请求参数AdSlot
        val adSlot = AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("钥匙") //奖励的名称
                .setRewardAmount(1)  //奖励的数量
                .setUserID(mUserId.toString())//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(orientation) //设置横竖屏
                .build()
        //请求广告
        mTTAdNative!!.loadRewardVideoAd(adSlot, VideoAdListener(this, codeId))
    }

    /**
     * Any DataChange event triggers a full user info refresh; delivery on the main thread lets the
     * callback touch the views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeEvent(event: DataChange) {
        netRequest(3)
    }

    /**
     * Updates only the balance text, converting the event's money the same way as the server
     * replies.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMoneysEvent(event: MoneyEvent) {
        tv_user_money.text = MathUtils.division(event.money).toString()
    }

    /**
     * Public entry for showing the same portrait reward video as the iv_video button.
     */
    fun seeVideo() {
        loadVideoAd("YOUR_REWARD_VIDEO_CODE_ID", 1)
    }

}
