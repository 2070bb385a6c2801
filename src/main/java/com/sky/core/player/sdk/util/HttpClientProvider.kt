package com.sky.core.player.sdk.util

import okhttp3.OkHttpClient

/** The one HTTP client of the SDK. */
object HttpClientProvider {
    private val client by lazy { OkHttpClient() }

    fun get(): OkHttpClient = client
}
