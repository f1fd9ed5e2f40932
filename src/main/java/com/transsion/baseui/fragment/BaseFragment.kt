/*
 * Base of the tab pages. The host calls restoreFocus when focus should return to the page, and
 * onDpadUp for each D-pad up key it sees; pages override what they need.
 */
package com.transsion.baseui.fragment

import android.view.KeyEvent
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {
    /** Puts focus back on the page's main view. */
    open fun restoreFocus() {
        view?.requestFocus()
    }

    /** Told of a D-pad up key before normal focus search; the key is not consumed. */
    open fun onDpadUp(event: KeyEvent) = Unit
}
