/*
 * Callbacks a view offers presenters: loading state, error text, no user.
 */
package com.alvotro.app.base

interface IView {
    fun showLoading()
    fun hideLoading()
    fun showError(errMsg: String)
    fun showNoUser()
}
