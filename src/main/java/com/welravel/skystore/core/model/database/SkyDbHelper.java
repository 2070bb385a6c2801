/*
 * Opens the local download database and brings its single DOWNLOAD_ITEMS table to schema version
 * 20. A new database gets the oldest table shape and is then walked through every upgrade step
 * from 1, while an existing one is walked from its stored version. Both paths go through
 * migrateDatabase, so the newest schema is defined only by the sum of its steps. Each step either
 * appends columns with ALTER TABLE or rebuilds the table by copying rows into a table named temp,
 * dropping the old table and running a looked-up statement.
 */
package com.welravel.skystore.core.model.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import lua.StringLookup;

public class SkyDbHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 0;

    static {
        // Runs once when the class is initialised, so it comes before every StringLookup.get call
        // made by instances of this class.
        StringLookup.init(SkyDbHelper.class, 1050);
    }

    public SkyDbHelper(Context pContext, String pName) {
        // Passes no cursor factory and a version of 20. SQLiteOpenHelper compares this with the
        // version stored in the file and calls onCreate for a new file, or onUpgrade with the
        // stored and target versions when the stored one is lower. Raising this number needs a
        // matching step in migrateDatabase.
        super(pContext, pName, null, 20);
    }

    /**
     * Applies step i for each i from oldVersion up to newVersion minus one, each step taking the
     * schema from version i to i+1. For example, old 17 and new 20 runs steps 17, 18 and 19:
     * entitlement and links, then lastPlaybackSavedDate, then downloadOn3G. Values with no branch,
     * such as 0 and 5, change nothing, and oldVersion >= newVersion runs no step.
     */
    private void migrateDatabase(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (int i = oldVersion; i < newVersion ; i++) {
            // statement run after a table has been rebuilt through "temp"
            String finalStatement = StringLookup.get(1899);
            if( i  == 0x01){
                // Step 1 rebuilds the table rather than altering it. licenseEndpoint is left out
                // of temp, deliveryEndpoint becomes unique with FAIL on conflict, and
                // videoDataEndpoint is added, so rows sharing a deliveryEndpoint make the copy
                // fail.
                db.execSQL("CREATE TABLE temp (creationTime INTEGER, id TEXT PRIMARY KEY, deliveryEndpoint TEXT NOT NULL UNIQUE ON CONFLICT FAIL, title TEXT NOT NULL, purchaseId TEXT NOT NULL, shopId TEXT NOT NULL, size INTEGER, percentage INTEGER, state INTEGER NOT NULL, playbackPos INTEGER, playbackEndpoint INTEGER NOT NULL, assetEndpoint TEXT NOT NULL, playbackDuration INTEGER, filmRating TEXT, packshotEndpoint TEXT NOT NULL, entitlementEndpoint TEXT NOT NULL, videoDataEndpoint TEXT );");
                // videoDataEndpoint is not in the column list, so every copied row gets NULL
                // there.
                db.execSQL("INSERT INTO temp (creationTime, id, deliveryEndpoint, title, purchaseId, shopId, size, percentage, state, playbackPos, playbackEndpoint, assetEndpoint, playbackDuration, filmRating, packshotEndpoint, entitlementEndpoint) SELECT creationTime, id, deliveryEndpoint, title, purchaseId, shopId, size, percentage, state, playbackPos, playbackEndpoint, assetEndpoint, playbackDuration, filmRating, packshotEndpoint, entitlementEndpoint FROM DOWNLOAD_ITEMS;");
                // Every later step alters DOWNLOAD_ITEMS, so after this drop the table must exist
                // again under that name before step 2 runs.
                db.execSQL("DROP TABLE DOWNLOAD_ITEMS;");
                db.execSQL(finalStatement);
            }else if( i == 2){
                db.execSQL("ALTER TABLE DOWNLOAD_ITEMS ADD COLUMN blockPlayback INTEGER DEFAULT 0;");
            }else if( i  == 3){
                db.execSQL("ALTER TABLE DOWNLOAD_ITEMS ADD COLUMN externalStorage INTEGER DEFAULT 0;");
            }else if( i  == 4){
                // SQLite accepts ADD COLUMN with NOT NULL only when there is a non-null default,
                // and that default also fills existing rows: every current download becomes a
                // 'Programme' in 'Movies'.
                db.execSQL("ALTER TABLE DOWNLOAD_ITEMS ADD COLUMN assetType TEXT NOT NULL DEFAULT 'Programme';");
                db.execSQL("ALTER TABLE DOWNLOAD_ITEMS ADD COLUMN catalogSection TEXT NOT NULL DEFAULT 'Movies';");
            }else if( i  == 6){
                // Step 6 rebuilds the table with the same columns it had after step 4. The only
                // change is that packshotEndpoint is no longer NOT NULL.
                db.execSQL("CREATE TABLE temp (creationTime INTEGER, id TEXT PRIMARY KEY, deliveryEndpoint TEXT NOT NULL UNIQUE ON CONFLICT FAIL, title TEXT NOT NULL, purchaseId TEXT NOT NULL, shopId TEXT NOT NULL, size INTEGER, percentage INTEGER, state INTEGER NOT NULL, playbackPos INTEGER, playbackEndpoint INTEGER NOT NULL, assetEndpoint TEXT NOT NULL, playbackDuration INTEGER, filmRating TEXT, packshotEndpoint TEXT, entitlementEndpoint TEXT NOT NULL, videoDataEndpoint TEXT, blockPlayback INTEGER DEFAULT 0, externalStorage INTEGER DEFAULT 0, assetType TEXT NOT NULL DEFAULT 'Programme' ,catalogSection TEXT NOT NULL DEFAULT 'Movies' );");
                db.execSQL("INSERT INTO temp (creationTime, id, deliveryEndpoint, title, purchaseId, shopId, size, percentage, state, playbackPos, playbackEndpoint, assetEndpoint, playbackDuration, filmRating, packshotEndpoint, entitlementEndpoint, videoDataEndpoint, blockPlayback, externalStorage, assetType, catalogSection  ) SELECT creationTime, id, deliveryEndpoint, title, purchaseId, shopId, size, percentage, state, playbackPos, playbackEndpoint, assetEndpoint, playbackDuration, filmRating, packshotEndpoint, entitlementEndpoint, videoDataEndpoint, blockPlayback, externalStorage, assetType, catalogSection FROM DOWNLOAD_ITEMS;");
                db.execSQL("DROP TABLE DOWNLOAD_ITEMS;");
                db.execSQL(finalStatement);
            }else if(i == 7) {
                // Step 7 removes every NOT NULL constraint and the unique rule on
                // deliveryEndpoint, and it adds boxSetItemIndex, seasonIndex and
                // videoOptionsEndpoint. Those three are not copied, so existing rows get -1, -1
                // and NULL.
                db.execSQL("CREATE TABLE temp (creationTime INTEGER, id TEXT PRIMARY KEY, deliveryEndpoint TEXT, title TEXT, boxSetItemIndex INTEGER DEFAULT -1, seasonIndex INTEGER DEFAULT -1, purchaseId TEXT, shopId TEXT, size INTEGER, percentage INTEGER, state INTEGER, playbackPos INTEGER, playbackEndpoint INTEGER, assetEndpoint TEXT, playbackDuration INTEGER, filmRating TEXT, packshotEndpoint TEXT, entitlementEndpoint TEXT, videoDataEndpoint TEXT, blockPlayback INTEGER DEFAULT 0, externalStorage INTEGER DEFAULT 0, assetType TEXT DEFAULT 'Programme' ,catalogSection TEXT DEFAULT 'Movies', videoOptionsEndpoint TEXT );");
                db.execSQL("INSERT INTO temp (creationTime, id, deliveryEndpoint, title, purchaseId, shopId, size, percentage, state, playbackPos, playbackEndpoint, assetEndpoint, playbackDuration, filmRating, packshotEndpoint, entitlementEndpoint, videoDataEndpoint, blockPlayback, externalStorage, assetType, catalogSection  ) SELECT creationTime, id, deliveryEndpoint, title, purchaseId, shopId, size, percentage, state, playbackPos, playbackEndpoint, assetEndpoint, playbackDuration, filmRating, packshotEndpoint, entitlementEndpoint, videoDataEndpoint, blockPlayback, externalStorage, assetType, catalogSection FROM DOWNLOAD_ITEMS;");
                db.execSQL("DROP TABLE DOWNLOAD_ITEMS;");
                db.execSQL(finalStatement);

            }else if(i == 8) {
                db.execSQL("ALTER TABLE DOWNLOAD_ITEMS ADD COLUMN boxsetItemLabel TEXT ");
                db.execSQL("ALTER TABLE DOWNLOAD_ITEMS ADD COLUMN boxsetItemId TEXT ");
                db.execSQL("ALTER TABLE DOWNLOAD_ITEMS ADD COLUMN totalDuration INTEGER ");

            }else if(i == 9) {
                db.execSQL("ALTER TABLE DOWNLOAD_ITEMS ADD COLUMN boxsetTitle TEXT ");
            }else  if(i == 10){
                db.execSQL("ALTER TABLE DOWNLOAD_ITEMS ADD COLUMN slug TEXT ");
            }else  if(i == 11){
                // Existing rows read an empty position and '[]' for targets rather than NULL.
                db.execSQL("ALTER TABLE DOWNLOAD_ITEMS ADD COLUMN playnextPosition TEXT DEFAULT ''");
                db.execSQL("ALTER TABLE DOWNLOAD_ITEMS ADD COLUMN playnextTargets TEXT DEFAULT '[]'");
            }else if(i == 12){
                db.execSQL("ALTER TABLE DOWNLOAD_ITEMS ADD COLUMN seasonId TEXT DEFAULT ''");
            }else if(i == 13){
                db.execSQL("ALTER TABLE DOWNLOAD_ITEMS ADD COLUMN durationWithoutCredits INTEGER ");
            }else if(i == 14){
                db.execSQL("ALTER TABLE DOWNLOAD_ITEMS ADD COLUMN videoDetails INTEGER ");
            }else if(i == 15){
                db.execSQL("ALTER TABLE DOWNLOAD_ITEMS ADD COLUMN entitlementAppliedDurationHours INTEGER ");
                db.execSQL("ALTER TABLE DOWNLOAD_ITEMS ADD COLUMN entitlementLicenseIssue TEXT DEFAULT ''");
                db.execSQL("ALTER TABLE DOWNLOAD_ITEMS ADD COLUMN entitlementLicenseExpires TEXT DEFAULT ''");
            }else if(i == 16){
                db.execSQL("ALTER TABLE DOWNLOAD_ITEMS ADD COLUMN autoPlayPosition TEXT DEFAULT ''");
            }else if(i == 17){
                db.execSQL("ALTER TABLE DOWNLOAD_ITEMS ADD COLUMN entitlement TEXT DEFAULT ''");
                db.execSQL("ALTER TABLE DOWNLOAD_ITEMS ADD COLUMN links TEXT DEFAULT ''");
            }else if(i == 18){
                db.execSQL("ALTER TABLE DOWNLOAD_ITEMS ADD COLUMN lastPlaybackSavedDate TEXT DEFAULT ''");
            }else if(i == 19){
                db.execSQL("ALTER TABLE DOWNLOAD_ITEMS ADD COLUMN downloadOn3G INTEGER DEFAULT 0");
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase pDatabase) {

        // Creates the table in its version-1 shape, including licenseEndpoint, which step 1
        // removes. It then runs steps 1 to 19, so a new install ends with the same schema as an
        // upgraded one. SQLiteOpenHelper runs this inside a transaction and stores version 20 only
        // on success.
        pDatabase.execSQL("CREATE TABLE DOWNLOAD_ITEMS (creationTime INTEGER, id TEXT PRIMARY KEY, deliveryEndpoint TEXT NOT NULL, title TEXT NOT NULL, purchaseId TEXT NOT NULL, licenseEndpoint TEXT NOT NULL, shopId TEXT NOT NULL, size INTEGER, percentage INTEGER, state INTEGER NOT NULL, playbackPos INTEGER, playbackEndpoint INTEGER NOT NULL, assetEndpoint TEXT NOT NULL, playbackDuration INTEGER, filmRating TEXT, packshotEndpoint TEXT, entitlementEndpoint TEXT NOT NULL );");
        migrateDatabase(pDatabase, 0x01, 20);
    }

    @Override
    public void onUpgrade(SQLiteDatabase pDatabase, int pOldVersion,
                          int pNewVersion) {

        // An SQLException from any step aborts the whole transaction. The stored version stays at
        // pOldVersion, so the next open retries from the same step.
        migrateDatabase(pDatabase, pOldVersion, pNewVersion);
    }

}
