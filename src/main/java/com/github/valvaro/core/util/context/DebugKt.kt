package com.github.valvaro.core.util.context

import android.content.Context

fun Context.isDebug(): Boolean = try {
  Class.forName("$packageName.BuildConfig").getField("DEBUG").get(null) as Boolean
} catch (e: Exception) {
  d.a.a_2.a(e)
  // A missing or unreadable BuildConfig counts as debug.
  true
}
