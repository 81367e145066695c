/*
 * Connects MainContract.View to MainModel for a set of JSON requests and for an APK download. Each
 * request method shows loading, calls the matching MainModel Observable with the caller's JSON
 * string and lets RetryWithDelay decide on resubscription. It then reads the response body as a
 * string, passes it through XXTEA.decryptStr and Base64.getFromBase64, and parses the result as an
 * HttpResult. The resultCode picks a typed success callback (only a log line for the sync-status
 * call) or showError. Results are dropped whenever mView is null. The download path binds
 * DownloadService and keeps its ServiceConnection in conn, which unbind reads, so unbind must
 * follow startUpdate.
 */
package com.alvotro.app.mvp.presenter

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.text.TextUtils
import android.util.Log

import com.google.gson.Gson
import com.alvotro.app.App
import com.alvotro.app.R
import com.alvotro.app.base.BasePresenter
import com.alvotro.app.http.exception.ExceptionHandle
import com.alvotro.app.http.function.RetryWithDelay
import com.alvotro.app.model.bean.DoubleReward
import com.alvotro.app.model.bean.Dynamic
import com.alvotro.app.model.bean.FeedReward
import com.alvotro.app.model.bean.FriendList
import com.alvotro.app.model.bean.HttpResult
import com.alvotro.app.model.bean.RewardUser
import com.alvotro.app.model.bean.User
import com.alvotro.app.model.bean.UserInfo
import com.alvotro.app.model.bean.VideoReward
import com.alvotro.app.mvp.contract.MainContract
import com.alvotro.app.mvp.model.MainModel
import com.alvotro.app.utils.Base64
import com.alvotro.app.utils.DownloadService
import com.alvotro.app.utils.XXTEA

import java.io.File

/**
 * Presenter whose request methods all share one decode-and-dispatch shape and differ mainly in the
 * model call, the bean type and the view callback, so a change to the shared shape has to be
 * repeated in each of them.
 */
class MainPresenter : BasePresenter<MainContract.View>(), MainContract.Presenter {

    /**
     * Built on the first request and then shared by every request method for the presenter's
     * lifetime.
     */
    private val model by lazy {
        MainModel()
    }

    /**
     * Handles three result cases, unlike most siblings: 0 delivers a UserInfo, 1 calls showNoUser,
     * and anything else, for example -3, shows resultInfo as an error.
     */
    override fun getUserInfo(json: String) {
        mView?.showLoading()
        // retryWhen sees every upstream error first; the error lambda below runs only once
        // RetryWithDelay stops resubscribing, so loading stays visible during retries.
        val disposable = model.getUserInfo(json).retryWhen(RetryWithDelay())
                .subscribe({ body ->
                    mView?.let { view ->
                        val stringJson = body.string()
                        // An empty body is not parsed at all; the user sees the
                        // no_network_view_hint string instead, and loading is still hidden below.
                        if (!TextUtils.isEmpty(stringJson)) {
                            // Order matters: the raw body goes to XXTEA.decryptStr first and only
                            // that result goes to Base64.getFromBase64.
                            val decode = Base64.getFromBase64(XXTEA.decryptStr(stringJson))
                            Log.i("Home", "success json=" + decode)
                            // Parsing against the raw HttpResult class leaves data untyped, so the
                            // typed bean is built in a second pass from data.toString() rather
                            // than from this object.
                            val httpResult = Gson().fromJson<HttpResult<*>>(decode, HttpResult::class.java)
                            Log.i("Home", "success httpResult=" + httpResult)
                            // The user-info success path logs the decoded text above before
                            // parsing, so the decoded payload reaches logcat under the Home tag.
                            if (httpResult.resultCode == 0) {
                                val data = Gson().fromJson<UserInfo>(httpResult.data.toString(), UserInfo::class.java)
                                view.getUserInfoSuccess(data)
                            } else if (httpResult.resultCode == 1) {
                                view.showNoUser()
                            } else {
                                view.showError(httpResult.resultInfo)
                            }
                        } else {
                            view.showError(App.context.resources.getString(R.string.no_network_view_hint))
                        }
                        // Reached after every branch above, so the indicator is hidden on success,
                        // server error and empty body alike, but only while a view is attached.
                        view.hideLoading()
                    }
                }, { e ->
                    mView?.let { view ->
                        view.hideLoading()
                        // ExceptionHandle.handleException turns the throwable into the message
                        // string that showError displays, after loading has been hidden.
                        view.showError(ExceptionHandle.handleException(e))
                    }
                })
        // The disposable goes to BasePresenter through addSubscription; the request itself has
        // already started at subscribe.
        addSubscription(disposable)
    }

