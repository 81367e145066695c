/*
 * Declares the friend-home MVP pair: each presenter method takes a JSON string, and three view
 * callbacks deliver the FriendList, StealPrize or DoubleReward for the matching request.
 */
package com.alvotro.app.mvp.contract

import com.alvotro.app.base.IPresenter
import com.alvotro.app.base.IView
import com.alvotro.app.model.bean.DoubleReward
import com.alvotro.app.model.bean.FriendList
import com.alvotro.app.model.bean.StealPrize

class FriendHomeContract {

    interface View : IView {
        fun getFriendInfoSuccess(friendList: FriendList)
        fun stealFriendPigSuccess(stealPrize: StealPrize)
        fun stealDoublePrizeSuccess(doubleReward: DoubleReward)
        /**
         * Carries only an Int code, so the view cannot tell from this call alone which steal
         * request failed.
         */
        fun stealFail(code: Int)
    }

    interface Presenter : IPresenter<View> {
        fun getFriendInfo(json: String)
        fun stealFriendPig(json: String)
        fun stealDoublePrize(json: String)
    }
}
