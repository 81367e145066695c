/*
 * Loads native ads through the SDK's TTAdNative and shows them in two ways: as a banner inflated
 * into a caller's FrameLayout, or as an interstitial in a Dialog. The banner path runs
 * loadBannerAd, then setAdData, which fills in text and images and registers the view with the
 * SDK. The interstitial path runs loadInteractionAd, showAd, bindCloseAction, bindViewInteraction
 * and loadAdImage. Only a successful image load leads to showAdv, which opens the dialog on the
 * main thread. The dialog and its views live in instance fields shared across these steps, and
 * showAdv clears the view fields at the end.
 */
package com.alvotro.app.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTImage
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.alvotro.app.R
import com.alvotro.app.ui.activity.CashActivity
import com.alvotro.app.ui.activity.MainActivity
import java.io.ByteArrayOutputStream
import java.lang.ref.WeakReference

/**
 * The fields below are used only by the interstitial path; the banner path passes everything
 * through parameters.
 */
class AdUtils {

    /**
     * Created in showAd and shown in showAdv. A close or ad click dismisses it; only the close
     * icon also sets it to null.
     */
    private var mAdDialog: Dialog? = null
    /**
     * Sized in showAd from the screen width and filled with the ad picture in loadAdImage.
     */
    private var mAdImageView: ImageView? = null
    private var mCloseImageView: ImageView? = null
    /**
     * Given to the SDK as the dislike view in bindViewInteraction; showAdv sets its text to the ad
     * description.
     */
    private var mDislikeView: TextView? = null
    /**
     * Root of the interstitial layout; bindViewInteraction registers it as both the click view and
     * the creative view.
     */
    private var mRootView: ViewGroup? = null
    private val TAG = "loadInteractionAd"

    /**
     * Requests one banner-type native ad sized 360 by 100. Nothing is requested when mTTAdNative
     * is null, and load errors are only logged.
     */
    fun loadBannerAd(codeId: String, mContext: WeakReference<Activity>, mTTAdNative: TTAdNative?, banner_container: FrameLayout) {
        val adSlot: AdSlot = AdSlot.Builder()
            .setCodeId(codeId).setSupportDeepLink(true).setImageAcceptedSize(
                360,
                100
            ).setNativeAdType(AdSlot.TYPE_BANNER).setAdCount(1)
            .build()
        mTTAdNative?.loadNativeAd(adSlot, object : TTAdNative.NativeAdListener {
            override fun onError(code: Int, message: String) {
                Log.i("load error1", "load error : $code, $message")

            }

            override fun onNativeAdLoad(ads: MutableList<TTNativeAd>) {
                Log.i("load error2", "load error : ${ads.size}")
                val nativeView = LayoutInflater.from(mContext.get())
                    .inflate(R.layout.native_ad, banner_container, false)
                if (nativeView != null) {
                    Log.i("load error4", "load error : ${ads.size}")
                    // The old content is removed first, so repeated loads into the same container
                    // leave only the newest banner.
                    banner_container.removeAllViews()
                    banner_container.addView(nativeView)
                    // Indexing with ads[0] relies on a successful load carrying at least one ad;
                    // setAdCount(1) asks for exactly one.
                    setAdData(nativeView, ads[0], mContext)
                }
            }
        })
    }

    /**
     * Binds the title, the description, the first valid image and the icon into the banner view.
     * It then registers the whole view with the SDK so that clicks and impressions are reported,
     * and passes the dislike image as the SDK's dislike view.
     */
    private fun setAdData(
        nativeView: View,
        nativeAd: TTNativeAd,
        mContext: WeakReference<Activity>
    ) {
        Log.i("load error3", "setAdData")
        nativeView.findViewById<TextView>(R.id.tv_native_ad_title).text =
            nativeAd.title
        nativeView.findViewById<TextView>(R.id.tv_native_ad_desc).text =
            nativeAd.description
        val dislike = nativeView.findViewById<ImageView>(R.id.img_native_dislike)

        // Only the first entry of imageList is used, and only when the SDK marks it valid; Glide
        // loads it only while the activity reference is still alive.
        nativeAd.imageList?.let {
            if (it.isNotEmpty()) {
                val image = nativeAd.imageList[0]
                if(image != null && image.isValid){
                    val ivNative = nativeView.findViewById<ImageView>(R.id.iv_native_image)
                    mContext.get()?.let {
                        context -> Glide.with(context).load(image.imageUrl).into(ivNative)
                    }
                }
            }
        }
        val icon = nativeAd.icon
        if (icon?.isValid == true) {
            val ivIcon = nativeView.findViewById<ImageView>(R.id.iv_native_icon)
            mContext.get()?.let {
                    context -> Glide.with(context).load(icon.imageUrl).into(ivIcon)
            }
        }
        //根据广告类型绑定不同的事件
        if (nativeAd.interactionType == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            // Download ads get the hosting activity for the SDK's download flow. Browser, dial and
            // landing-page ads need no extra setup here.
            if (mContext.get() != null) {
                nativeAd.setActivityForDownloadApp(mContext.get())
            }
        } else if (nativeAd.interactionType == TTAdConstant.INTERACTION_TYPE_BROWSER) {

        } else if (nativeAd.interactionType == TTAdConstant.INTERACTION_TYPE_DIAL) {

        } else if (nativeAd.interactionType == TTAdConstant.INTERACTION_TYPE_LANDING_PAGE) {

        } else {
            Log.i("load error", "交互类型异常")
        }
        //可以被点击的view, 也可以把nativeView放进来意味整个广告区域可被点击
        val clickViews: MutableList<View> = ArrayList()
        // Adding nativeView makes the whole banner clickable. creativeViews stays empty, so no
        // separate creative button is registered.
        clickViews.add(nativeView)

        //触发创意广告的view（点击下载或拨打电话）
        val creativeViews: MutableList<View> = ArrayList()
        //注册交互及点击事件
        nativeAd.registerViewForInteraction(nativeView as ViewGroup, clickViews, creativeViews, dislike, object : TTNativeAd.AdInteractionListener {
            override fun onAdClicked(view: View, ad: TTNativeAd?) {
                if (ad != null)  Log.i("load ad","广告" + ad.title + "被点击")
            }

            override fun onAdCreativeClick(view: View, ad: TTNativeAd?) {
                if (ad != null)  Log.i("load ad","广告" + ad.title + "被创意按钮被点击")
            }

            override fun onAdShow(ad: TTNativeAd?) {
                if (ad != null)  Log.i("load ad","广告" + ad.title + "展示")
            }

        })
    }

