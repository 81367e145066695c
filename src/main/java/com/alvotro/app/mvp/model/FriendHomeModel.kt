/*
 * Supplies the friend-home requests: friend info, stealing a friend's pig and the doubled steal
 * prize. Each method forwards its JSON string to one RetrofitHelper.service call and composes
 * SchedulerUtils.ioToMain. It leaves parsing of the ResponseBody to the subscriber.
 */
package com.alvotro.app.mvp.model

import com.alvotro.app.base.BaseModel
import com.alvotro.app.http.RetrofitHelper
import com.alvotro.app.rx.SchedulerUtils
import io.reactivex.Observable
import okhttp3.ResponseBody

class FriendHomeModel : BaseModel() {

    fun getFriendInfo(json: String): Observable<ResponseBody> {
        return RetrofitHelper.service.getFriendInfo(json)
                .compose(SchedulerUtils.ioToMain())
    }

    fun stealFriendPig(json: String): Observable<ResponseBody> {
        return RetrofitHelper.service.stealFriendPig(json)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Maps to the service method named getStealDoublePrize, not to a method named
     * stealDoublePrize.
     */
    fun stealDoublePrize(json: String): Observable<ResponseBody> {
        return RetrofitHelper.service.getStealDoublePrize(json)
                .compose(SchedulerUtils.ioToMain())
    }
}
