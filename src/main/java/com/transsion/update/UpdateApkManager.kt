/*
 * Owner of the update download cache (the cache directory that update downloads go into).
 */
package com.transsion.update

import android.content.Context
import java.io.File

object UpdateApkManager {
    private const val DOWNLOAD_DIR = "update_download"

    fun clearDownloadCache(context: Context) {
        File(context.cacheDir, DOWNLOAD_DIR).deleteRecursively()
    }
}
