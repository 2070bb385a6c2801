/*
 * Shows a library item's pack shot with a watch-progress bar and a status line for lock state,
 * rental expiry or download progress. initialize fetches the download observable and
 * entitlement-state builder, and setDownloadsRepository supplies the repository. Both must happen
 * before the view is attached, because onAttachedToWindow registers this view as a download
 * listener for the entitlement's asset id and then calls setState. setState and the two download
 * callbacks all end in setEntitlementState, which picks the status text from the entitlement state
 * and the matching DrmDownload. Detaching unregisters the listener.
 */
package com.welravel.skystore.presentation.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.EntitlementStateBuilder;
import com.welravel.skystore.core.model.database.DownloadsRepository;
import com.welravel.skystore.core.model.download.DrmDownloadObservable;
import com.welravel.skystore.core.model.download.OnDownloadProgressListener;
import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.model.vo.client.EntitlementStateVO;
import com.welravel.skystore.core.model.vo.client.EntitlementVO;
import com.welravel.skystore.core.model.vo.client.enumeration.DownloadState;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.model.analytics.AnalyticsForErrorMessage;
import com.welravel.skystore.core.module.model.builder.EntitlementStateBuilderModule;
import com.welravel.skystore.core.module.model.download.DrmDownloadBroadcasterModule;
import com.welravel.skystore.core.phenix.model.vo.AssetProgress;
import com.welravel.skystore.core.util.time.EntitlementUtils;
import com.welravel.skystore.models.catalog.AssetType;
import com.welravel.skystore.models.user.entitlement.Entitlement;
import com.welravel.skystore.support.arrow.strings.Strings;

import java.util.List;

import lua.StringLookup;

public class MyLibraryPackShot extends PackShot implements OnDownloadProgressListener {

    private TextView statusTextView;
    private ProgressBar progressBar;
    private DrmDownloadObservable downloadObservable;
    private EntitlementStateBuilder entitlementStateBuilder;
    private DownloadsRepository downloadsRepository;
    private Resources resources;
    /**
     * Asset id the listener was registered under, kept so removal uses the same key even after
     * updateEntitlement replaces the entitlement.
     */
    private String listenerDownloadId = null;
    /**
     * Stops a second registration when the view is attached again without a detach, and stops
     * removal when nothing was registered.
     */
    private boolean listenerRegistered = false;

    public MyLibraryPackShot(Context context) {
        this(context, null);
    }

