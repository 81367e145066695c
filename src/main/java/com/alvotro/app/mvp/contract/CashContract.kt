/*
 * Declares the cash screen's MVP pair: the presenter takes one JSON request string, and the view
 * receives a User on success.
 */
package com.alvotro.app.mvp.contract

import com.alvotro.app.base.IPresenter
import com.alvotro.app.base.IView
import com.alvotro.app.model.bean.User

class CashContract {

    interface View : IView {
        fun cashSuccess(user: User)
    }

    interface Presenter : IPresenter<View> {
        fun requestCash(json: String)
    }
}
