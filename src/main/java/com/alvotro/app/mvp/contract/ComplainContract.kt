/*
 * Declares the complaint screen's MVP pair: the presenter uploads multipart image parts and
 * submits a JSON complaint, and the view gets the upload path or a bare completion call.
 */
package com.alvotro.app.mvp.contract

import com.alvotro.app.base.IPresenter
import com.alvotro.app.base.IView
import okhttp3.MultipartBody

class ComplainContract {

    interface View : IView {
        fun uploadImageSuccess(path: String)
        fun complainSuccess()
    }

    interface Presenter : IPresenter<View> {
        fun uploadImage(parts: List<MultipartBody.Part>)
        fun complain(json: String)
    }
}
