/*
 * Sends a cash-out request and turns the reply into view callbacks. requestCash shows loading and
 * runs the model call through retryWhen(RetryWithDelay()). On success it reads the body,
 * XXTEA-decrypts it, Base64-decodes the result and parses it as an HttpResult. A zero resultCode
 * yields a User passed to cashSuccess; any other code shows resultInfo. While mView is null, no
 * view method is called.
 */
package com.alvotro.app.mvp.presenter

import android.text.TextUtils
import android.util.Log

import com.google.gson.Gson
import com.alvotro.app.App
import com.alvotro.app.R
import com.alvotro.app.base.BasePresenter
import com.alvotro.app.http.exception.ExceptionHandle
import com.alvotro.app.http.function.RetryWithDelay
import com.alvotro.app.model.bean.HttpResult
import com.alvotro.app.model.bean.User
import com.alvotro.app.mvp.contract.CashContract
import com.alvotro.app.mvp.model.CashModel
import com.alvotro.app.utils.Base64
import com.alvotro.app.utils.XXTEA

/**
 * 提现
 */
class CashPresenter : BasePresenter<CashContract.View>(), CashContract.Presenter {

    /**
     * Built on the first requestCash call and reused for later ones.
     */
    private val model by lazy { CashModel() }

    override fun requestCash(json: String) {
        mView?.showLoading()
        addSubscription(
            model.requestCash(json)
                .retryWhen(RetryWithDelay())
                .subscribe(
                    { body ->
                        mView?.let {
                            // Shadows the parameter: json now holds the reply text, raw here and
                            // decoded two lines below.
                            var json = body.string()
                            if (!TextUtils.isEmpty(json)) { //空数据不处理
                                val decryptStr = XXTEA.decryptStr(json)
                                json = Base64.getFromBase64(decryptStr)
                                val result = Gson().fromJson(json, HttpResult::class.java)
                                Log.i("Mine", "success=${result}")
                                if (result.resultCode != 0) {
                                    it.showError(result.resultInfo)
                                } else {
                                    // data is turned back into a string and parsed a second time
                                    // to get the typed User.
                                    val user = Gson().fromJson(result.data.toString(), User::class.java)
                                    it.cashSuccess(user)
                                }
                            } else {
                                val noNetwork =
                                    App.context.resources.getString(R.string.no_network_view_hint)
                                it.showError(noNetwork)
                            }
                            // Reached after both branches above, clearing the loading state
                            // started in requestCash.
                            it.hideLoading()
                        }
                    },
                    {
                        // Stream errors that remain after retryWhen stops retrying land here, and
                        // ExceptionHandle maps the Throwable into what showError displays.
                        mView?.run {
                            hideLoading()
                            showError(ExceptionHandle.handleException(it))
                        }
                    }
                )
        )
    }

}
