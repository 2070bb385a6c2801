/*
 * A catalog row that shows an item's packshot, label, watch progress and one status line for
 * downloads, rights or expiry. The entitlement-aware setData picks which status applies. When
 * downloading is possible it registers this row with the DrmDownloadObservable under assetId;
 * onDownloadChanged then redraws the status, either per asset or aggregated over a box set's
 * siblings. The attach and detach callbacks remove and re-add that listener, so a detached or
 * recycled row stops getting updates. onFinishInflate must run before setData because it looks up
 * the child views.
 */
package com.welravel.skystore.core.view.widget;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.database.DownloadsRepository;
import com.welravel.skystore.core.model.download.DrmDownloadObservable;
import com.welravel.skystore.core.model.download.OnDownloadProgressListener;
import com.welravel.skystore.core.model.vo.client.CatalogItemVO;
import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.model.vo.client.EntitlementStateVO;
import com.welravel.skystore.core.model.vo.client.EntitlementVO;
import com.welravel.skystore.core.model.vo.client.enumeration.DownloadState;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.model.analytics.AnalyticsForErrorMessage;
import com.welravel.skystore.core.module.model.download.DownloadsRepositoryModule;
import com.welravel.skystore.core.module.model.download.DrmDownloadBroadcasterModule;
import com.welravel.skystore.core.module.util.ImageUrlGeneratorModule;
import com.welravel.skystore.core.phenix.devtools.admin.model.ConfigUI;
import com.welravel.skystore.core.phenix.model.vo.AssetProgress;
import com.welravel.skystore.core.util.time.EntitlementUtils;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.AssetType;
import com.welravel.skystore.presentation.view.widget.BridgePackshotModule;
import com.welravel.skystore.support.arrow.optional.Optional;

import java.util.List;

import lua.StringLookup;

public class CatalogItemView extends RelativeLayout implements OnDownloadProgressListener {
    private View packshot;
    private View findOutMore;
    private TextView txtLabel;
    private TextView txtStatus;
    private ProgressBar movieProgress;
    private CatalogItemVO catalogItemVO;
    private BridgePackshotModule packshotModule;
    /**
     * Key used both to register and to unregister the download listener; only the
     * entitlement-aware setData assigns it, so the plain setData keeps the previous id.
     */
    private String assetId;
    private DrmDownloadObservable drmDownloadObservable;
    private DownloadsRepository downloadsRepository;
    /**
     * True only after setData registered this row for download updates; restoreDownloadListener
     * re-registers only when it is set.
     */
    private boolean listeningForDownloads;

