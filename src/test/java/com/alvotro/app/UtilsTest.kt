/*
 * Robolectric tests of three helpers: EscapeUtils must round-trip Hebrew and Chinese text,
 * StringUtil.addComma's output is pinned for two inputs, and ImageLoader must accept a null
 * drawable without throwing.
 */
package com.alvotro.app

import com.alvotro.app.utils.EscapeUtils
import com.alvotro.app.utils.ImageLoader
import com.alvotro.app.utils.StringUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UtilsTest {

    @Test
    fun escapedTextComesBackWhole() {
        val text = "שלום 金猪"
        assertEquals(text, EscapeUtils.unescape(EscapeUtils.escape(text)))
    }

    @Test
    fun addCommaTakesShortIntegers() {
        assertEquals("123", StringUtil.addComma("123", true))
        // With true, a seven-digit input gets one comma, after its first digit.
        assertEquals("1,234567", StringUtil.addComma("1234567", true))
    }

    @Test
    fun aMissingDrawableLoadsNothing() {
        ImageLoader.loadCircleDrawable(App.context, null, null)
    }
}
