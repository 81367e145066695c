/*
 * Binds each StealFriend to a follows_item row, showing avatar, real name and a time cut from
 * createTime, and registers tv_go so the adapter's child click listener receives taps on it.
 */
package com.alvotro.app.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alvotro.app.R
import com.alvotro.app.model.bean.StealFriend
import com.alvotro.app.utils.ImageLoader

/**
 * 关注粉丝消息适配器
 */
class FollwMsgAdapter(
    private val context: Context,
    data: List<StealFriend>
) : BaseQuickAdapter<StealFriend, BaseViewHolder>(R.layout.follws_item, data) {

    override fun convert(helper: BaseViewHolder?, item: StealFriend?) {
        if (helper==null ||item ==null ) return
        helper.addOnClickListener(R.id.tv_go)
        val userLogo= helper.getView<ImageView>(R.id.iv_user_logo)
        // An empty field leaves that view as the recycled row last set it.
        if (!TextUtils.isEmpty(item.iuserLogo)){
            ImageLoader.loadCircle(context,item.iuserLogo,userLogo)
        }

        val textView =helper.getView<TextView>(R.id.tv_nick)
        if (!TextUtils.isEmpty(item.irealName)){
            textView.text=item.irealName
        }
        val timeView =helper.getView<TextView>(R.id.tv_time)
        if (!TextUtils.isEmpty(item.createTime)) {
            // Keeps characters 10 to 15: for a createTime shaped yyyy-MM-dd HH:mm:ss, that is a
            // space followed by HH:mm.
            timeView.text= item.createTime.substring(10, 16)
        }
    }
}
