/*
 * Both functions show a CustomToast with the text, one from an Activity receiver and one from any
 * Context.
 */
package com.alvotro.app.ext

import android.app.Activity
import android.content.Context
import com.alvotro.app.utils.CustomToast

fun Activity.showToast(content: String) {
    CustomToast(this, content).show()
}

fun showToast(context: Context, content: String) {
    CustomToast(context, content).show()
}
