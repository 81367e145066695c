/*
 * Declares the backend calls as Retrofit methods. Every call except uploadImage POSTs to the same
 * path, and only the requestId query value tells the operations apart, while a and b are the same
 * on each call. Bodies are Strings that the scalars converter in RetrofitHelper sends unchanged,
 * and replies come back as a raw ResponseBody for the caller to parse. Each method returns a cold
 * Observable, so the request is sent on subscribe and sent again for every further subscription.
 */
package com.alvotro.app.http.api

import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * requestId values 1 to 18 are each used exactly once here, but not in declaration order, so check
 * the whole list before adding an operation, because reusing an id would point two methods at the
 * same server operation. Paths have no leading slash and resolve against the base URL. uploadImage
 * works differently: it sends a multipart list of parts to its own path, with no requestId.
 */
interface ApiService {

    /**
     * 微信登录
     */
    @POST("interface/sdkData.shtml?requestId=1&a=1&b=2")
    fun wxLogin(@Body body: String): Observable<ResponseBody>


    /**
     * 游客登录
     */
    @POST("interface/sdkData.shtml?requestId=2&a=1&b=2")
    fun visitorLogin(@Body body: String): Observable<ResponseBody>



    /**
     * 获取用户信息
     */
    @POST("interface/sdkData.shtml?requestId=3&a=1&b=2")
    fun getUserInfo(@Body body: String): Observable<ResponseBody>


    /**
     * 打开动态
     */
    @POST("interface/sdkData.shtml?requestId=4&a=1&b=2")
    fun openDynamic(@Body body: String): Observable<ResponseBody>


    /**
     * 兑换猪猪
     */
    @POST("interface/sdkData.shtml?requestId=5&a=1&b=2")
    fun exchangePigs(@Body body: String): Observable<ResponseBody>


    /**
     * 保存硬币
     */
    @POST("interface/sdkData.shtml?requestId=6&a=1&b=2")
    fun saveMoney(@Body body: String): Observable<ResponseBody>


    /**
     * 好友列表
     */
    @POST("interface/sdkData.shtml?requestId=7&a=1&b=2")
    fun getFriendList(@Body body: String): Observable<ResponseBody>


    /**
     * 好友信息
     */
    @POST("interface/sdkData.shtml?requestId=10&a=1&b=2")
    fun getFriendInfo(@Body body: String): Observable<ResponseBody>


    /**
     * 偷取好友猪猪
     */
    @POST("interface/sdkData.shtml?requestId=11&a=1&b=2")
    fun stealFriendPig(@Body body: String): Observable<ResponseBody>


    /**
     * 兑换现金
     */
    @POST("interface/sdkData.shtml?requestId=9&a=1&b=2")
    fun requestCash(@Body body: String): Observable<ResponseBody>


    /**
     * 意见反馈
     */
    @POST("interface/sdkData.shtml?requestId=8&a=1&b=2")
    fun commitComplain(@Body body: String): Observable<ResponseBody>


    /**
     * 喂猪猪
     */
    @POST("interface/sdkData.shtml?requestId=13&a=1&b=2")
    fun getFeed(@Body body: String): Observable<ResponseBody>


    /**
     * 领取双倍奖励
     */
    @POST("interface/sdkData.shtml?requestId=14&a=1&b=2")
    fun getDoublePrize(@Body body: String): Observable<ResponseBody>



    /**
     * 偷好友双倍奖励
     */
    @POST("interface/sdkData.shtml?requestId=12&a=1&b=2")
    fun getStealDoublePrize(@Body body: String): Observable<ResponseBody>



    /**
     * 领取新用户奖励
     */
    @POST("interface/sdkData.shtml?requestId=16&a=1&b=2")
    fun getNewUserPrize(@Body body: String): Observable<ResponseBody>




    /**
     * 获取视频奖励
     */
    @POST("interface/sdkData.shtml?requestId=15&a=1&b=2")
    fun getVideoReward(@Body body: String): Observable<ResponseBody>




    /**
     * 两小时奖励
     */
    @POST("interface/sdkData.shtml?requestId=18&a=1&b=2")
    fun getTwoHourPrize(@Body body: String): Observable<ResponseBody>




    /**
     * 同步小程序数据
     */
    @POST("interface/sdkData.shtml?requestId=17&a=1&b=2")
    fun syncMiniProgram(@Body body: String): Observable<ResponseBody>

    /**
     * 上传图片
     */
    @Multipart
    @POST("cosUpload/uploadByBase.shtml")
    fun uploadImage(@Part base64file: List<MultipartBody.Part>): Observable<ResponseBody>


}
