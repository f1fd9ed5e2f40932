/*
 * Base of the binding pages with a state view: it inflates the binding, loads lazily the first time
 * the page is resumed while shown, logs page views, and draws LOADING/EMPTY/NETWORK_ERROR in the state container.
 */
package com.transsion.baseui.fragment

import android.net.ConnectivityManager
import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.transsion.baseui.R
import logging.Logger
import pagelog.LogViewConfig

abstract class BaseStateHostFragment<VB : ViewBinding> : BaseFragment() {
    enum class PageState { LOADING, EMPTY, CONTENT, NETWORK_ERROR }

    private var binding: VB? = null
    private var logViewConfig: LogViewConfig? = null
    private var lazyLoaded = false
    private var pageState = PageState.CONTENT
    private var retryButton: Button? = null

    abstract fun inflateBinding(inflater: LayoutInflater): VB

    abstract fun initView(view: View, savedInstanceState: Bundle?)

    fun getBinding(): VB? = binding

    /** The page's own toolbar, or null when it has none. */
    open fun getToolbarView(): View? = null

    open fun enableLazyLoad(): Boolean = false

    open fun lazyLoadData() = Unit

    open fun createLogViewConfig(): LogViewConfig? = null

    fun getLogViewConfig(): LogViewConfig? = logViewConfig

    open fun getStateFocusUpId(): Int = View.NO_ID

    open fun getStateContainerId(): Int = View.NO_ID

    open fun getStateContainer(): View? = view?.findViewById(getStateContainerId())

    open fun onRetry() = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logViewConfig = createLogViewConfig()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflateBinding(inflater).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view, savedInstanceState)
        if (!enableLazyLoad()) lazyLoadData()
    }

    override fun onResume() {
        super.onResume()
        if (isHidden) return
        logViewStart()
        if (enableLazyLoad() && !lazyLoaded) {
            lazyLoaded = true
            lazyLoadData()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && isResumed && enableLazyLoad() && !lazyLoaded) {
            lazyLoaded = true
            lazyLoadData()
        }
    }

    override fun onPause() {
        if (!isHidden) logViewEnd()
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        retryButton = null
        binding = null
    }

    open fun logViewStart() {
        val config = logViewConfig ?: return
        config.startTime = SystemClock.elapsedRealtime()
        Logger.info(LOG_TAG, "view_start page=${config.pageName} source=${config.source} params=${config.params}")
    }

    open fun logViewEnd() {
        val config = logViewConfig ?: return
        Logger.info(
            LOG_TAG,
            "view_end page=${config.pageName} source=${config.source} tag=${config.tag} " +
                "success=${config.isSuccess} params=${config.params}",
        )
    }

    fun getPageState(): PageState = pageState

    /**
     * Draws the state view. An EMPTY page while the device has no network is shown as NETWORK_ERROR,
     * the one state with a Retry button (it calls onRetry).
     */
    fun setPageState(state: PageState) {
        pageState = if (state == PageState.EMPTY && !isNetworkAvailable()) PageState.NETWORK_ERROR else state
        val container = getStateContainer() as? ViewGroup ?: return
        container.removeAllViews()
        retryButton = null
        if (pageState == PageState.CONTENT) {
            container.visibility = View.GONE
            return
        }
        container.visibility = View.VISIBLE
        val context = container.context
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
        }
        if (pageState == PageState.LOADING) column.addView(ProgressBar(context))
        column.addView(TextView(context).apply {
            setTextColor(context.getColor(R.color.white_80))
            setText(
                when (pageState) {
                    PageState.LOADING -> R.string.base_state_loading
                    PageState.EMPTY -> R.string.base_state_empty
                    else -> R.string.base_network_fail
                },
            )
        })
        if (pageState == PageState.NETWORK_ERROR) {
            retryButton = Button(context).apply {
                id = R.id.baseStateRetry
                setText(R.string.base_state_retry)
                isFocusable = true
                setOnClickListener { onRetry() }
                column.addView(this)
            }
            refreshStateFocus()
        }
        container.addView(column, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /** Focuses the Retry button; false when the page shows no error. */
    fun requestStateFocus(): Boolean = retryButton?.requestFocus() == true

    /** Points up-focus from the Retry button at getStateFocusUpId. */
    fun refreshStateFocus() {
        retryButton?.nextFocusUpId = getStateFocusUpId()
    }

    @Suppress("DEPRECATION")
    private fun isNetworkAvailable(): Boolean {
        val manager = context?.getSystemService(ConnectivityManager::class.java) ?: return true
        return manager.activeNetworkInfo?.isConnected == true
    }

    private companion object {
        const val LOG_TAG = "PageView"
    }
}
