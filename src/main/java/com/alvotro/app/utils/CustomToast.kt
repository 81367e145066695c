/*
 * Shows a toast with a custom layout in place of the system default look. The constructor builds
 * and configures the Toast once, and show only displays it.
 */
package com.alvotro.app.utils

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.alvotro.app.R

class CustomToast @JvmOverloads constructor(
    context: Context?,
    message: String,
    duration: Int = Toast.LENGTH_SHORT
) {
    private val toast: Toast
    private val textView: TextView?

    init {
        toast = Toast(context)
        toast.duration = duration
        val layout =
            View.inflate(context, R.layout.toast_custom, null) // toast_custom是自定义Toast样式的布局文件
        // The inflated layout must contain a TextView with id tv_prompt.
        textView = layout.findViewById<TextView>(R.id.tv_prompt) // 获取文本框
        textView.setText(message) // 设置需要提示的文字
        toast.view = layout // 给toast设置布局文件
        // The toast is centred on screen with no offset.
        toast.setGravity(Gravity.CENTER, 0, 0) // 设置toast在界面中的位置
    }

    //展示自定义Toast
    fun show() {
        toast.show()
    }
}
