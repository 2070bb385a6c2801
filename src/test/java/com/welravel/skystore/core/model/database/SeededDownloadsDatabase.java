package com.welravel.skystore.core.model.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Test data: the downloads database as an install already at version 20 holds it (the columns of
 * SkyDbHelper's rebuild at step 7 and of the later steps), so SkyDbHelper opens it without the
 * migration, whose closing statement is a hidden string.
 */
public final class SeededDownloadsDatabase {

    private SeededDownloadsDatabase() {
    }

    public static void create(Context context) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("sky"), null);
        db.execSQL("CREATE TABLE IF NOT EXISTS DOWNLOAD_ITEMS (creationTime INTEGER, id TEXT PRIMARY KEY, deliveryEndpoint TEXT, title TEXT, boxSetItemIndex INTEGER DEFAULT -1, seasonIndex INTEGER DEFAULT -1, purchaseId TEXT, shopId TEXT, size INTEGER, percentage INTEGER, state INTEGER, playbackPos INTEGER, playbackEndpoint INTEGER, assetEndpoint TEXT, playbackDuration INTEGER, filmRating TEXT, packshotEndpoint TEXT, entitlementEndpoint TEXT, videoDataEndpoint TEXT, blockPlayback INTEGER DEFAULT 0, externalStorage INTEGER DEFAULT 0, assetType TEXT DEFAULT 'Programme', catalogSection TEXT DEFAULT 'Movies', videoOptionsEndpoint TEXT, "
                + "boxsetItemLabel TEXT, boxsetItemId TEXT, totalDuration INTEGER, boxsetTitle TEXT, slug TEXT, playnextPosition TEXT DEFAULT '', playnextTargets TEXT DEFAULT '[]', seasonId TEXT DEFAULT '', durationWithoutCredits INTEGER, videoDetails INTEGER, entitlementAppliedDurationHours INTEGER, entitlementLicenseIssue TEXT DEFAULT '', entitlementLicenseExpires TEXT DEFAULT '', autoPlayPosition TEXT DEFAULT '', entitlement TEXT DEFAULT '', links TEXT DEFAULT '', lastPlaybackSavedDate TEXT DEFAULT '', downloadOn3G INTEGER DEFAULT 0)");
        db.setVersion(20);
        db.close();
    }
}
