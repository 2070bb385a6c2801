/*
 * Holds the record of one downloaded, DRM-protected video: catalog metadata, service endpoints,
 * download progress, playback position and the entitlement that governs it. Instances are made
 * either through the nested Builder or rebuilt from a Parcel, and writeToParcel and the Parcel
 * constructor must handle the same fields in the same order for the round trip to work. Progress,
 * state and playback fields stay mutable and are changed through chaining setters, while identity
 * and endpoint fields are fixed at construction. Derived answers such as localized status text,
 * expiry and whether the file is reachable are computed on demand from these fields and from
 * shared modules.
 */
package com.welravel.skystore.core.model.vo.client;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.vo.client.enumeration.DownloadState;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.module.model.checker.MemoryCheckerModule;
import com.welravel.skystore.core.module.util.time.TimeFormatterModule;
import com.welravel.skystore.core.phenix.FirebaseEventLogger;
import com.welravel.skystore.core.util.MemorySizeFormatter;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.catalog.AssetType;
import com.welravel.skystore.models.catalog.CatalogSectionType;
import com.welravel.skystore.models.catalog.RatingModel;
import com.welravel.skystore.models.user.entitlement.Entitlement;
import com.welravel.skystore.models.user.video.VideoDetailModel;
import com.welravel.skystore.support.arrow.strings.Strings;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UnknownFormatConversionException;

import lua.StringLookup;

/**
 * Parcelable so it can travel between Android components; the static CREATOR and the Parcel
 * constructor are the reading side, writeToParcel the writing side.
 */
public class DrmDownload implements Parcelable {

    /**
     * Public constant with value 0; the Builder's own default for playbackPosition is -1, so a
     * download built without calling playbackPosition(...) carries -1, not this value.
     */
    public static final int NO_PLAYBACK_POSITION = 0;
    private final String deliveryEndpoint;
    private final String title;
    private final String purchaseId;
    private final String shopId;
    private final String pdpEndpoint;
    private final long creationTime;
    private final String packshotEndpoint;
    private final String entitlementEndpoint;
    private final int boxsetItemIndex;
    private final String boxsetItemLabel;
    private final int seasonIndex;
    private final boolean onExternalStorage;
    private final String concurrencyEndpoint;
    private final String concurrencyKey;
    private final String concurrencyReleaseEndpoint;
    private final String videoDataEndpoint;
    private final String playbackPositionEndpoint;
    private final String id;
    /**
     * These two strings are kept apart from the Entitlement object; isExpired and hasExpiry read
     * the dates from the entitlement, not from these fields.
     */
    private String entitlementLicenseIssue;
    private String entitlementLicenseExpires;
    private final String videoOptionsEndpoint;
    private final String hookName;
    private final String playNextPosition;
    private final String playNextTargets;
    private final String autoPlayPosition;
    private final int entitlementAppliedDurationHours;
    private RatingModel filmRating;
    /**
     * The progress, state and playback fields are volatile, so a write from one thread is seen by
     * reads on another, but a read-then-set sequence across two setters is not atomic.
     */
    private volatile int percentageDownloaded;
    private volatile long sizeDownloaded;
    private volatile DownloadState downloadState;
    private volatile boolean downloadOn3G;
    private volatile AssetType assetType;
    private volatile CatalogSectionType catalogSectionType;
    private volatile int playbackPosition;
    /**
     * Stored as a string; nothing in this class parses it.
     */
    private String lastPlaybackPositionSavedDate;
    private volatile int playbackDuration;
    private String boxsetAssetId;
    private String seasonId;
    private int totalDuration;
    private String boxsetTitle;
    private String slug;
    private int durationWithoutCredits;
    private VideoDetailModel videoDetail;
    private Entitlement entitlement;
    private List<HypermediaLink> links;
    /**
     * Set at build time or through setBlockPlayback and only reported back through
     * shouldBlockPlayback.
     */
    private volatile boolean blockPlayback;

