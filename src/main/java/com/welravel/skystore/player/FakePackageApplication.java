/*
 * Application wrapper around an existing Context that reports a package name taken from
 * StringLookup. It delegates the content resolver, application info, system services and files
 * directory to the wrapped context.
 */
package com.welravel.skystore.player;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.File;

import lua.StringLookup;

public class FakePackageApplication extends Application {

    private final Context context;

    public FakePackageApplication(Context context) {
        this.context = context;
        // Attaching here lets inherited ContextWrapper methods that are not overridden reach the
        // wrapped context too.
        this.attachBaseContext(context);
    }

    @Override
    public Context getApplicationContext() {
        // Returns itself, so callers asking for the application context still see the substituted
        // package name.
        return this;
    }

    @Override
    public String getPackageName() {
        return StringLookup.lookup(402);
    }

    @Override
    public ContentResolver getContentResolver() {
        return context.getContentResolver();
    }

    @Override
    public ApplicationInfo getApplicationInfo() {
        return context.getApplicationInfo();
    }

    @Override
    public Object getSystemService(String name) {
        return context.getSystemService(name);
    }

    @Override
    public File getFilesDir() {
        return context.getFilesDir();
    }
}
