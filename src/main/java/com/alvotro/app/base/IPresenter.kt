/*
 * Presenter contract: attachView hands over a view, and detachView releases it.
 */
package com.alvotro.app.base

interface IPresenter<in V : IView> {
    fun attachView(mRootView: V)
    fun detachView()
}
