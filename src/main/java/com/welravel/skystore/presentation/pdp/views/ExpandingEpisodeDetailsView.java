/*
 * Renders one episode row of a box-set season: number and title, duration, a watch-progress bar,
 * play and download controls, a packshot image, and a details panel with the short synopsis that
 * can be expanded and collapsed. setData binds an episode and, when a content item is given, its
 * playback and download state. setPosition fixes the index that is reported back through
 * OnBoxSetSeasonDetailsActionListener for play, download and options clicks. While attached, the
 * row is registered with the DRM download observable for its asset id; it is removed on detach and
 * temporary detach, and re-added afterwards only if setData was given a content item. collapse and
 * expand animate the details panel, and on non-phone screens also switch the synopsis between one
 * line and unlimited lines.
 */
package com.welravel.skystore.presentation.pdp.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.download.DrmDownloadObservable;
import com.welravel.skystore.core.model.download.OnDownloadProgressListener;
import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.model.vo.client.EntitlementContentVO;
import com.welravel.skystore.core.model.vo.client.EntitlementStateVO;
import com.welravel.skystore.core.model.vo.client.ProgrammeDetailsWrapperVO;
import com.welravel.skystore.core.model.vo.client.enumeration.Action;
import com.welravel.skystore.core.module.model.download.DrmDownloadBroadcasterModule;
import com.welravel.skystore.core.module.util.ImageUrlGeneratorModule;
import com.welravel.skystore.core.module.util.ScreenSizeModule;
import com.welravel.skystore.core.module.util.time.TimeFormatterModule;
import com.welravel.skystore.core.phenix.devtools.admin.model.ConfigUI;
import com.welravel.skystore.core.phenix.model.vo.AssetProgress;
import com.welravel.skystore.core.util.ScreenSize;
import com.welravel.skystore.core.util.ViewUtils;
import com.welravel.skystore.core.util.time.TimeFormatter;
import com.welravel.skystore.core.view.widget.DownloadWidget;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.user.video.VideoDetailSub;
import com.welravel.skystore.presentation.pdp.listeners.OnBoxSetSeasonDetailsActionListener;
import com.welravel.skystore.presentation.view.widget.BridgePackshotModule;
import com.welravel.skystore.support.arrow.optional.Optional;

import lua.StringLookup;

public class ExpandingEpisodeDetailsView extends LinearLayout implements OnDownloadProgressListener, DownloadWidget.Listener {

    /**
     * Index of this row in its list, passed back to the listener with every click; set through
     * setPosition.
     */
    private int position;
    private View btnPlay;
    /**
     * Key for download progress registration, set by setData. Until then progressListenerWanted is
     * false, so attach callbacks attempt no registration.
     */
    private String assetId;
    private TextView title;
    private ProgressBar movieProgress;
    private DownloadWidget downloadWidget;
    private BridgePackshotModule packShotModule;
    private TextView txtDuration;
    private OnBoxSetSeasonDetailsActionListener listener;
    private DrmDownloadObservable drmDownloadObservable;
    private LinearLayout layoutDetails;
    private ScreenSize screenSize;
    private TextView txtDescription;
    private ImageView imgArrowDown;
    /**
     * True when the last setData call had a content item. It gates re-registration for download
     * progress on attach and after a temporary detach.
     */
    private boolean progressListenerWanted;

    public ExpandingEpisodeDetailsView(Context context) {
        this(context, null);
    }

    public ExpandingEpisodeDetailsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each constructor that reaches the super class wires the view with the shared screen size and
     * download observable.
     */
    public ExpandingEpisodeDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp(ScreenSizeModule.screenSize(), DrmDownloadBroadcasterModule.drmDownloadObservable());
    }

    public ExpandingEpisodeDetailsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setUp(ScreenSizeModule.screenSize(), DrmDownloadBroadcasterModule.drmDownloadObservable());
    }

    /**
     * The packshot module is initialized before it is given the asset. It loads the episode
     * packshot type with no optional extras.
     */
    private void loadPackshotImage(AssetDetailModel assetInfo) {
        packShotModule.initialize();
        packShotModule.setAssetInfo(assetInfo, Optional.absent(), ImageUrlGeneratorModule.imageUrlGenerator(), ConfigUI.PackshotType.packshotEpisode, Optional.absent());
    }

    /**
     * Only unregisters download progress for the current asset id.
     */
    private void removeListenerAndPackshotRequest() {
        drmDownloadObservable.removeDownloadProgressListener(assetId, this);
    }

    private void restoreProgressListener() {
        if (progressListenerWanted) {
            drmDownloadObservable.addDownloadProgressListener(assetId, this);
        }
    }

    /**
     * Inflates the row layout into this view and caches its children; every other method relies on
     * these references.
     */
    private void setUp(ScreenSize screenSize, DrmDownloadObservable drmDownloadObservable) {
        this.screenSize = screenSize;
        this.drmDownloadObservable = drmDownloadObservable;
        LayoutInflater.from(getContext()).inflate(R.layout.item_box_set_episode_view, this, true);

        layoutDetails = (LinearLayout) findViewById(R.id.item_details);
        txtDuration = (TextView) findViewById(R.id.txt_duration);
        title = (TextView) findViewById(R.id.txt_catalog_title);
        movieProgress = (ProgressBar) findViewById(R.id.prg_movie);
        btnPlay = findViewById(R.id.btn_action_play);
        downloadWidget = (DownloadWidget) findViewById(R.id.download_widget);
        packShotModule = (BridgePackshotModule) findViewById(R.id.img_packshot);
        txtDescription = (TextView) findViewById(R.id.txt_description);
        imgArrowDown = (ImageView) findViewById(R.id.arrow);
    }

    /**
     * Animates the details panel closed. Only when the animation ends does the row lose its
     * highlight, the arrow point down and, off phones, the synopsis shrink back to one line.
     */
    public void collapse() {
        Animation collapseAnimation = ViewUtils.getCollapseAnimation(layoutDetails);
        collapseAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
                if (null != imgArrowDown) {
                    imgArrowDown.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ic_linear_arrow_down));
                }
                if (screenSize != ScreenSize.PHONE) {
                    txtDescription.setMaxLines(1);
                    requestLayout();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        layoutDetails.startAnimation(collapseAnimation);
    }

    public void expand() {
        // Expansion uses the panel's current height. The panel is made visible and the row
        // highlighted as soon as the animation starts, while the arrow and synopsis change only
        // when it ends.
        Animation showAnimation = ViewUtils.getExpandGoneViewAnimation(layoutDetails, layoutDetails.getHeight());
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                layoutDetails.setVisibility(VISIBLE);
                setBackgroundColor(ContextCompat.getColor(getContext(), R.color.light_blue_1_10));
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (null != imgArrowDown) {
                    imgArrowDown.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ic_linear_arrow_up));
                }
                if (screenSize != ScreenSize.PHONE) {
                    // Integer.MAX_VALUE lifts the line limit so the full synopsis shows.
                    txtDescription.setMaxLines(Integer.MAX_VALUE);
                    requestLayout();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        layoutDetails.startAnimation(showAnimation);
    }

    public int getPosition() {
        return position;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restoreProgressListener();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters before the super call, so the observable stops calling back into a row that
        // is leaving the window.
        removeListenerAndPackshotRequest();
        super.onDetachedFromWindow();
    }

    @Override
    public void onDownloadChanged(DrmDownload drmDownload) {
        downloadWidget.setLabel(drmDownload);
    }

    @Override
    public void onDownloadClicked(View view) {
        // Download and options clicks are forwarded with this row's position. setOnActionListener
        // must have been called before the user can click, since the listener is used unchecked.
        listener.onEpisodeDownloadClicked(position);
    }

    @Override
    public void onDownloadDeleted() {
        downloadWidget.setLabel(null);
    }

    @Override
    public void onOptionsClicked(View view) {
        listener.onEpisodeOptionsClicked(view, position);
    }

    @Override
    public void onStartTemporaryDetach() {
        // Containers that recycle rows detach them temporarily. The progress listener is dropped
        // here and restored in onFinishTemporaryDetach.
        removeListenerAndPackshotRequest();
        super.onStartTemporaryDetach();

    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        restoreProgressListener();
    }

    /**
     * Binds one episode. With a content item, the duration, play button, download widget and
     * progress come from it, and the row registers for download progress. Without one, only the
     * core data's duration is shown and play, download and progress are hidden. isExpended only
     * sets the synopsis lines and arrow, and only on non-phone screens.
     */
    public void setData(final ProgrammeDetailsWrapperVO episodeItem, EntitlementContentVO contentItem, EntitlementStateVO entitlementState, DrmDownload drmDownload, boolean isExpended) {
        TimeFormatter timeFormatter = TimeFormatterModule.timeFormatter();

        assetId = episodeItem.getCoreData().getId();
        // Recorded so that attach and temporary-detach callbacks know whether to register again.
        progressListenerWanted = null != contentItem;

        // The title is the episode number, then the string StringLookup returns for that key, then
        // the episode title.
        title.setText(episodeItem.getCoreData().getNumber() + StringLookup.lookup(672) + episodeItem.getCoreData().getTitle());
        if (null != contentItem) {
            // A zero or negative duration hides the label. Otherwise the value is passed as
            // minutes to formatFromMinutes.
            if (!(contentItem.getDuration() > 0)) {
                txtDuration.setVisibility(View.GONE);
            } else {
                txtDuration.setVisibility(View.VISIBLE);
                txtDuration.setText(timeFormatter.formatFromMinutes(contentItem.getDuration()));
            }

            btnPlay.setVisibility(View.VISIBLE);
            downloadWidget.setVisibility(View.VISIBLE);
            downloadWidget.setLabel(drmDownload);
            downloadWidget.setListener(this);
            drmDownloadObservable.addDownloadProgressListener(assetId, this);


            // The content's video must be present and must be a VideoDetailSub; neither the get()
            // nor the cast is checked.
            VideoDetailSub video = (VideoDetailSub) contentItem.getVideo().get();
            int lastPlayedTime = video.getPlaybackPositionInSeconds();
            float progressPercent = video.getProgressPercent();
            AssetProgress assetProgress = AssetProgress.getProgress(contentItem.getAssetId(), lastPlayedTime, progressPercent);

            // Progress is shown truncated to a whole percent. INVISIBLE rather than GONE keeps the
            // bar's space in the layout.
            if (assetProgress.hasProgress(contentItem.getAssetType())) {
                movieProgress.setVisibility(View.VISIBLE);
                movieProgress.setProgress((int) assetProgress.getProgressPercentage());
            } else {
                movieProgress.setVisibility(View.INVISIBLE);
            }

            // Play stays visible but disabled when the title is unavailable in the current locale.
            // Without a PLAY action it is hidden but keeps its space.
            if (entitlementState.actions().contains(Action.PLAY)) {
                btnPlay.setEnabled(!entitlementState.isUnavailableInLocale());
                btnPlay.setVisibility(VISIBLE);
            } else {
                btnPlay.setVisibility(INVISIBLE);
            }

            // Download follows the same locale rule, and it also registers under the content
            // item's own asset id.
            if (entitlementState.canDownload()) {
                downloadWidget.setEnabled(!entitlementState.isUnavailableInLocale());
                downloadWidget.setVisibility(VISIBLE);
                downloadWidget.setListener(this);
                drmDownloadObservable.addDownloadProgressListener(contentItem.getAssetId(), this);
            } else {
                downloadWidget.setVisibility(View.GONE);
            }
        } else {
            if (episodeItem.getCoreData().getDuration() == 0) {
                txtDuration.setVisibility(View.GONE);
            } else {
                txtDuration.setVisibility(View.VISIBLE);
                txtDuration.setText(timeFormatter.formatFromMinutes(episodeItem.getCoreData().getDuration()));
            }

            btnPlay.setVisibility(GONE);
            downloadWidget.setVisibility(View.GONE);
            movieProgress.setVisibility(View.GONE);
        }

        // The lambda reads the position field when the click happens, not when the row is bound.
        btnPlay.setOnClickListener(view -> listener.onEpisodePlayClicked(position));

        String description = episodeItem.getCoreData().getShortSynopsis();
        txtDescription.setText(description);

        // On phones the synopsis line settings are left untouched.
        if (screenSize != ScreenSize.PHONE) {
            if (isExpended) {
                txtDescription.setMaxLines(Integer.MAX_VALUE);
                txtDescription.setEllipsize(null);
                imgArrowDown.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ic_linear_arrow_up));
            } else {
                txtDescription.setMaxLines(1);
                txtDescription.setEllipsize(TextUtils.TruncateAt.END);
                imgArrowDown.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ic_linear_arrow_down));
            }
        }

        // After the next layout pass, the listener removes itself and hides the details panel.
        // Each bind therefore ends with the panel hidden after it has had one layout pass.
        layoutDetails.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                layoutDetails.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                layoutDetails.setVisibility(GONE);
            }
        });

        // The packshot is loaded from the episode data after the text and controls are bound.
        loadPackshotImage(episodeItem);
    }

    public void setOnActionListener(OnBoxSetSeasonDetailsActionListener listener) {
        this.listener = listener;
    }

    public void setPosition(int position) {
        this.position = position;
    }


}
