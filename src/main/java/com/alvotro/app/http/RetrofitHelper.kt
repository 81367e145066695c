/*
 * Builds one shared Retrofit instance on first use and exposes a typed ApiService proxy over it.
 * getRetrofit gets its OkHttp client from getOkHttpClient, then registers the converters and the
 * RxJava2 adapter, so every ApiService call returns an Observable. service reads getRetrofit
 * lazily, so nothing is built until it is first accessed.
 */
package com.alvotro.app.http

import com.alvotro.app.App
import com.alvotro.app.http.api.ApiService
import com.alvotro.app.http.interceptor.CacheInterceptor
import com.alvotro.app.http.interceptor.HeaderInterceptor
import com.alvotro.app.http.interceptor.SaveCookieInterceptor
import com.alvotro.app.http.log.MyLogger
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * 网络请求工具
 */
object RetrofitHelper {

    private var retrofit: Retrofit? = null

    fun getRetrofit(): Retrofit? {
        if (retrofit == null) {
            synchronized(RetrofitHelper::class.java) {
                // The check is repeated under the lock so that two threads which both saw null
                // build only one instance.
                if (retrofit == null) {
                    // The system property points a run at another backend, such as the stand-in on this machine.
                    retrofit = Retrofit.Builder().baseUrl(System.getProperty("alvotro.baseUrl", "https://api.example/"))
                        .client(getOkHttpClient())
                        // String bodies go out as they are; Moshi would quote and escape them.
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(MoshiConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build()
                }
            }
        }
        return retrofit
    }

    private fun getOkHttpClient(): OkHttpClient {
        val builder = OkHttpClient().newBuilder()
        val loggingInterceptor = HttpLoggingInterceptor(MyLogger())
        // At NONE this interceptor prints nothing, and raising the level sends its output to
        // MyLogger.
        loggingInterceptor.level =
            HttpLoggingInterceptor.Level.NONE
        val cacheFile = File(App.context.cacheDir, "cache")
        // The disk cache sits under the app cache dir and is capped at 1024*1024*50 = 52,428,800
        // bytes.
        val cache = Cache(cacheFile, 1024 * 1024 * 50)

        //添加头
        builder.addInterceptor(loggingInterceptor)
        // OkHttp runs interceptors in the order they are added, so the logger sees each request
        // before HeaderInterceptor and the later interceptors change it.
        builder.addInterceptor(HeaderInterceptor())
        return builder
            .addInterceptor(SaveCookieInterceptor())
            .addInterceptor(CacheInterceptor())
            .cache(cache)
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build()
    }

    /**
     * The proxy is created once, on first read, and the !! relies on getRetrofit having just built
     * the instance.
     */
    val service: ApiService by lazy {
        getRetrofit()!!.create(
            ApiService::class.java
        )
    }
}
