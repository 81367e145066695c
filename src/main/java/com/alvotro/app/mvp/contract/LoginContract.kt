/*
 * Declares the login MVP pair: the presenter sends one JSON request, and the view gets either a
 * user id or a failure call.
 */
package com.alvotro.app.mvp.contract

import com.alvotro.app.base.IPresenter
import com.alvotro.app.base.IView
import java.io.IOException

class LoginContract {

    interface View : IView {
        @Throws(IOException::class)
        fun wxLoginSuccess(userId: Int)
        fun wxLoginFail()
    }

    interface Presenter : IPresenter<View> {
        fun wxLogin(json: String)
    }
}
