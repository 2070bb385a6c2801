/*
 * Describes one playable item as a Parcelable: ids, endpoints, purchase status, playback progress,
 * numbering, genres and ratings. Static factories build it either from a DrmDownload or from an
 * entitlement plus asset detail. The entitlement route picks one of three builders: a single movie
 * when the asset type is Programme or absent, a boxset episode for the Entertainment section, and
 * otherwise a boxset movie. The PlayNext constructor links each new item to the one before it,
 * forming a chain that collectPreviousAssetPlayables walks and writeToParcel writes recursively. A
 * few fields stay mutable for the player to set after construction: 3G dialog flag, source url,
 * track ids, bitrate and video detail.
 */
package com.welravel.skystore.core.phenix.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.model.vo.client.EntitlementContentVO;
import com.welravel.skystore.core.model.vo.client.EntitlementVO;
import com.welravel.skystore.core.model.vo.client.enumeration.EntitlementType;
import com.welravel.skystore.core.model.vo.client.enumeration.PurchaseStatus;
import com.welravel.skystore.core.module.model.download.DownloadsRepositoryModule;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.RelType;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.AssetType;
import com.welravel.skystore.models.catalog.CatalogSectionType;
import com.welravel.skystore.models.catalog.GenreModel;
import com.welravel.skystore.models.catalog.RatingModel;
import com.welravel.skystore.models.user.video.PlayNext;
import com.welravel.skystore.models.user.video.VideoDetailModel;
import com.welravel.skystore.models.user.video.VideoDetailSub;
import com.welravel.skystore.support.arrow.collections.Lists;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.arrow.strings.Strings;
import com.welravel.skystore.support.util.NullUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lua.StringLookup;

public class AssetPlayable implements Parcelable {

    /**
     * Builds from a downloaded item. The entitlement id is taken only when the download has an
     * entitlement. Genres are null, and ratings become a one-element list of the film rating. The
     * episode number uses the season index when it is zero or more, else the boxset item index.
     * For example, seasonIndex -1 and boxsetItemIndex 3 give 3 for both numbers, while seasonIndex
     * 2 gives boxSetItemNumber 3 and episodeItemNumber 2.
     */
    public static AssetPlayable getAssetPlayable(DrmDownload drmDownload, AssetProgress assetProgress, PurchaseStatus purchaseStatus, String playOrigin) {
        return new AssetPlayable(
                assetProgress,
                drmDownload.getId(),
                drmDownload.getSeasonId(),
                drmDownload.getBoxSetAssetId(),
                drmDownload.getEntitlement() != null ? drmDownload.getEntitlement().getId() : null,
                drmDownload.getPdpEndpoint(),
                drmDownload.getVideoOptionsEndpoint(),
                playOrigin,
                purchaseStatus,
                drmDownload.getCatalogSectionType(),
                drmDownload.getAssetType(),
                drmDownload.getTitle(),
                drmDownload.getSlug(),
                drmDownload.getBoxsetItemIndex(),
                drmDownload.getSeasonIndex() >= 0 ? drmDownload.getSeasonIndex() : drmDownload.getBoxsetItemIndex(),
                false,
                drmDownload.getBoxsetTitle(),
                null,
                Lists.newArrayList(drmDownload.getFilmRating())
        );
    }

    public static AssetPlayable getAssetPlayable(EntitlementVO entitlement, AssetDetailModel asset, String pdpDetailsEndpoint, List<EntitlementType> entitlementTypes, String playOrigin, String boxsetItemAssetId) {
        // Purchased only when the list contains Purchase; a null or empty list, or one without
        // Purchase, yields Rented.
        PurchaseStatus status = entitlementTypes != null && entitlementTypes.contains(EntitlementType.Purchase) ? PurchaseStatus.Purchased : PurchaseStatus.Rented;

        // An absent asset type defaults to Programme, so it takes the single-movie path below.
        if (!asset.getAssetType().or(AssetType.Programme).equals(AssetType.Programme)) {
            // Read with get(), so any asset that is not a Programme is expected to carry a catalog
            // section.
            CatalogSectionType catalogSection = asset.getCatalogSection().get();
            return (catalogSection == CatalogSectionType.Entertainment) ?
                    getAssetPlayableBoxsetEpisode(entitlement, asset, pdpDetailsEndpoint, boxsetItemAssetId, playOrigin, status) :
                    getAssetPlayableBoxsetMovie(entitlement, asset, pdpDetailsEndpoint, boxsetItemAssetId, playOrigin, status);
        }
        return getAssetPlayableSingleMovie(entitlement, asset, pdpDetailsEndpoint, playOrigin, status);
    }

