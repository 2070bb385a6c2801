/*
 * Stores DrmDownload records as rows of the DOWNLOAD_ITEMS SQLite table and rebuilds them on read,
 * behind the DownloadsTable interface. Inserts go through createDownloadContent, which flattens a
 * download into ContentValues: enums become ordinals, booleans become 0/1, and video detail,
 * entitlement and links become JSON text. The update methods overwrite only chosen columns of the
 * row with the given id. Reads go through get, which queries with PROJECTION sorted by creation
 * time, and then through fromCursor, which maps each row back through DrmDownload.Builder. Every
 * write method takes the database from the shared helper and closes it before returning.
 */
package com.welravel.skystore.core.model.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.model.vo.client.enumeration.DownloadState;
import com.welravel.skystore.core.module.controller.RatingsModule;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.catalog.AssetType;
import com.welravel.skystore.models.catalog.CatalogSectionType;
import com.welravel.skystore.models.user.entitlement.Entitlement;
import com.welravel.skystore.models.user.video.VideoDetailModel;
import com.welravel.skystore.support.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lua.StringLookup;

public class DownloadsTableSQLImpl implements DownloadsTable {

    private static final String TAG = null;
    /**
     * Source of every database handle; no connection is held between calls.
     */
    private final SQLiteOpenHelper dbHelper;

    static final String TABLE_NAME = null;

    static final String COLUMN_ID = null;
    static final int COLUMN_ID_INDEX = 0;
    static final String COLUMN_PURCHASE_ID = null;
    static final String COLUMN_SHOP_ID = null;
    static final String COLUMN_TITLE = null;
    static final String COLUMN_STATE = null;
    static final String COLUMN_PERCENTAGE = null;
    static final String COLUMN_CREATION_TIME = null;
    static final String COLUMN_SIZE = null;
    static final String COLUMN_PLAYBACK_POS = null;
    static final String COLUMN_PLAYBACK_ENDPOINT = null;
    static final String COLUMN_VIDEO_OPTIONS_ENDPOINT = null;
    static final String COLUMN_PLAYBACK_DURATION = null;
    static final String COLUMN_DELIVERY_ENDPOINT = null;
    static final String COLUMN_FILM_RATING = null;
    static final String COLUMN_PACKSHOT_ENDPOINT = null;
    static final String COLUMN_ENTITLEMENT_ENDPOINT = null;
    @Deprecated
    static final String COLUMN_LICENSE_ENDPOINT = null;
    static final String COLUMN_VIDEO_DATA_ENDPOINT = null;
    static final String COLUMN_BLOCK_PLAYBACK = null;
    static final String COLUMN_EXTERNAL_STORAGE = null;
    static final String COLUMN_ASSET_TYPE = null;
    static final String COLUMN_CATALOG_SECTION = null;
    static final String COLUMN_BOXSET_ITEM_INDEX = null;
    static final String COLUMN_SEASON_INDEX = null;
    static final String COLUMN_BOXSET_ITEM_LABEL = null;
    static final String COLUMN_BOXSET_ITEM_ID = null;
    static final String COLUMN_TOTAL_DURATION = null;
    static final String COLUMN_BOXSET_TITLE = null;
    static final String COLUMN_SLUG = null;
    static final String COLUMN_ASSET_ENDPOINT = null;
    static final String COLUMN_PLAYNEXT_POSITION = null;
    static final String COLUMN_PLAYNEXT_TARGETS = null;
    static final String COLUMN_SEASON_ID = null;
    static final String COLUMN_DURATION_WITHOUT_CREDITS = null;
    static final String COLUMN_VIDEO_DETAILS = null;
    static final String COLUMN_ENTITLEMENT_APPLIED_DURATION_HOURS = null;
    static final String COLUMN_ENTITLEMENT_LICENSE_ISSUE = null;
    static final String COLUMN_ENTITLEMENT_LICENSE_EXPIRES = null;
    static final String COLUMN_AUTOPLAY_POSITION = null;
    static final String COLUMN_ASSET_LINKS = null;
    static final String COLUMN_ENTITLEMENT = null;
    static final String COLUMN_LAST_PLAYBACK_SAVED_DATE = null;
    static final String COLUMN_DOWNLOAD_ON_3G = null;

