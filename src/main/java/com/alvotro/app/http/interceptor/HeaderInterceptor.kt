/*
 * Sets the JSON Content-Type on every request. When SaveCookieInterceptor has stored cookies for
 * the request's host, it also sends them as the Cookie header.
 */
package com.alvotro.app.http.interceptor

import android.content.Context
import com.alvotro.app.App
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the JSON content type and the cookie kept by SaveCookieInterceptor.
 */
class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
            .header("Content-Type", "application/json;charset=UTF-8")
        // Looked up by host alone, so cookies saved for one host are not sent to another; with
        // nothing stored, no Cookie header is added.
        val cookie = App.context.getSharedPreferences(SaveCookieInterceptor.PREFS, Context.MODE_PRIVATE)
            .getString(chain.request().url().host(), null)
        if (cookie != null) {
            builder.header("Cookie", cookie)
        }
        return chain.proceed(builder.build())
    }
}
