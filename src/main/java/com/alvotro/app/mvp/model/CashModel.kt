/*
 * Forwards the JSON string to the Retrofit service's requestCash call and applies
 * SchedulerUtils.ioToMain, leaving parsing of the raw ResponseBody to the subscriber.
 */
package com.alvotro.app.mvp.model

import com.alvotro.app.base.BaseModel
import com.alvotro.app.http.RetrofitHelper
import com.alvotro.app.rx.SchedulerUtils
import io.reactivex.Observable
import okhttp3.ResponseBody

class CashModel : BaseModel() {

    fun requestCash(json: String): Observable<ResponseBody> {
        return RetrofitHelper.service.requestCash(json)
                .compose(SchedulerUtils.ioToMain())
    }
}
