/*
 * Shows each picked LocalMedia in an images_item row, loading the compressed file when the item is
 * marked compressed and the original path otherwise.
 */
package com.alvotro.app.adapter

import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.alvotro.app.R
import com.alvotro.app.utils.ImageLoader

class ImagesAdapter(
    private val context: Context,
    data: List<LocalMedia>
) : BaseQuickAdapter<LocalMedia, BaseViewHolder>(R.layout.images_item, data) {

    override fun convert(helper: BaseViewHolder?, item: LocalMedia?) {
        if (helper!=null && item !=null){

            // Registered so taps on the picture reach the adapter's child click listener.
            helper.addOnClickListener(R.id.iv_picture)

            if (item.isCompressed) {
                ImageLoader.load(context,item.compressPath,helper.getView<ImageView>(R.id.iv_picture))
            } else {
                ImageLoader.load(context,item.path,helper.getView<ImageView>(R.id.iv_picture))
            }
        }
    }
}
