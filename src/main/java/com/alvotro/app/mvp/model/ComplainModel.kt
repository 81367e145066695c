/*
 * Supplies the complaint presenter's two requests: image upload as multipart parts and complaint
 * submission as a JSON string. Each forwards to RetrofitHelper.service and applies
 * SchedulerUtils.ioToMain, returning the unparsed ResponseBody.
 */
package com.alvotro.app.mvp.model

import com.alvotro.app.base.BaseModel
import com.alvotro.app.http.RetrofitHelper
import com.alvotro.app.rx.SchedulerUtils
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.ResponseBody

class ComplainModel : BaseModel() {

    /**
     * Passes the list through unchanged, so building each MultipartBody.Part is the caller's job.
     */
    fun uploadImage(parts: List<MultipartBody.Part>): Observable<ResponseBody> {
        return RetrofitHelper.service.uploadImage(parts)
                .compose(SchedulerUtils.ioToMain())
    }

    fun commitComplain(json: String): Observable<ResponseBody> {
        return RetrofitHelper.service.commitComplain(json)
                .compose(SchedulerUtils.ioToMain())
    }
}