    /**
     * Resolves the episode to play inside a boxset. When no item id is given and an entitlement
     * exists, the id comes from getSubAssetId. It finds the parent content (the one whose contents
     * hold the item), then the item itself within that parent's contents. Progress comes from the
     * item's video when present, else ZERO. The details endpoint prefers the item's Self link over
     * the one passed in.
     */
    private static AssetPlayable getAssetPlayableBoxsetEpisode(EntitlementVO entitlement, AssetDetailModel asset, String pdpDetailsEndpoint, String boxsetItemAssetId, String playOrigin, PurchaseStatus status) {
        if (Strings.isNullOrEmpty(boxsetItemAssetId) && entitlement != null) {
            boxsetItemAssetId = getSubAssetId(asset.id, entitlement);
        }
        final String finalBoxsetItemAssetId = boxsetItemAssetId;
        // Each lookup is wrapped in NullUtils.performUnsafeAssignment; the second depends on the
        // parent found by the first.
        EntitlementContentVO parentEntitlementContentVO = NullUtils.performUnsafeAssignment(() -> EntitlementContentVO.getParentVOById(entitlement.getContentVO().getContentsVO(), finalBoxsetItemAssetId));
        EntitlementContentVO currentEntitlementContentVO = NullUtils.performUnsafeAssignment(() -> EntitlementContentVO.getVOById(parentEntitlementContentVO.getContentsVO(), finalBoxsetItemAssetId));

        AssetProgress progress = (currentEntitlementContentVO != null) && currentEntitlementContentVO.getVideo().isPresent() ?
                AssetProgress.getProgress(
                        currentEntitlementContentVO.getAssetId(),
                        currentEntitlementContentVO.getVideo().get().getPlaybackPositionInSeconds(),
                        currentEntitlementContentVO.getVideo().get().getProgressPercent()
                ) : AssetProgress.ZERO;

        final Optional<HypermediaLink> link = currentEntitlementContentVO != null ? HypermediaLink.findWithRelType(currentEntitlementContentVO.getAssetLinks(), RelType.Self) : Optional.absent();

        final String assetPDPEndpoint = link.isPresent() ? link.get().getHRef() : pdpDetailsEndpoint;

        return getAssetPlayableBoxsetItem(entitlement, currentEntitlementContentVO, progress, assetPDPEndpoint, playOrigin, status, asset);
    }

    /**
     * Shared builder for boxset items. A null content item yields null ids, urls and strings, and
     * 0 for both numbers. boxsetAssetId is the entitlement's own asset id, and seasonId is always
     * null here. The boxset title is the entitlement content's title, and genres always come from
     * the asset.
     */
    private static AssetPlayable getAssetPlayableBoxsetItem(EntitlementVO entitlement, EntitlementContentVO entitlementContentVO, AssetProgress progress, String assetPDPEndpoint, String playOrigin, PurchaseStatus status, AssetDetailModel asset) {
        return new AssetPlayable(
                progress,
                entitlementContentVO != null ? entitlementContentVO.getAssetId() : null,
                null,
                entitlement != null ? entitlement.getAssetId() : null,
                entitlement != null ? entitlement.getId() : null,
                assetPDPEndpoint,
                entitlementContentVO != null ? entitlementContentVO.getVideoOptionsUrl() : null,
                playOrigin,
                status,
                entitlementContentVO != null ? entitlementContentVO.getCatalogSection() : null,
                entitlementContentVO != null ? entitlementContentVO.getAssetType() : null,
                entitlementContentVO != null ? entitlementContentVO.getTitle() : null,
                entitlementContentVO != null ? entitlementContentVO.getSlug() : null,
                entitlementContentVO != null ? entitlementContentVO.getSeasonNumber() : 0,
                entitlementContentVO != null ? entitlementContentVO.getNumber() : 0,
                false,
                entitlement != null && entitlement.getContentVO() != null ? entitlement.getContentVO().getTitle() : null,
                asset.getGenres(),
                entitlementContentVO != null ? entitlementContentVO.getRatings() : null

        );
    }

