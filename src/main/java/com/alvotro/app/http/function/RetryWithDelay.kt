package com.alvotro.app.http.function

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * For retryWhen: a network failure (IOException) is retried up to maxRetries times, retryDelayMillis
 * apart; any other error, or the last failure, is passed on.
 */
class RetryWithDelay(
    private val maxRetries: Int = 2,
    private val retryDelayMillis: Long = 1000
) : Function<Observable<Throwable>, ObservableSource<*>> {

    /**
     * The count is kept for the life of the instance and never reset, so each request needs a new
     * instance.
     */
    private var retryCount = 0

    override fun apply(attempts: Observable<Throwable>): ObservableSource<*> =
        attempts.flatMap { error ->
            if (error is IOException && ++retryCount <= maxRetries) {
                Observable.timer(retryDelayMillis, TimeUnit.MILLISECONDS)
            } else {
                Observable.error<Any>(error)
            }
        }
}
