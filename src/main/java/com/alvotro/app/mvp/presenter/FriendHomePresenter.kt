/*
 * Handles three network calls for the friend home screen: loading a friend's info, stealing from
 * the friend and claiming a doubled prize. Each method shows loading and calls the matching
 * FriendHomeModel request through retryWhen(RetryWithDelay()). In the success handler it
 * XXTEA-decrypts the body, Base64-decodes it and parses an HttpResult. That result's data is
 * parsed again into FriendList, StealPrize or DoubleReward. A nonzero resultCode shows resultInfo,
 * except that stealFriendPig routes -6 and -7 to stealFail. Empty bodies show the no-network hint,
 * stream errors go through ExceptionHandle, and view calls are skipped while mView is null.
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
import com.alvotro.app.model.bean.DoubleReward
import com.alvotro.app.model.bean.FriendList
import com.alvotro.app.model.bean.HttpResult
import com.alvotro.app.model.bean.StealPrize
import com.alvotro.app.mvp.contract.FriendHomeContract
import com.alvotro.app.mvp.model.FriendHomeModel
import com.alvotro.app.utils.Base64
import com.alvotro.app.utils.XXTEA

/**
 * 好友主页
 */
class FriendHomePresenter : BasePresenter<FriendHomeContract.View>(), FriendHomeContract.Presenter {

    /**
     * Created on the first request and shared by all three methods.
     */
    private val model by lazy { FriendHomeModel() }

    /**
     * The json argument goes to the model as given; on success the reply's data becomes a
     * FriendList for getFriendInfoSuccess.
     */
    override fun getFriendInfo(json: String) {
        mView?.showLoading()
        addSubscription(
            model.getFriendInfo(json)
                .retryWhen(RetryWithDelay())
                .subscribe(
                    { body ->
                        mView?.let {
                            // Shadows the parameter: from here json is the reply text, first
                            // encrypted, then decoded.
                            var json = body.string()
                            if (!TextUtils.isEmpty(json)) { //空数据不处理
                                // Decryption comes first, and its output is Base64 text; only
                                // after getFromBase64 does the string hold the JSON that Gson
                                // reads.
                                val decryptStr = XXTEA.decryptStr(json)
                                json = Base64.getFromBase64(decryptStr)
                                val result = Gson().fromJson(json, HttpResult::class.java)
                                if (result.resultCode != 0) {
                                    it.showError(result.resultInfo)
                                } else {
                                    Log.i("Home","success=${result.data}")
                                    // data is parsed a second time, from its string form, to get
                                    // the typed FriendList.
                                    val friendList = Gson().fromJson(result.data.toString(),FriendList::class.java)
                                    it.getFriendInfoSuccess(friendList)
                                }

                            } else {
                                val noNetwork =
                                    App.context.resources.getString(R.string.no_network_view_hint)
                                it.showError(noNetwork)
                            }
                            // Runs after either branch, clearing the loading state shown at the
                            // start of the call.
                            it.hideLoading()
                        }
                    },
                    {
                        mView?.run {
                            hideLoading()
                            // ExceptionHandle maps a Throwable that survived the retries into what
                            // showError displays.
                            showError(ExceptionHandle.handleException(it))
                        }
                    }
                )
        )
    }

    /**
     * Uses the same pipeline as getFriendInfo, plus a separate path for two result codes.
     */
    override fun stealFriendPig(json: String) {
        mView?.showLoading()
        addSubscription(
            model.stealFriendPig(json)
                .retryWhen(RetryWithDelay())
                .subscribe(
                    { body ->
                        mView?.let {
                            var json = body.string()
                            if (!TextUtils.isEmpty(json)) { //空数据不处理
                                val decryptStr = XXTEA.decryptStr(json)
                                json = Base64.getFromBase64(decryptStr)
                                val result = Gson().fromJson(json, HttpResult::class.java)
                                if (result.resultCode != 0) {
                                    // Codes -6 and -7 are handed to stealFail with the code itself
                                    // rather than as text. For example, -6 calls stealFail(-6),
                                    // while -3 would show resultInfo.
                                    if (result.resultCode == -6 || result.resultCode == -7) {
                                        it.stealFail(result.resultCode)
                                    } else {
                                        it.showError(result.resultInfo)
                                    }
                                } else {
                                    Log.i("Home","success=${result.data}")
                                    // On success data is parsed again into a StealPrize for
                                    // stealFriendPigSuccess.
                                    val stealPrize = Gson().fromJson(result.data.toString(),StealPrize::class.java)
                                    it.stealFriendPigSuccess(stealPrize)
                                }
                            } else {
                                val noNetwork =
                                    App.context.resources.getString(R.string.no_network_view_hint)
                                it.showError(noNetwork)
                            }
                            // Reached on every handled reply, including the stealFail case, so
                            // loading ends there too.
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

    /**
     * Same pipeline again; a zero resultCode yields a DoubleReward, and any other code only shows
     * resultInfo.
     */
    override fun stealDoublePrize(json: String) {
        mView?.showLoading()
        addSubscription(
            model.stealDoublePrize(json)
                .retryWhen(RetryWithDelay())
                .subscribe(
                    { body ->
                        mView?.let {
                            var json = body.string()
                            if (!TextUtils.isEmpty(json)) { //空数据不处理
                                val decryptStr = XXTEA.decryptStr(json)
                                json = Base64.getFromBase64(decryptStr)
                                val result = Gson().fromJson(json, HttpResult::class.java)
                                if (result.resultCode != 0) {
                                    it.showError(result.resultInfo)
                                } else {
                                    Log.i("Home18","success=${result.data}")
                                    // As in the other methods, data goes through toString and a
                                    // second Gson parse to become the typed DoubleReward.
                                    val prizeInfo = Gson().fromJson(result.data.toString(),DoubleReward::class.java)
                                    it.stealDoublePrizeSuccess(prizeInfo)
                                }

                            } else {
                                val noNetwork =
                                    App.context.resources.getString(R.string.no_network_view_hint)
                                it.showError(noNetwork)
                            }
                            // Runs after both the parsed-reply and the empty-body branches.
                            it.hideLoading()
                        }
                    },
                    {
                        // Errors still present after retryWhen stops retrying arrive here; loading
                        // is hidden before the mapped message is shown.
                        mView?.run {
                            hideLoading()
                            showError(ExceptionHandle.handleException(it))
                        }
                    }
                )
        )
    }
}
