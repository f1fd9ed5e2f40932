package com.google.android.material

import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import org.robolectric.RuntimeEnvironment
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MaterialDrawableIdsTest {
    private val context = ContextThemeWrapper(
        RuntimeEnvironment.getApplication(),
        com.google.android.material.R.style.Theme_MaterialComponents,
    )

    @Test
    fun tableIdsAreTheLinkedDrawables() {
        val res = context.resources
        assertEquals(androidx.appcompat.R.drawable.abc_ic_ab_back_material, `R$drawable`.abc_ic_ab_back_material)
        assertEquals("mtrl_ic_cancel", res.getResourceEntryName(`R$drawable`.mtrl_ic_cancel))
        // A name no linked library defines still resolves to its own placeholder.
        assertEquals("ic_m3_chip_check", res.getResourceEntryName(`R$drawable`.ic_m3_chip_check))
        assertNotNull(context.getDrawable(`R$drawable`.ic_m3_chip_check))
    }

    @Test
    fun materialReadsItsDrawablesThroughTheTable() {
        val layout = TextInputLayout(context)
        layout.addView(com.google.android.material.textfield.TextInputEditText(layout.context), FrameLayout.LayoutParams(100, 40))
        layout.endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
        assertNotNull(layout.endIconDrawable)
    }
}