    public MyLibraryPackShot(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyLibraryPackShot(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        inflate(context, R.layout.packshot_view, this);

        // Every status method below writes to statusTextView; progressBar is used only for watch
        // progress.
        statusTextView = (TextView) findViewById(R.id.pack_shot_status);
        progressBar = (ProgressBar) findViewById(R.id.pack_shot_progress_bar);
    }

    public void hideProgress() {
        progressBar.setVisibility(View.INVISIBLE);
        // Clears the accessibility text so a hidden bar announces no stale percentage.
        progressBar.setContentDescription("");
    }

    @Override
    public void initialize() {
        super.initialize();
        // These are resolved here, not in the constructor, so initialize must run before attach or
        // any download callback, since all of them use entitlementStateBuilder.
        downloadObservable = DrmDownloadBroadcasterModule.drmDownloadObservable();
        entitlementStateBuilder = EntitlementStateBuilderModule.entitlementStateBuilder();
        resources = getResources();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Without an entitlement there is no asset id to listen on, and setState then does
        // nothing.
        if (entitlement != null) {
            addDownloadListener(entitlement.getAssetId());
        }
        setState();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeDownloadListener();
    }

    @Override
    public void onDownloadChanged(DrmDownload drmDownload) {
        // The state is rebuilt from the current entitlement on each callback, while the download
        // passed in is used directly rather than read again from the repository.
        EntitlementStateVO entitlementState = entitlementStateBuilder.getState(EntitlementVO.convert(entitlement), null, null);
        setEntitlementState(entitlement, entitlementState, drmDownload);
    }

    @Override
    public void onDownloadDeleted() {
        EntitlementStateVO entitlementState = entitlementStateBuilder.getState(EntitlementVO.convert(entitlement), null, null);
        // A deleted download is handled as no download, so the status falls back to expiry, lock
        // or label-only display.
        setEntitlementState(entitlement, entitlementState, null);
    }

    @Override
    public void reset() {
        super.reset();
    }

    public void setDownloadsRepository(DownloadsRepository downloadsRepository) {
        this.downloadsRepository = downloadsRepository;
    }

    public void setState() {
        // Cleared first because setStatusContentDescription appends to any existing description.
        statusTextView.setContentDescription("");
        if (entitlement != null) {
            AssetProgress assetProgress = AssetProgress.getProgress(entitlement);
            // An absent asset type counts as Programme here and in the boxset test below, so
            // assetDetail must already be set, as setCatalogInfo does.
            if (assetProgress.hasProgress(assetDetail.getAssetType().or(AssetType.Programme))) {
                showProgress(assetProgress);
            } else {
                hideProgress();
            }

            EntitlementStateVO entitlementState = entitlementStateBuilder.getState(EntitlementVO.convert(entitlement), null, null);
            DrmDownload drmDownload;
            // A boxset is matched to the first download among its children; other types look up
            // their download by their own asset id.
            if (AssetType.Boxset.equals(assetDetail.getAssetType().or(AssetType.Programme))) {
                drmDownload = getChildDrmDownload(entitlement.getAssetId());
            } else {
                drmDownload = downloadsRepository.getDownloadForId(entitlement.getAssetId());
            }
            setEntitlementState(entitlement, entitlementState, drmDownload);
        }
    }

    public void showProgress(AssetProgress assetProgress) {
        progressBar.setVisibility(View.VISIBLE);
        // The percentage is cut to an int, so 42.9 shows as 42, and that same number prefixes the
        // percentWatched string in the description.
        progressBar.setProgress((int) assetProgress.getProgressPercentage());
        progressBar.setContentDescription((int) assetProgress.getProgressPercentage() + getResources().getString(R.string.percentWatched));
    }

    public void updateEntitlement(EntitlementVO entitlementVO) {
        entitlement = entitlementVO;
    }

    private void addDownloadListener(String assetId) {
        if (!listenerRegistered) {
            listenerRegistered = true;
            listenerDownloadId = assetId;
            downloadObservable.addDownloadProgressListener(listenerDownloadId, this);
        }

    }

    /**
     * Stops at the first match and returns false for an empty list.
     */
    private boolean checkIfAnyDownloadContainState(DownloadState state, List<DrmDownload> drmDownloads) {
        for (DrmDownload currentDownload : drmDownloads) {
            if (currentDownload.getDownloadState() == state) {
                return true;
            }
        }
        return false;
    }

    @Nullable
    private DrmDownload getChildDrmDownload(String boxSetId) {
        // Returns null when the boxset has no child downloads; the repository's list order decides
        // which child is used.
        List<DrmDownload> drmDownloads = downloadsRepository.getDrmdownloadSiblings(boxSetId);
        return drmDownloads.size() > 0 ? drmDownloads.get(0) : null;
    }

    private boolean isNotBeingDownloaded(EntitlementStateVO entitlementState, Entitlement entitlement, DrmDownload drmDownload) {
        // For a boxset, label-only display is chosen when there is no download or when either the
        // licence expiry or the store expiry date is filled in; a boxset with both blank goes on
        // to the combined sibling status.
        if (AssetType.Boxset.equals(assetDetail.getAssetType().or(AssetType.Programme))) {
            boolean drmDownloadNullAndExpiryBlank = drmDownload == null
                    || !Strings.isBlank(entitlement.getLicenseExpires())
                    || !Strings.isBlank(entitlement.getExpireOnStoreDate());
            return drmDownloadNullAndExpiryBlank;
        }

        // Other types count as not downloading whenever the entitlement state is not a download.
        return !entitlementState.isDownload();
    }

    private void removeDownloadListener() {
        if (listenerRegistered) {
            listenerRegistered = false;
            downloadObservable.removeDownloadProgressListener(listenerDownloadId, this);
        }
    }

    /**
     * States are checked in a fixed priority, so siblings in DOWNLOADING and FAILED show the
     * downloading text, and any waiting child outranks all the rest. Each check scans the list
     * again. DOWNLOADED only hides the status, and if no child matches any listed state the status
     * view is left as it was.
     */
    private void setBoxsetDownloadStatus(DrmDownload drmDownload) {
        // Siblings are found through the download's boxset id, not the entitlement's asset id.
        List<DrmDownload> drmDownloads = downloadsRepository.getDrmdownloadSiblings(drmDownload.getBoxSetAssetId());

        if (checkIfAnyDownloadContainState(DownloadState.WAITING_FOR_NETWORK, drmDownloads)) {
            setStatusTextView(R.color.yellow, R.string.notificationWaitingForNetwork);
        } else if (checkIfAnyDownloadContainState(DownloadState.WAITING_FOR_LOCALE, drmDownloads)) {
            setStatusTextView(R.color.yellow, R.string.notificationWaitingForLocale);
        } else if (checkIfAnyDownloadContainState(DownloadState.DOWNLOADING, drmDownloads)) {
            setStatusTextView(R.color.yellow, R.string.downloading);
        } else if (checkIfAnyDownloadContainState(DownloadState.QUEUED, drmDownloads)) {
            setStatusTextView(R.color.grey, R.string.downloadQueued);
        } else if (checkIfAnyDownloadContainState(DownloadState.PAUSED, drmDownloads) || checkIfAnyDownloadContainState(DownloadState.INTERRUPTED, drmDownloads)) {
            setStatusTextView(R.color.grey, R.string.downloadPaused);
        } else if (checkIfAnyDownloadContainState(DownloadState.FAILED, drmDownloads)) {
            setStatusTextView(R.color.yellow, R.string.failed);
        } else if (checkIfAnyDownloadContainState(DownloadState.DOWNLOADED, drmDownloads)) {
            statusTextView.setVisibility(View.GONE);
        }
    }

    private void setDownloadStatus(DrmDownload drmDownload) {
        DownloadState downloadState = drmDownload.getDownloadState();
        int percentage = drmDownload.getPercentageDownloaded();
        // The looked-up string replaces the percentage only when the percentage is zero or less
        // and the state is neither DOWNLOADING nor WAITING_FOR_NETWORK. QUEUED at 0 gets the
        // looked-up string, QUEUED at 35 gets " <b>35%</b>", and DOWNLOADING at 0 gets "
        // <b>0%</b>". The bold tags are rendered by Html.fromHtml in setStatusTextView.
        String progress = percentage <= 0 && downloadState != DownloadState.DOWNLOADING && downloadState != DownloadState.WAITING_FOR_NETWORK ? StringLookup.lookup(1150) : " <b>" + percentage + "%</b>";
        // Only QUEUED, DOWNLOADING, PAUSED and INTERRUPTED append the progress suffix; a state
        // with no case here leaves the status unchanged.
        switch (downloadState) {
            case QUEUED: {
                setStatusTextView(R.color.grey, R.string.downloadQueued, progress);
                break;
            }
            case DOWNLOADING: {
                setStatusTextView(R.color.yellow, R.string.downloading, progress);
                break;
            }
            case CORRUPTED: {
                setStatusTextView(R.color.grey, R.string.downloadCorrupted);
                break;
            }
            case FAILED: {
                setStatusTextView(R.color.grey, R.string.failed);
                break;
            }
            case PAUSED:
            case INTERRUPTED: {
                setStatusTextView(R.color.grey, R.string.downloadPaused, progress);
                break;
            }
            case DOWNLOADED: {
                setStatusTextView(R.color.grey, R.string.downloaded);
                break;
            }
            case WAITING_FOR_NETWORK: {
                setStatusTextView(R.color.grey, R.string.notificationWaitingForNetwork);
                break;
            }
            case WAITING_FOR_LOCALE: {
                setStatusTextView(R.color.grey, R.string.notificationWaitingForLocale);
                break;
            }
        }
    }

    /**
     * Branches are tried in order: unavailable in locale, unavailable on device, rented, then
     * download handling. The first two apply unless the state is a download and the DrmDownload is
     * DOWNLOADED, so a finished download is not locked. Purchased items there get a padlock with
     * empty text; others get the expiry label with a padlock. In both cases an analytics message
     * is recorded and appended to the accessibility text.
     */
    private void setEntitlementState(EntitlementVO entitlement, EntitlementStateVO entitlementState, DrmDownload drmDownload) {
        if (entitlementState.isUnavailableInLocale() && (!entitlementState.isDownload() || drmDownload == null || drmDownload.getDownloadState() != DownloadState.DOWNLOADED)) {
            if (entitlementState.isPurchased()) {
                AnalyticsForErrorMessage.JUST_AN_HOUR_MESSAGE.setAnalyticsMessageForErrors();
                setLockedStatus();
                setStatusContentDescription(AnalyticsForErrorMessage.JUST_AN_HOUR_MESSAGE.getMessage());

            } else {
                setExpiryStatus(entitlement, drmDownload, true);
                AnalyticsForErrorMessage.JUST_AN_HOUR_MESSAGE_FALSE.setAnalyticsMessageForErrors();
                setStatusContentDescription(AnalyticsForErrorMessage.JUST_AN_HOUR_MESSAGE_FALSE.getMessage());
            }

        } else if (entitlementState.isUnavailableOnDevice() && (!entitlementState.isDownload() || drmDownload == null || drmDownload.getDownloadState() != DownloadState.DOWNLOADED)) {
            if (entitlementState.isPurchased()) {
                setLockedStatus();
                AnalyticsForErrorMessage.JUST_AN_HOUR_MESSAGE.setAnalyticsMessageForErrors();
                setStatusContentDescription(AnalyticsForErrorMessage.JUST_AN_HOUR_MESSAGE.getMessage());

            } else {
                setExpiryStatus(entitlement, drmDownload, true);
                AnalyticsForErrorMessage.JUST_AN_HOUR_MESSAGE_FALSE.setAnalyticsMessageForErrors();
                setStatusContentDescription(AnalyticsForErrorMessage.JUST_AN_HOUR_MESSAGE_FALSE.getMessage());
            }
        } else if (entitlementState.isRented()) {
            // A rental that is downloading or paused shows download progress; any other rental
            // shows its expiry label with no padlock.
            if (drmDownload != null && (drmDownload.isDownloading() || drmDownload.isPaused())) {
                setDownloadStatus(drmDownload);
            } else {
                setExpiryStatus(entitlement, drmDownload, false);
                showLabelAndStatus();
            }
        } else {
            // With no download at all, only the title label is shown.
            if (drmDownload != null) {
                if (isNotBeingDownloaded(entitlementState, entitlement, drmDownload)) {
                    showLabelOnly();
                } else if (assetDetail != null && AssetType.Boxset.equals(assetDetail.getAssetType().or(AssetType.Programme))) {
                    setBoxsetDownloadStatus(drmDownload);
                } else {
                    setDownloadStatus(drmDownload);
                }
            } else {
                showLabelOnly();
            }
        }
    }

    private void setExpiryStatus(Entitlement entitlement, DrmDownload drmDownload, boolean showPadlock) {
        // The label is built with the application's resources rather than the view's; a null label
        // leaves the previous text in place.
        Spanned expiryLabel = EntitlementUtils.getExpiryLabel(MainAppModule.mainApp().getResources(), entitlement, drmDownload);
        if (expiryLabel != null) {
            statusTextView.setText(expiryLabel);
            statusTextView.setContentDescription(statusTextView.getText());
        }
        // Runs even when no label was produced, so the description always mirrors the text that
        // remains.
        statusTextView.setContentDescription(statusTextView.getText());

        if (showPadlock) {
            // The padlock goes in the end (right) drawable slot; passing zeros clears any padlock
            // left from an earlier state.
            statusTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_padlock, 0);
        } else {
            statusTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        statusTextView.setVisibility(View.VISIBLE);
    }

    private void setLockedStatus() {
        // Text and description are emptied so the following setStatusContentDescription leaves
        // only the analytics message; visibility is not changed here.
        statusTextView.setText("");
        statusTextView.setContentDescription("");
        statusTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_padlock, 0);
    }