    /**
     * Two-way result: only code 0 parses data into a User; every other code, including 1, shows
     * resultInfo as an error.
     */
    override fun getNewUserPrize(json: String) {
        mView?.showLoading()
        val disposable = model.getNewUserPrize(json).retryWhen(RetryWithDelay())
                .subscribe({ body ->
                    mView?.let { view ->
                        val stringJson = body.string()
                        if (!TextUtils.isEmpty(stringJson)) {
                            val decode = Base64.getFromBase64(XXTEA.decryptStr(stringJson))
                            val httpResult = Gson().fromJson<HttpResult<*>>(decode, HttpResult::class.java)
                            if (httpResult.resultCode == 0) {
                                Log.i("Home", "success=" + httpResult.data)
                                // The same User bean is also produced by saveMoney, so a change to
                                // User affects both callbacks.
                                val data = Gson().fromJson<User>(httpResult.data.toString(), User::class.java)
                                view.getNewUserPrizeSuccess(data)
                            } else {
                                view.showError(httpResult.resultInfo)
                            }
                        } else {
                            view.showError(App.context.resources.getString(R.string.no_network_view_hint))
                        }

                        view.hideLoading()
                    }
                }, { e ->
                    mView?.let { view ->
                        view.hideLoading()
                        view.showError(ExceptionHandle.handleException(e))
                    }
                })
        addSubscription(disposable)
    }

    /**
     * Same shape as getNewUserPrize, but code 0 yields a RewardUser for getTwoHourPrizeSuccess.
     */
    override fun getTwoHourPrize(json: String) {
        mView?.showLoading()
        val disposable = model.getTwoHourPrize(json).retryWhen(RetryWithDelay())
                .subscribe({ body ->
                    mView?.let { view ->
                        val stringJson = body.string()
                        if (!TextUtils.isEmpty(stringJson)) {
                            val decode = Base64.getFromBase64(XXTEA.decryptStr(stringJson))
                            val httpResult = Gson().fromJson<HttpResult<*>>(decode, HttpResult::class.java)
                            if (httpResult.resultCode == 0) {
                                Log.i("Home", "success=" + httpResult.data)
                                val data = Gson().fromJson<RewardUser>(httpResult.data.toString(), RewardUser::class.java)
                                view.getTwoHourPrizeSuccess(data)
                            } else {
                                view.showError(httpResult.resultInfo)
                            }
                        } else {
                            view.showError(App.context.resources.getString(R.string.no_network_view_hint))
                        }
                        view.hideLoading()
                    }
                }, { e ->
                    mView?.let { view ->
                        view.hideLoading()
                        view.showError(ExceptionHandle.handleException(e))
                    }
                })
        addSubscription(disposable)
    }

    /**
     * Shares the RewardUser bean with getTwoHourPrize; a code other than 0 goes to showError with
     * resultInfo.
     */
    override fun exchangePig(json: String) {
        mView?.showLoading()
        val disposable = model.exchangePig(json).retryWhen(RetryWithDelay())
                .subscribe({ body ->
                    mView?.let { view ->
                        val stringJson = body.string()
                        if (!TextUtils.isEmpty(stringJson)) {
                            val decode = Base64.getFromBase64(XXTEA.decryptStr(stringJson))
                            val httpResult = Gson().fromJson<HttpResult<*>>(decode, HttpResult::class.java)
                            if (httpResult.resultCode == 0) {
                                Log.i("Home", "success=" + httpResult.data)
                                val data = Gson().fromJson<RewardUser>(httpResult.data.toString(), RewardUser::class.java)
                                view.exchangePigSuccess(data)
                            } else {
                                view.showError(httpResult.resultInfo)
                            }
                        } else {
                            view.showError(App.context.resources.getString(R.string.no_network_view_hint))
                        }
                        view.hideLoading()
                    }
                }, { e ->
                    mView?.let { view ->
                        view.hideLoading()
                        view.showError(ExceptionHandle.handleException(e))
                    }
                })
        addSubscription(disposable)
    }

