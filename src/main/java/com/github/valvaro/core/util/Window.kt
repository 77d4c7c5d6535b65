/*
 * Reads the size of the default display, in pixels, into a new Point.
 */
package com.github.valvaro.core.util

import android.graphics.Point
import android.view.WindowManager

@Suppress("DEPRECATION")
val WindowManager.screenSize: Point
    get() = Point().apply { defaultDisplay.getSize(this) }
