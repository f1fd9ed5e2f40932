/*
 * Forwards RecyclerView child attach and detach events to HomeFragment hooks. On attach, it looks
 * up the child's adapter item and restores focus and the section title when an item is found. It
 * then refreshes the layout and posts a later refresh. On detach, it clears focus state if the
 * leaving view held focus, then notifies the fragment. The listener methods live in an anonymous
 * object that is wrapped once more by delegation.
 */
package com.transsion.tvui.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.transsion.tvui.databinding.FragmentHomeBinding

/**
 * Keeps the home fragment's section state in step with child views being attached to and
 * detached from the home recycler view.
 */
internal class HomeChildAttachListener(
    private val fragment: HomeFragment,
    private val binding: FragmentHomeBinding,
) : RecyclerView.OnChildAttachStateChangeListener by object : RecyclerView.OnChildAttachStateChangeListener {
    override fun onChildViewAttachedToWindow(view: View) {
        val position = binding.recyclerView.getChildAdapterPosition(view)
        // A null result skips focus and title restoration for this view.
        val type = fragment.homePageAdapter.itemAt(position)
        if (type != null) {
            fragment.restoreSectionFocus()
            fragment.updateSectionTitle()
        }
        // Runs on every attach, whether or not an item was found.
        fragment.refreshHomeLayout()
        // Deferred until the recycler view has handled the current attach.
        binding.recyclerView.post {
            fragment.refreshAfterLayout()
        }
    }

    /**
     * Called when a previously attached child [View] is detached from the recycler view.
     *
     * @param view The view which is being detached from the recycler view.
     */
    override fun onChildViewDetachedFromWindow(view: View) {
        // Focus state is cleared before onChildDetached, and only when the leaving view holds
        // focus.
        if (view.hasFocus()) {
            fragment.clearFocusState()
        }
        fragment.onChildDetached(view)
    }
}.let({ delegate ->
    object : RecyclerView.OnChildAttachStateChangeListener by delegate {
    }
})
