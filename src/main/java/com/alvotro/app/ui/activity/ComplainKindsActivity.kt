/*
 * Shows the complaint category menu, where each of five rows opens the complaint details screen
 * through MFGT.gotoComplainDetails with a fixed index from 0 to 4. initData creates the ad loader
 * and requests permissions if needed. onDestroy releases both the loader and the weak self
 * reference.
 */
package com.alvotro.app.ui.activity

import android.app.Activity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTAdNative
import com.alvotro.app.R
import com.alvotro.app.base.BaseActivity
import com.alvotro.app.utils.MFGT
import com.alvotro.app.utils.TTAdManagerHolder
import java.lang.ref.WeakReference

/**
 * 投诉类型页
 */
class ComplainKindsActivity : BaseActivity() {
    private val mWeakContext: WeakReference<Activity> by lazy{ WeakReference(this)}

    //穿山甲广告
    private var mTTAdNative: TTAdNative? = null

    override fun initData() {
        //初始化广告组件
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this)
        TTAdManagerHolder.get().requestPermissionIfNecessary(this)
    }

    override fun initView() {
        findViewById<RelativeLayout>(R.id.back).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.complain_kinds_title)
        findViewById<RelativeLayout>(R.id.back).setOnClickListener { this.finish()  }
        // The index passed here is the row's category, so reordering rows or indices changes which
        // complaint type is opened.
        findViewById<RelativeLayout>(R.id.layout_complain_type_one).setOnClickListener { MFGT.gotoComplainDetails(this,0) }
        findViewById<RelativeLayout>(R.id.layout_complain_type_two).setOnClickListener{ MFGT.gotoComplainDetails(this,1) }
        findViewById<RelativeLayout>(R.id.layout_complain_type_three).setOnClickListener{ MFGT.gotoComplainDetails(this,2) }
        findViewById<RelativeLayout>(R.id.layout_complain_type_four).setOnClickListener{ MFGT.gotoComplainDetails(this,3) }
        findViewById<RelativeLayout>(R.id.layout_complain_type_five).setOnClickListener{ MFGT.gotoComplainDetails(this,4) }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_complain_kinds
    }

    override fun start() {
    }

    /**
     * Clearing the weak reference and dropping the ad loader keeps neither tied to this finished
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        mWeakContext.clear()
        mTTAdNative = null
    }
}
