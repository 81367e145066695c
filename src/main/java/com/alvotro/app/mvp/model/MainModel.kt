/*
 * Holds all eleven main-screen network requests. Each method takes a JSON string, forwards it to
 * one RetrofitHelper.service call and composes SchedulerUtils.ioToMain. It returns the raw
 * ResponseBody observable, so the caller must subscribe and parse the body. Most method names
 * match the service's. changeUserSyncStatus, exchangePig and getVideoPrize map to differently
 * named service calls.
 */
package com.alvotro.app.mvp.model

import com.alvotro.app.base.BaseModel
import com.alvotro.app.http.RetrofitHelper
import com.alvotro.app.rx.SchedulerUtils
import io.reactivex.Observable
import okhttp3.ResponseBody

class MainModel : BaseModel() {

    fun getUserInfo(json: String): Observable<ResponseBody> {
        return RetrofitHelper.service.getUserInfo(json)
                .compose(SchedulerUtils.ioToMain())
    }

    fun getNewUserPrize(json: String): Observable<ResponseBody> {
        return RetrofitHelper.service.getNewUserPrize(json)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Maps to the service's syncMiniProgram call. MainContract declares no View callback for this
     * request, so its response has no declared success path.
     */
    fun changeUserSyncStatus(json: String): Observable<ResponseBody> {
        return RetrofitHelper.service.syncMiniProgram(json)
                .compose(SchedulerUtils.ioToMain())
    }

    fun getTwoHourPrize(json: String): Observable<ResponseBody> {
        return RetrofitHelper.service.getTwoHourPrize(json)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Maps to the plural service method exchangePigs, and the contract's View receives a
     * RewardUser for this request.
     */
    fun exchangePig(json: String): Observable<ResponseBody> {
        return RetrofitHelper.service.exchangePigs(json)
                .compose(SchedulerUtils.ioToMain())
    }

    fun getFeed(json: String): Observable<ResponseBody> {
        return RetrofitHelper.service.getFeed(json)
                .compose(SchedulerUtils.ioToMain())
    }

    fun openDynamic(json: String): Observable<ResponseBody> {
        return RetrofitHelper.service.openDynamic(json)
                .compose(SchedulerUtils.ioToMain())
    }

    fun saveMoney(json: String): Observable<ResponseBody> {
        return RetrofitHelper.service.saveMoney(json)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Maps to the service's getVideoReward call, and the contract's View receives a VideoReward
     * for this request.
     */
    fun getVideoPrize(json: String): Observable<ResponseBody> {
        return RetrofitHelper.service.getVideoReward(json)
                .compose(SchedulerUtils.ioToMain())
    }

    fun getDoublePrize(json: String): Observable<ResponseBody> {
        return RetrofitHelper.service.getDoublePrize(json)
                .compose(SchedulerUtils.ioToMain())
    }

    fun getFriendList(json: String): Observable<ResponseBody> {
        return RetrofitHelper.service.getFriendList(json)
                .compose(SchedulerUtils.ioToMain())
    }
}
