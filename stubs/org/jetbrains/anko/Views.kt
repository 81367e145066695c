/* Replacement for the one Anko (org.jetbrains.anko) extension the app uses; Anko is not served for this Kotlin. */
package org.jetbrains.anko

import android.view.View

var View.backgroundColor: Int
    @Deprecated("write-only", level = DeprecationLevel.ERROR) get() = throw UnsupportedOperationException()
    set(value) = setBackgroundColor(value)
