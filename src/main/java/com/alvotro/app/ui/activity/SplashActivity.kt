/*
 * Shows a launch screen that loads a splash ad and signs the device in as a visitor, then opens
 * the main screen. initData posts a load-ad message at once and a go-main message after
 * AD_TIME_OUT. handleMsg dispatches both, and the ad callbacks or the delayed message all funnel
 * into goToMainActivity. That method only navigates once an ad callback has set mHasLoaded and the
 * visitor flag is set, so both the ad path and the login path must finish. onStop sets
 * mForceGoMain so that returning to the screen moves on in onResume.
 */
package com.alvotro.app.ui.activity

import android.graphics.Color
import android.os.Build
import android.os.Message
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.annotation.MainThread
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.google.gson.Gson
import com.alvotro.app.R
import com.alvotro.app.base.BaseActivity
import com.alvotro.app.ext.showToast
import com.alvotro.app.model.bean.DeviceProperties
import com.alvotro.app.mvp.contract.SplashContract
import com.alvotro.app.mvp.presenter.SplashPresenter
import com.alvotro.app.utils.Base64
import com.alvotro.app.utils.ButtonUtils
import com.alvotro.app.utils.MFGT
import com.alvotro.app.utils.NetRequestBean
import com.alvotro.app.utils.TTAdManagerHolder
import com.alvotro.app.utils.UUID
import com.alvotro.app.utils.WeakHandler
import com.alvotro.app.utils.XXTEA
import kotlinx.android.synthetic.main.activity_splash.*
import java.util.Timer
import java.util.TimerTask

class SplashActivity : BaseActivity(), SplashContract.View, WeakHandler.IHandler {

    internal val TAG = "SplashActivity"
    /**
     * Serves both as the delay of the fallback go-main message and, as an Int of 3000
     * milliseconds, as the ad request timeout.
     */
    private val AD_TIME_OUT = 3000L
    private val MSG_GO_MAIN = 1
    private val MSG_LOAD_AD = 2
    /**
     * Set in onStop and read in onResume, so that coming back to the screen skips the wait.
     */
    private var mForceGoMain: Boolean = false
    private var mTTAdNative: TTAdNative? = null
    /**
     * Set true by any ad callback (success, error or timeout); goToMainActivity will not navigate
     * until it is true.
     */
    internal var mHasLoaded: Boolean = false
    /**
     * Delivers the posted messages to handleMsg on this activity.
     */
    internal val mHandler = WeakHandler(this)
    private val mPresenter by lazy { SplashPresenter() }


    override fun attachLayoutRes() = R.layout.activity_splash

