/*
 * Keeps DRM downloads in an in-memory concurrent map keyed by asset id, loads it from a
 * DownloadsTable when the repository is built, and writes each change through to that table on one
 * background thread. Every query (counts, lookups, sibling lists, queue selection) is answered
 * from the map alone. Each mutation changes the map or the DrmDownload object it holds on the
 * caller's thread, then posts the matching table call to the executor. Because that executor is
 * single-threaded, the table sees the writes in the order they were posted. queueDownload builds
 * the stored record from catalog, video-detail and entitlement data, and updateEntry wraps the
 * shared get-modify-replace-persist step.
 */
package com.welravel.skystore.core.model.database;

import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.model.vo.client.enumeration.DownloadState;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.module.util.time.TimeFormatterModule;
import com.welravel.skystore.core.phenix.devtools.admin.model.ConfigUI;
import com.welravel.skystore.core.util.ImageUrlGenerator;
import com.welravel.skystore.core.util.VideoDetailUtils;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.RelType;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.RatingModel;
import com.welravel.skystore.models.user.entitlement.Entitlement;
import com.welravel.skystore.models.user.video.PlayNext;
import com.welravel.skystore.models.user.video.VideoDetailModel;
import com.welravel.skystore.support.arrow.collections.Iterables;
import com.welravel.skystore.support.arrow.collections.Lists;
import com.welravel.skystore.support.arrow.functions.Predicate;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.arrow.strings.Strings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import lua.StringLookup;

public class DownloadsMapRepository implements DownloadsRepository {

    /**
     * Receives the id and the current download and returns the value to store under that id; the
     * setter chains passed in return a DrmDownload.
     */
    private interface EntryUpdateAction {
        DrmDownload apply(String downloadId, DrmDownload download);
    }

    /**
     * Holds the state that every read uses; table writes lag behind it until the executor has run
     * them.
     */
    private final ConcurrentHashMap<String, DrmDownload> downloadsMap;
    /**
     * With a single worker thread, table calls never overlap and run in the order they were
     * posted.
     */
    private final Executor writeThroughExecutor;
    private final DownloadsTable downloadsTable;
    private final ImageUrlGenerator imageUrlGenerator;

    /**
     * The saved downloads are read synchronously on the constructing thread, so the map is
     * complete before any method can run.
     */
    public DownloadsMapRepository(DownloadsTable downloadsTable, ImageUrlGenerator imageUrlGenerator) {

        this.downloadsTable = downloadsTable;

        this.imageUrlGenerator = imageUrlGenerator;

        // Create single thread executor on a background thread for writing to disk
        writeThroughExecutor = Executors.newSingleThreadExecutor();

        // Hydrate map from database
        downloadsMap = new ConcurrentHashMap<>(downloadsTable.getSavedDownloads());
    }

