/*
 * Application subclass whose only change is the support dialog theme for crash dialogs.
 */
package com.github.valvaro.fragment

import com.github.valvaro.core.BaseApplication

open class SupportDialogTheme : BaseApplication() {

    override val themeRes = R.style.Library_Support_Dialog
}
