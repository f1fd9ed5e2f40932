/*
 * Answer of ForceUpdateManager.checkForceUpdate, given on its background thread.
 */
package com.transsion.update

import com.transsion.version.update.RemoteVersionInfo

interface UpdateCheckCallback {
    /** The server answered; data is null when it offers no version. */
    fun onResult(data: RemoteVersionInfo?)

    /** The server could not be reached or refused the request. */
    fun onFailure()
}
