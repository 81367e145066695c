/*
 * Forwards the JSON string to the service's visitorLogin call and applies SchedulerUtils.ioToMain,
 * leaving the raw ResponseBody for the subscriber to parse.
 */
package com.alvotro.app.mvp.model

import com.alvotro.app.base.BaseModel
import com.alvotro.app.http.RetrofitHelper
import com.alvotro.app.rx.SchedulerUtils
import io.reactivex.Observable
import okhttp3.ResponseBody

class SplashModel : BaseModel() {

   fun visitorLogin(json: String): Observable<ResponseBody> {
      return RetrofitHelper.service.visitorLogin(json)
              .compose(SchedulerUtils.ioToMain())
   }
}
