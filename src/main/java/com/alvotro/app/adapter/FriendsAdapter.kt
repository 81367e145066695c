package com.alvotro.app.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alvotro.app.R
import com.alvotro.app.model.bean.Friend
import com.alvotro.app.utils.ImageLoader

/**
 * 好友列表适配器
 */
class FriendsAdapter(
    private val context: Context,
    data: List<Friend>
) : BaseQuickAdapter<Friend, BaseViewHolder>(R.layout.friends_item, data) {

    override fun convert(helper: BaseViewHolder?, item: Friend?) {
        if (helper==null ||item ==null ) return

        // Avatar taps, including on the add-friend tile, go to the child-click listener.
        helper.addOnClickListener(R.id.iv_avatar_friend)

        val userLogo= helper.getView<ImageView>(R.id.iv_avatar_friend)
        val textView =helper.getView<TextView>(R.id.tv_nick)

        // An item without a logo is drawn as the add-friend tile, with its word where a nickname
        // would be. Both branches set the text because rows are recycled.
        if(TextUtils.isEmpty(item.uuserLogo)){
            textView.setText(R.string.word_add_friend)
            ImageLoader.loadCircleDrawable(context,R.mipmap.addfriend,userLogo)
        }else{
            textView.text=item.urealName
            ImageLoader.loadCircle(context,item.uuserLogo,userLogo)
        }
    }
}