    @Override
    public DrmDownload queueDownload(String pdpEndpoint,
                                     String videoDataEndpoint,
                                     AssetDetailModel assetDetailModel,
                                     VideoDetailModel videoDetail,
                                     boolean externalStorage,
                                     String videoOptionsEndpoint,
                                     String boxsetSubtitle,
                                     String seasonId,
                                     AssetDetailModel parentAssetDetail,
                                     Entitlement entitlement,
                                     List<RatingModel> ratings, boolean downloadOn3G) {

        // Add video entry to table
        final RatingModel rating = ratings != null && ratings.size() > 0 ? ratings.get(0) : RatingModel.UNRATED;
        final String id = assetDetailModel.getId();
        // Episodes that belong to a boxset use the parent's packshot, and standalone assets use
        // their own.
        final String packshotEndpoint = parentAssetDetail != null
                ? getSizedImageEndpoint(imageUrlGenerator, ConfigUI.PackshotType.packshotCatalog, parentAssetDetail)
                : getSizedImageEndpoint(imageUrlGenerator, ConfigUI.PackshotType.packshotCatalog, assetDetailModel);

        // Follows the same parent-first rule; when no user-options link exists, the href of
        // HypermediaLink.EMPTY is stored.
        final String entitlementEndpoint = (parentAssetDetail != null
                ? parentAssetDetail.getUserOptionsLink()
                : assetDetailModel.getUserOptionsLink())
                .or(HypermediaLink.EMPTY).getHRef();
        String boxsetAssetId = parentAssetDetail != null ? parentAssetDetail.getId() : null;
        String boxsetTitle = parentAssetDetail != null ? parentAssetDetail.getTitle() : null;
        int seasonIndex = assetDetailModel.getSeasonNumber();
        int episodeIndex = assetDetailModel.getNumber();

        // A missing playback-position link is stored as a null endpoint instead of failing.
        String playbackPositionEndpoint = videoDetail.getLinkPlaybackPosition() != null ? videoDetail.getLinkPlaybackPosition().getHRef() : null;
        // creationTime is what getNextDownloadInQueue later uses to order queued entries.
        // Play-next and auto-play positions become empty strings when there is no binge view.
        DrmDownload download = DrmDownload.Builder.aDrmDownload()
                .creationTime(System.currentTimeMillis())
                .downloadState(DownloadState.QUEUED)
                .downloadOn3G(downloadOn3G)
                .assetType(assetDetailModel.getAssetType().get())
                .catalogSectionType(assetDetailModel.getCatalogSection().get())
                .deliveryEndpoint(VideoDetailUtils.getDeliveryFilePathOrOverride(videoDetail, SkyPreferencesModule.skyPreferences()))
                .title(assetDetailModel.getTitle())
                .purchaseId(videoDetail.getPurchaseId())
                .shopId(videoDetail.getShopId())
                .playbackPositionEndpoint(playbackPositionEndpoint)
                .pdpEndpoint(pdpEndpoint)
                .concurrencyKey(videoDetail.getConcurrencyControlKey())
                .concurrencyEndpoint(videoDetail.getLinkConcurrencyControl() != null ? videoDetail.getLinkConcurrencyControl().getHRef() : null)
                .hookName(videoDetail.getConcurrencyControlHookName())
                .rating(rating)
                .packshotEndpoint(packshotEndpoint)
                .entitlementEndpoint(entitlementEndpoint)
                .videoDataEndpoint(videoDataEndpoint)
                .externalStorage(externalStorage)
                .videoOptionsEndpoint(videoOptionsEndpoint)
                .boxsetItemLabel(boxsetSubtitle)
                .boxsetItemIndex(seasonIndex)
                .seasonIndex(episodeIndex)
                .boxsetAssetId(boxsetAssetId)
                .seasonId(seasonId)
                .totalDuration(assetDetailModel.getDuration())
                .boxsetTitle(boxsetTitle)
                .slug(assetDetailModel.getSlug())
                .concurrencyReleaseEndpoint(videoDetail.getLinkConcurrencyControlRelease() != null ? videoDetail.getLinkConcurrencyControlRelease().getHRef() : null)
                .id(id)
                .playNextPosition(videoDetail.getBingeView() != null ? Integer.toString(videoDetail.getBingeView().getPositionInSeconds()) : "")
                .playNextTargets(getPlayNextTargets(videoDetail))
                .durationWithoutCredits(videoDetail.getDurationWithoutClosingCreditsInSeconds())
                .videoDetail(videoDetail)
                .entitlementAppliedDurationHours(entitlement.getAppliedDurationHours())
                .autoPlayPosition(videoDetail.getBingeView() != null ? Integer.toString(videoDetail.getBingeView().getAutoPlayInSeconds()) : "")
                .links(assetDetailModel.getLinks())
                .entitlement(entitlement)
                .build();

        // Post the table add operation to a worker thread to guarantee sequential execution
        downloadsMap.put(id, download);
        // The map is updated first, so readers see the new download at once, while the disk write
        // follows later on the executor.
        writeThroughExecutor.execute(() -> downloadsTable.add(id, download));

        return download;
    }

    /**
     * Starts from a looked-up prefix, appends the ids of the play-next assets in order, separated
     * by commas, and closes with ']'. Null entries and entries without an asset are skipped.
     */
    private String getPlayNextTargets(VideoDetailModel videoDetail) {
        StringBuilder playNextTargets = new StringBuilder(StringLookup.lookup(1077));
        // The separator stays empty until the first id is appended, so no leading comma appears;
        // two assets "a" and "b" give the prefix followed by "a,b]".
        String separator = "";
        if (videoDetail.getPlayNext() != null) {
            for (PlayNext video : videoDetail.getPlayNext()) {
                if (video != null && video.getAsset() != null) {
                    playNextTargets.append(separator).append(video.getAsset().getId());
                    separator = ",";
                }
            }
        }
        playNextTargets.append(']');
        return playNextTargets.toString();
    }