    override fun initView() {
        mPresenter.attachView(this)
        // On Lollipop and later, the layout draws under a transparent status bar so the splash
        // fills the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decorView.systemUiVisibility = option
            window.statusBarColor = Color.TRANSPARENT
        }
    }

    override fun initData() {
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this)
        // The delayed MSG_GO_MAIN is a fallback; it is cancelled whenever the handler queue is
        // cleared in onSplashAdLoad or goToMainActivity.
        mHandler.sendEmptyMessage(MSG_LOAD_AD)
        mHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, AD_TIME_OUT)
    }

    override fun onResume() {
        super.onResume()
        // Navigation happens here only when a visitor login already exists and the activity has
        // been stopped at least once.
        if (isVisitorLogin()) {
            if (mForceGoMain) {
                goToMainActivity()
            }
        }
    }

    override fun start() {
        Log.i(TAG, "start()")
        // The task runs once after 100 ms on the timer's own thread and cancels the timer so that
        // thread ends.
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                timer.cancel()
                if (isVisitorLogin()) {
                    MFGT.gotoMainActivity(this@SplashActivity)
                } else {
                    //开启游客模式
                    visitorLogin()
                }
            }
        }, 100)
    }

    override fun showError(errMsg: String) {
        showToast(errMsg)
    }

    override fun hideLoading() {
        Log.i(TAG, "hideLoading()")
    }

    override fun showLoading() {
        Log.i(TAG, "showLoading()")
    }

    private fun visitorLogin() {
        Log.i(TAG, "开始请求")
        val properties = DeviceProperties("2.0.1", "WX_APP_ID_PLACEHOLDER")
        properties.setDeviceParams(UUID.getUUID())
        val bean = NetRequestBean(properties)
        // The request body is built in this order: device properties wrapped in NetRequestBean,
        // serialized to JSON, Base64 encoded, then XXTEA encrypted.
        val encodeData = XXTEA.encryptStr(Base64.getBase64(Gson().toJson(bean)))
        mPresenter.visitorLogin(encodeData)
    }

    override fun visitorLoginSuccess(userId: Int) {
        //登录成功后的回调
        Log.i(TAG, "userId:" + userId)
        // The flag and id are stored before navigating, so later checks of isVisitorLogin see the
        // logged-in state.
        setVisitorLogin(true)
        setMUserId(userId)
        MFGT.gotoMainActivity(this)
    }

    override fun visitorLoginFail() {
    }

    override fun showNoUser() {
    }

    internal fun goToMainActivity() {
        // Several callbacks can land close together (the fallback message, an ad error, skip or
        // time-over); the double-click guard drops a call that follows another too quickly.
        if (ButtonUtils.isFastDoubleClick()) return
        // Clearing the queue cancels any pending MSG_GO_MAIN, so the fallback cannot fire a second
        // time.
        mHandler.removeCallbacksAndMessages(null)
        Log.i(TAG, "跳转首页")
        // Both conditions must hold. For example, if the 3000 ms fallback fires before any ad
        // callback, mHasLoaded is still false and nothing happens.
        if (isVisitorLogin() && mHasLoaded) {
            splash_container.removeAllViews()
            MFGT.gotoMainActivity(this)
        }
    }

    private fun loadSplashAd() {
        if (mTTAdNative == null) {
            return
        }
        Log.d(TAG, "加载广告 loadSplashAd()")
        //创建AdSlot对象
        val adSlot = AdSlot.Builder()
                .setCodeId("831110506")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build()

        //请求开屏广告，对请求回调的广告作渲染处理
        mTTAdNative?.loadSplashAd(adSlot, object : TTAdNative.SplashAdListener {

            @MainThread
            override fun onError(code: Int, message: String) {
                Log.d(TAG, message)
                mHasLoaded = true
                goToMainActivity()
            }

            @MainThread
            override fun onTimeout() {
                mHasLoaded = true
                goToMainActivity()
            }

            @MainThread
            override fun onSplashAdLoad(ad: TTSplashAd?) {
                Log.d(TAG, "开屏广告请求成功")
                mHasLoaded = true
                // A loaded ad cancels the 3000 ms fallback, so navigation then waits for skip or
                // time-over.
                mHandler.removeCallbacksAndMessages(null)
                if (ad == null) {
                    return
                }
                //获取SplashView
                val view = ad.splashView
                splash_container.removeAllViews()
                //把SplashView 添加到ViewGroup中
                splash_container.addView(view)

                ad.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
                    override fun onAdClicked(view: View?, type: Int) {
                        Log.d(TAG, "onAdClicked")
                    }

                    override fun onAdShow(view: View?, type: Int) {
                        Log.d(TAG, "onAdShow")
                    }

                    override fun onAdSkip() {
                        Log.d(TAG, "跳转首页 onAdSkip")
                        goToMainActivity()
                    }

                    override fun onAdTimeOver() {
                        Log.d(TAG, "跳转首页 onAdTimeOver")
                        goToMainActivity()
                    }
                })
            }
        }, AD_TIME_OUT.toInt())
    }

    /**
     * msg may be null; the safe calls make a null message match neither branch.
     */
    override fun handleMsg(msg: Message?) {
        when {
            msg?.what == MSG_GO_MAIN -> {
                Log.i(TAG, "跳转首页  MSG_GO_MAIN")
                goToMainActivity()
            }
            msg?.what == MSG_LOAD_AD -> {
                loadSplashAd()
            }
        }
    }

    /**
     * 离开页面后标记，返回时在onResume中直接跳转首页
     */
    override fun onStop() {
        super.onStop()
        // Makes onResume continue to the main screen on return instead of waiting for the ad
        // again.
        mForceGoMain = true
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.i(TAG, "销毁欢迎页")
        // Drops the ad loader so that a late MSG_LOAD_AD finds it null and loadSplashAd returns
        // early.
        mTTAdNative = null
    }

}
