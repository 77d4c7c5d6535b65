/*
 * Reads the app's generated BuildConfig.DEBUG by reflection; on any failure it logs the error and
 * returns true.
 */
package com.github.valvaro.core.util.context

import android.content.Context
import timber.log.Timber

fun Context.isDebug(): Boolean = try {
  Class.forName("$packageName.BuildConfig").getField("DEBUG").get(null) as Boolean
} catch (e: Exception) {
  Timber.e(e)
  true
}