    /**
     * Sorts the passed list in place by label string order, which is lexicographic ("Episode 10"
     * comes before "Episode 2"). Any pair where either label is null or empty compares as equal.
     */
    private List<DrmDownload> sortEpisodes(List<DrmDownload> list) {
        Collections.sort(list, (o1, o2) -> {
            if (o1 != null && o2 != null && !Strings.isNullOrEmpty(o1.getBoxsetItemLabel()) && !Strings.isNullOrEmpty(o2.getBoxsetItemLabel())) {
                return o1.getBoxsetItemLabel().compareTo(o2.getBoxsetItemLabel());
            }
            return 0;
        });
        return list;
    }

    /**
     * Sorts in place with the most recently played first, because d2 is compared to d1. Entries
     * with no saved date compare as equal to everything.
     */
    private List<DrmDownload> sortEpisodesBasedOnLastPlayback(List<DrmDownload> boxSetList) {
        Collections.sort(boxSetList, (o1, o2) -> {
            if (o1 != null && o2 != null
                    && !Strings.isNullOrEmpty(o1.getLastPlaybackPositionSavedDate())
                    && !Strings.isNullOrEmpty(o2.getLastPlaybackPositionSavedDate())) {
                Date d1 = TimeFormatterModule.timeFormatter().getDateWithTimeZone(o1.getLastPlaybackPositionSavedDate());
                Date d2 = TimeFormatterModule.timeFormatter().getDateWithTimeZone(o2.getLastPlaybackPositionSavedDate());
                return d2.compareTo(d1);
            }
            return 0;
        });
        return boxSetList;
    }

