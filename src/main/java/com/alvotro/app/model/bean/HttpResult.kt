package com.alvotro.app.model.bean

import com.squareup.moshi.Json

/**
 * 后台返回的数据包装类
 */
data class HttpResult<T>(
        @Json(name = "data") val data: T,
        @Json(name = "resultCode") val resultCode: Int,
        @Json(name = "resultInfo") val resultInfo: String
)
