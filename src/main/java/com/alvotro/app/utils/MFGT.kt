/*
 * Starts the app's screens and a WeChat mini program, attaching the values each destination reads
 * as Intent extras. Most helpers only start the target, but gotoMainActivity also finishes the
 * caller. The extra keys are string literals, so each receiving screen must read exactly the same
 * keys. The cash and friend screens share the userLogo, userMoney and userNick keys.
 */
package com.alvotro.app.utils

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.alvotro.app.App
import com.alvotro.app.ui.activity.CashActivity
import com.alvotro.app.ui.activity.ComplainDetailsActivity
import com.alvotro.app.ui.activity.ComplainKindsActivity
import com.alvotro.app.ui.activity.FaceToFaceActivity
import com.alvotro.app.ui.activity.FriendHomeActivity
import com.alvotro.app.ui.activity.LoginActivity
import com.alvotro.app.ui.activity.MainActivity
import com.alvotro.app.ui.activity.UserAgreementActivity
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram

object MFGT {


    //前往投诉详情界面
    fun gotoComplainDetails(activity: Activity, type: Int){
        val intent = Intent(activity, ComplainDetailsActivity::class.java)
        // The detail screen must read this value as an Int under the same key.
        intent.putExtra("complain_type", type)
        activity.startActivity(intent)
    }




    //这个函数是用于启动一个新的主界面（MainActivity）
    //然后结束当前的 Activity 实例
    fun gotoMainActivity(activity : Activity){
        activity.startActivity(Intent(activity, MainActivity::class.java))
        // Because the caller is finished after the start, Back from the main screen does not
        // return to it.
        activity.finish()
    }

    /**
     * 前往面对面界面
     */
    fun gotoFaceToFace(activity: Activity){
        activity.startActivity(Intent(activity, FaceToFaceActivity::class.java))

    }



    /**
     * 前往小程序
     */
    fun gotoMiniProgram(userId : Int){
        Log.i("传给小程序的id", userId.toString())
        val req = WXLaunchMiniProgram.Req()
        req.userName = "YOUR_MINI_PROGRAM_ID"  /**小程序 原始 id  */
        req.path = "pages/index/index?userId=$userId"            /** 拉起小程序页面的可带参路径，不填默认拉起小程序首页*/
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE                   /**0-正式，1-测试 2-体验 */
        // Sent through the shared WeChat API object held in App. The user id reaches the mini
        // program only as the userId query parameter in req.path.
        App.mWxApi.sendReq(req)
    }


    /**
     * 前往用户使用协议界面
     */
    fun gotoUserAgreementActivity(activity: Activity){
        activity.startActivity(Intent(activity, UserAgreementActivity::class.java))
    }

    /**
     * 前往登录界面
     */
    fun gotoLoginActivity(activity: Activity){
        activity.startActivity(Intent(activity, LoginActivity::class.java))
    }


    /**
     * 前往提现界面
     */
    fun gotoCashActivity(activity: Activity, avatarUrl:String, money: String,  nick: String){
        val intent= Intent(activity, CashActivity::class.java)
            // The money value travels as a String, not a number, so CashActivity receives it as
            // text.
            intent.putExtra("userLogo", avatarUrl)
            intent.putExtra("userMoney", money)
            intent.putExtra("userNick", nick)
        activity.startActivity(intent)
    }

    /**
     * 前往投诉种类界面
     */
    fun gotoComplainKindsActivity(activity: Activity){
        activity.startActivity(Intent(activity,ComplainKindsActivity ::class.java))
    }


    /**
     * 前往好友主页
     */
    fun gotoFriendHome(activity: Activity, avatarUrl: String,  money: String, nick: String, uUserId : Int) {
        val intent = Intent(activity, FriendHomeActivity ::class.java)
        intent.putExtra("userLogo", avatarUrl)
        intent.putExtra("userMoney", money)
        intent.putExtra("userNick", nick)
        // Only this helper adds friend_id, as an Int, on top of the three keys it shares with
        // gotoCashActivity.
        intent.putExtra("friend_id", uUserId)
        activity.startActivity(intent)
    }
}
