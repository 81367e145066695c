/*
 * Passes the request on and returns the reply unchanged. When the reply sets cookies, they are
 * stored under the request's host in the cookie preferences.
 */
package com.alvotro.app.http.interceptor

import android.content.Context
import com.alvotro.app.App
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Keeps the cookies a reply sets, per host, for HeaderInterceptor to send back.
 */
class SaveCookieInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val cookies = response.headers("Set-Cookie")
        if (cookies.isNotEmpty()) {
            // Only each cookie's name=value part is kept: "a=1; Path=/" and "b=2; HttpOnly" become
            // "a=1;b=2", which replaces whatever was stored for that host.
            val value = cookies.joinToString(";") { it.substringBefore(';') }
            App.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(chain.request().url().host(), value).apply()
        }
        return response
    }

    companion object {
        const val PREFS = "cookie"
    }
}
