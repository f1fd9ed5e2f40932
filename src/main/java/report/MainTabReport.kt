/*
 * Reports of the main screen's top bar: button clicks and tab selections, written to the log.
 */
package report

import logging.Logger

object MainTabReport {
    private const val TAG = "MainTabReport"

    fun reportClick(tab: String, element: String, elementType: String) {
        Logger.info(TAG, "click tab=$tab element=$element type=$elementType")
    }

    fun reportTabSelect(tabId: String, tabName: String, position: Int) {
        Logger.info(TAG, "tab_select id=$tabId name=$tabName position=$position")
    }
}
