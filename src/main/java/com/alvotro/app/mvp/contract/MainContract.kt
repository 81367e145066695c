/*
 * Declares the main screen's MVP pair. Every presenter method that takes a JSON string has a
 * matching View success callback carrying a bean, except changeUserSyncStatus, which has none. No
 * failure callbacks are declared, so errors are not part of this view contract. startUpdate and
 * unbind take a Context instead of JSON, and showProgress and showComplete report a download that
 * ends in a File.
 */
package com.alvotro.app.mvp.contract

import android.content.Context
import com.alvotro.app.base.IPresenter
import com.alvotro.app.base.IView
import com.alvotro.app.model.bean.DoubleReward
import com.alvotro.app.model.bean.Dynamic
import com.alvotro.app.model.bean.FeedReward
import com.alvotro.app.model.bean.FriendList
import com.alvotro.app.model.bean.RewardUser
import com.alvotro.app.model.bean.User
import com.alvotro.app.model.bean.UserInfo
import com.alvotro.app.model.bean.VideoReward
import java.io.File

class MainContract {

    interface View : IView {
        fun getUserInfoSuccess(userInfo: UserInfo)
        fun getNewUserPrizeSuccess(user: User)
        fun getTwoHourPrizeSuccess(rewardUser: RewardUser)
        fun exchangePigSuccess(rewardUser: RewardUser)
        fun getFeedSuccess(feedReward: FeedReward)
        fun openDynamicSuccess(dynamic: Dynamic)
        fun saveMoneySuccess(user: User)
        fun getVideoPrizeSuccess(videoReward: VideoReward)
        fun getDoublePrizeSuccess(doubleReward: DoubleReward)
        fun getFriendListSuccess(friendList: FriendList)
        fun showProgress(progress: Int)//下载进度
        /**
         * Receives the finished File, unlike the other callbacks, which get a progress Int or a
         * bean.
         */
        fun showComplete(file: File)
    }

    interface Presenter : IPresenter<View> {
        fun getUserInfo(json: String)
        fun getNewUserPrize(json: String)
        fun changeUserSyncStatus(json: String)
        fun getTwoHourPrize(json: String)
        fun exchangePig(json: String)
        fun getFeed(json: String)
        fun openDynamic(json: String)
        fun saveMoney(json: String)
        fun getVideoPrize(json: String)
        fun getDoublePrize(json: String)
        fun getFriendList(json: String)
        /**
         * Takes a Context and a url rather than a JSON string, so it needs to be called from code
         * that holds an Android Context.
         */
        fun startUpdate(context:Context,url:String)
        fun unbind(context: Context)
    }
}
