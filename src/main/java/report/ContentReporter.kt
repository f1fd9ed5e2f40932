/*
 * Reports of the content pages (clicks, card clicks and exposure, filter browsing), written to the log.
 */
package report

import logging.Logger

/**
 * Each method writes exactly one info line through Logger under the ContentReporter tag. The line
 * starts with the event name (click, item_click, item_show or filter_browse), followed by
 * key=value pairs; tests find reports by that tag and that prefix.
 */
object ContentReporter {
    private const val TAG = "ContentReporter"

    fun reportClick(pageId: String, pageName: String, element: String, elementType: String) {
        Logger.info(TAG, "click page=$pageId name=$pageName element=$element type=$elementType")
    }

    fun reportItemClick(subjectId: String, subjectType: Int, filter: String, position: Int, tag: String, source: String) {
        Logger.info(TAG, "item_click id=$subjectId type=$subjectType filter=$filter position=$position tag=$tag source=$source")
    }

    fun reportItemShow(subjectId: String, subjectType: Int, filter: String, position: Int) {
        Logger.info(TAG, "item_show id=$subjectId type=$subjectType filter=$filter position=$position")
    }

    /**
     * filter is logged exactly as the caller joined it; nothing here splits or checks it.
     */
    fun reportFilterBrowse(filter: String) {
        Logger.info(TAG, "filter_browse filter=$filter")
    }
}