    /**
     * Requests an interstitial-type native ad at 600 by 900 and passes the first ad to showAd. The
     * dialog appears only after loadAdImage's image request succeeds.
     */
    fun loadInteractionAd(codeId: String, mContext: WeakReference<Activity>, mTTAdNative: TTAdNative?) {
        val adSlot: AdSlot = AdSlot.Builder()
            .setCodeId(codeId)
            .setSupportDeepLink(true).setImageAcceptedSize(
                600,
                900
            ).setNativeAdType(AdSlot.TYPE_INTERACTION_AD).build()

        mTTAdNative?.loadNativeAd(adSlot, object : TTAdNative.NativeAdListener {
            override fun onError(code: Int, message: String) {
                Log.i(TAG, "load error : $code, $message")
            }

            override fun onNativeAdLoad(ads: MutableList<TTNativeAd>) {
                Log.i(TAG, "load right")
                showAd(ads[0], mContext)
            }
        })

    }

    /**
     * Builds the dialog but does not show it. It inflates insert_ad, stores the views in the
     * fields, sizes the image, draws the SDK's ad logo, binds close and click handling, and then
     * starts the image load. It returns with no dialog if the activity is already gone.
     */
    private fun showAd(
        ad: TTNativeAd,
        mContext: WeakReference<Activity>
    ) {
        Log.i(TAG, "showAd()")
        if (mContext.get() == null) {
            return
        }
        mAdDialog = Dialog(mContext.get(), R.style.native_insert_dialog)
        // Neither the back key nor a tap outside cancels the dialog. In this code it closes only
        // through the close icon or an ad click.
        mAdDialog?.setCancelable(false)
        val inflate = View.inflate(mContext.get(), R.layout.insert_ad, null)
        mAdDialog?.setContentView(inflate)
        mRootView = inflate.findViewById(R.id.native_insert_ad_root)
        mAdImageView = inflate.findViewById(R.id.native_insert_ad_img)
        val metrics = mContext.get()!!.resources.displayMetrics
        val screenWidth = metrics?.widthPixels ?: 0
        // Integer division comes first: a 1080-pixel-wide screen gives 1080 / 6 = 180, times 5 =
        // 900 pixels minimum, with a maximum of 1080.
        val minImageW = screenWidth / 6 * 5
        mAdImageView?.maxWidth =  screenWidth
        mAdImageView?.minimumWidth =  minImageW
        mCloseImageView = inflate.findViewById(R.id.native_insert_close_icon_img)
        mDislikeView = inflate.findViewById(R.id.native_insert_dislike_text)
        val adLogoImage: ImageView = inflate.findViewById(R.id.native_insert_ad_logo)
        val stream = ByteArrayOutputStream()
        try {
            // The SDK supplies the logo as a Bitmap. Encoding it to PNG bytes lets Glide load it
            // like any other source, and any failure only skips the logo.
            ad.adLogo.compress(Bitmap.CompressFormat.PNG, 100, stream)
            Glide.with(mContext.get()!!).load(stream.toByteArray()).into(adLogoImage)
        } catch (e: Exception) {
            Log.i(TAG, "图片加载异常" + e.message)
        } finally {
            try {
                // Closing a ByteArrayOutputStream has no effect. It runs in finally whether or not
                // the logo loaded.
                stream.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Order matters here. Both bind methods read the view fields set above, and loadAdImage
        // can end in showAdv, which nulls those fields.
        bindCloseAction(mContext)
        bindViewInteraction(ad)
        loadAdImage(ad, mContext)
    }

    /**
     * The !! operators require showAd to have set mRootView and mDislikeView first. Any click on
     * the ad dismisses the dialog but leaves mAdDialog set.
     */
    private fun bindViewInteraction(ad: TTNativeAd) {
        //可以被点击的view, mRootView放进来意味整个广告区域可被点击
        val clickViewList: MutableList<View> = ArrayList()
        clickViewList.add(mRootView!!)
        //触发创意广告的view（点击下载或拨打电话）
        val creativeViewList: MutableList<View> = ArrayList()
        creativeViewList.add(mRootView!!)
        ad.registerViewForInteraction(
            mRootView!!,
            clickViewList,
            creativeViewList,
            mDislikeView!!,
            object : TTNativeAd.AdInteractionListener {
                override fun onAdClicked(view: View?, ad: TTNativeAd?) {
                    Log.i(TAG, "广告${ad?.title}被点击")
                    mAdDialog?.dismiss()
                }

                override fun onAdCreativeClick(view: View?, ad: TTNativeAd?) {
                    if (ad != null) Log.i(TAG, "广告" + ad.title + "被创意按钮被点击")
                    mAdDialog?.dismiss()
                }

                override fun onAdShow(ad: TTNativeAd?) {

                }
            })
    }

    /**
     * The close icon dismisses and drops the dialog. If the activity still exists and is a
     * MainActivity or CashActivity, it then calls that activity's loadTask with 30000; other
     * activities get no follow-up.
     */
    private fun bindCloseAction(
        mContext: WeakReference<Activity>
    ) {

        mCloseImageView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mAdDialog?.dismiss()
                mAdDialog = null
                if (mContext.get() != null) {
                    Log.i(TAG, "bindCloseAction(0)")
                    if (mContext.get() is MainActivity) {
                        Log.i(TAG, "mContext.get() is MainActivity::class.java")
                        (mContext.get() as MainActivity).loadTask(30000)
                    } else if (mContext.get() is CashActivity) {
                        Log.i(TAG, "mContext.get() is CashActivity::class.java")
                        (mContext.get() as CashActivity).loadTask(30000)
                    }
                }
                Log.i(TAG, "bindCloseAction()")

            }
        })
    }

    /**
     * CheckResult is suppressed because the future returned by submit() is not kept.
     */
    @SuppressLint("CheckResult")
    private fun loadAdImage(ad: TTNativeAd, mContext: WeakReference<Activity>) {
        // This first request loads the picture straight into mAdImageView, and it runs even if the
        // dialog is never shown.
        if (ad.imageList != null && ad.imageList.isNotEmpty()) {
            val image = ad.imageList[0]
            if (image != null && image.isValid) {
                Glide.with(mContext.get()!!).load(image.imageUrl).into(mAdImageView!!)
            }
        }
        // With no image there is nothing to show, as when the image fails to load.
        if (ad.imageList.isNullOrEmpty()) return
        val image: TTImage = ad.imageList[0]
        val imageUrl = image.imageUrl
        Log.i(TAG, "广告图片加载start$imageUrl")

        // The second request for the same URL goes through a listener and submit(), with no view
        // target. Only its success path leads to showing the dialog.
        Glide.with(mContext.get()!!).load(imageUrl).listener(object :
            RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                Log.i(TAG, "广告图片加载error")
                // Returning true marks the failure as handled. showAdv is never called, so the
                // dialog stays hidden.
                return true
            }

            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                Log.i(TAG, "广告图片加载RIGHT")
                // runOnUiThread puts the view update and showAdv on the main thread, which showAdv
                // requires. If the activity is gone, nothing is shown.
                mContext.get()?.runOnUiThread {
                    Log.i(TAG, "广告图片加载RIGHT thread:" + Thread.currentThread())
                    mAdImageView?.setImageDrawable(resource)
                    showAdv(ad, mContext)
                }
                // Returning false lets Glide deliver the resource to the submitted future as
                // usual.
                return false
            }
        }).submit()

    }

    /**
     * Last step of the interstitial flow. It needs a live activity reference because of the !!,
     * and it throws if called off the main thread.
     */
    internal fun showAdv(ad: TTNativeAd, mContext: WeakReference<Activity>) {
        if (mContext.get()!!.isFinishing) {
            return
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw IllegalStateException("不能在子线程调用 TTInteractionAd.showInteractionAd")
        }
        // The ad description goes into the dislike view just before the dialog opens.
        mDislikeView?.text = ad.description
        mAdDialog?.show()
        // Only the field references are dropped. The dialog keeps its own views, and the listeners
        // bound earlier stay attached to them.
        mCloseImageView = null
        mAdImageView = null
        mDislikeView = null
        mRootView = null
    }
}
