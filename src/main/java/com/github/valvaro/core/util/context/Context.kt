/*
 * Context shortcuts: default shared preferences are taken through the application context, and the
 * screen size is read through the window service. screenSize delegates to the WindowManager
 * extension of the same name.
 */
package com.github.valvaro.core.util.context

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Point
import android.preference.PreferenceManager
import android.view.WindowManager

import com.github.valvaro.core.util.screenSize

val Context.appContext: Context
    get() = applicationContext

val Context.defaultPreferences: SharedPreferences
    get() = PreferenceManager.getDefaultSharedPreferences(appContext)

val Context.windowManager: WindowManager
    get() = getSystemService(Context.WINDOW_SERVICE) as WindowManager

val Context.screenSize: Point
    get() = windowManager.screenSize
