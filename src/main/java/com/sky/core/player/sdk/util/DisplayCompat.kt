package com.sky.core.player.sdk.util

import android.app.Activity
import android.os.Build
import android.view.Display

/** The display the activity shows on. */
@Suppress("DEPRECATION")
fun getDisplayCompat(activity: Activity): Display =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) activity.display!! else activity.windowManager.defaultDisplay