    /**
     * Resolves the film to play inside a movie boxset. Without an item id, it uses the
     * entitlement's last played id, then looks that id up among the entitlement's contents. A
     * second supplier returning the first content item is also handed to performUnsafeAssignment.
     * fromNullable turns a null result into absent, which then gives ZERO progress and the
     * passed-in endpoint.
     */
    private static AssetPlayable getAssetPlayableBoxsetMovie(EntitlementVO entitlement, AssetDetailModel asset, String pdpDetailsEndpoint, String boxsetItemAssetId, String playOrigin, PurchaseStatus status) {

        if (Strings.isNullOrEmpty(boxsetItemAssetId) && entitlement != null) {
            boxsetItemAssetId = entitlement.getLastPlayedId();
        }
        final String finalBoxsetItemAssetId = boxsetItemAssetId;
        final Optional<EntitlementContentVO> contentOption = Optional.fromNullable(NullUtils.performUnsafeAssignment(
                () -> EntitlementContentVO.getVOById(entitlement.getContentVO().getContentsVO(), finalBoxsetItemAssetId),
                () -> entitlement.getContentVO().getContentsVO().get(0)));

        AssetProgress progress = (contentOption.isPresent()) && contentOption.get().getVideo().isPresent()
                ? AssetProgress.getProgress(
                contentOption.get().getAssetId(),
                contentOption.get().getVideo().get().getPlaybackPositionInSeconds(),
                contentOption.get().getVideo().get().getProgressPercent()
        ) : AssetProgress.ZERO;

        final Optional<HypermediaLink> link = contentOption.isPresent() ? HypermediaLink.findWithRelType(contentOption.get().getAssetLinks(), RelType.Self) : Optional.absent();
        final String pdpEndpoint = link.isPresent() ? link.get().getHRef() : pdpDetailsEndpoint;

        return getAssetPlayableBoxsetItem(entitlement, contentOption.orNull(), progress, pdpEndpoint, playOrigin, status, asset);
    }


    /**
     * Final builder for a single movie. Ids and the video options endpoint come from the
     * entitlement when present. Section and type are read with get(), so both optionals must be
     * present. The asset title fills both the title and the boxset title. seasonId and
     * boxsetAssetId are null.
     */
    private static AssetPlayable getAssetPlayableSingleMovie(EntitlementVO entitlement, AssetProgress progress, String assetPDPEndpoint, String playOrigin, PurchaseStatus status, AssetDetailModel asset) {
        return new AssetPlayable(
                progress,
                entitlement != null ? entitlement.getAssetId() : null,
                null,
                null,
                entitlement != null ? entitlement.getId() : null,
                assetPDPEndpoint,
                entitlement != null ? entitlement.getVideoOptionsEndpoint() : null,
                playOrigin,
                status,
                asset.getCatalogSection().get(),
                asset.getAssetType().get(),
                asset.getTitle(),
                asset.getSlug(),
                asset.getSeasonNumber(),
                asset.getNumber(),
                false,
                asset.getTitle(),
                asset.getGenres(),
                asset.getRatings()
        );
    }

    private static AssetPlayable getAssetPlayableSingleMovie(EntitlementVO entitlement, AssetDetailModel asset, String pdpDetailsEndpoint, String playOrigin, PurchaseStatus status) {

        // Uses the entitlement's own stored progress, not a per-item video, since a single movie
        // has no sub-items.
        final AssetProgress progress  = entitlement != null ? AssetProgress.getProgress(entitlement.getAssetId(), entitlement.getProgressInSeconds(), entitlement.getProgressPercent()) : AssetProgress.ZERO;
        // prefer the asset's self link, then the entitlement content's self link
        if (asset.getSelfLink().isPresent()) {
            pdpDetailsEndpoint = asset.getSelfLink().get().getHRef();
        } else if (entitlement != null && entitlement.getContentVO() != null) {
            Optional<HypermediaLink> link = HypermediaLink.findWithRelType(entitlement.getContentVO().getAssetLinks(), RelType.Self);
            if (link.isPresent()) {
                pdpDetailsEndpoint = link.get().getHRef();
            }
        }
        return getAssetPlayableSingleMovie(entitlement, progress, pdpDetailsEndpoint, playOrigin, status, asset);
    }