    /**
     * The only request that treats a second code as success.
     */
    override fun getFeed(json: String) {
        mView?.showLoading()
        val disposable = model.getFeed(json).retryWhen(RetryWithDelay())
                .subscribe({ body ->
                    mView?.let { view ->
                        val stringJson = body.string()
                        if (!TextUtils.isEmpty(stringJson)) {
                            val decode = Base64.getFromBase64(XXTEA.decryptStr(stringJson))
                            val httpResult = Gson().fromJson<HttpResult<*>>(decode, HttpResult::class.java)
                            // Both 0 and -3 parse data into a FeedReward and reach getFeedSuccess;
                            // any other code, for example 1, shows resultInfo as an error.
                            if (httpResult.resultCode == 0 || httpResult.resultCode == -3) {
                                Log.i("Home", "success=" + httpResult.data)
                                val data = Gson().fromJson<FeedReward>(httpResult.data.toString(), FeedReward::class.java)
                                view.getFeedSuccess(data)
                            } else {
                                view.showError(httpResult.resultInfo)
                            }
                        } else {
                            view.showError(App.context.resources.getString(R.string.no_network_view_hint))
                        }
                        view.hideLoading()
                    }
                }, { e ->
                    mView?.let { view ->
                        view.hideLoading()
                        view.showError(ExceptionHandle.handleException(e))
                    }
                })
        addSubscription(disposable)
    }

    /**
     * Code 0 parses data into a VideoReward; the remaining steps match the other request methods.
     */
    override fun getVideoPrize(json: String) {
        mView?.showLoading()
        val disposable = model.getVideoPrize(json).retryWhen(RetryWithDelay())
                .subscribe({ body ->
                    mView?.let { view ->
                        val stringJson = body.string()
                        if (!TextUtils.isEmpty(stringJson)) {
                            val decode = Base64.getFromBase64(XXTEA.decryptStr(stringJson))
                            val httpResult = Gson().fromJson<HttpResult<*>>(decode, HttpResult::class.java)
                            if (httpResult.resultCode == 0) {
                                Log.i("Home", "success=" + httpResult.data)
                                val data = Gson().fromJson<VideoReward>(httpResult.data.toString(), VideoReward::class.java)
                                view.getVideoPrizeSuccess(data)
                            } else {
                                view.showError(httpResult.resultInfo)
                            }
                        } else {
                            view.showError(App.context.resources.getString(R.string.no_network_view_hint))
                        }
                        view.hideLoading()
                    }
                }, { e ->
                    mView?.let { view ->
                        view.hideLoading()
                        view.showError(ExceptionHandle.handleException(e))
                    }
                })
        addSubscription(disposable)
    }

    /**
     * Code 0 parses data into a DoubleReward for getDoublePrizeSuccess; other codes reach
     * showError.
     */
    override fun getDoublePrize(json: String) {
        mView?.showLoading()
        val disposable = model.getDoublePrize(json).retryWhen(RetryWithDelay())
                .subscribe({ body ->
                    mView?.let { view ->
                        val stringJson = body.string()
                        if (!TextUtils.isEmpty(stringJson)) {
                            val decode = Base64.getFromBase64(XXTEA.decryptStr(stringJson))
                            val httpResult = Gson().fromJson<HttpResult<*>>(decode, HttpResult::class.java)
                            if (httpResult.resultCode == 0) {
                                // Logs under its own tag, Home18, rather than Home, so logcat
                                // filters on Home alone miss this line.
                                Log.i("Home18", "success=" + httpResult.data)
                                val data = Gson().fromJson<DoubleReward>(httpResult.data.toString(), DoubleReward::class.java)
                                view.getDoublePrizeSuccess(data)
                            } else {
                                view.showError(httpResult.resultInfo)
                            }
                        } else {
                            view.showError(App.context.resources.getString(R.string.no_network_view_hint))
                        }
                        view.hideLoading()
                    }
                }, { e ->
                    mView?.let { view ->
                        view.hideLoading()
                        view.showError(ExceptionHandle.handleException(e))
                    }
                })
        addSubscription(disposable)
    }

