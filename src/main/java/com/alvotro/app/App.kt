/*
 * Application entry point that, on each process start, publishes itself and its context through
 * companion fields and then sets up leak detection, logging, ad and display helpers, activity
 * lifecycle logging, screen adaptation, multidex, the WeChat API and analytics. Other code reaches
 * these through the companion. instance, context and mWxApi are valid only after onCreate has run.
 * type and code are shared mutable values, and code is reset to an empty string on each start.
 */
package com.alvotro.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import com.alvotro.app.utils.DisplayManager
import com.alvotro.app.utils.TTAdManagerHolder
import com.squareup.leakcanary.LeakCanary
import com.squareup.leakcanary.RefWatcher
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import kotlin.properties.Delegates
import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeConfig

class App : MultiDexApplication() {

    companion object {
        /**
         * Backed by Delegates.notNull, so reading it before onCreate assigns it throws
         * IllegalStateException; only this class can set it.
         */
        var context: Context by Delegates.notNull()
            private set


        /**
         * Reading instance or mWxApi before onCreate assigns them throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: Application
        lateinit var  mWxApi: IWXAPI

         var type =0
        lateinit var code:String

        val TAG = App::class.java.simpleName

        /**
         * Casts the given context's application context to App, so any component's context works
         * here; the result is null until onCreate has set refWatcher.
         */
        fun getRefWatcher(context: Context): RefWatcher? {
            return (context.applicationContext as App).refWatcher
        }
    }

    private var refWatcher:RefWatcher? =null

    override fun onCreate() {
        super.onCreate()

        // Assigned first because DisplayManager.init and registerToWX below read App.instance.
        instance =this
        context=applicationContext

        refWatcher = setupLeakCanary()
        code=""
        initConfig()

        TTAdManagerHolder.init(this)
        DisplayManager.init(App.instance)

        registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks)

        AutoSizeConfig.getInstance().setCustomFragment(true)

        AutoSize.initCompatMultiProcess(this)

        //初始化MutilDex
        MultiDex.install(this)

        //初始化微信
        registerToWX()

        /**
         * 初始化common库
         * 参数1:上下文，必须的参数，不能为空
         * 参数2:【友盟+】 AppKey
         * 参数3:【友盟+】 Channel
         * 参数4:设备类型，UMConfigure.DEVICE_TYPE_PHONE为手机、UMConfigure.DEVICE_TYPE_BOX为盒子，默认为手机
         * 参数5:Push推送业务的secret 填充Umeng Message Secret对应信息
         */
        UMConfigure.init(this, "UMENG_APP_KEY_PLACEHOLDER", "90004", UMConfigure.DEVICE_TYPE_PHONE, "")
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO)
    }

    /**
     * Logs only the creation, start and destruction of each activity, tagged with the activity's
     * class name; the other callbacks do nothing.
     */
    private val mActivityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStarted(activity: Activity) {
            Log.d(TAG, "onStart: " + activity.componentName.className)
        }

        override fun onActivityDestroyed(activity: Activity) {
            Log.d(TAG, "onDestroy: " + activity.componentName.className)
        }

        override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle?) {}

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
            Log.d(TAG, "onCreated: " + activity.componentName.className)
        }

        override fun onActivityResumed(activity: Activity) {}
    }

    private fun registerToWX() {
        //第二个参数是指你应用在微信开放平台上的AppID
        mWxApi= WXAPIFactory.createWXAPI(App.instance,"WX_APP_ID_PLACEHOLDER",false)
        //将应用的appId注册到微信
        mWxApi.registerApp("WX_APP_ID_PLACEHOLDER")
    }

    private fun initConfig() {
        val formatStrategy  = PrettyFormatStrategy.newBuilder()
            .showThreadInfo(true) // (可选)是否显示线程信息。 默认值为true
            .methodCount(0) // (可选)要显示的方法行数。 默认2
            .methodOffset(7) // (可选)隐藏内部方法调用到偏移量。 默认5
            .tag("landlord  game") // (可选)每个日志的全局标记。 默认PRETTY_LOGGER
            .build()

        Logger.addLogAdapter(object : AndroidLogAdapter(formatStrategy) {
            // Returning false for every priority makes this adapter drop all messages, so Logger
            // calls print nothing.
            override fun isLoggable(priority: Int, tag: String?): Boolean {
                return false
            }
        })

    }

    /**
     * Inside the heap-analysis process that LeakCanary runs in, this returns the no-op
     * RefWatcher.DISABLED instead of installing, so getRefWatcher still yields a non-null watcher
     * there.
     */
    private fun setupLeakCanary(): RefWatcher? {
        return if (LeakCanary.isInAnalyzerProcess(this)) {
            RefWatcher.DISABLED
        } else LeakCanary.install(this)
    }

}
