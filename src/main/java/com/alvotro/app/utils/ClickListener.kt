/*
 * A callback with one method, for a click with no arguments.
 */
package com.alvotro.app.utils

interface ClickListener {
    fun click()
}
