package com.alvotro.app.ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * A TextView that rolls from 0 up to the number it is given; text that is not a number is shown as is.
 */
class NumberRollingView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {

    fun setContent(content: String) {
        val target = content.toFloatOrNull()
        if (target == null) {
            text = content
            return
        }
        val decimals = content.substringAfter('.', "").length
        ValueAnimator.ofFloat(0f, target).apply {
            duration = 800
            addUpdateListener { text = String.format("%.${decimals}f", it.animatedValue as Float) }
            doOnEndText(content)
        }.start()
    }

    private fun ValueAnimator.doOnEndText(content: String) {
        addListener(object : android.animation.AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: android.animation.Animator) {
                text = content
            }
        })
    }
}