    public CatalogItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Skips dependency lookup in the layout editor, so the app modules are not touched there.
        if (!isInEditMode()) {
            postConstruct(DrmDownloadBroadcasterModule.drmDownloadObservable(), DownloadsRepositoryModule.downloadsRepository());
        }
    }

    public CatalogItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            postConstruct(DrmDownloadBroadcasterModule.drmDownloadObservable(), DownloadsRepositoryModule.downloadsRepository());
        }
    }

    public CatalogItemView(Context context) {
        super(context);
        if (!isInEditMode()) {
            postConstruct(DrmDownloadBroadcasterModule.drmDownloadObservable(), DownloadsRepositoryModule.downloadsRepository());
        }
    }

    /**
     * Takes the observable and repository directly instead of from the modules.
     */
    public CatalogItemView(Context context, DrmDownloadObservable observable, DownloadsRepository repository) {
        super(context);
        if (!isInEditMode()) {
            postConstruct(observable, repository);
        }
    }

    private void postConstruct(DrmDownloadObservable drmDownloadObservable, DownloadsRepository downloadsRepository) {
        this.drmDownloadObservable = drmDownloadObservable;
        this.downloadsRepository = downloadsRepository;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        packshotModule = (BridgePackshotModule) findViewById(R.id.img_packshot);
        txtLabel = (TextView) findViewById(R.id.txt_item);
        txtStatus = (TextView) findViewById(R.id.item_status);
        movieProgress = (ProgressBar) findViewById(R.id.prg_movie);
        findOutMore = findViewById(R.id.find_out_more);
        packshot = findViewById(R.id.packshot);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters before the view leaves the window, so download events stop reaching a row
        // that is off screen.
        removeListenerAndPackshotRequest();
        super.onDetachedFromWindow();
    }


    @Override
    public void onStartTemporaryDetach() {
        // A temporary detach, as when a list recycles rows, unregisters too;
        // onFinishTemporaryDetach re-adds the listener.
        removeListenerAndPackshotRequest();
        super.onStartTemporaryDetach();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restoreDownloadListener();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        restoreDownloadListener();
    }

    private void restoreDownloadListener() {
        if (listeningForDownloads) {
            // Removing before adding leaves a single registration even if the earlier one is still
            // present.
            drmDownloadObservable.removeDownloadProgressListener(assetId, CatalogItemView.this);
            drmDownloadObservable.addDownloadProgressListener(assetId, CatalogItemView.this);
        }
    }

    @Override
    public void onDownloadChanged(final DrmDownload download) {
        // Box sets show a status combined from all sibling downloads; a null catalogItemVO falls
        // back to the single-asset path.
        if (catalogItemVO != null && catalogItemVO.getAssetTypeValue() == AssetType.Boxset) {
            setBoxsetDownloadStatus(download);
        } else {
            setDownloadStatus(download);
        }
    }

    @Override
    public void onDownloadDeleted() {
        // A deleted download hides the status and gives the label two lines again.
        showLabelOnly();
    }

    private void setDownloadStatus(final DrmDownload download) {

        DownloadState downloadState = download.getDownloadState();
        int percentComplete = download.getPercentageDownloaded();

        String progressString = "";
        // A percentage suffix is built when progress is above 0, or when the state is DOWNLOADING
        // or WAITING_FOR_NETWORK even at 0. Only the QUEUED, PAUSED/INTERRUPTED and DOWNLOADING
        // texts append it. Example: QUEUED at 37% shows the queued text followed by a bold 37%.
        if (percentComplete > 0 || downloadState == DownloadState.DOWNLOADING || downloadState == DownloadState.WAITING_FOR_NETWORK) {
            progressString = " <b>" + percentComplete + "%</b>";
        }

        // Only DOWNLOADING uses yellow; every other listed state uses grey. A state with no case
        // here leaves the previous text and colour.
        switch (downloadState) {
            case FAILED:
                txtStatus.setTextColor(getResources().getColor(R.color.grey));
                txtStatus.setText(Html.fromHtml(getResources().getString(R.string.failed)));
                break;
            case WAITING_FOR_LOCALE:
                txtStatus.setTextColor(getResources().getColor(R.color.grey));
                txtStatus.setText(Html.fromHtml(getResources().getString(R.string.notificationWaitingForLocale)));
                break;
            case WAITING_FOR_NETWORK:
                txtStatus.setTextColor(getResources().getColor(R.color.grey));
                txtStatus.setText(Html.fromHtml(getResources().getString(R.string.notificationWaitingForNetwork)));
                break;
            case QUEUED:
                txtStatus.setTextColor(getResources().getColor(R.color.grey));
                txtStatus.setText(Html.fromHtml(getResources().getString(R.string.downloadQueued) + progressString));
                break;
            case PAUSED:
            case INTERRUPTED:
                txtStatus.setTextColor(getResources().getColor(R.color.grey));
                txtStatus.setText(Html.fromHtml(getResources().getString(R.string.downloadPaused) + progressString));
                break;
            case CORRUPTED:
                txtStatus.setTextColor(getResources().getColor(R.color.grey));
                txtStatus.setText(Html.fromHtml(getResources().getString(R.string.corrupted)));
                break;
            case DOWNLOADED:
                txtStatus.setTextColor(getResources().getColor(R.color.grey));
                txtStatus.setText(R.string.downloaded);
                break;
            case DOWNLOADING:
                txtStatus.setTextColor(getResources().getColor(R.color.yellow));
                txtStatus.setText(Html.fromHtml(getResources().getString(R.string.downloading) + progressString));
                break;
        }

        // The label shrinks to one line to leave room for the status.
        showLabelAndStatus();

        // Accessibility reads the same text that is shown.
        txtStatus.setContentDescription(txtStatus.getText());
    }

    private void setBoxsetDownloadStatus(final DrmDownload boxsetDownload) {
        // Checks sibling states in a fixed priority, and the first match wins: waiting for
        // network, waiting for locale, downloading, queued, paused or interrupted, failed,
        // downloaded. Example: one episode DOWNLOADED and another QUEUED shows the queued text.
        // With no match, or no siblings, the text stays as it was but is still made visible.
        List<DrmDownload> downloadForAssetIds = downloadsRepository.getDrmdownloadSiblings(boxsetDownload.getBoxSetAssetId());
        if (checkIfAnyDownloadContainState(DownloadState.WAITING_FOR_NETWORK, downloadForAssetIds)) {
            txtStatus.setTextColor(getResources().getColor(R.color.yellow));
            txtStatus.setText(Html.fromHtml(getResources().getString(R.string.notificationWaitingForNetwork)));
        } else if (checkIfAnyDownloadContainState(DownloadState.WAITING_FOR_LOCALE, downloadForAssetIds)) {
            txtStatus.setTextColor(getResources().getColor(R.color.yellow));
            txtStatus.setText(Html.fromHtml(getResources().getString(R.string.notificationWaitingForLocale)));
        } else if (checkIfAnyDownloadContainState(DownloadState.DOWNLOADING, downloadForAssetIds)) {
            txtStatus.setTextColor(getResources().getColor(R.color.yellow));
            txtStatus.setText(Html.fromHtml(getResources().getString(R.string.downloading)));
        } else if (checkIfAnyDownloadContainState(DownloadState.QUEUED, downloadForAssetIds)) {
            txtStatus.setTextColor(getResources().getColor(R.color.grey));
            txtStatus.setText(Html.fromHtml(getResources().getString(R.string.downloadQueued)));
        } else if (checkIfAnyDownloadContainState(DownloadState.PAUSED, downloadForAssetIds) || checkIfAnyDownloadContainState(DownloadState.INTERRUPTED, downloadForAssetIds)) {
            txtStatus.setTextColor(getResources().getColor(R.color.grey));
            txtStatus.setText(Html.fromHtml(getResources().getString(R.string.downloadPaused)));
        } else if (checkIfAnyDownloadContainState(DownloadState.FAILED, downloadForAssetIds)) {
            txtStatus.setTextColor(getResources().getColor(R.color.yellow));
            txtStatus.setText(Html.fromHtml(getResources().getString(R.string.failed)));
        } else if (checkIfAnyDownloadContainState(DownloadState.DOWNLOADED, downloadForAssetIds)) {
            txtStatus.setTextColor(getResources().getColor(R.color.grey));
            txtStatus.setText(StringLookup.get(123));
        }
        // Only the status is made visible here; the label's line count is left unchanged.
        txtStatus.setVisibility(VISIBLE);
        txtStatus.setContentDescription(txtStatus.getText());
    }

    /**
     * Linear scan that stops at the first match; an empty list gives false.
     */
    private boolean checkIfAnyDownloadContainState(DownloadState expectedDownloadState, List<DrmDownload> downloads) {
        for (DrmDownload download : downloads) {
            if (download.getDownloadState() == expectedDownloadState) {
                return true;
            }
        }
        return false;
    }

    private void showLabelOnly() {
        txtStatus.setVisibility(GONE);
        // Two lines let the label use the space the hidden status would take.
        txtLabel.setLines(2);
    }

    private void showLabelAndStatus() {
        txtLabel.setVisibility(VISIBLE);
        txtStatus.setVisibility(VISIBLE);
        txtLabel.setLines(1);
    }

    /**
     * Resets the row for an item with no entitlement state. It unregisters under the current
     * assetId, clears the listening flag, reloads the packshot, shows the label only and hides the
     * progress bar.
     */
    public void setData(CatalogItemVO catalogItemVO) {
        this.catalogItemVO = catalogItemVO;
        findOutMore.setVisibility(View.GONE);
        packshot.setVisibility(VISIBLE);
        txtStatus.setContentDescription("");
        removeListenerAndPackshotRequest();
        listeningForDownloads = false;
        loadPackshotImage(catalogItemVO.getAsset());
        showLabelOnly();
        txtLabel.setText(catalogItemVO.getLabel());
        hideProgress();

    }

    public void setData(EntitlementStateVO state, CatalogItemVO catalogItemVO) {
        this.catalogItemVO = catalogItemVO;
        findOutMore.setVisibility(View.GONE);
        packshot.setVisibility(VISIBLE);
        // A null state falls back to the plain setData, which repeats the visibility resets above.
        if (state == null) {
            setData(catalogItemVO);
            return;
        }

        txtStatus.setContentDescription("");

        removeListenerAndPackshotRequest();
        listeningForDownloads = false;
        assetId = catalogItemVO.getEntitlement().getAssetId();
        EntitlementVO entitlement = catalogItemVO.getEntitlementVO();

        AssetProgress progress = AssetProgress.getProgress(entitlement);
        DrmDownload downloadForId;
        // For a box set the first sibling download, if any, stands in for the whole set.
        if (entitlement.isBoxSet()) {
            downloadForId = getChildDrmDownload(entitlement);
        } else {
            downloadForId = downloadsRepository.getDownloadForId(entitlement.getAssetId());
        }

        loadPackshotImage(catalogItemVO.getAsset());

        showLabelAndStatus();
        txtLabel.setText(catalogItemVO.getLabel());

        // The progress bar is shown only when the asset type supports progress.
        if (progress.hasProgress(catalogItemVO.getAssetTypeValue())) {
            showProgress(progress);
        } else {
            hideProgress();
        }

        // Precedence: locale unavailability, then device unavailability, then whether downloading
        // is possible, then rental. Either unavailability counts only when the entitlement is not
        // a download, or the download is missing or not fully DOWNLOADED.
        if (
                state.isUnavailableInLocale() &&
                        (!state.isDownload() || (downloadForId == null ||
                                downloadForId.getDownloadState() != DownloadState.DOWNLOADED))
                ) {
            // A purchased item shows only a padlock with empty text. The description was cleared
            // above, so it becomes just the analytics message.
            if (state.isPurchased()) {
                AnalyticsForErrorMessage.C0907.setAnalyticsMessageForErrors();
                setLockedStatus();
                setStatusContentDescription(AnalyticsForErrorMessage.C0907.getMessage());
            } else {
                // An unpurchased item shows the expiry label with a padlock. Its description
                // becomes that text with the message appended after a comma.
                setExpiryStatus(catalogItemVO.getEntitlementVO(), true);
                AnalyticsForErrorMessage.CC0907.setAnalyticsMessageForErrors();
                setStatusContentDescription(AnalyticsForErrorMessage.CC0907.getMessage());
            }

        } else if (
                state.isUnavailableOnDevice() &&
                        (!state.isDownload() || (downloadForId == null || downloadForId.getDownloadState() != DownloadState.DOWNLOADED))
                ) {
            if (state.isPurchased()) {
                setLockedStatus();
                AnalyticsForErrorMessage.C0907.setAnalyticsMessageForErrors();
                setStatusContentDescription(AnalyticsForErrorMessage.C0907.getMessage());
            } else {
                setExpiryStatus(catalogItemVO.getEntitlementVO(), true);
                AnalyticsForErrorMessage.CC0907.setAnalyticsMessageForErrors();
                setStatusContentDescription(AnalyticsForErrorMessage.CC0907.getMessage());
            }
        } else if (state.canDownload()) {
            // Clears any padlock. A row that is not being downloaded shows the label only;
            // otherwise an existing download is drawn straight away. Either way the row registers
            // for later updates and sets the flag that the attach callbacks check.
            txtStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            if (isNotBeingDownloaded(state, entitlement, downloadForId)) {
                showLabelOnly();
            } else if (downloadForId != null) {
                this.onDownloadChanged(downloadForId);
            }
            drmDownloadObservable.addDownloadProgressListener(assetId, CatalogItemView.this);
            listeningForDownloads = true;
        } else if (state.isRented()) {
            // A rental shows its expiry label without a padlock.
            setExpiryStatus(catalogItemVO.getEntitlementVO(), false);
        }
    }


    /**
     * Returns the first sibling download, or null when the box set has none.
     */
    private DrmDownload getChildDrmDownload(EntitlementVO entitlement) {
        DrmDownload result = null;
        List<DrmDownload> drmdownloadSiblings = downloadsRepository.getDrmdownloadSiblings(entitlement.getAssetId());
        if (drmdownloadSiblings.size() > 0) {
            result = drmdownloadSiblings.get(0);
        }
        return result;
    }

    /**
     * A box set counts as not being downloaded when it has no child download or its entitlement
     * has an expiry; a single asset relies on the state's isDownload flag.
     */
    private boolean isNotBeingDownloaded(EntitlementStateVO state, EntitlementVO entitlement, DrmDownload downloadForId) {
        if (entitlement.isBoxSet()) {
            return downloadForId == null || entitlement.hasExpiry();
        } else {
            return !state.isDownload();
        }
    }

    private void setExpiryStatus(final EntitlementVO entitlement, boolean isExpired) {
        // The label comes from EntitlementUtils using the app resources and any stored download
        // for the asset. A null label leaves the previous text in place.
        Spanned rentText = EntitlementUtils.getExpiryLabel(MainAppModule.mainApp().getResources(),
                entitlement, DownloadsRepositoryModule.downloadsRepository().getDownloadForId(entitlement.getAssetId()));

        if (rentText != null) {
            txtStatus.setText(rentText);
            txtStatus.setContentDescription(txtStatus.getText());
        }

        txtStatus.setContentDescription(txtStatus.getText());

        // isExpired puts a padlock at the end of the status line; otherwise any drawable is
        // cleared.
        if (isExpired) {
            txtStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_padlock, 0);
        } else {
            txtStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * With a stored download the download status wins. Otherwise the expiry label is shown, with a
     * padlock when the entitlement has no expiry.
     */
    public void setExpiryText(final EntitlementVO entitlement) {
        DrmDownload downloadForId;
        if (entitlement.isBoxSet()) {
            downloadForId = getChildDrmDownload(entitlement);
        } else {
            downloadForId = downloadsRepository.getDownloadForId(entitlement.getAssetId());
        }

        if (downloadForId != null) {
            onDownloadChanged(downloadForId);
        } else {
            setExpiryStatus(entitlement, !entitlement.hasExpiry());
        }
    }

    private void loadPackshotImage(AssetDetailModel asset) {
        // The module is initialised again before each asset, so a recycled row starts fresh before
        // the catalog packshot type is applied.
        packshotModule.initialize();
        packshotModule.setAssetInfo(asset, Optional.absent(), ImageUrlGeneratorModule.imageUrlGenerator(), ConfigUI.PackshotType.packshotCatalog, Optional.absent());
    }

    public void showProgress(AssetProgress progress) {
        movieProgress.setVisibility(View.VISIBLE);
        movieProgress.setProgress((int) progress.getProgressPercentage());
        // The cast truncates, so 42.9% becomes 42 followed by the percentWatched text.
        movieProgress.setContentDescription((int) progress.getProgressPercentage() + getResources().getString(R.string.percentWatched));
    }

    public void hideProgress() {
        // INVISIBLE keeps the bar's layout space, so the row does not reflow.
        movieProgress.setVisibility(View.INVISIBLE);
        movieProgress.setContentDescription("");
    }

    /**
     * Swaps the packshot for the find-out-more view; either setData reverses this.
     */
    public void setFindOutMore() {
        findOutMore.setVisibility(View.VISIBLE);
        packshot.setVisibility(View.GONE);
    }

    private void removeListenerAndPackshotRequest() {
        // Unregisters under the current assetId, which setData may replace afterwards.
        drmDownloadObservable.removeDownloadProgressListener(assetId, CatalogItemView.this);
    }

    private void setLockedStatus() {
        txtStatus.setText("");
        txtStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_padlock, 0);
    }

    private void setStatusContentDescription(String message) {
        CharSequence currentDescription = txtStatus.getContentDescription();
        if (currentDescription != null && currentDescription.length() > 0) {
            // Appends after a comma when a description already exists, so the shown text is read
            // before the message.
            txtStatus.setContentDescription(txtStatus.getContentDescription() + "," + message);
        } else {
            txtStatus.setContentDescription(message);
        }
    }
}
