/*
 * Shows the user agreement page in a web view under a coloured header, with a visible back button
 * that closes the activity. initData and start do nothing.
 */
package com.alvotro.app.ui.activity

import android.view.View
import com.alvotro.app.R
import com.alvotro.app.base.BaseActivity
import kotlinx.android.synthetic.main.activity_user_agreement.*
import org.jetbrains.anko.backgroundColor

class UserAgreementActivity : BaseActivity() {

    override fun attachLayoutRes() = R.layout.activity_user_agreement

    override fun initData() {

    }

    override fun initView() {
        layout_head.backgroundColor = resources.getColor(R.color.status_color)
        tv_title.text = getText(R.string.user_agreement)
        back.visibility = View.VISIBLE
        back.setOnClickListener { finish() }
        web_view.loadUrl("https://h5.service.example/protocol.html")
    }

    override fun start() {

    }

}