    /**
     * Prefers a last-played download for this boxset that is not yet synced over the entitlement's
     * last-played id. This lets local playback the server has not seen yet choose the episode. The
     * entitlement must be non-null, which both callers check before calling.
     */
    private static String getSubAssetId(String boxSetAssetId, EntitlementVO entitlement) {
        String lastPlayedId = entitlement.getLastPlayedId();

        DrmDownload lastPlayedDownload = DownloadsRepositoryModule.downloadsRepository().getLastPlayedDrmDownloadNotSynced(boxSetAssetId);

        if (lastPlayedDownload != null) {
            return lastPlayedDownload.getId();
        } else {
            return lastPlayedId;
        }
    }

    /**
     * Android's unparcelling hook; each element is rebuilt through the Parcel constructor.
     */
    public static final Parcelable.Creator<AssetPlayable> CREATOR = new Parcelable.Creator<AssetPlayable>() {
        @Override
        public AssetPlayable createFromParcel(Parcel source) {
            return new AssetPlayable(source);
        }

        @Override
        public AssetPlayable[] newArray(int size) {
            return new AssetPlayable[size];
        }
    };

    private final AssetProgress progress;
    private final String assetId;
    private final String seasonId;
    private final String boxsetAssetId;
    private final String entitlementId;
    private final String pdpDetailsEndpoint;
    private final String videoOptionsUrl;
    private final String title;
    private final boolean forStartingDownload;
    /**
     * Not final so the player can record that the mobile-data dialog was shown; it is carried
     * through the parcel.
     */
    private boolean userShown3gDialog;
    private final String playOrigin;

    private final PurchaseStatus purchaseStatus;
    private final int boxSetItemNumber;
    private final int episodeItemNumber;
    private final CatalogSectionType catalogSectionType;
    private final String slug;
    private final List<RatingModel> ratings;
    private final String boxsetSlug;

    /**
     * 0 for items built directly, and the previous item's value plus one for PlayNext items. For
     * example, the third episode in a chain has 2.
     */
    private final int bingeWatchCounter;
    private AssetType assetType;


    /**
     * Link to the item played before this one; null for the head of a chain. It makes the type a
     * singly linked list.
     */
    private AssetPlayable previousAssetPlayable;
    private String videoSourceUrl;
    private Integer selectedAudioTrackID;
    private Integer selectedSubtitleTrackID;
    /**
     * Defaults to 0 in the main constructor and is carried forward to PlayNext items.
     */
    private int startingBitrate;


    private String boxsetTitle;
    private List<GenreModel> genresLegacy;
    private VideoDetailModel videoDetail;

    /**
     * Main constructor used by every factory. boxsetSlug is always null and bingeWatchCounter
     * always 0 here. userShown3gDialog is false and startingBitrate 0 by default, and
     * previousAssetPlayable, videoSourceUrl and videoDetail stay null. Lists are stored as given,
     * not copied.
     */
    public AssetPlayable(AssetProgress progress,
                         String assetId,
                         String seasonId,
                         String boxsetAssetId,
                         String entitlementId,
                         String pdpDetailsEndpoint,
                         String videoOptionsUrl,
                         String playOrigin,
                         PurchaseStatus purchaseStatus,
                         CatalogSectionType catalogSectionType,
                         AssetType assetType,
                         String title,
                         String slug,
                         int boxSetItemNumber,
                         int episodeItemNumber,
                         boolean forStartingDownload,
                         String boxsetTitle,
                         List<GenreModel> genres,
                         List<RatingModel> ratings) {
        this.progress = progress;
        this.assetId = assetId;
        this.seasonId = seasonId;
        this.boxsetAssetId = boxsetAssetId;
        this.entitlementId = entitlementId;
        this.pdpDetailsEndpoint = pdpDetailsEndpoint;
        this.videoOptionsUrl = videoOptionsUrl;
        this.title = title;
        this.playOrigin = playOrigin;
        this.purchaseStatus = purchaseStatus;
        this.boxSetItemNumber = boxSetItemNumber;
        this.episodeItemNumber = episodeItemNumber;
        this.catalogSectionType = catalogSectionType;
        this.assetType = assetType;
        this.slug = slug;
        this.boxsetSlug = null;
        this.forStartingDownload = forStartingDownload;
        this.bingeWatchCounter = 0;
        this.boxsetTitle = boxsetTitle;
        this.genresLegacy = genres;
        this.ratings = ratings;
        selectedAudioTrackID = null;
        selectedSubtitleTrackID = null;
    }