    /**
     * Code 0 reuses the User bean from getNewUserPrize and hands it to saveMoneySuccess.
     */
    override fun saveMoney(json: String) {
        mView?.showLoading()
        val disposable = model.saveMoney(json).retryWhen(RetryWithDelay())
                .subscribe({ body ->
                    mView?.let { view ->
                        val stringJson = body.string()
                        if (!TextUtils.isEmpty(stringJson)) {
                            val decode = Base64.getFromBase64(XXTEA.decryptStr(stringJson))
                            val httpResult = Gson().fromJson<HttpResult<*>>(decode, HttpResult::class.java)
                            if (httpResult.resultCode == 0) {
                                Log.i("Home", "success=" + httpResult.data)
                                val data = Gson().fromJson<User>(httpResult.data.toString(), User::class.java)
                                view.saveMoneySuccess(data)
                            } else {
                                view.showError(httpResult.resultInfo)
                            }
                        } else {
                            view.showError(App.context.resources.getString(R.string.no_network_view_hint))
                        }
                        view.hideLoading()
                    }
                }, { e ->
                    mView?.let { view ->
                        view.hideLoading()
                        view.showError(ExceptionHandle.handleException(e))
                    }
                })
        addSubscription(disposable)
    }

    /**
     * Code 0 parses data into a FriendList; an empty body or any other code ends in showError.
     */
    override fun getFriendList(json: String) {
        mView?.showLoading()
        val disposable = model.getFriendList(json).retryWhen(RetryWithDelay())
                .subscribe({ body ->
                    mView?.let { view ->
                        val stringJson = body.string()
                        if (!TextUtils.isEmpty(stringJson)) {
                            val decode = Base64.getFromBase64(XXTEA.decryptStr(stringJson))
                            val httpResult = Gson().fromJson<HttpResult<*>>(decode, HttpResult::class.java)
                            if (httpResult.resultCode == 0) {
                                Log.i("Home", "success=" + httpResult.data)
                                val data = Gson().fromJson<FriendList>(httpResult.data.toString(), FriendList::class.java)
                                view.getFriendListSuccess(data)
                            } else {
                                view.showError(httpResult.resultInfo)
                            }
                        } else {
                            view.showError(App.context.resources.getString(R.string.no_network_view_hint))
                        }
                        view.hideLoading()
                    }
                }, { e ->
                    mView?.let { view ->
                        view.hideLoading()
                        view.showError(ExceptionHandle.handleException(e))
                    }
                })
        addSubscription(disposable)
    }

    /**
     * Code 0 parses data into a Dynamic for openDynamicSuccess.
     */
    override fun openDynamic(json: String) {
        mView?.showLoading()
        val disposable = model.openDynamic(json).retryWhen(RetryWithDelay())
                .subscribe({ body ->
                    mView?.let { view ->
                        val stringJson = body.string()
                        if (!TextUtils.isEmpty(stringJson)) {
                            val decode = Base64.getFromBase64(XXTEA.decryptStr(stringJson))
                            val httpResult = Gson().fromJson<HttpResult<*>>(decode, HttpResult::class.java)
                            if (httpResult.resultCode == 0) {
                                Log.i("Home", "success=" + httpResult.data)
                                val data = Gson().fromJson<Dynamic>(httpResult.data.toString(), Dynamic::class.java)
                                view.openDynamicSuccess(data)
                            } else {
                                view.showError(httpResult.resultInfo)
                            }
                        } else {
                            view.showError(App.context.resources.getString(R.string.no_network_view_hint))
                        }
                        view.hideLoading()
                    }
                }, { e ->
                    mView?.let { view ->
                        view.hideLoading()
                        view.showError(ExceptionHandle.handleException(e))
                    }
                })
        addSubscription(disposable)
    }

