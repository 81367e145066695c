/*
 * Shows a friend's home screen: the user's own avatar, nick and balance come from the launching
 * intent, and the friend's avatar, name and a horizontal list of that friend's friends come from
 * the server. Every request is built the same way: a bean plus DeviceProperties goes into
 * NetRequestBean, then through Gson, Base64 and XXTEA, and is handed to FriendHomePresenter. The
 * replies arrive through the Contract.View callbacks below. friendId picks whose home is shown,
 * status decides what tapping the pig does, and ruId links a successful steal to the
 * rewarded-video double prize.
 */
package com.alvotro.app.ui.activity

import android.app.Activity
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.alvotro.app.R
import com.alvotro.app.adapter.FriendsAdapter
import com.alvotro.app.base.BaseActivity
import com.alvotro.app.event.MoneyEvent
import com.alvotro.app.ext.showToast
import com.alvotro.app.model.bean.DeviceProperties
import com.alvotro.app.model.bean.DoubleReward
import com.alvotro.app.model.bean.Friend
import com.alvotro.app.model.bean.FriendList
import com.alvotro.app.model.bean.StealFriend
import com.alvotro.app.model.bean.StealPrize
import com.alvotro.app.mvp.contract.FriendHomeContract
import com.alvotro.app.mvp.presenter.FriendHomePresenter
import com.alvotro.app.utils.AppUtils
import com.alvotro.app.utils.Base64
import com.alvotro.app.utils.HelperDialog
import com.alvotro.app.utils.ImageLoader
import com.alvotro.app.utils.MFGT
import com.alvotro.app.utils.MathUtils
import com.alvotro.app.utils.NetRequestBean
import com.alvotro.app.utils.TTAdManagerHolder
import com.alvotro.app.utils.WxShare
import com.alvotro.app.utils.XXTEA

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.activity_friend_home.*

import org.greenrobot.eventbus.EventBus

class FriendHomeActivity : BaseActivity(), FriendHomeContract.View, View.OnClickListener {

    val TAG = "FriendHomeActivity"
    //穿山甲激励视频
    var mttRewardVideoAd: TTRewardVideoAd? = null
    private var mTTAdNative: TTAdNative? = null
    /**
     * Backing list that mAdapter shares; getFriendInfoSuccess refills it in place so the adapter
     * keeps the same list reference.
     */
    private val friends = mutableListOf<Friend>()
    private var avatarUrl: String = ""
    private var money: String = ""
    private var nick: String = ""

    /**
     * User whose home is shown, starting from the "friend_id" extra, which defaults to 0 when the
     * extra is absent.
     */
    private var friendId: Int = 0
    /**
     * isSteal from the latest info reply; 0 makes the pig tap show the feed hint instead of
     * sending a steal request.
     */
    private var status = 0
    /**
     * Id from the last successful steal, sent as StealFriend.id when doubling the prize; stays 0
     * until a steal succeeds.
     */
    var ruId = 0

    /**
     * Weak reference to this activity, passed to the ad's show call.
     */
    private val mWeakContext by lazy { WeakReference<Activity>(this) }

    private val mPresenter by lazy { FriendHomePresenter() }

    private val mAdapter by lazy { FriendsAdapter(this, friends) }

    private val onItemClickListener =
        BaseQuickAdapter.OnItemChildClickListener { _, view, i ->

            if (view.id == R.id.iv_avatar_friend) {
                // Tapping the avatar of the friend already shown does nothing; for example, while
                // showing user 12, tapping 12 sends nothing, while tapping 15 sets friendId to 15
                // and reloads.
                if (friends[i].getuUserId() != friendId) {
                    friendId = friends[i].getuUserId()
                    netRequestInfo()
                }
            }
        }

    /**
     * Pull-to-refresh reloads the same friendId.
     */
    private val onRefreshListener = SwipeRefreshLayout.OnRefreshListener { netRequestInfo() }

    override fun initData() {
        friendId = intent.getIntExtra("friend_id", 0)
        avatarUrl = intent.getStringExtra("userLogo")
        money = intent.getStringExtra("userMoney")
        nick = intent.getStringExtra("userNick")
        // loadVideoAd dereferences mTTAdNative with !!, so it relies on this line having run
        // first.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this)
        //Step1: 静默的 请求读取手机是否权限
        TTAdManagerHolder.get().requestPermissionIfNecessary(this)
    }

