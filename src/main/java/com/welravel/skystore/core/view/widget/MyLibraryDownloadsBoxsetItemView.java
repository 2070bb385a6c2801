/*
 * Shows one row in the downloads library for a group of downloaded titles that share an asset, and
 * keeps the row's status line current while those downloads change. Dependencies come in through a
 * constructor and the child views are looked up once inflation ends. initialise() then fetches the
 * sibling downloads for the entitlement's asset, fills the title, packshot, metadata and count,
 * and registers this view as a progress listener for each sibling. Every progress callback
 * recomputes the whole status from that shared sibling list. Listeners are removed again on detach
 * through the same list.
 */
package com.welravel.skystore.core.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.download.DrmDownloadObservable;
import com.welravel.skystore.core.model.download.OnDownloadProgressListener;
import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.model.vo.client.enumeration.DownloadState;
import com.welravel.skystore.core.module.model.download.DownloadsRepositoryModule;
import com.welravel.skystore.core.module.model.download.DrmDownloadBroadcasterModule;
import com.welravel.skystore.core.module.util.ImageUrlGeneratorModule;
import com.welravel.skystore.core.phenix.devtools.admin.model.ConfigUI;
import com.welravel.skystore.core.util.ImageUrlGenerator;
import com.welravel.skystore.core.util.MemorySizeFormatter;
import com.welravel.skystore.core.util.RatingsUtils;
import com.welravel.skystore.core.util.SkyLocalization;
import com.welravel.skystore.core.util.SkyResources;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.CatalogSectionType;
import com.welravel.skystore.models.user.entitlement.Entitlement;
import com.welravel.skystore.presentation.view.widget.BridgePackshotModule;
import com.welravel.skystore.support.arrow.optional.Optional;

import java.util.List;

import lua.StringLookup;

public class MyLibraryDownloadsBoxsetItemView extends RelativeLayout implements OnDownloadProgressListener {

    private BridgePackshotModule packshotModule;
    private TextView title;
    private TextView txtStatus;
    private CheckBox checkbox;
    /**
     * Source of per-download progress callbacks; this view registers and unregisters itself here
     * by download id.
     */
    private DrmDownloadObservable drmDownloadObservable;
    /**
     * Sibling downloads for the current entitlement's asset, or null when there is no entitlement;
     * the count label, the listener registrations and the status text all depend on it.
     */
    private List<DrmDownload> downloadList;
    private TextView txtNoOfEpisodes;
    private ImageUrlGenerator imageUrlGenerator;
    private TextView metaData;
    private Context context;

    public MyLibraryDownloadsBoxsetItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // In the layout editor postConstruct is skipped, so the observable, image generator and
        // context stay null there.
        if (!isInEditMode()) {
            postConstruct(DrmDownloadBroadcasterModule.drmDownloadObservable(), ImageUrlGeneratorModule.imageUrlGenerator(), context);
        }
    }

    public MyLibraryDownloadsBoxsetItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            postConstruct(DrmDownloadBroadcasterModule.drmDownloadObservable(), ImageUrlGeneratorModule.imageUrlGenerator(), context);
        }
    }

    public MyLibraryDownloadsBoxsetItemView(Context context) {
        super(context);
        if (!isInEditMode()) {
            postConstruct(DrmDownloadBroadcasterModule.drmDownloadObservable(), ImageUrlGeneratorModule.imageUrlGenerator(), context);
        }
    }

    /**
     * Takes the observable and image generator from the caller instead of the module lookups used
     * by the other constructors.
     */
    public MyLibraryDownloadsBoxsetItemView(Context context, ImageUrlGenerator imageUrlGenerator, DrmDownloadObservable drmDownloadObservable) {
        super(context);
        if (!isInEditMode()) {
            postConstruct(drmDownloadObservable, imageUrlGenerator, context);
        }
    }

    private void postConstruct(DrmDownloadObservable drmDownloadObservable, ImageUrlGenerator imageUrlGenerator, Context context) {
        this.drmDownloadObservable = drmDownloadObservable;
        this.imageUrlGenerator = imageUrlGenerator;
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        // Child views are bound here, so initialise() must not be called before inflation has
        // finished.
        super.onFinishInflate();
        this.title = (TextView) this.findViewById(R.id.txt_content_title);
        this.txtStatus = (TextView) this.findViewById(R.id.txt_download_progress);
        this.checkbox = (CheckBox) this.findViewById(R.id.selected_checkbox);
        this.packshotModule = (BridgePackshotModule) this.findViewById(R.id.img_packshot);
        this.txtNoOfEpisodes = (TextView) this.findViewById(R.id.txt_no_of_episodes);
        this.metaData = (TextView) this.findViewById(R.id.txt_meta_data);
    }

    /**
     * Binds a download to this row; the checkbox and packshot clicks both go to onClickListener,
     * and isSelected sets the initial checkbox state.
     */
    public void initialise(DrmDownload download, final View.OnClickListener onClickListener, boolean isSelected) {

        this.title.setText(download.getBoxsetTitle());

        final Entitlement entitlement = download.getEntitlement();

        if (entitlement != null) {
            // Siblings are looked up by the entitlement's asset id, so the list covers every
            // stored download for that asset, not only the one passed in.
            downloadList = DownloadsRepositoryModule.downloadsRepository().getDrmdownloadSiblings(entitlement.getAssetId());
            AssetDetailModel assetDetailModel = entitlement.getContent().getAsset();
            loadPackshotImage(assetDetailModel);

            if (metaData != null) {
                metaData.setText(getBoxsetMetaLabel(assetDetailModel));
            }
        } else {
            // Listeners from a previous binding are removed while downloadList still holds the old
            // list; clearing it first would leave them registered.
            removeListenerAndPackshotRequest();
            downloadList = null;
        }
        // With no sibling list the count is 0, and it still feeds the plural label.
        final int numberOfTitles = downloadList != null ? downloadList.size() : 0;
        String numberOfTitlesLabel;
        final SkyResources resources = (SkyResources) context.getResources();
        // Movies get a movie-count label; every other section type falls back to the episode
        // wording.
        if (download.getCatalogSectionType() == CatalogSectionType.Movies) {
            numberOfTitlesLabel = resources.getLocalizedString(R.string.movieCountLabel,
                    SkyLocalization.pluralArg(R.string.moviePlural, numberOfTitles),
                    SkyLocalization.arg(R.string.numMovies, numberOfTitles));
        } else {
            numberOfTitlesLabel = resources.getLocalizedString(R.string.episodeCountLabel,
                    SkyLocalization.pluralArg(R.string.episodePlural, numberOfTitles),
                    SkyLocalization.arg(R.string.numEpisodes, numberOfTitles));
        }
        this.txtNoOfEpisodes.setText(numberOfTitlesLabel);
        this.checkbox.setChecked(isSelected);
        this.checkbox.setOnClickListener(onClickListener);

        // One registration per sibling, so a change to any of them triggers onDownloadChanged and
        // a full status refresh.
        if (downloadList != null) {
            for (DrmDownload drmDownload : downloadList) {
                drmDownloadObservable.addDownloadProgressListener(drmDownload.getId(), this);
            }
        }

        // The listener gets a throwaway View tagged with the download rather than the image, so it
        // can read which download was tapped from the tag.
        packshotModule.getPackShotImage().setOnClickListener(view -> {
            View v = new View(view.getContext());
            v.setTag(download);
            onClickListener.onClick(v);
        });

        setProgressText();
    }

    private void loadPackshotImage(AssetDetailModel model) {
        packshotModule.initialize();
        packshotModule.setAssetInfo(model, Optional.absent(), imageUrlGenerator, ConfigUI.PackshotType.packshotDownload, Optional.absent());
    }

    private String getBoxsetMetaLabel(AssetDetailModel titleContent) {
        StringBuilder stringBuilder = new StringBuilder();
        // The year is always turned into a non-null string; the ratings label may be null or empty
        // and is then skipped by buildHeadText.
        buildHeadText(String.valueOf(titleContent.getYear()), stringBuilder);
        buildHeadText(RatingsUtils.getLabel(titleContent.getRatings(), context), stringBuilder);
        return stringBuilder.toString();
    }

    private void buildHeadText(String textToAppend, StringBuilder stringBuilder) {
        // Null, empty or looked-up-value parts are dropped; a spacing string goes between kept
        // parts, e.g. "2019" and "15" become "2019", the spacing, then "15".
        if (textToAppend != null && !textToAppend.isEmpty() && !textToAppend.equals(StringLookup.lookup(570))) {
            if (stringBuilder.length() != 0) {
                stringBuilder.append(context.getResources().getString(R.string.movieInfoSpacing));
            }
            stringBuilder.append(textToAppend);
        }
    }

    @Override
    public void onStartTemporaryDetach() {
        // Unregisters before the view goes away so the observable stops calling back into a
        // detached row.
        removeListenerAndPackshotRequest();
        super.onStartTemporaryDetach();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeListenerAndPackshotRequest();
        super.onDetachedFromWindow();
    }

    /**
     * Unregisters this view from every sibling id; with no list there is nothing to remove.
     */
    private void removeListenerAndPackshotRequest() {
    	if(downloadList != null) {
	        for (DrmDownload drmDownload : downloadList) {
	            drmDownloadObservable.removeDownloadProgressListener(drmDownload.getId(), this);
	        }
    	}
    }

    /**
     * Set the progress of the download.
     */
    private void setProgressText() {
    	if (downloadList == null) {
    	    txtStatus.setText("");
    	    return;
    	}
    	// Status is cleared only when every sibling is DOWNLOADED; an empty list also counts as
    	// all downloaded.
    	boolean allEpisodesDownloaded = true;
        for (DrmDownload drmDownload : downloadList) {
            if (drmDownload.getDownloadState() != DownloadState.DOWNLOADED) {
            	allEpisodesDownloaded = false;
                break;
            }
        }
        // The summed size is computed up front even though only the downloading and paused
        // captions use it.
        final String formattedSize =  MemorySizeFormatter.formatSize(getSizeOfAllDownloads());
        if(allEpisodesDownloaded) {
            txtStatus.setText("");
        } else if (checkStateOfAllDownloads(DownloadState.WAITING_FOR_NETWORK)) {
            final String caption = context.getString(R.string.notificationWaitingForNetwork);
            txtStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.grey));
            txtStatus.setText(caption);
        }else if (checkStateOfAllDownloads(DownloadState.WAITING_FOR_LOCALE)) {
            final String caption = context.getString(R.string.notificationWaitingForLocale);
            txtStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.grey));
            txtStatus.setText(caption);
        } else if (checkStateOfAllDownloads(DownloadState.DOWNLOADING)) {
            final String caption = context.getString(R.string.notificationDownloadingBoxset, formattedSize);
            txtStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.yellow));
            txtStatus.setText(caption);
        } else if (checkStateOfAllDownloads(DownloadState.QUEUED)) {
            txtStatus.setText("");
        } else if (checkStateOfAllDownloads(DownloadState.PAUSED) || checkStateOfAllDownloads(DownloadState.INTERRUPTED)) {
            final String caption =  context.getString(R.string.downloadPausedWithSize, formattedSize);
            txtStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.grey));
            txtStatus.setText(caption);
            
        }
        else if(checkStateOfAllDownloads(DownloadState.FAILED)){
        	final String caption =  context.getString(R.string.downloadFailed);
        	 txtStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.grey));
        	 txtStatus.setText(caption);
        }
    }

    /**
     * Returns true as soon as any sibling has the given state, false otherwise; expects
     * downloadList to be non-null.
     */
    private boolean checkStateOfAllDownloads(DownloadState downloadState) {
		for(DrmDownload drmDownload: downloadList) {
			if (drmDownload.getDownloadState() == downloadState) {
                return true;
            }
		}
		return  false;
	}
    
    /**
     * Adds up the downloaded size of every sibling; for example 100, 250 and 0 give 350.
     */
    private long getSizeOfAllDownloads() {
    	long sizeDownloaded=0;
    	for (DrmDownload drmDownload : downloadList) {
    		sizeDownloaded+=drmDownload.getSizeDownloaded(); 
    	}
    	return sizeDownloaded;
    }

    /**
     * The changed download is ignored; the status is rebuilt from the stored sibling list.
     */
    @Override
    public void onDownloadChanged(final DrmDownload drmDownload) {
        setProgressText();
    }
    
    @Override
    public void onDownloadDeleted() {
        setProgressText();
    }
}
