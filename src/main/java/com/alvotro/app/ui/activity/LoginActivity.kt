/*
 * Logs the user in through WeChat authorization. The login button checks the agreement box and
 * that WeChat is installed, then sends an auth request. On each resume, if App.code is non-empty,
 * the code, device data and user id are packed, serialised and encrypted, then passed to the
 * presenter. The presenter reports back through wxLoginSuccess or wxLoginFail, and both clear
 * App.code. Success publishes a DataChange event, stores the returned user id and closes the
 * screen.
 */
package com.alvotro.app.ui.activity

import android.annotation.TargetApi
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.WindowManager

import com.google.gson.Gson
import com.alvotro.app.App
import com.alvotro.app.R
import com.alvotro.app.base.BaseActivity
import com.alvotro.app.event.DataChange
import com.alvotro.app.event.MoneyEvent
import com.alvotro.app.ext.showToast
import com.alvotro.app.model.bean.DeviceProperties
import com.alvotro.app.model.bean.User
import com.alvotro.app.mvp.contract.LoginContract
import com.alvotro.app.mvp.presenter.LoginPresenter
import com.alvotro.app.utils.Base64
import com.alvotro.app.utils.DialogUtil
import com.alvotro.app.utils.MFGT
import com.alvotro.app.utils.NetRequestBean
import com.alvotro.app.utils.UUID
import com.alvotro.app.utils.XXTEA
import com.tencent.mm.opensdk.modelmsg.SendAuth

import kotlinx.android.synthetic.main.activity_login.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginActivity: BaseActivity(),LoginContract.View {

    /**
     * The view is attached in initView so the presenter can call back into this activity.
     */
    private val mPresenter by lazy { LoginPresenter() }

    /**
     * The wait dialog is built on first use and shared by showLoading and hideLoading.
     */
    private val mDialog by lazy { DialogUtil.getWaitDialog(this@LoginActivity,getString(R.string.login_ing)) }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_login
    }

    override fun initData() {
    }

    /**
     * 设置状态栏颜色
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun setStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(R.color.face_bg_color)
        }
    }

    override fun initView() {
        mPresenter.attachView(this)
        setStatus()
        iv_close_login.setOnClickListener { finish() }
        tv_user_agreement.setOnClickListener { MFGT.gotoUserAgreementActivity(this@LoginActivity) }
        btn_login_wx.setOnClickListener {
            getWxInfo()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeEvent(moneyEvent: MoneyEvent) {

    }
    /**
     * 获取微信信息
     */
    private fun getWxInfo(){
        // The agreement check comes first; each failed check shows a toast and returns without
        // sending any request.
        if (!check_agree.isChecked){
            showToast(this,App.context.resources.getString(R.string.please_agree_user_agreement))
            return
        }
        if (!App.mWxApi.isWXAppInstalled()){
            showToast(this,App.context.resources.getString(R.string.no_unload_wx))
            return
        }
        // The scope asks for user-profile access, and the state value is echoed back by WeChat
        // with the response.
        val sendAuth = SendAuth.Req()
        sendAuth.scope = "snsapi_userinfo"
        sendAuth.state = "diandi_wx_login"
        App.mWxApi.sendReq(sendAuth) //发送授权请求
    }

    override fun onResume() {
        super.onResume()
        Log.i("LoginActivity","onResume()")
        // onResume runs every time the screen returns to the foreground, so this guard plus the
        // clearing of App.code in the callbacks keeps one code from being sent twice.
        if (!TextUtils.isEmpty(App.code)){
            val deviceProperties = DeviceProperties(App.code,"2.0.1","YOUR_WX_APP_ID")
            deviceProperties.setDeviceParams(UUID.getUUID())
            val user = User()
            user.setUserId(mUserId)
            val netRequestBean = NetRequestBean(user, deviceProperties)
            // The request is JSON first, then Base64, then XXTEA, so reading it back means undoing
            // these steps in reverse order.
            val encodeData = XXTEA.encryptStr(Base64.getBase64(Gson().toJson(netRequestBean)))
            mPresenter.wxLogin(encodeData)
        }
    }

    override fun wxLoginSuccess(userId: Int) {
        App.code = ""
        // The event is posted before finish so subscribers can refresh with the new login state.
        EventBus.getDefault().post(DataChange(true))
        mUserId = userId
        setWxLogin(true)
        finish()
    }

    override fun wxLoginFail() {
        // On failure only the code is cleared and the screen stays open, so the user can tap the
        // button again.
        App.code = ""
    }

    override fun showNoUser() {
    }

    override fun start() {
    }

    override fun showLoading() {
        mDialog.show()
    }

    override fun hideLoading() {
        mDialog.dismiss()
    }

    override fun showError(errMsg: String) {
        showToast(this,errMsg)
    }
}
