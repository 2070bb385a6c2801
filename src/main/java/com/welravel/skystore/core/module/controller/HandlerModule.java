package com.welravel.skystore.core.module.controller;

import android.os.Handler;
import android.os.Looper;

public class HandlerModule {

    public static Handler mainThreadHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
