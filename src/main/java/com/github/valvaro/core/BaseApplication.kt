/*
 * Application base that, outside ACRA's own sender process, turns on debug logging and
 * crash-report dialogs only for debug builds. It then logs every default preference, one per line,
 * sorted by key. Subclasses change the crash dialog theme by overriding themeRes.
 */
package com.github.valvaro.core

import android.app.Application
import android.support.annotation.StyleRes
import android.text.TextUtils

import com.github.valvaro.core.util.allSorted
import com.github.valvaro.core.util.initAcra
import com.github.valvaro.core.util.lineSeparator
import com.github.valvaro.core.util.context.defaultPreferences
import com.github.valvaro.core.util.context.isDebug

import org.acra.ACRA
import timber.log.Timber

open class BaseApplication : Application() {

    @StyleRes
    protected open val themeRes = R.style.Library_Dialog

    override fun onCreate() {
        super.onCreate()
        if (ACRA.isACRASenderServiceProcess()) {
            return
        }
        if (isDebug()) {
            Timber.plant(Timber.DebugTree())
            initAcra(themeRes)
        }
        Timber.d(TextUtils.join(lineSeparator, defaultPreferences.allSorted))
    }
}