    override fun initView() {
        // The presenter is attached before the netRequestInfo call at the end of initView, so its
        // callbacks have a view to reach.
        mPresenter.attachView(this)
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener)
        rcl_friend.let {
            it.isNestedScrollingEnabled = false
            it.layoutManager =
                LinearLayoutManager(
                    this,
                    RecyclerView.HORIZONTAL,
                    false
                )
            it.adapter = mAdapter
            it.setHasFixedSize(true)
            mAdapter.onItemChildClickListener = onItemClickListener
            ImageLoader.loadCircle(this, avatarUrl, iv_avatar)
            tv_nick.text = nick
            tv_user_money.text = money
            back.visibility = View.VISIBLE
            tv_title.text = "好友家"
            setListener()
        }
        // First load of the friend given by the intent.
        netRequestInfo()
    }

    private fun setListener() {
        back.setOnClickListener(this)
        iv_go_home.setOnClickListener(this)
        layout_steal_pig.setOnClickListener(this)
        iv_btn_cash.setOnClickListener(this)
        iv_share.setOnClickListener(this)

    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_friend_home
    }

    override fun start() {

    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.back, R.id.iv_go_home -> {
                finish()
            }
            R.id.iv_btn_cash -> {
                // Passes the money and nick currently on screen rather than the intent values, so
                // a balance updated by a steal carries over.
                MFGT.gotoCashActivity(this, avatarUrl, tv_user_money.text.toString(), tv_nick.text.toString())
            }
            R.id.iv_share -> {
                // The share link carries mUserId as its userId query parameter.
                val url = "https://app.example/vdownload.html?userId=$mUserId"
                WxShare.getInstance().shareUrl(0, this, url)
            }
            R.id.layout_steal_pig -> {
                // With status 0, only the feed hint is shown and the success image is hidden; no
                // request is sent.
                if (status == 0) {
                    layout_hint_feed_pig.visibility = View.VISIBLE
                    iv_steal_success.visibility = View.GONE
                } else {
                    netRequest()
                }
            }
            else -> {

            }
        }
    }


    /**
     * 网络请求
     */
    private fun netRequest() {
        val properties = DeviceProperties("2.0.1", "YOUR_WX_APP_ID")
        val stealFriend = StealFriend()
        // The "2.0.1" given to the constructor is replaced by the installed app's version name.
        properties.versionName =
            AppUtils.instance.getLocalVersionName(this)
        // The steal request sends both ids as strings, while netRequestInfo sets them as ints on
        // Friend.
        stealFriend.iunionId = mUserId.toString()
        stealFriend.uunionId = friendId.toString()

        val netRequestBean = NetRequestBean(stealFriend, properties)
        val json = Gson().toJson(netRequestBean)
        Log.i("ling", json)

        // The JSON is Base64-encoded first and then XXTEA-encrypted; the presenter receives only
        // this string.
        val encryptStr = XXTEA.encryptStr(Base64.getBase64(json))

        mPresenter.stealFriendPig(encryptStr)
    }

    private fun netRequestInfo() {
        val properties = DeviceProperties("2.0.1", "YOUR_WX_APP_ID")
        val friend = Friend()
        properties.versionName =
            AppUtils.instance.getLocalVersionName(this)
        friend.setiUserId(mUserId)
        friend.setuUserId(friendId)

        val netRequestBean = NetRequestBean(friend, properties)
        val json = Gson().toJson(netRequestBean)
        Log.i("ling", json)

        val encryptStr = XXTEA.encryptStr(Base64.getBase64(json))

        mPresenter.getFriendInfo(encryptStr)
    }


    override fun stealFriendPigSuccess(stealPrize: StealPrize) {
        ruId = stealPrize.ruId
        // MathUtils.division turns the server amount into the value shown in the dialog.
        val m = MathUtils.division(stealPrize.money).toString()
        HelperDialog.instance.showStealSuccessDialog(this, m)
        layout_hint_feed_pig.visibility = View.GONE
        iv_steal_success.visibility = View.VISIBLE
        tv_user_money.text = MathUtils.division(stealPrize.userMoney).toString()
        // The event carries the raw userMoney, not the divided text, so subscribers receive the
        // server's units.
        EventBus.getDefault().post(MoneyEvent(stealPrize.userMoney))
    }

    override fun getFriendInfoSuccess(friendList: FriendList) {
        // Refreshed on every load, so switching friends also switches what the pig tap does.
        status = friendList.friendApp.isSteal
        ImageLoader.loadCircle(this, friendList.friendApp.uuserLogo ,iv_friend_avatar)
        friend_nick.text = friendList.friendApp.urealName
        // Clearing and refilling the shared list, then calling notifyDataSetChanged, redraws the
        // whole row.
        friends.clear()
        friends.addAll(friendList.friendApps)
        mAdapter.notifyDataSetChanged()
        // Both hints are hidden on each load, so no steal state from the previous friend is left
        // showing.
        layout_hint_feed_pig.visibility = View.GONE
        iv_steal_success.visibility = View.GONE
    }

    override fun stealFail(code: Int) {
        // Code -6 is handled like status 0 and shows the feed hint; any other code shows the
        // success image and a toast saying the pig was already stolen.
        if (code == -6) {
            layout_hint_feed_pig.visibility = View.VISIBLE
            iv_steal_success.visibility = View.GONE
        } else {
            layout_hint_feed_pig.visibility = View.GONE
            iv_steal_success.visibility = View.VISIBLE
            showToast(this, "你已经偷过了，请等待下次生产")
        }
    }

    override fun showLoading() {
        swipeRefreshLayout.isRefreshing = true
    }

    override fun hideLoading() {
        swipeRefreshLayout.isRefreshing = false
    }

    override fun showNoUser() {
        MFGT.gotoLoginActivity(this)
    }

    override fun showError(errMsg: String) {
        showToast(this, errMsg)
    }

    override fun stealDoublePrizeSuccess(doubleReward: DoubleReward) {
        // Unlike the steal reply, the balance here is taken from money, while doubleMoney is only
        // shown in the dialog.
        tv_user_money.text = MathUtils.division(doubleReward.money).toString()
        val double = MathUtils.division(doubleReward.doubleMoney).toString()
        HelperDialog.instance.showDoublePrizeDialog(this, double)
        EventBus.getDefault().post(MoneyEvent(doubleReward.money))
    }

    fun getDoublePrize() {
        // Uses orientation 1. The double-prize request itself is sent only from onVideoComplete,
        // once the video finishes.
        this.loadVideoAd("YOUR_AD_CODE_ID", 1)
    }

    /**
     * 加载激励广告
     */
    private fun loadVideoAd(codeId: String, orientation: Int) {
        // The spinner stays up until onError or onRewardVideoCached hides it; the pull-to-refresh
        // indicator is reused for this.
        showLoading()
        //创建广告请求参数AdSlot
        val adSlot = AdSlot.Builder()
            .setCodeId(codeId)
            .setSupportDeepLink(true)
            .setImageAcceptedSize(1080, 1920)
            .setRewardName("钥匙") //奖励的名称
            .setRewardAmount(1)  //奖励的数量
            .setUserID(mUserId.toString())//用户id
            .setMediaExtra("media_extra") //附加参数
            .setOrientation(orientation)//视频的播放方向
            .build()

        //请求广告
        mTTAdNative!!.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {

            // A load failure only hides the spinner and logs; no prize request follows.
            override fun onError(code: Int, message: String?) {
                hideLoading()
                Log.i(
                    TAG,
                    "错误信息" + message
                )
            }

            //视频广告加载后，视频资源缓存成功的回调
            override fun onRewardVideoCached() {
                hideLoading()
                Log.i(TAG, "rewardVideoAd video cached")
                // The ad is shown only while the activity is not finishing, and the reference is
                // dropped afterwards so it is not shown twice.
                if (!isFinishing) {
                    mttRewardVideoAd?.showRewardVideoAd(mWeakContext.get())
                    mttRewardVideoAd = null
                }
            }

            //视频广告素材加载到，如title，视频url等，在此回调后，可以播放在线视频，网络不好可能出现加载缓冲，影响体验。
            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                Log.i(
                    TAG,
                    "rewardVideoAd loaded"
                )
                // Stored so that onRewardVideoCached, which fires later, can show it.
                mttRewardVideoAd = ad
                mttRewardVideoAd?.setRewardAdInteractionListener(object :
                    TTRewardVideoAd.RewardAdInteractionListener {

                    override fun onAdShow() {
                        Log.i(
                            TAG,
                            "rewardVideoAd show"
                        )
                    }

                    override fun onAdVideoBarClick() {
                        Log.i(TAG, "rewardVideoAd bar click")
                    }

                    override fun onAdClose() {
                        Log.i(
                            TAG,
                            "rewardVideoAd close"
                        )
                    }

                    //视频播放完成回调
                    override fun onVideoComplete() {
                        // Only this code id triggers the double-prize request. It sends ruId from
                        // the last steal, and before any steal has succeeded that id is 0.
                        if (codeId == "YOUR_AD_CODE_ID") {
                            val properties = DeviceProperties("2.0.1", "YOUR_WX_APP_ID")
                            val stealFriend = StealFriend()
                            properties.versionName =
                                AppUtils.instance.getLocalVersionName(this@FriendHomeActivity)
                            stealFriend.id = ruId
                            val netRequestBean = NetRequestBean(stealFriend, properties)
                            val json = Gson().toJson(netRequestBean)
                            val encryptStr = XXTEA.encryptStr(Base64.getBase64(json))

                            mPresenter.stealDoublePrize(encryptStr)
                        }
                        Log.i(
                            TAG,
                            "rewardVideoAd complete"
                        )
                    }

                    override fun onVideoError() {
                        Log.i(
                            TAG,
                            "rewardVideoAd error"
                        )
                    }

                    // Reward verification is only logged; the prize request depends on video
                    // completion, not on this result.
                    override fun onRewardVerify(
                        rewardVerify: Boolean,
                        rewardAmount: Int,
                        rewardName: String?
                    ) {
                        Log.i(
                            TAG,
                            "verify:" + rewardVerify + " amount:" + rewardAmount +
                                    " name:" + rewardName
                        )
                    }

                    //跳过视频回调
                    override fun onSkippedVideo() {
                        // A skipped video does not reach onVideoComplete, so no double-prize
                        // request is sent for it.
                        Log.i(
                            TAG,
                            "rewardVideoAd has onSkippedVideo"
                        )
                    }
                })

            }

        })

    }


    override fun onDestroy() {
        super.onDestroy()
        // Clearing the weak reference and detaching the presenter stop late ad and network
        // callbacks from using this destroyed activity.
        mWeakContext.clear()
        mPresenter.detachView()
        mttRewardVideoAd = null
        // After this line, a later loadVideoAd call would fail at the !! dereference.
        mTTAdNative = null
    }
}
