/*
 * Shows one row for a single downloaded item in the downloads library and keeps its status line in
 * step with progress events. initialise() fills the title, duration, label, expiry and playback
 * progress, and wires the shared click listener to the checkbox, title, play button and status. It
 * also registers the view as a progress listener for that one download id. Each progress callback
 * redraws the status from the download it carries. Detaching unregisters the listener using the
 * stored id.
 */
package com.welravel.skystore.core.view.widget;

import android.content.Context;
import android.text.Html;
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
import com.welravel.skystore.core.module.model.download.DrmDownloadBroadcasterModule;
import com.welravel.skystore.core.phenix.model.vo.AssetProgress;
import com.welravel.skystore.core.util.CommonUtils;
import com.welravel.skystore.core.util.SkyResources;
import com.welravel.skystore.core.util.time.EntitlementUtils;
import com.welravel.skystore.core.util.time.TimeFormatter;
import com.welravel.skystore.models.user.entitlement.Entitlement;

import lua.StringLookup;

public class MyLibraryDownloadsChildItemView extends RelativeLayout implements OnDownloadProgressListener {

    private TextView txtTitle;
    private TextView txtBoxsetItemLabel;
    private TextView txtStatus;
    private CheckBox checkbox;
    private DrmDownloadObservable drmDownloadObservable;
    private View buttonPlay;
    /**
     * Id of the bound download, kept so the same id can be unregistered on detach.
     */
    private String downloadId;
    private ProgressBar movieProgress;
    private TextView metaData;
    private TextView txtExpireStatus;


    public MyLibraryDownloadsChildItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            postConstruct(DrmDownloadBroadcasterModule.drmDownloadObservable());
        }
    }

    public MyLibraryDownloadsChildItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            postConstruct(DrmDownloadBroadcasterModule.drmDownloadObservable());
        }
    }

    public MyLibraryDownloadsChildItemView(Context context) {
        super(context);
        if (!isInEditMode()) {
            postConstruct(DrmDownloadBroadcasterModule.drmDownloadObservable());
        }
    }

    /**
     * Takes the observable from the caller instead of the module lookup; in the layout editor it
     * stays unset.
     */
    public MyLibraryDownloadsChildItemView(Context context, DrmDownloadObservable drmDownloadObservable) {
        super(context);
        if (!isInEditMode()) {
            postConstruct(drmDownloadObservable);
        }
    }

    private void postConstruct(DrmDownloadObservable drmDownloadObservable) {
        this.drmDownloadObservable = drmDownloadObservable;
    }

    @Override
    protected void onFinishInflate() {
        // Child views are bound here, so initialise() needs inflation to have finished; metaData
        // may be absent from the layout.
        super.onFinishInflate();
        this.txtTitle = (TextView) this.findViewById(R.id.txt_episode_title);
        this.txtBoxsetItemLabel = (TextView) this.findViewById(R.id.txt_boxset_item_label);
        this.txtStatus = (TextView) this.findViewById(R.id.txt_download_progress);
        this.checkbox = (CheckBox) this.findViewById(R.id.selected_checkbox);
        this.buttonPlay = this.findViewById(R.id.play_container);
        this.movieProgress = (ProgressBar) this.findViewById(R.id.prg_movie);
        this.metaData = (TextView) this.findViewById(R.id.txt_meta_data);
        this.txtExpireStatus = (TextView) this.findViewById(R.id.txt_download_expire_label);
    }

    /**
     * Binds one download; every clickable part reports to onClickListener, and the clicked view or
     * its tag identifies the download.
     */
    public void initialise(DrmDownload download, final View.OnClickListener onClickListener, boolean isSelected, final TimeFormatter timeFormatter) {
        this.checkbox.setChecked(isSelected);
        this.checkbox.setOnClickListener(onClickListener);
        this.txtTitle.setText(download.getTitle());
        if (this.metaData != null) {
            this.metaData.setText(timeFormatter.formatFromMinutes(download.getTotalDuration()));
        }
        // The label is joined with a looked-up prefix and a closing bold tag, then parsed as HTML
        // so the styling shows.
        final String formattedLabel = StringLookup.lookup(254) + download.getBoxsetItemLabel() + "</b>";
        this.txtBoxsetItemLabel.setText(Html.fromHtml(formattedLabel));

        downloadId = download.getId();
        // Registers for this id only; onDownloadChanged then receives updated copies of this
        // download.
        drmDownloadObservable.addDownloadProgressListener(downloadId, this);

        // A new View carrying the title's id and the download as its tag is passed on, so the
        // listener can tell a title click apart by id.
        this.txtTitle.setOnClickListener(view -> {
            View v = new View(view.getContext());
            v.setId(view.getId());
            v.setTag(download);
            onClickListener.onClick(v);
        });

        buttonPlay.setTag(download);
        buttonPlay.setOnClickListener(onClickListener);

        final Entitlement entitlement = download.getEntitlement();
        // Without an entitlement the expiry label and progress bar are left untouched.
        if (entitlement != null) {
            setExpiryStatus(entitlement, download);
            // The percentage is narrowed to int for the progress bar.
            movieProgress.setProgress((int) getProgress(download, entitlement).getProgressPercentage());
        }

        setStatusText(download);
        txtStatus.setTag(download);
        // The listener receives txtStatus itself, whose tag was just set to the download.
        txtStatus.setOnClickListener(v -> onClickListener.onClick(v));
    }

    private AssetProgress getProgress(DrmDownload drmDownload, Entitlement entitlement) {
        if (drmDownload.belongsToABoxset()) {
            // Box set items take position and percentage from the video detail. Any exception,
            // such as missing detail, falls back to the entitlement's stored position and percent.
            try {
                return AssetProgress.getProgress(
                        drmDownload,
                        drmDownload.getVideoDetail().getPlaybackPositionInSeconds(),
                        CommonUtils.getPercentage(
                                drmDownload.getVideoDetail().getPlaybackPositionInSeconds(),
                                drmDownload.getVideoDetail().getDurationWithoutClosingCreditsInSeconds()));
            } catch (Exception npe) {
                return AssetProgress.getProgress(drmDownload, entitlement.getPlaybackPositionInSeconds(), entitlement.getProgressPercent());
            }
        } else
            return AssetProgress.getProgress(entitlement);
    }

    private void setExpiryStatus(Entitlement entitlement, DrmDownload drmDownload) {
        final Spanned expiryLabel = EntitlementUtils.getExpiryLabel((SkyResources) getResources(),entitlement, drmDownload);
        // A null label hides the expiry view entirely; otherwise its text is also used as the
        // content description for accessibility.
        if(expiryLabel != null) {
            txtExpireStatus.setText(expiryLabel);
            txtExpireStatus.setContentDescription(txtExpireStatus.getText());
            txtExpireStatus.setVisibility(VISIBLE);
        }
        else txtExpireStatus.setVisibility(GONE);
    }

    @Override
    public void onStartTemporaryDetach() {
        // Stops progress callbacks before the row is detached.
        removeListenerAndPackshotRequest();
        super.onStartTemporaryDetach();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeListenerAndPackshotRequest();
        super.onDetachedFromWindow();
    }

    private void removeListenerAndPackshotRequest() {
        drmDownloadObservable.removeDownloadProgressListener(downloadId, this);
    }


    /**
     * Yellow marks an active download and grey marks every other state; the text itself comes from
     * the download's status and size.
     */
    public void setStatusText(DrmDownload drmDownload) {
        switch (drmDownload.getDownloadState()){
            case DOWNLOADING:
                txtStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.yellow));
                break;
            default:
                txtStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.grey));
        }
        txtStatus.setText(drmDownload.getDownloadStatusWithSize(getResources()));
    }

    @Override
    public void onDownloadChanged(DrmDownload newDrmDownload) {
        // Uses the download passed in, not the one bound in initialise(), so the latest state is
        // shown.
        setStatusText(newDrmDownload);
    }

    @Override
    public void onDownloadDeleted() {
        // noop
    }
}
