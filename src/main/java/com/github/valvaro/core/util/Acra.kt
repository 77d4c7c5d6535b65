/*
 * Sets up ACRA crash reporting: reports go out by mail after the user confirms in a dialog styled
 * by the given theme, which also asks for a comment. Each report holds only the listed fields: app
 * and OS versions, device identity, the user comment, start and crash times, the stack trace and
 * logcat.
 */
package com.github.valvaro.core.util

import android.app.Application
import android.support.annotation.StyleRes

import com.github.valvaro.core.R

import org.acra.ACRA
import org.acra.ReportField
import org.acra.ReportingInteractionMode
import org.acra.config.ConfigurationBuilder

fun Application.initAcra(@StyleRes themeRes: Int) {
    ACRA.init(this, ConfigurationBuilder(this)
        .setMailTo("crash-reports@mail.example")
        .setReportingInteractionMode(ReportingInteractionMode.DIALOG)
        .setResDialogTheme(themeRes)
        .setResDialogText(R.string.error_crash)
        .setResDialogCommentPrompt(R.string.error_comment)
        .setCustomReportContent(
            ReportField.APP_VERSION_CODE,
            ReportField.APP_VERSION_NAME,
            ReportField.ANDROID_VERSION,
            ReportField.PHONE_MODEL,
            ReportField.BRAND,
            ReportField.PRODUCT,
            ReportField.USER_COMMENT,
            ReportField.USER_APP_START_DATE,
            ReportField.USER_CRASH_DATE,
            ReportField.STACK_TRACE,
            ReportField.LOGCAT
        ))
}
