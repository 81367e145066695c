/*
 * Declares the splash screen's visitor-login MVP pair: a JSON request goes in, and a user id or a
 * failure call comes out.
 */
package com.alvotro.app.mvp.contract

import com.alvotro.app.base.IPresenter
import com.alvotro.app.base.IView
import java.io.IOException

class SplashContract {

    interface View : IView {
        @Throws(IOException::class)
        fun visitorLoginSuccess(userId: Int)
        fun visitorLoginFail()
    }

    interface Presenter : IPresenter<View> {
        fun visitorLogin(json: String)
    }
}
