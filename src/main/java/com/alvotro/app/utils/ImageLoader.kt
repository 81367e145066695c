/*
 * Loads URLs or resource ids into ImageViews through Glide with a cross-fade, either with a
 * placeholder or cropped to a circle. One flag, fixed from the no-photo setting and the Wi-Fi
 * state, gates all three loaders, and when it is false nothing is requested. Each loader clears
 * the view's earlier request before it starts its own.
 */
package com.alvotro.app.utils

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.alvotro.app.App
import com.alvotro.app.R

object ImageLoader {
    /**
     * Fixed the first time the object is used, so later changes to the setting or the network are
     * not seen. It is false only when no-photo mode is on and Wi-Fi is off.
     */
    private val isLoadImage: Boolean =
        !SettingUtil.getIsNoPhotoMode() || NetWorkUtil.isWifi(App.context)


    fun load(context: Context?, url: String?, iv: ImageView?) {
        if (isLoadImage) {
            iv?.let {
                // Cancels any request still bound to this view, so a reused view never shows an
                // earlier URL. The context must be non-null whenever iv is, or the !! throws.
                Glide.with(context!!).clear(it)
                val options =
                    RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)
                        .placeholder(R.drawable.bg_placeholder)

                Glide.with(context).load(url)
                    .transition(DrawableTransitionOptions().crossFade())
                    .apply(options)
                    .into(it)
            }
        }
    }

    fun loadCircle(context: Context?, url: String?, iv: ImageView?) {
        if (isLoadImage) {
            iv?.let {
                Glide.with(context!!).clear(iv)
                val options =
                    RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)
                        .transform(CircleCrop())
                Glide.with(context).load(url).transition(DrawableTransitionOptions().crossFade())
                    .apply(options)
                    .into(it)
            }
        }
    }


    fun loadCircleDrawable(context: Context?,res :Int?,iv:ImageView?){
        val drawable  = res?.let { ColorDrawable(it) }
        drawable?.minimumHeight
        if (isLoadImage) {
            iv?.let {
                Glide.with(context!!).clear(iv)
                val options =
                    RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)
                        .transform(CircleCrop())
                // Here the resource id is loaded instead of a URL, with the same circle crop and
                // cross-fade as loadCircle.
                Glide.with(context).load(res).transition(DrawableTransitionOptions().crossFade())
                    .apply(options)
                    .into(it)
            }
        }
    }

}