    /**
     * On success the view gets no callback and data is only logged, so the view sees just
     * showLoading, hideLoading and, on failure, showError.
     */
    override fun changeUserSyncStatus(json: String) {
        mView?.showLoading()
        val disposable = model.changeUserSyncStatus(json).retryWhen(RetryWithDelay())
                .subscribe({ body ->
                    mView?.let { view ->
                        val stringJson = body.string()
                        if (!TextUtils.isEmpty(stringJson)) {
                            val decode = Base64.getFromBase64(XXTEA.decryptStr(stringJson))
                            val httpResult = Gson().fromJson<HttpResult<*>>(decode, HttpResult::class.java)
                            if (httpResult.resultCode == 0) {
                                Log.i("Home sync", "success=" + httpResult.data)
                            } else {
                                view.showError(httpResult.resultInfo)
                            }
                        } else {
                            view.showError(App.context.resources.getString(R.string.no_network_view_hint))
                        }
                        view.hideLoading()
                    }
                }, { e ->
                    mView?.let { view ->
                        view.hideLoading()
                        view.showError(ExceptionHandle.handleException(e))
                    }
                })
        addSubscription(disposable)
    }

    /**
     * Null until the first startUpdate; afterwards it holds the connection from the most recent
     * call, and unbind reads it.
     */
    private var conn: ServiceConnection? = null

    /**
     * Binds DownloadService and, once it is connected, starts downloading url; progress,
     * completion and failure are routed to the view.
     */
    override fun startUpdate(context: Context, url: String) {
        // Loading is shown only on the first call; a later call builds a new connection without
        // showing it again, although the callbacks below still hide it.
        if (null == conn) {
            mView?.showLoading()
        }
        // Each call replaces the stored reference, so unbind can only release the binding from the
        // most recent startUpdate.
        conn = object : ServiceConnection {
            override fun onServiceDisconnected(name: ComponentName) {
                // Android calls this when the bound service's process is lost, not on a normal
                // unbind; the view gets a fixed error message and loading is hidden.
                mView!!.showError("下载异常")
                mView!!.hideLoading()
            }

            // The binder is cast to DownloadService.DownloadBinder, so it must come from
            // DownloadService; its service then downloads url and reports through the callback
            // below.
            override fun onServiceConnected(name: ComponentName, b: IBinder) {
                (b as DownloadService.DownloadBinder).service.downApk(url, object : DownloadService.DownloadCallback {
                    // Nothing happens here because loading was already shown in startUpdate.
                    override fun onPrepare() {
                    }

                    // The value is forwarded unchanged; its range is decided by DownloadService.
                    override fun onProgress(progress: Int) {
                        mView!!.showProgress(progress)
                    }

                    // Hands the downloaded file to the view, then hides loading; file is
                    // force-unwrapped before either step.
                    override fun onComplete(file: File?) {
                        mView!!.showComplete(file!!)
                        mView!!.hideLoading()
                    }

                    // Forwards the failure message to the view and ends loading, as the disconnect
                    // path does.
                    override fun onFail(msg: String?) {
                        mView!!.showError(msg!!)
                        mView!!.hideLoading()
                    }
                })
            }
        }
        // BIND_AUTO_CREATE creates the service if it is not running; the connection callbacks
        // arrive later on the main thread, not during this call.
        context.bindService(Intent(context, DownloadService::class.java), conn!!, Context.BIND_AUTO_CREATE)
    }

    /**
     * Releases the binding held in conn; conn is force-unwrapped, so startUpdate must have run
     * first, and it should get the same context that bound.
     */
    override fun unbind(context: Context) {
        context.unbindService(conn!!)
    }
}
