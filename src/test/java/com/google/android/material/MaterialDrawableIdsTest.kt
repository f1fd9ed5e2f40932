/*
 * Checks under Robolectric, in a MaterialComponents theme, that the drawable ids in R$drawable are
 * the ids of the linked drawables, and that TextInputLayout builds its password-toggle icon from
 * the id held there.
 */
package com.google.android.material

import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import org.robolectric.RuntimeEnvironment
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MaterialDrawableIdsTest {
    private val context = ContextThemeWrapper(
        RuntimeEnvironment.getApplication(),
        R.style.Theme_MaterialComponents,
    )

    @Test
    fun tableIdsAreTheLinkedDrawables() {
        val res = context.resources
        // The back-arrow id must equal appcompat's own constant, and the cancel id must resolve to
        // its own entry name through the resources.
        assertEquals(androidx.appcompat.R.drawable.abc_ic_ab_back_material, `R$drawable`.abc_ic_ab_back_material)
        assertEquals("mtrl_ic_cancel", res.getResourceEntryName(`R$drawable`.mtrl_ic_cancel))
    }

    @Test
    fun materialReadsItsDrawablesThroughTheTable() {
        val layout = TextInputLayout(context)
        layout.addView(com.google.android.material.textfield.TextInputEditText(layout.context), FrameLayout.LayoutParams(100, 40))
        // Switching the mode makes the layout create its end icon, and the shadow records the
        // resource id that icon was created from.
        layout.endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
        assertEquals(`R$drawable`.design_password_eye, shadowOf(layout.endIconDrawable).createdFromResId)
    }
}