    static final String DATABASE_CREATE = null;

    // the string constants above are supplied at class load
    static {
        // Runs before any instance exists, although the queries below spell table and column names
        // as literals rather than using these constants.
        StringLookup.initFields(DownloadsTableSQLImpl.class, 263);
    }

    /**
     * Column order here is a contract. fromCursor reads positions 0 to 28 by index (0
     * creationTime, 1 id, 8 state, 28 slug), and getSavedDownloads keys its map on index 1.
     * Inserting or moving an entry at or before slug shifts those reads onto the wrong columns.
     * Entries after slug are looked up by name.
     */
    private static final String[] PROJECTION = {
            "creationTime",
            "id",
            "deliveryEndpoint",
            "title",
            "purchaseId",
            "shopId",
            "size",
            "percentage",
            "state",
            "playbackPos",
            "playbackEndpoint",
            "assetEndpoint",
            "playbackDuration",
            "filmRating",
            "packshotEndpoint",
            "entitlementEndpoint",
            "videoDataEndpoint",
            "blockPlayback",
            "externalStorage",
            "assetType",
            "catalogSection",
            "boxSetItemIndex",
            "seasonIndex",
            "videoOptionsEndpoint",
            "boxsetItemLabel",
            "boxsetItemId",
            "totalDuration",
            "boxsetTitle",
            "slug",
            "playnextPosition",
            "playnextTargets",
            "seasonId",
            "durationWithoutCredits",
            "videoDetails",
            "entitlementAppliedDurationHours",
            "entitlementLicenseIssue",
            "entitlementLicenseExpires",
            "autoPlayPosition",
            "links",
            "entitlement",
            "lastPlaybackSavedDate",
            "downloadOn3G"
    };

    /**
     * Separates the JSON of each link inside one text column. split treats it as a regular
     * expression, but it holds no metacharacters, so it matches literally. Recovery relies on no
     * link JSON containing this sequence.
     */
    private static String ARRAY_DIVIDER = "__,__";


    public DownloadsTableSQLImpl(SQLiteOpenHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    @Override
    public void add(String downloadId, DrmDownload download) {
        // Inserts one full row built by createDownloadContent; the row id or -1 that insert
        // returns is not passed on.
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        database.insert("DOWNLOAD_ITEMS", null, createDownloadContent(downloadId, download));
        database.close();
    }

    @Override
    public boolean delete(String downloadId) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // Returns true only when at least one row had this id, so an unknown id gives false.
        int numberOfDeletions = database.delete("DOWNLOAD_ITEMS", "id = ?", new String[]{ downloadId });
        database.close();
        return (numberOfDeletions > 0);
    }

    @Override
    public boolean deleteAll() {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // A null where clause removes every row; on an already empty table this returns false.
        int numberOfDeletions = database.delete("DOWNLOAD_ITEMS", null, null);
        database.close();
        return (numberOfDeletions > 0);
    }

    @Override
    public void update(String downloadId, DrmDownload download) {
        // Refreshes only the progress, rating, licence, video-detail and entitlement columns.
        // Identity and endpoint columns written by add stay as they were, and an id with no row
        // changes nothing.
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // State is stored as the enum ordinal, the same encoding fromCursor decodes through
        // DownloadState.values(), so reordering DownloadState constants changes the meaning of
        // stored rows.
        contentValues.put("state", download.getDownloadState().ordinal());
        contentValues.put("percentage", download.getPercentageDownloaded());
        contentValues.put("size", download.getSizeDownloaded());
        contentValues.put("blockPlayback", download.shouldBlockPlayback());
        // Leaving the key out when there is no rating keeps the rating already stored, rather than
        // clearing it.
        if (download.getFilmRating() != null) {
            contentValues.put("filmRating", download.getFilmRating().getId());
        }
        contentValues.put("entitlementAppliedDurationHours", download.getEntitlementAppliedDurationHours());
        contentValues.put("entitlementLicenseIssue", download.getEntitlementLicenseIssue());
        contentValues.put("entitlementLicenseExpires", download.getEntitlementLicenseExpires());
        // Unlike rating and entitlement, video details are written even when null, which sets the
        // column to NULL.
        contentValues.put("videoDetails", download.getVideoDetailJSON());

        // Same rule as the rating: a null entitlement JSON keeps the stored entitlement.
        if(download.getEntitlementJSON() != null) {
            contentValues.put("entitlement", download.getEntitlementJSON());
        }

        database.update("DOWNLOAD_ITEMS", contentValues, "id = ?", new String[]{ downloadId });
        database.close();
    }

