/*
 * Shows one downloaded title in the library's downloads list and keeps its status line up to date
 * while the download runs. The constructors get the download broadcaster, image URL generator and
 * time formatter from modules, except in layout-editor preview. onFinishInflate finds the child
 * views, and initialise then fills them from a DrmDownload and registers this view as a progress
 * listener keyed by the entitlement's asset id. Broadcast changes arrive through
 * onDownloadChanged, and any detach, full or temporary, unregisters the view. initialise must run
 * after inflation, because it writes to the views found there.
 */
package com.welravel.skystore.core.view.widget;

import android.content.Context;
import com.welravel.skystore.core.util.SkyResources;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.download.DrmDownloadObservable;
import com.welravel.skystore.core.model.download.OnDownloadProgressListener;
import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.model.download.DrmDownloadBroadcasterModule;
import com.welravel.skystore.core.module.util.ImageUrlGeneratorModule;
import com.welravel.skystore.core.module.util.time.TimeFormatterModule;
import com.welravel.skystore.core.phenix.devtools.admin.model.ConfigUI;
import com.welravel.skystore.core.phenix.model.vo.AssetProgress;
import com.welravel.skystore.core.util.ImageUrlGenerator;
import com.welravel.skystore.core.util.RatingsUtils;
import com.welravel.skystore.core.util.time.EntitlementUtils;
import com.welravel.skystore.core.util.time.TimeFormatter;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.user.entitlement.Entitlement;
import com.welravel.skystore.presentation.view.widget.BridgePackshotModule;
import com.welravel.skystore.support.arrow.optional.Optional;

import lua.StringLookup;

public class MyLibraryDownloadsSingleItemView extends RelativeLayout implements OnDownloadProgressListener {

    private ImageUrlGenerator imageUrlGenerator;
    private DrmDownloadObservable drmDownloadObservable;
    private TimeFormatter timeFormatter;

    private TextView txtTitle;
    private TextView metaData;
    private TextView txtStatus;
    private TextView txtExpireStatus;
    private CheckBox checkbox;
    private BridgePackshotModule packshotModule;

    private ProgressBar movieProgress;
    private View playButton;
    /**
     * Asset id of the entitlement last passed to initialise; it is the key for registering and
     * unregistering this view with the broadcaster, and it stays null until a download with an
     * entitlement is bound.
     */
    private String assetId;

    public MyLibraryDownloadsSingleItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // isInEditMode is true in the layout-editor preview, where the module singletons are not
        // fetched, so the collaborator fields stay null there.
        if (!isInEditMode()) {
            postConstruct(DrmDownloadBroadcasterModule.drmDownloadObservable(),
                    ImageUrlGeneratorModule.imageUrlGenerator());
        }
    }

    public MyLibraryDownloadsSingleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            postConstruct(DrmDownloadBroadcasterModule.drmDownloadObservable(),
                    ImageUrlGeneratorModule.imageUrlGenerator());
        }
    }

    public MyLibraryDownloadsSingleItemView(Context context) {
        super(context);
        if (!isInEditMode()) {
            postConstruct(DrmDownloadBroadcasterModule.drmDownloadObservable(),
                    ImageUrlGeneratorModule.imageUrlGenerator());
        }
    }

    /**
     * Binds one download to this row. Listener registration, the expiry label, the progress bar,
     * the packshot and the meta line run only when the download has an entitlement. Title, status,
     * checkbox and click wiring always run. One clickListener serves the status text, checkbox,
     * play button and packshot; the status text and play button carry the download as their tag.
     */
    public void initialise(final DrmDownload drmDownload, final OnClickListener clickListener, final boolean checked) {
        Entitlement entitlement = drmDownload.getEntitlement();

        if (entitlement != null) {
            assetId = entitlement.getAssetId();

            // Registers for progress updates on this asset; removeListenerAndPackshotRequest
            // removes the same registration on detach.
            drmDownloadObservable.addDownloadProgressListener(assetId, this);

            setExpiryStatus(entitlement, drmDownload);

            AssetProgress assetProgress = AssetProgress.getProgress(entitlement);
            // The percentage is cast to int, which truncates it, so 42.9 becomes 42.
            movieProgress.setProgress((int) assetProgress.getProgressPercentage());

            final AssetDetailModel asset = entitlement.getContent().getAsset();

            loadPackshotImage(asset);

            // The meta text view is null-checked, so a layout without txt_meta_data still binds.
            if (metaData != null) {
                metaData.setText(getMovieMetaLabel(asset));
            }
        }

        txtTitle.setText(drmDownload.getTitle());
        setStatusText(drmDownload);

        txtStatus.setTag(drmDownload);
        txtStatus.setOnClickListener(clickListener);

        // Checkbox configuration
        checkbox.setChecked(checked);
        checkbox.setOnClickListener(clickListener);

        // Play button
        playButton.setTag(drmDownload);
        playButton.setOnClickListener(clickListener);

        // The packshot image has no download tag, so the listener is handed a view whose tag is
        // the download, matching what it receives from the play button and status text.
        packshotModule.getPackShotImage().setOnClickListener(v -> {
            // Hands the click listener a view tagged with the download
            View tagView = new View(v.getContext());
            tagView.setTag(drmDownload);
            clickListener.onClick(tagView);
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters before the superclass detach so no further broadcasts reach a view that has
        // left the window.
        removeListenerAndPackshotRequest();
        super.onDetachedFromWindow();
    }

    @Override
    public void onDownloadChanged(final DrmDownload drmDownload) {
        // Only the status text and its colour are refreshed; title, expiry and progress keep what
        // initialise set.
        setStatusText(drmDownload);
    }

    @Override
    public void onDownloadDeleted() {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        txtTitle = findViewById(R.id.txt_content_title);
        txtStatus = findViewById(R.id.txt_download_progress);

        checkbox = findViewById(R.id.selected_checkbox);
        packshotModule = findViewById(R.id.img_packshot);

        playButton = findViewById(R.id.play_container);
        movieProgress = findViewById(R.id.prg_movie);
        metaData = findViewById(R.id.txt_meta_data);

        txtExpireStatus = findViewById(R.id.txt_download_expire_label);
    }

    @Override
    public void onStartTemporaryDetach() {
        // A temporary detach also unregisters; registration comes back only through another
        // initialise call.
        removeListenerAndPackshotRequest();
        super.onStartTemporaryDetach();
    }

    /**
     * Appends meta to the builder, with the movieInfoSpacing separator in front unless the builder
     * is still empty. Null, empty, or equal to the looked-up string means nothing is appended, so
     * no stray separator appears. For example, pieces "A" then "B" give "A", then "A" + spacing +
     * "B".
     */
    private void buildHeadText(String meta, StringBuilder metaData) {
        if (meta != null && !meta.isEmpty() && !meta.equals(StringLookup.lookup(1913))) {
            if (metaData.length() != 0) {
                metaData.append(getContext().getResources().getString(R.string.movieInfoSpacing));
            }
            metaData.append(meta);
        }
    }

    /**
     * Builds the meta line from year, formatted duration and rating label, in that order.
     * String.valueOf turns the int year into text, so that piece is never null.
     */
    private String getMovieMetaLabel(AssetDetailModel asset) {
        StringBuilder metaData = new StringBuilder();
        buildHeadText(String.valueOf(asset.getYear()), metaData);

        int totalDuration = asset.getDuration();
        // The asset duration is passed to the formatter as a count of minutes.
        String duration = timeFormatter.formatFromMinutes(totalDuration);

        buildHeadText(duration, metaData);
        buildHeadText(RatingsUtils.getLabel(asset.getRatings(), getContext()), metaData);

        return metaData.toString();
    }

    private void loadPackshotImage(AssetDetailModel asset) {
        // initialize runs before every setAssetInfo, so a reused row goes through the same setup
        // for each new asset. The download packshot type is used, and both optional arguments are
        // absent.
        packshotModule.initialize();
        packshotModule.setAssetInfo(asset, Optional.absent(), imageUrlGenerator, ConfigUI.PackshotType.packshotDownload, Optional.absent());
    }

    /**
     * Stores the collaborators passed in by the constructors; the time formatter is fetched here
     * from its module instead.
     */
    private void postConstruct(DrmDownloadObservable drmDownloadObservable, ImageUrlGenerator imageUrlGenerator) {
        this.drmDownloadObservable = drmDownloadObservable;
        this.imageUrlGenerator = imageUrlGenerator;
        this.timeFormatter = TimeFormatterModule.timeFormatter();
    }

    private void removeListenerAndPackshotRequest() {
        // Removes the registration keyed by the assetId of the most recent initialise call.
        drmDownloadObservable.removeDownloadProgressListener(assetId, this);
    }

    /**
     * Shows the expiry label when EntitlementUtils returns one, and otherwise sets the view GONE
     * so it takes no space. The content description is copied from the displayed text so
     * accessibility services read the same label.
     */
    private void setExpiryStatus(Entitlement entitlement, DrmDownload drmDownload) {
        SkyResources res = MainAppModule.mainApp().getResources();

        Spanned expiry = EntitlementUtils.getExpiryLabel(res, entitlement, drmDownload);

        if (expiry != null) {
            txtExpireStatus.setText(expiry);
            txtExpireStatus.setContentDescription(txtExpireStatus.getText());
            txtExpireStatus.setVisibility(VISIBLE);
        } else {
            txtExpireStatus.setVisibility(GONE);
        }
    }

    /**
     * Colours the status yellow while the state is DOWNLOADING and grey for every other state. It
     * then sets the status-with-size text and makes the view visible.
     */
    private void setStatusText(DrmDownload drmDownload) {
        switch (drmDownload.getDownloadState()) {
            case DOWNLOADING:
                txtStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.yellow));
                break;
            default:
                txtStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.grey));
                break;
        }

        txtStatus.setText(drmDownload.getDownloadStatusWithSize(getResources()));
        txtStatus.setVisibility(VISIBLE);
    }
}