    /**
     * Builds the next item in a binge sequence. Identity, title, slug and both numbers come from
     * the PlayNext asset, and the video options url from its video link. Entitlement, endpoints,
     * purchase status, section, type, boxset data, genres, ratings, bitrate and track selections
     * are carried from the previous item. Progress restarts at zero, and the new item gets its own
     * AssetProgress instance.
     */
    public AssetPlayable(PlayNext playNext, AssetPlayable previousAssetPlayable) {

        this.assetId = playNext.getAsset().getId();
        // seasonId, videoSourceUrl and videoDetail are not carried over, so they start null for
        // the new item.
        this.seasonId = null;
        this.boxsetAssetId = previousAssetPlayable.getBoxsetAssetId();
        this.entitlementId = previousAssetPlayable.getEntitlementId();
        this.pdpDetailsEndpoint = previousAssetPlayable.getPdpDetailsEndpoint();
        this.videoOptionsUrl = playNext.getVideo().getVideoOptionsLink().getHRef();
        this.title = playNext.getAsset().getTitle();
        this.forStartingDownload = false;
        this.userShown3gDialog = false;
        this.playOrigin = previousAssetPlayable.getPlayOrigin();
        this.purchaseStatus =  previousAssetPlayable.getPurchaseStatus();
        this.boxSetItemNumber = playNext.getAsset().getSeasonNumber();
        this.episodeItemNumber = playNext.getAsset().getNumber();
        this.catalogSectionType = previousAssetPlayable.getCatalogSectionType();
        this.assetType = previousAssetPlayable.getAssetType();
        this.slug = playNext.getAsset().getSlug();
        this.boxsetSlug = previousAssetPlayable.getBoxsetSlug();
        this.progress  = new AssetProgress(0, 0.0F);
        this.bingeWatchCounter = previousAssetPlayable.getBingeWatchCounter() + 1;
        this.boxsetTitle = previousAssetPlayable.getBoxsetTitle();
        this.genresLegacy = previousAssetPlayable.getGenresLegacy();
        this.startingBitrate = previousAssetPlayable.getStartingBitrate();
        this.ratings = previousAssetPlayable.getRatings();

        this.previousAssetPlayable = previousAssetPlayable;
        this.selectedAudioTrackID = previousAssetPlayable.getSelectedAudioTrackID();
        this.selectedSubtitleTrackID = previousAssetPlayable.getSelectedSubtitleTrackID();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any change to one must be
     * mirrored in the other. Enums arrive as ordinals with -1 meaning null, so reordering enum
     * constants changes the meaning of parcelled data. Genres are read into a fresh list, so a
     * null list comes back empty. The previous item is read recursively, restoring the whole
     * chain.
     */
    protected AssetPlayable(Parcel in) {
        this.assetId = in.readString();
        this.seasonId = in.readString();
        this.boxsetAssetId = in.readString();
        this.entitlementId = in.readString();
        this.pdpDetailsEndpoint = in.readString();
        this.videoOptionsUrl = in.readString();
        this.title = in.readString();
        this.forStartingDownload = in.readByte() != 0;
        this.userShown3gDialog = in.readByte() != 0;
        this.playOrigin = in.readString();
        int tmpPurchaseStatus = in.readInt();
        this.purchaseStatus = tmpPurchaseStatus == -1 ? null : PurchaseStatus.values()[tmpPurchaseStatus];
        this.boxSetItemNumber = in.readInt();
        this.episodeItemNumber = in.readInt();
        int tmpCatalogSectionType = in.readInt();
        this.catalogSectionType = tmpCatalogSectionType == -1 ? null : CatalogSectionType.values()[tmpCatalogSectionType];
        int assetTypeOrdinal = in.readInt();
        this.assetType = assetTypeOrdinal != -1 ? AssetType.values()[assetTypeOrdinal] : null;
        this.slug = in.readString();
        this.boxsetSlug = in.readString();
        this.progress = in.readParcelable(AssetProgress.class.getClassLoader());
        this.bingeWatchCounter = in.readInt();
        this.videoSourceUrl = in.readString();
        this.boxsetTitle = in.readString();
        this.genresLegacy = new ArrayList<>();
        in.readTypedList(this.genresLegacy, GenreModel.CREATOR);
        this.startingBitrate = in.readInt();
        this.videoDetail = in.readParcelable(VideoDetailModel.class.getClassLoader());
        this.ratings = in.createTypedArrayList(RatingModel.CREATOR);
        this.previousAssetPlayable = in.readParcelable(AssetPlayable.class.getClassLoader());
        this.selectedAudioTrackID = (Integer)in.readValue(Integer.class.getClassLoader());
        this.selectedSubtitleTrackID = (Integer)in.readValue(Integer.class.getClassLoader());
    }


    public String getAssetId() {
        return assetId;
    }

    public String getSeasonId() {
        return seasonId;
    }

    public String getBoxsetAssetId() {
        return boxsetAssetId;
    }

    public String getEntitlementId() {
        return entitlementId;
    }

    public int getBoxSetItemNumber() {
        return boxSetItemNumber;
    }

    public String getTitle() {
        return title;
    }

    public CatalogSectionType getCatalogSectionType() {
        return catalogSectionType;
    }

    public String getSlug() {
        return slug;
    }

    public String getBoxsetTitle() {
        return boxsetTitle;
    }

    public List<GenreModel> getGenresLegacy() {
        return genresLegacy;
    }

    public String getVideoSourceUrl() {
        return videoSourceUrl;
    }

    public void setVideoSourceUrl(String videoSourceUrl) {
        this.videoSourceUrl = videoSourceUrl;
    }

    public AssetProgress getProgress() {
        return progress;
    }

    /**
     * The field is final, but the AssetProgress it points to is updated in place.
     */
    public void setProgress(int progressSeconds, int totalDuration) {
        progress.setProgressSeconds(progressSeconds, totalDuration);
    }

    public boolean getForStartingDownload() {
        return forStartingDownload;
    }


    public void setUserShown3gDialog(boolean userShown3gDialog) {
        this.userShown3gDialog = userShown3gDialog;
    }

    public boolean getUserShown3gDialog() {
        return userShown3gDialog;
    }


    public String getPdpDetailsEndpoint() {
        return pdpDetailsEndpoint;
    }

    public String getVideoOptionsUrl() {
        return videoOptionsUrl;
    }

    public String getPlayOrigin() {
        return playOrigin;
    }

    public PurchaseStatus getPurchaseStatus() {
        return purchaseStatus;
    }

    public int getEpisodeItemNumber() {
        return episodeItemNumber;
    }

    public int getBingeWatchCounter() {
        return bingeWatchCounter;
    }

    public List<RatingModel> getRatings() {
        return ratings;
    }

    public AssetType getAssetType() {
        return assetType;
    }

    public Integer getSelectedAudioTrackID() {
        return selectedAudioTrackID;
    }

    public void setSelectedAudioTrackID(Integer selectedAudioTrackID) {
        this.selectedAudioTrackID = selectedAudioTrackID;
    }

    public Integer getSelectedSubtitleTrackID() {
        return selectedSubtitleTrackID;
    }

    public void setSelectedSubtitleTrackID(Integer selectedSubtitleTrackID) {
        this.selectedSubtitleTrackID = selectedSubtitleTrackID;
    }

    public int getStartingBitrate() {
        return startingBitrate;
    }

    public void setStartingBitrate(int startingBitrate) {
        this.startingBitrate = startingBitrate;
    }

    public AssetPlayable getPreviousAssetPlayable() {
        return previousAssetPlayable;
    }

    public String getBoxsetSlug() {
        return boxsetSlug;
    }

    public VideoDetailModel getVideoDetail() {
        return videoDetail;
    }

    public void setVideoDetail(VideoDetailModel videoDetail) {
        this.videoDetail = videoDetail;
    }

    /**
     * Returns this item followed by each predecessor, newest first, and always has at least one
     * element. For example, with C chained after B after A, calling this on C gives [C, B, A].
     */
    public List<AssetPlayable> collectPreviousAssetPlayables() {
        List<AssetPlayable> previousAssetPlayables = new ArrayList<>();
        AssetPlayable nextAssetPlayable = this;
        while (nextAssetPlayable != null) {
            previousAssetPlayables.add(nextAssetPlayable);
            nextAssetPlayable = nextAssetPlayable.getPreviousAssetPlayable();
        }
        return previousAssetPlayables;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order must match the Parcel constructor. Null enums are written as -1, and a null
     * genre list as an empty list. The previous item is written recursively, so parcel size grows
     * with chain length.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.assetId);
        out.writeString(this.seasonId);
        out.writeString(this.boxsetAssetId);
        out.writeString(this.entitlementId);
        out.writeString(this.pdpDetailsEndpoint);
        out.writeString(this.videoOptionsUrl);
        out.writeString(this.title);
        out.writeByte(this.forStartingDownload ? (byte) 1 : (byte) 0);
        out.writeByte(this.userShown3gDialog ? (byte) 1 : (byte) 0);
        out.writeString(this.playOrigin);
        out.writeInt(this.purchaseStatus == null ? -1 : this.purchaseStatus.ordinal());
        out.writeInt(this.boxSetItemNumber);
        out.writeInt(this.episodeItemNumber);
        out.writeInt(this.catalogSectionType == null ? -1 : this.catalogSectionType.ordinal());
        out.writeInt(this.assetType != null ? this.assetType.ordinal() : -1);
        out.writeString(this.slug);
        out.writeString(this.boxsetSlug);
        out.writeParcelable(this.progress,  flags);
        out.writeInt(this.bingeWatchCounter);
        out.writeString(this.videoSourceUrl);
        out.writeString(this.boxsetTitle);
        out.writeTypedList(this.genresLegacy != null ? this.genresLegacy :  Collections.emptyList());
        out.writeInt(this.startingBitrate);
        out.writeParcelable(this.videoDetail, flags);
        out.writeTypedList(this.ratings);
        out.writeParcelable(this.previousAssetPlayable, flags);
        out.writeValue(this.selectedAudioTrackID);
        out.writeValue(this.selectedSubtitleTrackID);
    }

