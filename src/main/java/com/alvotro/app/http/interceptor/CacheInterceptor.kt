package com.alvotro.app.http.interceptor

import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Every request asks for a fresh reply: the backend's answers change with each call.
 */
class CacheInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // FORCE_NETWORK skips any cached reply; with no network the call fails rather than
        // answering from the cache.
        val request = chain.request().newBuilder().cacheControl(CacheControl.FORCE_NETWORK).build()
        return chain.proceed(request)
    }
}