    static {
        // Registers this class with the string table used by StringLookup.lookup
        StringLookup.register(DrmDownload.class, 733);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side without the other shifts every later read onto the wrong value or type.
     */
    protected DrmDownload(Parcel in) {
        this.deliveryEndpoint = in.readString();
        this.title = in.readString();
        this.purchaseId = in.readString();
        this.shopId = in.readString();
        this.pdpEndpoint = in.readString();
        this.creationTime = in.readLong();
        this.packshotEndpoint = in.readString();
        this.entitlementEndpoint = in.readString();
        this.boxsetItemIndex = in.readInt();
        this.seasonIndex = in.readInt();
        this.playbackPositionEndpoint = in.readString();
        // A null rating written by writeParcelable comes back as null here, and the same holds for
        // videoDetail and entitlement below.
        this.filmRating = in.readParcelable(RatingModel.class.getClassLoader());
        this.videoDataEndpoint = in.readString();
        this.videoOptionsEndpoint = in.readString();
        this.boxsetItemLabel = in.readString();
        this.percentageDownloaded = in.readInt();
        this.sizeDownloaded = in.readLong();
        // Enums travel as their ordinal with -1 standing for null, so reordering the constants of
        // DownloadState, AssetType or CatalogSectionType changes what a given number maps to, and
        // an ordinal past the end throws an index exception.
        int tmpDownloadState = in.readInt();
        this.downloadState = tmpDownloadState == -1 ? null : DownloadState.values()[tmpDownloadState];
        // Booleans travel as a single byte, 1 for true and 0 for false; any non-zero byte reads
        // back as true.
        this.downloadOn3G = in.readByte() != 0;
        int tmpAssetType = in.readInt();
        this.assetType = tmpAssetType == -1 ? null : AssetType.values()[tmpAssetType];
        int tmpCatalogSectionType = in.readInt();
        this.catalogSectionType = tmpCatalogSectionType == -1 ? null : CatalogSectionType.values()[tmpCatalogSectionType];
        this.playbackPosition = in.readInt();
        this.lastPlaybackPositionSavedDate = in.readString();
        this.playbackDuration = in.readInt();
        this.concurrencyEndpoint = in.readString();
        this.concurrencyKey = in.readString();
        this.hookName = in.readString();
        this.blockPlayback = in.readByte() != 0;
        this.onExternalStorage = in.readByte() != 0;
        this.id = in.readString();
        this.boxsetAssetId = in.readString();
        this.seasonId = in.readString();
        this.totalDuration = in.readInt();
        this.boxsetTitle = in.readString();
        this.slug = in.readString();
        this.concurrencyReleaseEndpoint = in.readString();
        this.playNextPosition = in.readString();
        this.playNextTargets = in.readString();
        this.autoPlayPosition = in.readString();
        this.durationWithoutCredits = in.readInt();
        this.videoDetail = in.readParcelable(VideoDetailModel.class.getClassLoader());
        this.entitlement = in.readParcelable(Entitlement.class.getClassLoader());
        this.entitlementAppliedDurationHours = in.readInt();
        this.entitlementLicenseIssue = in.readString();
        this.entitlementLicenseExpires = in.readString();
        // The list is filled into a fresh ArrayList, so after this constructor links is never null
        // even when a null list was written, since Parcel.readList adds nothing for the null
        // marker.
        List<HypermediaLink> tmpLinks = new ArrayList<HypermediaLink>();
        in.readList(tmpLinks, com.welravel.skystore.models.HypermediaLink.class.getClassLoader());
        this.links = tmpLinks;
    }

    /**
     * Copies every builder value by reference; the links list and the nested models are shared
     * with whatever the caller passed in, so later changes to them show through this object.
     */
    private DrmDownload(Builder builder) {
        this.deliveryEndpoint = builder.deliveryEndpoint;
        this.title = builder.title;
        this.purchaseId = builder.purchaseId;
        this.shopId = builder.shopId;
        this.percentageDownloaded = builder.percentageDownloaded;
        this.creationTime = builder.creationTime;
        this.sizeDownloaded = builder.sizeDownloaded;
        this.downloadState = builder.downloadState;
        this.downloadOn3G = builder.downloadOn3G;
        this.assetType = builder.assetType;
        this.catalogSectionType = builder.catalogSectionType;
        this.playbackPosition = builder.playbackPosition;
        this.lastPlaybackPositionSavedDate = builder.lastPlaybackPositionSavedDate;
        this.playbackPositionEndpoint = builder.playbackPositionEndpoint;
        this.playbackDuration = builder.playbackDuration;
        this.pdpEndpoint = builder.pdpEndpoint;
        this.concurrencyEndpoint = builder.concurrencyEndpoint;
        this.concurrencyKey = builder.concurrencyKey;
        this.hookName = builder.hookName;
        this.filmRating = builder.rating;
        this.packshotEndpoint = builder.packshotEndpoint;
        this.entitlementEndpoint = builder.entitlementEndpoint;
        this.videoDataEndpoint = builder.videoDataEndpoint;
        this.blockPlayback = builder.blockPlayback;
        this.onExternalStorage = builder.onExternalStorage;
        this.id = builder.id;
        this.boxsetItemIndex = builder.boxsetItemIndex;
        this.seasonIndex = builder.seasonIndex;
        this.videoOptionsEndpoint = builder.videoOptionsEndpoint;
        this.boxsetItemLabel = builder.boxsetItemLabel;
        this.boxsetAssetId = builder.boxsetAssetId;
        this.seasonId = builder.seasonId;
        this.totalDuration = builder.totalDuration;
        this.boxsetTitle = builder.boxsetTitle;
        this.slug = builder.slug;
        this.concurrencyReleaseEndpoint = builder.concurrencyReleaseEndpoint;
        this.playNextPosition = builder.playNextPosition;
        this.playNextTargets = builder.playNextTargets;
        this.autoPlayPosition = builder.autoPlayPosition;
        this.durationWithoutCredits = builder.durationWithoutCredits;
        this.videoDetail = builder.videoDetail;
        this.entitlement = builder.entitlement;
        this.entitlementAppliedDurationHours = builder.entitlementAppliedDurationHours;
        this.entitlementLicenseIssue = builder.entitlementLicenseIssue;
        this.entitlementLicenseExpires = builder.entitlementLicenseExpires;
        this.links = builder.links;
    }

    /**
     * Wall-clock "now" for the expiry comparisons in isExpired.
     */
    private Date getCurrentDateTime() {
        return new Date();
    }


    /**
     * Parses a stored date string with the shared time formatter from TimeFormatterModule; the
     * exact format is defined there.
     */
    private Date getDateTime(String date) {
        return TimeFormatterModule.timeFormatter().getDate(date);
    }

    /**
     * Formats one localized status line; with a null argument the resource is read plainly,
     * otherwise the argument fills the format placeholder of the string resource.
     */
    private String getProgressText(final Resources resources, final int resourcesStringInt, final String percentage) {
        String text = "";
        try {
            // Resources.getString(id, args) runs String.format on the resource text, which is
            // where a bad placeholder in a translation raises UnknownFormatConversionException.
            if (percentage != null) {
                text = resources.getString(resourcesStringInt, percentage);
            } else {
                text = resources.getString(resourcesStringInt);
            }

        } catch (UnknownFormatConversionException uFCE) {
            // A badly formatted translation is logged as a non-fatal event with the current
            // download state appended, instead of crashing the screen that asked for the text.
            FirebaseEventLogger.logNonFatal(new UnknownFormatConversionException(lua.StringLookup.lookup(2079) + getDownloadState()));
        }

        // On that failure the caller gets an empty string rather than a partly formatted one.
        return text;

    }

    /**
     * True only when a boxset asset id was supplied and is non-empty; null and "" both mean a
     * standalone title.
     */
    public boolean belongsToABoxset() {
        return !TextUtils.isEmpty(boxsetAssetId);
    }

    /**
     * No file descriptors are written to the parcel, so 0 is the expected value.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public AssetType getAssetType() {
        return assetType;
    }

    public String getAutoPlayPosition() {
        return autoPlayPosition;
    }

    public String getBoxSetAssetId() {
        return boxsetAssetId;
    }

    public int getBoxsetItemIndex() {
        return boxsetItemIndex;
    }

    public String getBoxsetItemLabel() {
        return boxsetItemLabel;
    }

    public String getBoxsetTitle() {
        return boxsetTitle;
    }

    public CatalogSectionType getCatalogSectionType() {
        return catalogSectionType;
    }

    public String getConcurrencyEndpoint() {
        return concurrencyEndpoint;
    }

    public String getConcurrencyKey() {
        return concurrencyKey;
    }

    public String getConcurrencyReleaseEndpoint() {
        return concurrencyReleaseEndpoint;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public String getDeliveryEndpoint() {
        return deliveryEndpoint;
    }

    /**
     * Flag kept with the download and round-tripped through the parcel; this class only stores it.
     */
    public boolean getDownloadOn3G() {
        return downloadOn3G;
    }

    public DownloadState getDownloadState() {
        return downloadState;
    }

    /**
     * Maps the current state to one localized line, for example DOWNLOADING at 42 percent passes
     * "42" into the downloadingWithPercentage format, and DOWNLOADED passes the formatted byte
     * count from sizeDownloaded.
     */
    public String getDownloadStatusWithSize(final Resources resources) {

        String downloadStatus = "";

        // The state is read once here; because the field is volatile another thread may change it
        // right after, so the text reflects the state at this read.
        switch (getDownloadState()) {

            case DOWNLOADED:
                // MemorySizeFormatter turns the raw byte count into display text before it is
                // slotted into the resource.
                final String size = MemorySizeFormatter.formatSize(sizeDownloaded);
                downloadStatus = getProgressText(resources, R.string.downloadedWithSize, size);
                break;

            case DOWNLOADING:
                // Both this branch and the PAUSED branch read the same percentageDownloaded field,
                // one through the getter and one directly.
                downloadStatus = getProgressText(resources, R.string.downloadingWithPercentage, String.valueOf(getPercentageDownloaded()));
                break;

            case CORRUPTED:
                downloadStatus = getProgressText(resources, R.string.downloadCorrupted, null);
                break;

            case QUEUED:
                downloadStatus = getProgressText(resources, R.string.downloadQueued, null);
                break;

            case PAUSED:
            case INTERRUPTED:
                // INTERRUPTED shares the paused wording and shows how far the download got, e.g.
                // 73 percent shows as "73" in downloadPausedWithPercentage.
                downloadStatus = getProgressText(resources, R.string.downloadPausedWithPercentage, String.valueOf(percentageDownloaded));
                break;

            case FAILED:
                downloadStatus = getProgressText(resources, R.string.downloadFailed, null);
                break;

            case WAITING_FOR_NETWORK:
                downloadStatus = getProgressText(resources, R.string.notificationWaitingForNetwork, null);
                break;

            case WAITING_FOR_LOCALE:
                downloadStatus = getProgressText(resources, R.string.notificationWaitingForLocale, null);
                break;

            // Any state not listed above yields the empty string set at the start of the method.
            default:
                break;

        }

        return downloadStatus;

    }

    public int getDurationWithoutCredits() {
        return durationWithoutCredits;
    }

    public Entitlement getEntitlement() {
        return entitlement;
    }

    public int getEntitlementAppliedDurationHours() {
        return entitlementAppliedDurationHours;
    }

    public String getEntitlementEndpoint() {
        return entitlementEndpoint;
    }

    /**
     * Serializes the entitlement with the app-wide Jackson mapper from ObjectMapperModule; returns
     * null when there is no entitlement rather than an empty JSON object.
     */
    public String getEntitlementJSON() {
        return entitlement != null ? Entitlement.toJson(ObjectMapperModule.objectMapper(), entitlement) : null;
    }

    public String getEntitlementLicenseExpires() {
        return entitlementLicenseExpires;
    }

    public String getEntitlementLicenseIssue() {
        return entitlementLicenseIssue;
    }

    public RatingModel getFilmRating() {
        return filmRating;
    }

    public String getHookName() {
        return hookName;
    }

    public String getId() {
        return id;
    }

    public String getLastPlaybackPositionSavedDate() {
        return lastPlaybackPositionSavedDate;
    }

    /**
     * Returned as the live list, not a copy, so callers that modify it modify this download.
     */
    public List<HypermediaLink> getLinks() {
        return links;
    }

    public String getPackshotEndpoint() {
        return packshotEndpoint;
    }

    public String getPdpEndpoint() {
        return pdpEndpoint;
    }

    public int getPercentageDownloaded() {
        return percentageDownloaded;
    }

    public String getPlayNextPosition() {
        return playNextPosition;
    }

    public String getPlayNextTargets() {
        return playNextTargets;
    }

    public int getPlaybackDuration() {
        return playbackDuration;
    }

    public int getPlaybackPosition() {
        return playbackPosition;
    }

    public String getPlaybackPositionEndpoint() {
        return playbackPositionEndpoint;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public String getSeasonId() {
        return seasonId;
    }

    public int getSeasonIndex() {
        return seasonIndex;
    }

    public String getShopId() {
        return shopId;
    }

    public long getSizeDownloaded() {
        return sizeDownloaded;
    }

    public String getSlug() {
        return slug;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalDuration() {
        return totalDuration;
    }

    public String getVideoDataEndpoint() {
        return videoDataEndpoint;
    }

    public VideoDetailModel getVideoDetail() {
        return videoDetail;
    }

    /**
     * Same pattern as getEntitlementJSON, using the shared mapper and returning null when no video
     * detail is set.
     */
    public String getVideoDetailJSON() {
        return videoDetail != null ? VideoDetailModel.toJson(ObjectMapperModule.objectMapper(), videoDetail) : null;
    }

    public String getVideoOptionsEndpoint() {
        return videoOptionsEndpoint;
    }

    /**
     * True when either the licence expiry or the store expiry on the entitlement is non-empty; the
     * entitlement must be set before calling, since it is dereferenced directly.
     */
    public boolean hasExpiry() {
        return !Strings.isNullOrEmpty(entitlement.getLicenseExpires()) || !Strings.isNullOrEmpty(entitlement.getExpireOnStoreDate());
    }

    /**
     * Counts waiting and interrupted downloads as still in progress, while PAUSED and QUEUED are
     * reported by isPaused and isQueued instead and are not included here.
     */
    public boolean isDownloading() {
        return downloadState == DownloadState.DOWNLOADING
                || downloadState == DownloadState.WAITING_FOR_NETWORK
                || downloadState == DownloadState.WAITING_FOR_LOCALE
                || downloadState == DownloadState.INTERRUPTED;
    }

    /**
     * A download is expired when either stored date on the entitlement is strictly before now; an
     * empty date is skipped rather than treated as expired.
     */
    public boolean isExpired() {
        // Example: licenseExpires empty and expireOnStoreDate a day in the past gives false here,
        // true on the next line, and the method returns true.
        boolean isExpiredLicense = Strings.isNullOrEmpty(entitlement.getLicenseExpires()) ? false : getCurrentDateTime().after(getDateTime(entitlement.getLicenseExpires()));
        boolean isExpiredStore = Strings.isNullOrEmpty(entitlement.getExpireOnStoreDate()) ? false : getCurrentDateTime().after(getDateTime(entitlement.getExpireOnStoreDate()));
        // hasExpiry checks the same two dates for emptiness, so when both are empty both flags are
        // already false and the result is false.
        return hasExpiry() && (isExpiredLicense || isExpiredStore);
    }

    public boolean isOnExternalStorage() {
        return onExternalStorage;
    }

    public boolean isPaused() {
        return downloadState == DownloadState.PAUSED;
    }

    /**
     * Left out of Jackson serialization because it is derived from live device state rather than
     * stored data.
     */
    @JsonIgnore
    public boolean isPhysicallyAvailable() {
        // Files on internal storage always count as present; files on external storage count only
        // while the memory checker reports that storage as connected.
        return !isOnExternalStorage() || MemoryCheckerModule.androidMemoryChecker().isExternalStorageConnected();
    }

    public boolean isQueued() {
        return downloadState == DownloadState.QUEUED;
    }

    /**
     * The setters on mutable fields return this so updates can be chained on one download.
     */
    public DrmDownload setAssetType(final AssetType assetType) {
        this.assetType = assetType;
        return this;
    }

    public DrmDownload setBlockPlayback(final boolean blockPlayback) {
        this.blockPlayback = blockPlayback;
        return this;
    }

    public DrmDownload setCatalogSectionType(final CatalogSectionType catalogSectionType) {
        this.catalogSectionType = catalogSectionType;
        return this;
    }

    public DrmDownload setDownloadOn3G(final boolean downloadOn3G) {
        this.downloadOn3G = downloadOn3G;
        return this;
    }

    /**
     * Only changes the stored value; it does not check that the move from the previous state makes
     * sense.
     */
    public DrmDownload setDownloadState(final DownloadState downloadState) {
        this.downloadState = downloadState;
        return this;
    }


    /**
     * Replaces the object that isExpired and hasExpiry read, and that getEntitlementJSON
     * serializes.
     */
    public void setEntitlement(Entitlement entitlement) {
        this.entitlement = entitlement;
    }

    /**
     * Updates only the standalone string, not the date inside the entitlement object.
     */
    public void setEntitlementLicenseExpires(final String licenseExpires) {
        entitlementLicenseExpires = licenseExpires;
    }


    public void setEntitlementLicenseIssue(final String licenseIssue) {
        entitlementLicenseIssue = licenseIssue;
    }

    public DrmDownload setLastPlaybackPositionSavedDate(final String saveDate) {
        this.lastPlaybackPositionSavedDate = saveDate;
        return this;
    }

    public DrmDownload setPercentageDownloaded(final int percentageDownloaded) {
        this.percentageDownloaded = percentageDownloaded;
        return this;
    }

    public DrmDownload setPlaybackDuration(final int playbackDuration) {
        this.playbackDuration = playbackDuration;
        return this;
    }

    /**
     * Stores the value as given; no range check against playbackDuration or totalDuration is made
     * here.
     */
    public DrmDownload setPlaybackPosition(final int playbackPosition) {
        this.playbackPosition = playbackPosition;
        return this;
    }

    public DrmDownload setSizeDownloaded(final long sizeDownloaded) {
        this.sizeDownloaded = sizeDownloaded;
        return this;
    }

    public DrmDownload setVideoDetail(VideoDetailModel vdm) {
        this.videoDetail = vdm;
        return this;
    }

    /**
     * Reports the flag set by the builder or by setBlockPlayback; nothing in this class sets it on
     * its own.
     */
    public boolean shouldBlockPlayback() {
        return blockPlayback;
    }

    /**
     * Write order here must mirror the Parcel constructor field by field; flags are passed on so
     * nested Parcelables follow the same write mode.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deliveryEndpoint);
        dest.writeString(this.title);
        dest.writeString(this.purchaseId);
        dest.writeString(this.shopId);
        dest.writeString(this.pdpEndpoint);
        dest.writeLong(this.creationTime);
        dest.writeString(this.packshotEndpoint);
        dest.writeString(this.entitlementEndpoint);
        dest.writeInt(this.boxsetItemIndex);
        dest.writeInt(this.seasonIndex);
        dest.writeString(this.playbackPositionEndpoint);
        dest.writeParcelable(this.filmRating, flags);
        dest.writeString(this.videoDataEndpoint);
        dest.writeString(this.videoOptionsEndpoint);
        dest.writeString(this.boxsetItemLabel);
        dest.writeInt(this.percentageDownloaded);
        dest.writeLong(this.sizeDownloaded);
        // -1 marks a null enum; the reading side turns -1 back into null and any other number into
        // values()[n].
        dest.writeInt(this.downloadState == null ? -1 : this.downloadState.ordinal());
        dest.writeByte(this.downloadOn3G ? (byte) 1 : (byte) 0);
        dest.writeInt(this.assetType == null ? -1 : this.assetType.ordinal());
        dest.writeInt(this.catalogSectionType == null ? -1 : this.catalogSectionType.ordinal());
        dest.writeInt(this.playbackPosition);
        dest.writeString(this.lastPlaybackPositionSavedDate);
        dest.writeInt(this.playbackDuration);
        dest.writeString(this.concurrencyEndpoint);
        dest.writeString(this.concurrencyKey);
        dest.writeString(this.hookName);
        dest.writeByte(this.blockPlayback ? (byte) 1 : (byte) 0);
        dest.writeByte(this.onExternalStorage ? (byte) 1 : (byte) 0);
        dest.writeString(this.id);
        dest.writeString(this.boxsetAssetId);
        dest.writeString(this.seasonId);
        dest.writeInt(this.totalDuration);
        dest.writeString(this.boxsetTitle);
        dest.writeString(this.slug);
        dest.writeString(this.concurrencyReleaseEndpoint);
        dest.writeString(this.playNextPosition);
        dest.writeString(this.playNextTargets);
        dest.writeString(this.autoPlayPosition);
        dest.writeInt(this.durationWithoutCredits);
        dest.writeParcelable(this.videoDetail, flags);
        dest.writeParcelable(this.entitlement, flags);
        dest.writeInt(this.entitlementAppliedDurationHours);
        dest.writeString(this.entitlementLicenseIssue);
        dest.writeString(this.entitlementLicenseExpires);
        // writeList writes each element with its own type information, and the constructor reads
        // it back with the HypermediaLink class loader.
        dest.writeList(this.links);
    }

    /**
     * Factory Android uses to rebuild instances from a Parcel and to allocate typed arrays of
     * them.
     */
    public static final Creator<DrmDownload> CREATOR = new Creator<DrmDownload>() {
        public DrmDownload createFromParcel(Parcel source) {
            return new DrmDownload(source);
        }

        public DrmDownload[] newArray(int size) {
            return new DrmDownload[size];
        }
    };

    /**
     * Collects every field before construction; unset reference fields stay null and unset numbers
     * stay 0, apart from the defaults set below.
     */
    public static class Builder {
        private String deliveryEndpoint;
        private String title;
        private String purchaseId;
        private String shopId;
        private String pdpEndpoint;
        private long creationTime;
        private String packshotEndpoint;
        private String entitlementEndpoint;
        private int boxsetItemIndex;
        private String boxsetItemLabel;
        private int seasonIndex;
        private boolean onExternalStorage;
        private String concurrencyEndpoint;
        private String concurrencyKey;
        private String concurrencyReleaseEndpoint;
        private String videoDataEndpoint;
        private String playbackPositionEndpoint;
        private String id;
        private String lastPlaybackPositionSavedDate;
        private String playNextPosition;
        private String playNextTargets;
        private String autoPlayPosition;
        private int entitlementAppliedDurationHours;
        private String entitlementLicenseIssue;
        private String entitlementLicenseExpires;
        private String boxsetAssetId;
        private String seasonId;
        private int totalDuration;
        private String boxsetTitle;
        private String slug;
        private int durationWithoutCredits;
        private VideoDetailModel videoDetail;
        private Entitlement entitlement;
        private List<HypermediaLink> links;
        private RatingModel rating;
        private String videoOptionsEndpoint;
        private String hookName;
        private int percentageDownloaded;
        private long sizeDownloaded;
        private DownloadState downloadState;
        private boolean downloadOn3G;
        private AssetType assetType;
        private CatalogSectionType catalogSectionType;
        /**
         * Defaults to -1 rather than NO_PLAYBACK_POSITION, so a build that never calls
         * playbackPosition(...) stores -1.
         */
        private int playbackPosition = -1;
        private int playbackDuration;
        private boolean blockPlayback;

        /**
         * Gives the play-next and auto-play fields non-null defaults so a download built without
         * them still parcels and reads back as strings.
         */
        public Builder() {
            playNextPosition = "";
            // Defaults to "[]", an empty JSON array, which matches the JSON string taken by
            // playNextTargets(...).
            playNextTargets = "[]";
            autoPlayPosition = "";
        }

        /**
         * Static entry point equal to new Builder(), for fluent chains starting with
         * Builder.aDrmDownload().
         */
        public static Builder aDrmDownload() {
            return new Builder();
        }

        public Builder assetType(final AssetType assetType) {
            this.assetType = assetType;
            return this;
        }

        public Builder autoPlayPosition(final String autoPlayPosition) {
            this.autoPlayPosition = autoPlayPosition;
            return this;
        }

        public Builder blockPlayback(final boolean blockPlayback) {
            this.blockPlayback = blockPlayback;
            return this;
        }

        public Builder boxsetAssetId(final String boxSetAssetId) {
            boxsetAssetId = boxSetAssetId;
            return this;
        }

        public Builder boxsetItemIndex(final int boxsetItemIndex) {
            this.boxsetItemIndex = boxsetItemIndex;
            return this;
        }

        public Builder boxsetItemLabel(final String boxsetItemLabel) {
            this.boxsetItemLabel = boxsetItemLabel;
            return this;
        }

        public Builder boxsetTitle(String boxsetTitle) {
            this.boxsetTitle = boxsetTitle;
            return this;
        }

        /**
         * No field is checked here; a download with a null id or null entitlement is built without
         * complaint.
         */
        public DrmDownload build() {
            return new DrmDownload(this);
        }

        public Builder catalogSectionType(final CatalogSectionType catalogSectionType) {
            this.catalogSectionType = catalogSectionType;
            return this;
        }

        public Builder concurrencyEndpoint(final String concurrencyEndpoint) {
            this.concurrencyEndpoint = concurrencyEndpoint;
            return this;
        }

        public Builder concurrencyKey(final String concurrencyKey) {
            this.concurrencyKey = concurrencyKey;
            return this;
        }

        public Builder concurrencyReleaseEndpoint(final String concurrencyReleaseEndpoint) {
            this.concurrencyReleaseEndpoint = concurrencyReleaseEndpoint;
            return this;

        }

        public Builder creationTime(final long creationTime) {
            this.creationTime = creationTime;
            return this;
        }

        public Builder deliveryEndpoint(final String deliveryEndpoint) {
            this.deliveryEndpoint = deliveryEndpoint;
            return this;
        }

        public Builder downloadOn3G(final boolean downloadOn3G) {
            this.downloadOn3G = downloadOn3G;
            return this;
        }

        public Builder downloadState(final DownloadState downloadState) {
            this.downloadState = downloadState;
            return this;
        }

        public Builder durationWithoutCredits(int durationWithoutCredits) {
            this.durationWithoutCredits = durationWithoutCredits;
            return this;
        }

        public Builder entitlement(Entitlement entitlement) {
            this.entitlement = entitlement;
            return this;
        }

        public Builder entitlementAppliedDurationHours(final int appliedDurationHours) {
            entitlementAppliedDurationHours = appliedDurationHours;
            return this;
        }

        public Builder entitlementEndpoint(final String entitlementEndpoint) {
            this.entitlementEndpoint = entitlementEndpoint;
            return this;
        }


        public Builder entitlementLicenseExpires(final String licenseExpires) {
            entitlementLicenseExpires = licenseExpires;
            return this;
        }


        public Builder entitlementLicenseIssue(final String licenseIssue) {
            entitlementLicenseIssue = licenseIssue;
            return this;
        }

        public Builder externalStorage(final boolean onExternalStorage) {
            this.onExternalStorage = onExternalStorage;
            return this;
        }

        public Builder hookName(final String hookName) {
            this.hookName = hookName;
            return this;
        }

        public Builder id(final String id) {
            this.id = id;
            return this;
        }

        public Builder lastPlaybackPositionSavedDate(final String lastPlaybackPositionSavedDate) {
            this.lastPlaybackPositionSavedDate = lastPlaybackPositionSavedDate;
            return this;
        }

        /**
         * The list is kept by reference and handed as-is to the built download.
         */
        public Builder links(List<HypermediaLink> links) {
            this.links = links;
            return this;
        }

        public Builder packshotEndpoint(final String packshotEndpoint) {
            this.packshotEndpoint = packshotEndpoint;
            return this;
        }

        public Builder pdpEndpoint(final String pdpEndpoint) {
            this.pdpEndpoint = pdpEndpoint;
            return this;
        }

        public Builder percentageDownloaded(final int percentageDownloaded) {
            this.percentageDownloaded = percentageDownloaded;
            return this;
        }


        public Builder playNextPosition(String playNextPosition) {
            this.playNextPosition = playNextPosition;
            return this;
        }

        public Builder playNextTargets(final String playNextTargetsJSON) {
            playNextTargets = playNextTargetsJSON;
            return this;
        }

        public Builder playbackDuration(final int playbackDuration) {
            this.playbackDuration = playbackDuration;
            return this;
        }

        /**
         * Any int is accepted, including negative values such as the default -1.
         */
        public Builder playbackPosition(int playbackPosition) {
            this.playbackPosition = playbackPosition;
            return this;
        }

        public Builder playbackPositionEndpoint(final String playbackPositionEndpoint) {
            this.playbackPositionEndpoint = playbackPositionEndpoint;
            return this;
        }

        public Builder purchaseId(final String purchaseId) {
            this.purchaseId = purchaseId;
            return this;
        }

        public Builder rating(RatingModel rating) {
            this.rating = rating;
            return this;
        }

        public Builder seasonId(String seasonId) {
            this.seasonId = seasonId;
            return this;
        }

        public Builder seasonIndex(final int seasonIndex) {
            this.seasonIndex = seasonIndex;
            return this;
        }

        public Builder shopId(final String shopId) {
            this.shopId = shopId;
            return this;
        }

        public Builder sizeDownloaded(final long sizeDownloaded) {
            this.sizeDownloaded = sizeDownloaded;
            return this;
        }

        public Builder slug(String slug) {
            this.slug = slug;
            return this;
        }

        public Builder title(final String title) {
            this.title = title;
            return this;
        }

        public Builder totalDuration(int totalDuration) {
            this.totalDuration = totalDuration;
            return this;
        }

        public Builder videoDataEndpoint(final String videoDataEndpoint) {
            this.videoDataEndpoint = videoDataEndpoint;
            return this;
        }

        public Builder videoDetail(VideoDetailModel vdm) {
            this.videoDetail = vdm;
            return this;
        }

        public Builder videoOptionsEndpoint(final String videoOptionsEndpoint) {
            this.videoOptionsEndpoint = videoOptionsEndpoint;
            return this;
        }

    }
}
