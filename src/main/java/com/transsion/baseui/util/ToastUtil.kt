/*
 * Shows short toasts from anywhere, using the running application as context.
 */
package com.transsion.baseui.util

import android.app.Application
import android.widget.Toast
import androidx.annotation.StringRes

object ToastUtil {
    private val app: Application by lazy {
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application
    }

    @JvmStatic
    fun show(@StringRes resId: Int) {
        Toast.makeText(app, resId, Toast.LENGTH_SHORT).show()
    }
}
