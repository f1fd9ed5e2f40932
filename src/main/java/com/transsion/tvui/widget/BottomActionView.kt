/*
 * The bar under the content grid: a "Back to top" and a "Search" button. D-pad up on either goes
 * to the up-key callback first, then to the next-up id.
 */
package com.transsion.tvui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.widget.LinearLayout
import android.widget.TextView
import com.transsion.tvui.R

class BottomActionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {
    /**
     * Both buttons are built in property initializers before init runs, and init adds them in this
     * order, so back-to-top comes first.
     */
    private val backTop = actionButton(R.id.bottomActionBackTop, R.string.content_back_top)
    private val search = actionButton(R.id.bottomActionSearch, R.string.content_search)
    private var onUpKeyPressed: (() -> Boolean)? = null

    init {
        orientation = HORIZONTAL
        addView(backTop)
        addView(search)
    }

    /**
     * The padding is 12 dp vertically and 24 dp horizontally, converted to pixels with the display
     * density. Example: at density 3.0 it is 36 px and 72 px.
     */
    private fun actionButton(viewId: Int, textRes: Int) = TextView(context).apply {
        id = viewId
        setText(textRes)
        setTextColor(context.getColor(R.color.white))
        setBackgroundResource(R.drawable.bg_content_chip)
        isFocusable = true
        val pad = (12 * resources.displayMetrics.density).toInt()
        setPadding(pad * 2, pad, pad * 2, pad)
        // Consumes only the key-down of D-pad up, and only when the callback returns true.
        // Otherwise, or with no callback set, the key goes on to normal focus search, which uses
        // the ids set by updateNextFocusUp.
        setOnKeyListener { _, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_DPAD_UP && event.action == KeyEvent.ACTION_DOWN &&
                onUpKeyPressed?.invoke() == true
        }
    }

    fun setOnBackTopClickListener(listener: () -> Unit) = backTop.setOnClickListener { listener() }

    fun setOnSearchClickListener(listener: () -> Unit) = search.setOnClickListener { listener() }

    fun setOnUpKeyPressed(listener: () -> Boolean) {
        onUpKeyPressed = listener
    }

    fun getBackTopButtonId(): Int = backTop.id

    fun setActionsVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so the hidden bar takes no room in its parent.
        visibility = if (visible) VISIBLE else GONE
    }

    fun requestBackTopFocus(): Boolean = backTop.requestFocus()

    fun updateNextFocusUp(id: Int) {
        // Both buttons get the same target, so D-pad up from either one lands on the same view.
        backTop.nextFocusUpId = id
        search.nextFocusUpId = id
    }
}