    @Override
    public void updateEntitlement(String downloadId, String entitlementJSON) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        // Unlike update, a null argument here does set the column to NULL.
        contentValues.put("entitlement", entitlementJSON);
        database.update("DOWNLOAD_ITEMS", contentValues, "id = ?", new String[]{ downloadId });
        database.close();
    }

    @Override
    public void updateLicenseDetails(String downloadId, String licenseIssue, String licenseExpires) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("entitlementLicenseIssue", licenseIssue);
        contentValues.put("entitlementLicenseExpires", licenseExpires);
        database.update("DOWNLOAD_ITEMS", contentValues, "id = ?", new String[]{ downloadId });
        database.close();
    }

    @Override
    public void updatePlaybackProgress(String downloadId, int position, int duration, String lastSavedPlayback) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // Writes the same playbackPos and playbackDuration columns that fromCursor reads back at
        // indices 9 and 12.
        contentValues.put("playbackPos", position);
        contentValues.put("playbackDuration", duration);
        contentValues.put("lastPlaybackSavedDate", lastSavedPlayback);
        database.update("DOWNLOAD_ITEMS", contentValues, "id = ?", new String[]{ downloadId });
        database.close();
    }

    @Override
    public void updateVideoDetail(String downloadId, String videoDetail) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("videoDetails", videoDetail);
        database.update("DOWNLOAD_ITEMS", contentValues, "id = ?", new String[]{ downloadId });
        database.close();
    }

    @Override
    public DrmDownload getSavedDownload(String id) {
        // Returns the first match, which is the earliest creationTime if several rows share the
        // id, or null when there is none. The cursor is closed even if mapping throws.
        Cursor cursor = get("id = ?", new String[]{ id });
        try {
            return cursor.moveToFirst() ? fromCursor(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    @Override
    public Map<String, DrmDownload> getSavedDownloads() {
        Cursor cursor = get(null, null);
        // Rows arrive in ascending creationTime, and LinkedHashMap keeps that order for iteration.
        // If two rows share an id, the later row replaces the value, but the key keeps its first
        // position.
        Map<String, DrmDownload> results = new LinkedHashMap<>();

        try {
            if (cursor.moveToFirst()) {
                do {
                    results.put(cursor.getString(1), fromCursor(cursor));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        return results;
    }

    /**
     * Builds the full column set for an insert; the id key is fetched from StringLookup rather
     * than written as a literal. getDownloadState, getAssetType, getCatalogSectionType and
     * getLinks are dereferenced here, so they must not be null.
     */
    private ContentValues createDownloadContent(String id, DrmDownload download) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(StringLookup.get(1557), id);
        contentValues.put("deliveryEndpoint", download.getDeliveryEndpoint());
        contentValues.put("title", download.getTitle());
        contentValues.put("purchaseId", download.getPurchaseId());
        contentValues.put("shopId", download.getShopId());
        contentValues.put("state", download.getDownloadState().ordinal());
        contentValues.put("creationTime", download.getCreationTime());
        contentValues.put("playbackPos", download.getPlaybackPosition());
        contentValues.put("playbackEndpoint", download.getPlaybackPositionEndpoint());
        contentValues.put("assetEndpoint", download.getPdpEndpoint());
        contentValues.put("playbackDuration", download.getPlaybackDuration());
        contentValues.put("packshotEndpoint", download.getPackshotEndpoint());
        contentValues.put("entitlementEndpoint", download.getEntitlementEndpoint());
        contentValues.put("videoDataEndpoint", download.getVideoDataEndpoint());
        contentValues.put("videoOptionsEndpoint", download.getVideoOptionsEndpoint());
        // Booleans go in as Boolean values, which SQLite stores as 1 or 0, matching the == 1
        // checks in fromCursor.
        contentValues.put("externalStorage", download.isOnExternalStorage());
        contentValues.put("assetType", download.getAssetType().ordinal());
        contentValues.put("catalogSection", download.getCatalogSectionType().ordinal());
        contentValues.put("boxSetItemIndex", download.getBoxsetItemIndex());
        contentValues.put("seasonIndex", download.getSeasonIndex());
        contentValues.put("boxsetItemLabel", download.getBoxsetItemLabel());
        contentValues.put("boxsetItemId", download.getBoxSetAssetId());
        contentValues.put("seasonId", download.getSeasonId());
        contentValues.put("totalDuration", download.getTotalDuration());
        contentValues.put("boxsetTitle", download.getBoxsetTitle());
        contentValues.put("slug", download.getSlug());
        contentValues.put("playnextPosition", download.getPlayNextPosition());
        contentValues.put("playnextTargets", download.getPlayNextTargets());
        contentValues.put("durationWithoutCredits", download.getDurationWithoutCredits());
        // Nested objects are turned into JSON with the shared object mapper, and fromCursor parses
        // the same columns back with the matching fromJson methods.
        contentValues.put("videoDetails", VideoDetailModel.toJson(ObjectMapperModule.objectMapper(), download.getVideoDetail()));
        contentValues.put("entitlementAppliedDurationHours", download.getEntitlementAppliedDurationHours());
        contentValues.put("entitlementLicenseIssue", download.getEntitlementLicenseIssue());
        contentValues.put("entitlementLicenseExpires", download.getEntitlementLicenseExpires());
        contentValues.put("autoPlayPosition", download.getAutoPlayPosition());
        contentValues.put("entitlement", Entitlement.toJson(ObjectMapperModule.objectMapper(), download.getEntitlement()));
        contentValues.put("lastPlaybackSavedDate", download.getLastPlaybackPositionSavedDate());
        contentValues.put("downloadOn3G", download.getDownloadOn3G());

        // Each link becomes its own JSON string before joining. For example, two links give
        // "{json1}__,__{json2}", and no links give an empty string.
        String[] linksAsJson = new String[download.getLinks().size()];
        for (int i = 0; i < download.getLinks().size(); i++) {
            HypermediaLink link = download.getLinks().get(i);
            linksAsJson[i] = HypermediaLink.toJson(ObjectMapperModule.objectMapper(), link);
        }
        contentValues.put("links", serialize(linksAsJson));

        // The rating is set only when present, so inserting a download without one leaves that
        // column out of the values.
        if (download.getFilmRating() != null) {
            contentValues.put("filmRating", download.getFilmRating().getId());
        }

        // Every insert is logged column by column before its values are returned.
        logDownload(contentValues);
        return contentValues;
    }

    /**
     * Writes one debug line per value between two separator lines, printing NULL for null values.
     */
    private void logDownload(ContentValues contentValues) {
        Log.d(TAG, "----------------------------------");
        for (String key : contentValues.keySet()) {
            Object value = contentValues.get(key);

            if ("assetType".equalsIgnoreCase(key) && value instanceof AssetType) {
                Log.d(TAG, "assetType: " + AssetType.values()[(((AssetType) value).ordinal())]);
            } else {
                String readValue = (value != null) ? value.toString() : null;
                Log.d(TAG, String.format("%s: %s", key, readValue == null ? "NULL" : readValue));
            }
        }
        Log.d(TAG, "----------------------------------");
    }

    /**
     * Reads the first 29 PROJECTION columns by fixed index and the rest by getColumnIndex. Columns
     * 8, 19 and 20 are decoded as enum ordinals, so a stored value outside an enum's range throws
     * ArrayIndexOutOfBoundsException. Booleans are true only when the stored integer is exactly 1,
     * and the rating is resolved from its stored id through RatingsModule.
     */
    private DrmDownload fromCursor(Cursor cursor) {
        return DrmDownload.Builder.aDrmDownload()
                .creationTime(cursor.getLong(0))
                .deliveryEndpoint(cursor.getString(2))
                .title(cursor.getString(3))
                .purchaseId(cursor.getString(4))
                .shopId(cursor.getString(5))
                .sizeDownloaded(cursor.getLong(6))
                .percentageDownloaded(cursor.getInt(7))
                .downloadState(DownloadState.values()[cursor.getInt(8)])
                .playbackPosition(cursor.getInt(9))
                .playbackPositionEndpoint(cursor.getString(10))
                .pdpEndpoint(cursor.getString(11))
                .playbackDuration(cursor.getInt(12))
                .rating(RatingsModule.ratingChecker().getRatingWithId(cursor.getString(13)))
                .packshotEndpoint(cursor.getString(14))
                .entitlementEndpoint(cursor.getString(15))
                .videoDataEndpoint(cursor.getString(16))
                .blockPlayback(cursor.getInt(17) == 1)
                .externalStorage(cursor.getInt(18) == 1)
                .assetType(AssetType.values()[cursor.getInt(19)])
                .catalogSectionType(CatalogSectionType.values()[cursor.getInt(20)])
                .boxsetItemIndex(cursor.getInt(21))
                .seasonIndex(cursor.getInt(22))
                .videoOptionsEndpoint(cursor.getString(23))
                .boxsetItemLabel(cursor.getString(24))
                .boxsetAssetId(cursor.getString(25))
                .seasonId(cursor.getString(cursor.getColumnIndex("seasonId")))
                .totalDuration(cursor.getInt(26))
                .boxsetTitle(cursor.getString(27))
                .slug(cursor.getString(28))
                .id(cursor.getString(1))
                .playNextPosition(cursor.getString(cursor.getColumnIndex("playnextPosition")))
                .playNextTargets(cursor.getString(cursor.getColumnIndex("playnextTargets")))
                .durationWithoutCredits(cursor.getInt(cursor.getColumnIndex("durationWithoutCredits")))
                .videoDetail(VideoDetailModel.fromJson(ObjectMapperModule.objectMapper(), cursor.getString(cursor.getColumnIndex("videoDetails"))))
                .entitlementAppliedDurationHours(cursor.getInt(cursor.getColumnIndex("entitlementAppliedDurationHours")))
                .entitlementLicenseIssue(cursor.getString(cursor.getColumnIndex("entitlementLicenseIssue")))
                .entitlementLicenseExpires(cursor.getString(cursor.getColumnIndex("entitlementLicenseExpires")))
                .autoPlayPosition(cursor.getString(cursor.getColumnIndex("autoPlayPosition")))
                .links(recoverLinks(cursor.getString(cursor.getColumnIndex("links"))))
                .entitlement(Entitlement.fromJson(ObjectMapperModule.objectMapper(), cursor.getString(cursor.getColumnIndex("entitlement"))))
                .lastPlaybackPositionSavedDate(cursor.getString(cursor.getColumnIndex("lastPlaybackSavedDate")))
                .downloadOn3G(cursor.getInt(cursor.getColumnIndex("downloadOn3G")) == 1)
                .build();
    }

    /**
     * Shared query for both read paths: it uses the readable database and sorts by creation time.
     * The caller must close the returned cursor, and the database is not closed here.
     */
    private Cursor get(String where, String[] whereArgs) {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        return database.query("DOWNLOAD_ITEMS", PROJECTION, where, whereArgs, null, null, "creationTime ASC");
    }

    private String serialize(String[] arrayOfJsonStrings) {
        // TextUtils.join puts the divider only between elements, so one link gives its JSON
        // unchanged and an empty array gives an empty string.
        return TextUtils.join(ARRAY_DIVIDER, arrayOfJsonStrings);
    }

    private List<HypermediaLink> recoverLinks(String arrayOfJsonStrings) {
        // The empty check is needed because splitting an empty string yields one empty element,
        // which would then be parsed as a link. With the check, a download saved with no links
        // reads back as an empty list.
        String[] links = arrayOfJsonStrings.isEmpty() ? new String[0] : arrayOfJsonStrings.split(ARRAY_DIVIDER);
        List<HypermediaLink> linkList = new ArrayList<>();
        for (String link : links) {
            linkList.add(HypermediaLink.fromJson(ObjectMapperModule.objectMapper(), link));
        }
        return linkList;
    }
}
