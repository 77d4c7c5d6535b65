/*
 * Holds the system line separator and converts dp to whole pixels by the system density, rounding:
 * 3f at density 1.5 gives 4.5, which rounds to 5.
 */
package com.github.valvaro.core.util

import android.content.res.Resources

val lineSeparator: String
    get() = System.getProperty("line.separator")

val Float.dpToPx: Int
    get() = Math.round(this * Resources.getSystem().displayMetrics.density)
