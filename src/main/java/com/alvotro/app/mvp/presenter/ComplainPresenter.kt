/*
 * Drives the complaint screen's two network calls: uploading image parts and submitting the
 * complaint. Both show loading and run the model call through retryWhen(RetryWithDelay()). A
 * success handler reads the body once, and an error handler maps the Throwable with
 * ExceptionHandle. uploadImage forwards the raw reply text to uploadImageSuccess. complain instead
 * XXTEA-decrypts the reply, Base64-decodes it and checks resultCode, so the two replies reach the
 * view in different forms. An empty body is reported with the no-network hint in both.
 */
package com.alvotro.app.mvp.presenter

import android.text.TextUtils

import com.google.gson.Gson
import com.alvotro.app.App
import com.alvotro.app.R
import com.alvotro.app.base.BasePresenter
import com.alvotro.app.http.exception.ExceptionHandle
import com.alvotro.app.http.function.RetryWithDelay
import com.alvotro.app.model.bean.HttpResult
import com.alvotro.app.mvp.contract.ComplainContract
import com.alvotro.app.mvp.model.ComplainModel
import com.alvotro.app.utils.Base64
import com.alvotro.app.utils.XXTEA

import okhttp3.MultipartBody

/**
 * 投诉
 */
class ComplainPresenter : BasePresenter<ComplainContract.View>(), ComplainContract.Presenter {

    /**
     * Created lazily on the first call and shared by uploadImage and complain.
     */
    private val model by lazy { ComplainModel() }

    override fun uploadImage(parts: List<MultipartBody.Part>) {
        mView?.showLoading()
        addSubscription(
            model.uploadImage(parts)
                .retryWhen(RetryWithDelay())
                .subscribe(
                    { body ->
                        mView?.let {
                            // ResponseBody.string() can be read only once, so the text is kept in
                            // a local.
                            val json = body.string()
                            if (!TextUtils.isEmpty(json)) { //空数据不处理
                                // Unlike complain, the text is passed on without decryption,
                                // decoding or a resultCode check, so any parsing is left to the
                                // view.
                                it.uploadImageSuccess(json)
                            } else {
                                val noNetwork =
                                    App.context.resources.getString(R.string.no_network_view_hint)
                                it.showError(noNetwork)
                            }
                            it.hideLoading()
                        }
                    },
                    {
                        // Errors left after retryWhen stops retrying arrive here; loading is
                        // hidden before the mapped message is shown.
                        mView?.run {
                            hideLoading()
                            showError(ExceptionHandle.handleException(it))
                        }
                    }
                )
        )
    }

    override fun complain(json: String) {
        mView?.showLoading()
        addSubscription(
            model.commitComplain(json)
                .retryWhen(RetryWithDelay())
                .subscribe(
                    { body ->
                        mView?.let {
                            // Shadows the parameter; holds the encrypted reply here, then its
                            // decoded JSON two lines below.
                            var json = body.string()
                            if (!TextUtils.isEmpty(json)) { //空数据不处理
                                val decryptStr = XXTEA.decryptStr(json)
                                json = Base64.getFromBase64(decryptStr)
                                val result = Gson().fromJson(json, HttpResult::class.java)
                                // Only 0 counts as success; for example, code 2 shows resultInfo
                                // instead of calling complainSuccess. On success data is not
                                // parsed at all.
                                if (result.resultCode != 0) {
                                    it.showError(result.resultInfo)
                                } else {
                                    it.complainSuccess()
                                }
                            } else {
                                val noNetwork =
                                    App.context.resources.getString(R.string.no_network_view_hint)
                                it.showError(noNetwork)
                            }
                            // Reached on both branches, ending the loading state started in
                            // complain.
                            it.hideLoading()
                        }
                    },
                    {
                        mView?.run {
                            hideLoading()
                            showError(ExceptionHandle.handleException(it))
                        }
                    }
                )
        )
    }
}