    /**
     * Updates a downloadsMap entry with the given updater function.
     *
     * @param entryId the map key
     * @param updater the updater function
     * @return true if the given entry id exists, false otherwise
     */
    private boolean updateEntry(String entryId, EntryUpdateAction updater) {
        // ConcurrentHashMap rejects null keys, so a null id returns false before the lookup can
        // throw.
        if (entryId == null) return false;

        DrmDownload download = downloadsMap.get(entryId);
        if (download != null) {

            DrmDownload updatedDownload = updater.apply(entryId, download);
            // replace stores the value only while the key is still mapped, so an entry deleted
            // after the get is not re-added.
            downloadsMap.replace(entryId, updatedDownload);
            // The updated object is captured, so the executor writes exactly the value that was
            // put into the map.
            writeThroughExecutor.execute(() -> downloadsTable.update(entryId, updatedDownload));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Scans a weakly consistent view of the map, so downloads changed by other threads during the
     * loop may or may not be counted.
     */
    private int countIf(Predicate<DrmDownload> predicate) {
        int count = 0;
        for (DrmDownload value : downloadsMap.values()) {
            if (predicate.apply(value)) {
                count++;
            }
        }
        return count;
    }

    /**
     * @param predicate the matching predicate
     * @return any entry that satisfies the given predicate
     */
    private Map.Entry<String, DrmDownload> findAny(Predicate<DrmDownload> predicate) {
        // Map iteration order is unspecified, so "first match" means any match; returns null when
        // nothing matches.
        for (Map.Entry<String, DrmDownload> entry : downloadsMap.entrySet()) {
            if (predicate.apply(entry.getValue())) {
                return entry;
            }
        }

        return null;
    }

    @Override
    public boolean updateVideoDetail(String contentId, VideoDetailModel videoDetailModel) {
        DrmDownload download = downloadsMap.get(contentId);
        boolean updateResult = download != null && videoDetailModel != null;

        if (updateResult) {
            // Mutates the stored object in place without replace. Its JSON is read only when the
            // task runs on the executor, so the table gets the detail as it stands at that moment.
            download.setVideoDetail(videoDetailModel);
            writeThroughExecutor.execute(() -> downloadsTable.updateVideoDetail(contentId, download.getVideoDetailJSON()));
        }

        return updateResult;
    }

    // State Updates

    @Override
    public boolean updateProgressForId(String boxsetId, int percentageDownloaded, long sizeDownloaded) {
        // Goes through updateEntry, so the whole row is rewritten via DownloadsTable.update rather
        // than just the progress columns.
        return updateEntry(boxsetId, (id, download) -> download.setPercentageDownloaded(percentageDownloaded)
                .setSizeDownloaded(sizeDownloaded));
    }

    @Override
    public boolean updateOfflinePlaybackProgress(String boxsetId, int playbackPosition, int playbackDuration) {
        // Guards against a null id for the same reason as updateEntry.
        if (boxsetId == null) return false;


        DrmDownload download = downloadsMap.get(boxsetId);
        boolean updateResult = download != null;

        if (updateResult) {
            download.setPlaybackPosition(playbackPosition).setPlaybackDuration(playbackDuration);
            // The timestamp is formatted once and used for both the in-memory record and the
            // table, so they agree. It is the value that sortEpisodesBasedOnLastPlayback and
            // getLastPlayedDrmDownloadNotSynced compare later.
            String timeNow = TimeFormatterModule.timeFormatter().formatDateWithTimeZone(new Date());
            download.setLastPlaybackPositionSavedDate(timeNow);
            writeThroughExecutor.execute(() ->
                    downloadsTable.updatePlaybackProgress(
                            boxsetId,
                            playbackPosition,
                            playbackDuration,
                            timeNow)
            );
        }

        return updateResult;
    }

    @Override
    public boolean updateLicenseDetails(String boxsetId, String licenseIssued, String licenseExpires, Entitlement entitlement) {
        if (boxsetId == null) return false;

        DrmDownload download = downloadsMap.get(boxsetId);
        boolean updateResult = download != null;

        if (updateResult) {
            download.setEntitlementLicenseIssue(licenseIssued);
            download.setEntitlementLicenseExpires(licenseExpires);

            // Post the table update operation to a worker thread to guarantee sequential execution
            writeThroughExecutor.execute(() -> downloadsTable.updateLicenseDetails(boxsetId, licenseIssued, licenseExpires));

            // A null entitlement leaves the stored one untouched. Otherwise it is serialized on
            // the caller's thread, so the table receives it as it was at call time.
            if (entitlement != null) {
                download.setEntitlement(entitlement);
                final String entitlementJson = Entitlement.toJson(ObjectMapperModule.objectMapper(), entitlement);
                // Post the table update operation to a worker thread to guarantee sequential execution
                writeThroughExecutor.execute(() -> downloadsTable.updateEntitlement(boxsetId, entitlementJson));
            }
        }

        return updateResult;
    }

    @Override
    public boolean updateStateForId(String boxsetId, DownloadState downloadState) {
        // Each of these three state setters rewrites the full row through updateEntry and returns
        // false for an unknown or null id.
        return updateEntry(boxsetId, (id, download) -> download.setDownloadState(downloadState));
    }

    @Override
    public boolean updateBlockPlaybackForId(String boxsetId, boolean blockPlayback) {
        return updateEntry(boxsetId, (id, download) -> download.setBlockPlayback(blockPlayback));
    }

    @Override
    public boolean updateDownloadOn3GforId(String boxsetId, boolean downloadOn3G) {
        return updateEntry(boxsetId, (id, download) -> download.setDownloadOn3G(downloadOn3G));
    }

    // Getters and Setters

    @Override
    public void clearPlaybackPosition(String boxsetId, boolean forceReset, int timeWatchedInSeconds) {
        // -1 marks "no saved position". It is set when forced or when the stored position equals
        // timeWatchedInSeconds: a stored 120 with 120 watched is cleared, while 130 is kept unless
        // forceReset is true. The table gets a null saved date, but the in-memory saved date is
        // not changed here.
        DrmDownload drmDownload = downloadsMap.get(boxsetId);
        if (drmDownload != null && (forceReset || drmDownload.getPlaybackPosition() == timeWatchedInSeconds)) {

            drmDownload.setPlaybackPosition(-1);
            writeThroughExecutor.execute(() ->
                    downloadsTable.updatePlaybackProgress(
                            boxsetId,
                            -1,
                            drmDownload.getPlaybackDuration(),
                            null));
        }
    }

    @Override
    public boolean delete(String boxsetId) {
        // remove returns null for an absent key, so a table delete is posted only when something
        // was actually removed.
        boolean didDeleteEntry = downloadsMap.remove(boxsetId) != null;
        if (didDeleteEntry) {
            writeThroughExecutor.execute(() -> downloadsTable.delete(boxsetId));
        }
        return didDeleteEntry;
    }

    @Override
    public void deleteAll() {
        downloadsMap.clear();
        // The table wipe is posted even when the map was already empty.
        writeThroughExecutor.execute(downloadsTable::deleteAll);
    }

    @Override
    public int getCount() {
        return downloadsMap.size();
    }

    @Override
    public DrmDownload getAnyItemFromRepository() {
        // Downloads flagged to block playback are skipped, so this can return null even when the
        // map is not empty.
        Map.Entry<String, DrmDownload> entry = findAny(item -> !item.shouldBlockPlayback());
        return entry != null ? entry.getValue() : null;
    }

    @Override
    public DrmDownload getDownloadForId(String boxsetId) {
        // Returns null for a null id instead of letting the concurrent map throw.
        return boxsetId != null ? downloadsMap.get(boxsetId) : null;
    }

    @Override
    public boolean hasDownloadForId(String boxsetId) {
        return boxsetId != null && downloadsMap.containsKey(boxsetId);
    }

    /**
     * Method call to lookup the drm download siblings based on the boxset asset id.
     *
     * @param asset the boxset asset id
     * @return A list of drm download siblings that belong to the same boxset parent
     */
    @Override
    public List<DrmDownload> getDrmdownloadSiblings(String asset) {
        List<DrmDownload> list = new ArrayList<>();
        for (Map.Entry<String, DrmDownload> entry : downloadsMap.entrySet()) {
            DrmDownload drm = entry.getValue();
            // Keeps only boxset members with the requested parent id, and the result is ordered by
            // episode label through sortEpisodes.
            if (drm.belongsToABoxset() && drm.getBoxSetAssetId().equals(asset)) {
                list.add(drm);
            }
        }
        return sortEpisodes(list);
    }

    @Override
    public DrmDownload getLastPlayedDrmDownloadNotSynced(String boxsetAssetId) {
        List<DrmDownload> list = new ArrayList<>();
        for (Map.Entry<String, DrmDownload> entry : downloadsMap.entrySet()) {
            DrmDownload drm = entry.getValue();
            if (drm.belongsToABoxset() && drm.getBoxSetAssetId().equals(boxsetAssetId)) {
                list.add(drm);
            }
        }
        // Ordered most recent first, so the first entry that passes the filter below is the latest
        // unsynced playback.
        List<DrmDownload> sortedEpisodes = sortEpisodesBasedOnLastPlayback(list);

        // The preference holds the last sync time. When it is empty, lastUpdateDate is null and
        // every episode with a saved playback date qualifies.
        String timeStampLastSyncedCheck = SkyPreferencesModule.skyPreferences().getString("timeStampUpdatePlaybackPosition", "");
        final Date lastUpdateDate = Strings.isNullOrEmpty(timeStampLastSyncedCheck) ? null :
                TimeFormatterModule.timeFormatter().getDateWithTimeZone(timeStampLastSyncedCheck);

        Iterable<DrmDownload> lastSyncedEpisodes =
                Iterables.filter(sortedEpisodes, new Predicate<DrmDownload>() {
                    @Override
                    public boolean apply(DrmDownload drmDownload) {
                        String lastPlaybackPositionSavedDate = drmDownload.getLastPlaybackPositionSavedDate();
                        if (Strings.isNullOrEmpty(lastPlaybackPositionSavedDate)) {
                            return false;
                        }
                        final Date lastPlayedDate = TimeFormatterModule.timeFormatter().getDateWithTimeZone(lastPlaybackPositionSavedDate);
                        // Example: with the last sync at 10:00 and episodes played at 09:00, 11:00
                        // and 12:00, the sort gives 12:00, 11:00, 09:00, the filter keeps 12:00
                        // and 11:00, and the 12:00 episode is returned.
                        return lastUpdateDate == null || lastPlayedDate.after(lastUpdateDate);
                    }
                });

        final List<DrmDownload> episodes = Lists.newArrayList(lastSyncedEpisodes);

        // Returns null when no episode has been played since the last sync.
        return !episodes.isEmpty() && episodes.size() > 0 && Iterables.getFirst(episodes, null) != null ? Iterables.getFirst
                (episodes, null) : null;
    }

    @Override
    @Deprecated
    public Map<String, DrmDownload> getAllDownloads() {
        // The view is read-only but live, so it reflects later additions and removals in the map.
        return Collections.unmodifiableMap(downloadsMap);
    }

    @Override
    public Map.Entry<String, DrmDownload> getCurrentDownloadItem() {
        return findAny(DrmDownload::isDownloading);
    }

    // Checks

    @Override
    public int getQueuedDownloadsCount() {
        // Counts only entries that are exactly QUEUED, in contrast to the incomplete count below.
        return countIf(drmDownload -> drmDownload.getDownloadState() == DownloadState.QUEUED);
    }

    @Override
    public int getIncompleteDownloadsCount() {
        // Counts every state other than DOWNLOADED, including queued, paused and interrupted
        // downloads.
        return countIf(drmDownload -> drmDownload.getDownloadState() != DownloadState.DOWNLOADED);
    }

    @Override
    public Map.Entry<String, DrmDownload> getNextDownloadInQueue() {
        Map.Entry<String, DrmDownload> selectedEntry = null;
        // Any DOWNLOADING entry is returned immediately. Otherwise the result is the oldest
        // 3G-enabled candidate if one exists, else the oldest candidate. Example: A (time 100, no
        // 3G) followed by B (time 200, 3G) selects B through the else branch; in reverse order, A
        // fails the first test because B is 3G, so B stays selected.
        long lowestCreationTime = Long.MAX_VALUE;
        for (Map.Entry<String, DrmDownload> entry : downloadsMap.entrySet()) {
            DrmDownload drmDownload = entry.getValue();
            if (drmDownload.getDownloadState().equals(DownloadState.DOWNLOADING)) {
                return entry;
            } else if (drmDownload.getDownloadState() == DownloadState.QUEUED || drmDownload.isDownloading()) {
                if (selectedEntry == null) {
                    selectedEntry = entry;
                }

                // Prefer the oldest entry, but never trade a 3G-enabled entry for one that isn't
                if (drmDownload.getCreationTime() < lowestCreationTime && (drmDownload.getDownloadOn3G() || !selectedEntry.getValue().getDownloadOn3G())) {
                    lowestCreationTime = drmDownload.getCreationTime();
                    selectedEntry = entry;
                } else if (drmDownload.getDownloadOn3G() && !selectedEntry.getValue().getDownloadOn3G()) {
                    lowestCreationTime = drmDownload.getCreationTime();
                    selectedEntry = entry;
                }
            }
        }
        return selectedEntry;
    }

    @Override
    public boolean hasDownloads() {
        return !downloadsMap.isEmpty();
    }

    @Override
    public boolean hasCompletedDownloads() {
        return findAny(drmDownload -> drmDownload.getDownloadState() == DownloadState.DOWNLOADED) != null;
    }

    @Override
    public boolean hasPausedDownloads() {
        return findAny(drmDownload -> drmDownload.getDownloadState() == DownloadState.PAUSED ||
                drmDownload.getDownloadState() == DownloadState.INTERRUPTED) != null;
    }

    @Override
    public boolean hasInProgressDownloads() {
        return findAny(drmDownload -> drmDownload.getDownloadState() == DownloadState.DOWNLOADING) != null;
    }

    @Override
    public Set<Map.Entry<String, DrmDownload>> playbackPositionUpdatedList() {
        Set<Map.Entry<String, DrmDownload>> items = new HashSet<>();
        for (Map.Entry<String, DrmDownload> entry : downloadsMap.entrySet()) {
            // Only entries whose position has not been reset to -1 by clearPlaybackPosition are
            // returned. These are live map entries, not copies.
            if (entry.getValue().getPlaybackPosition() != -1) {
                items.add(entry);
            }
        }

        return items;
    }

    /**
     * The image link may be absent, and the generator receives the Optional as is together with
     * the requested packshot size.
     */
    public String getSizedImageEndpoint(ImageUrlGenerator imageUrlGenerator, ConfigUI.PackshotType imageSize, AssetDetailModel item) {
        Optional<HypermediaLink> imageLink = HypermediaLink.findWithRelType(item.getLinks(), RelType.Image);
        return imageUrlGenerator.getPackshotURL(imageLink, imageSize);
    }
}
