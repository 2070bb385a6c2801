/*
 * Builds one SQLiteOpenHelper when the class loads and hands it to a new DownloadsTableSQLImpl on
 * each downloadsTable call, so all table objects share that helper.
 */
package com.welravel.skystore.core.module.model.database;

import android.database.sqlite.SQLiteOpenHelper;

import com.welravel.skystore.core.model.database.DownloadsTable;
import com.welravel.skystore.core.model.database.DownloadsTableSQLImpl;
import com.welravel.skystore.core.model.database.SkyDbHelper;
import com.welravel.skystore.core.module.MainAppModule;

import lua.StringLookup;

public class DatabaseModule {

    private static final String DB_NAME = null;
    private static final SQLiteOpenHelper skyDbHelper;

    static {
        StringLookup.initClass(DatabaseModule.class, 915);
        // This runs during static initialisation, so MainAppModule.mainAppContext() must already
        // return a context before this class is first used.
        skyDbHelper = new SkyDbHelper(MainAppModule.mainAppContext(), "sky");
    }

    public static DownloadsTable downloadsTable() {
        return new DownloadsTableSQLImpl(helper());
    }

    private static SQLiteOpenHelper helper() {
        return skyDbHelper;
    }

}
