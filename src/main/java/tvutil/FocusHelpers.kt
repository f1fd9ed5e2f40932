/*
 * Focus looks of TV cards: scale and raise the focused card, mark it selected, and the grid's
 * column count for a width.
 */
package tvutil

import android.util.DisplayMetrics
import android.view.View
import androidx.recyclerview.widget.RecyclerView

object FocusScaleHelper {
    /**
     * Scales the view to scale while focused and back to 1 otherwise. With a parent, the parent
     * scrolls so the enlarged view stays inside it.
     */
    fun scale(view: View, hasFocus: Boolean, parent: RecyclerView?, scale: Float) {
        val target = if (hasFocus) scale else 1f
        view.animate().scaleX(target).scaleY(target).setDuration(150).start()
        view.translationZ = if (hasFocus) 1f else 0f
        if (!hasFocus || parent == null) return
        val grow = (view.height * (scale - 1f) / 2f).toInt()
        val top = view.top - grow - parent.paddingTop
        val bottom = view.bottom + grow - (parent.height - parent.paddingBottom)
        when {
            top < 0 -> parent.smoothScrollBy(0, top)
            bottom > 0 -> parent.smoothScrollBy(0, bottom)
        }
    }
}

object FocusSelectHelper {
    fun update(view: View, hasFocus: Boolean) {
        view.isSelected = hasFocus
    }
}

/** Columns of itemDp cards with spacingDp between them that fit widthPx; at least 1. */
fun calculateSpanCount(displayMetrics: DisplayMetrics, widthPx: Int, itemDp: Float, spacingDp: Float): Int {
    val item = itemDp * displayMetrics.density
    val spacing = spacingDp * displayMetrics.density
    return ((widthPx + spacing) / (item + spacing)).toInt().coerceAtLeast(1)
}
