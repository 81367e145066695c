/*
 * Runs the WeChat login request and reports its outcome to the LoginContract.View. The request
 * goes through retryWhen with RetryWithDelay, so up to two IOExceptions are retried a second apart
 * before the error callback runs. Its Disposable is added to BasePresenter, so detachView ends it.
 * The body is passed through XXTEA.decryptStr and Base64.getFromBase64 before Gson parses it as
 * HttpResult.
 */
package com.alvotro.app.mvp.presenter

import android.text.TextUtils
import com.alvotro.app.App
import com.alvotro.app.R
import com.alvotro.app.base.BasePresenter
import com.alvotro.app.http.exception.ExceptionHandle
import com.alvotro.app.http.function.RetryWithDelay
import com.alvotro.app.model.bean.HttpResult
import com.alvotro.app.model.bean.User
import com.alvotro.app.mvp.contract.LoginContract
import com.alvotro.app.mvp.model.LoginModel
import com.alvotro.app.utils.Base64
import com.alvotro.app.utils.XXTEA
import com.google.gson.Gson

/**
 * 微信登录
 */
class LoginPresenter : BasePresenter<LoginContract.View>(), LoginContract.Presenter {

    /**
     * Created on the first wxLogin call.
     */
    private val model by lazy { LoginModel() }

    /**
     * On resultCode 0 the reply's data is parsed as a User and its userId goes to the view; any
     * other result, and a failed request, ends in wxLoginFail.
     */
    override fun wxLogin(json: String) {
        // Both the success and the error callback hide the loading state again while a view is
        // attached.
        mView?.showLoading()
        addSubscription(
            model.wxLogin(json)
                .retryWhen(RetryWithDelay())
                .subscribe(
                    { body ->
                        mView?.let {
                            // string() consumes the body, so it can be read only once.
                            val text = body.string()
                            // An empty body is shown as the no-network hint and counts as a failed
                            // login.
                            if (!TextUtils.isEmpty(text)) {
                                val result = Gson().fromJson(Base64.getFromBase64(XXTEA.decryptStr(text)), HttpResult::class.java)
                                // resultCode 0 is the only success; any other code shows
                                // resultInfo and then reports failure.
                                if (result.resultCode == 0) {
                                    // data is turned back into text and parsed a second time as
                                    // User; if it has no userId, the field keeps its default of 0.
                                    val user = Gson().fromJson(result.data.toString(), User::class.java)
                                    it.wxLoginSuccess(user.userId)
                                } else {
                                    it.showError(result.resultInfo)
                                    it.wxLoginFail()
                                }
                            } else {
                                it.showError(App.context.resources.getString(R.string.no_network_view_hint))
                                it.wxLoginFail()
                            }
                            it.hideLoading()
                        }
                    },
                    {
                        // Runs only while a view is attached; after detachView the failure is
                        // dropped.
                        mView?.run {
                            hideLoading()
                            showError(ExceptionHandle.handleException(it))
                            wxLoginFail()
                        }
                    }
                )
        )
    }
}
