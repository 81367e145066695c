package com.alvotro.app.ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * A TextView that rolls from 0 up to the number it is given and ends on that exact text; text
 * that is not a number is shown as is.
 */
class NumberRollingView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {

    fun setContent(content: String) {
        // Text that is not a number is set directly, with no animation.
        val target = content.toFloatOrNull() ?: return setText(content)
        // Decimal places follow the input: "12.50" rolls with two, "300" with none.
        val decimals = content.substringAfter('.', "").length
        ValueAnimator.ofFloat(0f, target).apply {
            duration = 800
            addUpdateListener {
                // The last frame sets content itself, so formatting never alters the final text.
                text = if (it.animatedFraction < 1f) String.format("%.${decimals}f", it.animatedValue as Float) else content
            }
        }.start()
    }
}
