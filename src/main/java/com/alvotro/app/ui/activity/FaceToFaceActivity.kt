/*
 * Shows a full-screen page with a QR code that encodes a web address carrying the current user id,
 * plus a back control that closes the page. All the work happens in initView. It colours the
 * status bar, then builds layout params whose code size and top offset depend on screen height. It
 * renders the bitmap through ZXingUtils and applies both the params and the image to the iv_code
 * view.
 */
package com.alvotro.app.ui.activity

import android.annotation.TargetApi
import android.os.Build
import android.util.Log
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout

import com.alvotro.app.App
import com.alvotro.app.R
import com.alvotro.app.base.BaseActivity
import com.alvotro.app.utils.CommonUtil
import com.alvotro.app.utils.DisplayManager
import com.alvotro.app.utils.ZXingUtils

class FaceToFaceActivity : BaseActivity() {

    override fun initData() {
    }

    override fun start() {
    }

    /**
     * 设置状态栏颜色
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun setStatus() {
        // window.statusBarColor exists only from Lollipop on, so older devices skip the block; the
        // flag is needed for the colour to be drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(R.color.face_bg_color)
        }
    }

    override fun initView() {
        setStatus()
        findViewById<RelativeLayout>(R.id.back).setOnClickListener {
            this.finish()
        }
        // The user id is appended to the query string, so each user gets a different code.
        val url = "https://reward.app.example/wxAuthorization/wxAuthor.shtml?userId=" + mUserId.toString()
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        // QR code size grows with the screen height
        var codeWidth: Float = 160F
        // Every branch sets the same 39% top margin and only the size differs: a 1920 px screen
        // gets 140 dp and 1920*39/100 = 748 px, a 2000 px screen gets 150 dp and a 780 px margin,
        // and a 2340 px screen keeps 160 dp with a 912 px margin.
        if (DisplayManager.getScreenHeight()!! <= 1920) {
            codeWidth = 140F
            params.topMargin = DisplayManager.getScreenHeight()!! * 39 / 100
        } else if (DisplayManager.getScreenHeight()!! <= 2030) {
            codeWidth = 150F
            params.topMargin = DisplayManager.getScreenHeight()!! * 39 / 100
        } else {
            params.topMargin = DisplayManager.getScreenHeight()!! * 39 / 100

        }
        Log.i("FaceToFace", "codeWidth:$codeWidth")
        // The dp size is converted to pixels and used for both width and height, so the bitmap is
        // square.
        val codeSize = CommonUtil.dp2px(App.instance.applicationContext, codeWidth)
        val bitmap = ZXingUtils.createQRImage(url, codeSize, codeSize)
        params.addRule(RelativeLayout.CENTER_HORIZONTAL)
        Log.i("FaceToFace", "iv_bg.height:${DisplayManager.getScreenHeight()}")
        // These params replace the ones from the layout file, so the centring rule added above and
        // the computed margin take effect.
        findViewById<ImageView>(R.id.iv_code).layoutParams = params
        findViewById<ImageView>(R.id.iv_code).setImageBitmap(bitmap)
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_face_to_face
    }

}
