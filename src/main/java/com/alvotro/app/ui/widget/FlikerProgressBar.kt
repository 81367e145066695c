/*
 * Draws a light-grey track, then a red fill proportional to progress, then the white percentage
 * centred on top; setProgress clamps the value and redraws.
 */
package com.alvotro.app.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A bar filled to the progress (0 to 100) with the percentage written on it.
 */
class FlikerProgressBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    var progress = 0
        private set

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setProgress(progress: Int) {
        // Clamped to 0..100: 150 becomes 100 and -5 becomes 0.
        this.progress = progress.coerceIn(0, 100)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        paint.color = Color.LTGRAY
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        paint.color = Color.rgb(232, 80, 58)
        // Fill width is width × progress / 100, so a 300 px bar at 40 fills 120 px.
        canvas.drawRect(0f, 0f, width * progress / 100f, height.toFloat(), paint)
        paint.color = Color.WHITE
        // Text size is 60% of the height, with the baseline at 75% of the height.
        paint.textSize = height * 0.6f
        paint.textAlign = Paint.Align.CENTER
        canvas.drawText("$progress%", width / 2f, height * 0.75f, paint)
    }
}
