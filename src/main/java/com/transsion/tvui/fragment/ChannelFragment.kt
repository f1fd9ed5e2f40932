/*
 * Page of a content tab (TV Shows, Movies, ...): hosts a landscape ContentListFragment for the tab
 * and passes the host's tab events on to it.
 */
package com.transsion.tvui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.transsion.baseui.fragment.BaseFragment
import com.transsion.tvui.R

class ChannelFragment : BaseFragment() {
    private val contentFragment: ContentListFragment?
        get() = if (isAdded) childFragmentManager.findFragmentById(R.id.channelContentContainer) as? ContentListFragment else null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.channelContentContainer }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (contentFragment != null) return
        val args = requireArguments()
        val page = ContentListFragment.newInstance(
            args.getString(ARG_NAME).orEmpty(), args.getString(ARG_FILTER_TAB_ID).orEmpty(), "", "", "", true,
        )
        childFragmentManager.beginTransaction().add(R.id.channelContentContainer, page).commitNow()
    }

    /** D-pad down from the top bar: the page's first filter row (or its Retry button). */
    fun focusGenreFilterFromTopNav(): Boolean = contentFragment?.requestDefaultFocus() ?: false

    /** The host hides and shows this tab page; the content page is hidden and shown with it. */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        val page = contentFragment ?: return
        val transaction = childFragmentManager.beginTransaction()
        if (hidden) transaction.hide(page) else transaction.show(page)
        transaction.commitNowAllowingStateLoss()
    }

    /** The tab is shown (also when reselected): the page's focus targets follow the selected tab. */
    fun onTabVisible() {
        val page = contentFragment ?: return
        page.updateFilterFocusUp()
        page.refreshStateFocus()
    }

    /** Reloads a page left with nothing to show after a failed load. */
    fun refreshOnTabSelected() {
        val page = contentFragment ?: return
        val state = page.viewModel.uiState.value
        if (!state.isLoading && state.items.isEmpty() && state.errorMessage.isNotBlank()) page.onRetry()
    }

    companion object {
        private const val ARG_NAME = "name"
        private const val ARG_FILTER_TAB_ID = "filterTabId"

        /** trackingName goes unused: the content page reports under its filter tab id. */
        @Suppress("UNUSED_PARAMETER")
        fun newInstance(name: String, filterTabId: String, trackingName: String): ChannelFragment =
            ChannelFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_NAME, name)
                    putString(ARG_FILTER_TAB_ID, filterTabId)
                }
            }
    }
}
