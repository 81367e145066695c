package com.alvotro.app.base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Holds the view and every request's Disposable; detachView drops the view and disposes them.
 */
open class BasePresenter<T : IView> : IPresenter<T> {

    /**
     * Null before attachView and after detachView, so callbacks must check it before touching the
     * view.
     */
    var mView: T? = null
        private set

    private val compositeDisposable = CompositeDisposable()

    override fun attachView(mRootView: T) {
        this.mView = mRootView
    }

    override fun detachView() {
        mView = null
        if (!compositeDisposable.isDisposed) {
            // clear rather than dispose, so addSubscription still works after the view is attached
            // again.
            compositeDisposable.clear()
        }
    }

    fun addSubscription(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }
}