    private void setStatusContentDescription(String message) {
        // Every path reaching this call sets the description first, so it is never null here. An
        // existing description X becomes "X,message"; an empty one becomes just the message.
        if (!TextUtils.isEmpty(statusTextView.getContentDescription().toString())) {
            statusTextView.setContentDescription(statusTextView.getContentDescription() + "," + message);
        } else {
            statusTextView.setContentDescription(message);
        }
    }

    private void setStatusTextView(@ColorRes int color, @StringRes int text) {
        setStatusTextView(color, text, "");
    }

    private void setStatusTextView(@ColorRes int color, @StringRes int text, String additionalText) {
        statusTextView.setTextColor(ContextCompat.getColor(getContext(), color));
        // The resource string and suffix are joined before HTML parsing, so the bold tags in a
        // percentage suffix render as bold.
        statusTextView.setText(Html.fromHtml(resources.getString(text) + additionalText));
        statusTextView.setContentDescription(statusTextView.getText());
        showLabelAndStatus();
    }

    private void showLabelAndStatus() {
        textView.setVisibility(View.VISIBLE);
        statusTextView.setVisibility(View.VISIBLE);

        // With both visible the status gets two lines and the title one; showLabelOnly gives the
        // title its two lines back.
        statusTextView.setMaxLines(2);
        textView.setMaxLines(1);
    }

    private void showLabelOnly() {
        statusTextView.setVisibility(View.GONE);
        textView.setMaxLines(2);
    }
}
