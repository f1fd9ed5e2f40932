/*
 * The force-update check: the server's latest version against this app's version code, fetched on
 * a background thread. Also deletes the update APK the updater keeps in the cache.
 */
package com.transsion.update

import android.content.Context
import android.os.Build
import com.therouter.getApplicationContext
import com.transsion.tvdata.TvServiceLocator
import com.transsion.version.update.RemoteVersionInfo
import logging.Logger
import java.io.File
import kotlin.concurrent.thread

object ForceUpdateManager {
    private const val TAG = "ForceUpdateManager"
    private const val APK_NAME = "force_update.apk"

    fun checkForceUpdate(callback: UpdateCheckCallback) {
        // Both the network call and the callback run on this new thread, so a callback that
        // touches views must move to the main thread itself.
        thread(name = TAG) {
            val resp = try {
                TvServiceLocator.versionRepository().getLatestVersion()
            } catch (e: Exception) {
                Logger.warn(TAG, "version check failed: $e")
                null
            }
            // A thrown exception has already become null above, so an unreachable server and a
            // non-success answer both end in onFailure.
            if (resp == null || !resp.isSuccess) {
                callback.onFailure()
                return@thread
            }
            val latest = resp.data
            if (latest == null) {
                callback.onResult(null)
                return@thread
            }
            // An update exists only when the server's code is strictly greater. An equal code
            // gives false even when forceUpdate is true.
            val hasUpdate = latest.versionCode > appVersionCode(getApplicationContext()!!)
            Logger.info(TAG, "latest ${latest.versionCode}, hasUpdate=$hasUpdate, force=${latest.forceUpdate}")
            callback.onResult(
                RemoteVersionInfo(hasUpdate, latest.forceUpdate, latest.versionName, latest.description, latest.downloadUrl)
            )
        }
    }

    fun clearForceUpdateApk(context: Context) {
        // Deletes only this one file in the cache directory. A missing file is not an error,
        // because File.delete just returns false.
        File(context.cacheDir, APK_NAME).delete()
    }

    private fun appVersionCode(context: Context): Long {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        // longVersionCode exists from API 28; older devices fall back to the int versionCode
        // widened to Long, so both branches compare as Long.
        @Suppress("DEPRECATION")
        return if (Build.VERSION.SDK_INT >= 28) info.longVersionCode else info.versionCode.toLong()
    }
}
