package com.welravel.skystore.storecastapi.utils

import com.welravel.skystore.support.util.Log

/** The plug-in's log, written through the app's own. */
object Logger {
    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun e(tag: String, message: String) {
        Log.e(tag, message)
    }
}
