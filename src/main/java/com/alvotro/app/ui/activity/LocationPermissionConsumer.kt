package com.alvotro.app.ui.activity

import io.reactivex.functions.Consumer

/**
 * A null result throws NullPointerException. True and false are both accepted without action.
 */
internal object LocationPermissionConsumer : Consumer<Boolean> {
    override fun accept(granted: Boolean?) {
        // Only asserts that a permission result was delivered
        granted!!
    }
}
