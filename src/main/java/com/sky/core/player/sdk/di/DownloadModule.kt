/*
 * Helpers that set up downloads.
 */
package com.sky.core.player.sdk.di

import android.content.Context
import androidx.media3.datasource.z_2
import okhttp3.OkHttpClient
import java.io.File

object DownloadModule {
    fun createHttpFactory(client: OkHttpClient): z_2.c_2 = z_2.c_2(client)

    /**
     * Uses internal storage when getExternalFilesDir returns null, as it does when external
     * storage is unavailable.
     */
    fun getDownloadDirectory(context: Context): File = File(context.getExternalFilesDir(null) ?: context.filesDir, "downloads")
}
