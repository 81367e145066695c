/*
 * Supplies a new MainPresenter on every invoke, as a function object that takes no arguments.
 */
package com.alvotro.app.ui.activity

import com.alvotro.app.mvp.presenter.MainPresenter

internal object MainPresenterProvider : () -> MainPresenter {
    override fun invoke(): MainPresenter {
        return MainPresenter()
    }
}