    /**
     * Concatenates one bracketed segment per field; the asset id segment's format comes from
     * StringLookup.get. previousAssetPlayable is left out, so printing never walks the chain.
     */
    @Override
    public String toString() {
        return String.format(StringLookup.get(1593), assetId)
                + String.format("[seasonId:%s]", seasonId)
                + String.format("[boxsetAssetId:%s]", boxsetAssetId)
                + String.format("[entitlementId:%s]", entitlementId)
                + String.format("[pdpDetailsEndpoint:%s]", pdpDetailsEndpoint)
                + String.format("[videoOptionsUrl:%s]", videoOptionsUrl)
                + String.format("[title:%s]", title)
                + String.format("[forStartingDownload:%s]", forStartingDownload)
                + String.format("[userShown3gDialog:%s]", userShown3gDialog)
                + String.format("[playOrigin:%s]", playOrigin)
                + String.format("[purchaseStatus:%s]", purchaseStatus)
                + String.format("[boxSetItemNumber:%s]", boxSetItemNumber)
                + String.format("[episodeItemNumber:%s]", episodeItemNumber)
                + String.format("[catalogSectionType:%s]", catalogSectionType)
                + String.format("[assetType:%s]", assetType)
                + String.format("[slug:%s]", slug)
                + String.format("[boxsetSlug:%s]", boxsetSlug)
                + String.format("[progress:%s]", progress)
                + String.format("[bingeWatchCounter:%s]", bingeWatchCounter)
                + String.format("[videoSourceUrl:%s]", videoSourceUrl)
                + String.format("[boxsetTitle:%s]", boxsetTitle)
                + String.format("[genresLegacy:%s]", genresLegacy)
                + String.format("[startingBitrate:%s]", startingBitrate)
                + String.format("[videoDetail:%s]", videoDetail)
                + String.format("[ratings:%s]", ratings)
                + String.format("[selectedAudioTrackID:%s]", selectedAudioTrackID)
                + String.format("[selectedSubtitleTrackID:%s]", selectedSubtitleTrackID);
    }
}
