/*
 * The server's latest version as the update check reports it: whether it is newer than this app,
 * whether it must be installed, and what the force-update dialog shows.
 */
package com.transsion.version.update

import java.io.Serializable

data class RemoteVersionInfo(
    val hasUpdate: Boolean,
    val forceUpdate: Boolean,
    val versionName: String?,
    val description: String?,
    val downloadUrl: String?,
) : Serializable
