/*
 * Shows short toasts from anywhere, using the application context that App hands to TheRouter.
 */
package com.transsion.baseui.util

import android.widget.Toast
import androidx.annotation.StringRes
import com.therouter.getApplicationContext

object ToastUtil {
    @JvmStatic
    fun show(@StringRes resId: Int) {
        Toast.makeText(getApplicationContext(), resId, Toast.LENGTH_SHORT).show()
    }
}
