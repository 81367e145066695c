/*
 * Implements OkHttp's HttpLoggingInterceptor.Logger, the sink that the logging interceptor passes
 * each formatted log line to.
 */
package com.alvotro.app.http.log

import android.text.TextUtils
import okhttp3.logging.HttpLoggingInterceptor

class MyLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        TextUtils.isEmpty(message)
    }
}
