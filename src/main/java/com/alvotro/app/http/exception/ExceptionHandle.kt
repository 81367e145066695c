/*
 * handleException picks the message from the exception's type.
 */
package com.alvotro.app.http.exception

import com.google.gson.JsonParseException
import java.io.IOException
import java.net.SocketTimeoutException
import retrofit2.HttpException

/**
 * Turns a request failure into the message the view shows.
 */
object ExceptionHandle {

    /**
     * SocketTimeoutException is an IOException, so it must stay first or timeouts would get the
     * general network-failure text.
     */
    fun handleException(e: Throwable): String = when (e) {
        is SocketTimeoutException -> "网络连接超时，请稍后重试"
        is IOException -> "网络连接失败，请检查网络"
        is HttpException -> "服务器异常(${e.code()})，请稍后重试"
        is JsonParseException -> "数据解析错误"
        else -> "未知错误，请稍后重试"
    }
}
