/*
 * Shows one movie of a box set as a row that expands to reveal synopsis, cast, directors and
 * genres. The constructors inflate the layout and bind the child views through postConstruct,
 * taking the text flow generator, screen size and main thread handler from modules. initialize
 * must come first: it stores the download observable that setActions needs, fills the header and
 * actions, and arranges for the details block to be measured and hidden after layout. setData then
 * toggles the details via expand and fills the people and genre flows. Play, trailer, download and
 * options clicks go to the listener from setOnActionListener, tagged with the row position, while
 * download progress arrives through the observable only while the row is attached.
 */
package com.welravel.skystore.presentation.pdp.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.listener.OnTextFlowActionListener;
import com.welravel.skystore.core.model.download.DrmDownloadObservable;
import com.welravel.skystore.core.model.download.OnDownloadProgressListener;
import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.model.vo.client.EntitlementContentVO;
import com.welravel.skystore.core.model.vo.client.EntitlementStateVO;
import com.welravel.skystore.core.model.vo.client.enumeration.Action;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.controller.HandlerModule;
import com.welravel.skystore.core.module.util.ImageUrlGeneratorModule;
import com.welravel.skystore.core.module.util.ScreenSizeModule;
import com.welravel.skystore.core.module.util.TextFlowGeneratorModule;
import com.welravel.skystore.core.module.util.time.TimeFormatterModule;
import com.welravel.skystore.core.phenix.devtools.admin.model.ConfigUI;
import com.welravel.skystore.core.phenix.model.vo.AssetProgress;
import com.welravel.skystore.core.util.RatingsUtils;
import com.welravel.skystore.core.util.ScreenSize;
import com.welravel.skystore.core.util.TextFlowGenerator;
import com.welravel.skystore.core.util.ViewUtils;
import com.welravel.skystore.core.view.widget.DownloadWidget;
import com.welravel.skystore.core.view.widget.SkyFlowLayout;
import com.welravel.skystore.core.view.widget.SkyProgressSpinner;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.CatalogSectionType;
import com.welravel.skystore.models.user.video.VideoDetailSub;
import com.welravel.skystore.presentation.pdp.listeners.OnBoxSetMovieListActionListener;
import com.welravel.skystore.presentation.view.widget.BridgePackshotModule;
import com.welravel.skystore.support.arrow.optional.Optional;

import lua.StringLookup;

/**
 * Movie details layout for movies within movieBoxset PDP
 */
public class ExpandingMovieBoxsetDetailsView extends LinearLayout
        implements OnDownloadProgressListener, DownloadWidget.Listener {

    private static final int MAX_DESCRIPTION_LINES = 0;
    private int position;

    /**
     * On screens other than phones, the description shows unlimited lines once expansion finishes
     * and is cut back to 3 lines after collapse; on phones its line limit is left as the layout
     * sets it.
     */
    private TextView txtDescription;

    static {
        StringLookup.register(ExpandingMovieBoxsetDetailsView.class, 1058);
    }

    public ExpandingMovieBoxsetDetailsView(Context context) {
        this(context, null);
    }

    public ExpandingMovieBoxsetDetailsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandingMovieBoxsetDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        postConstruct(TextFlowGeneratorModule.pdpTextFlowGenerator(), ScreenSizeModule.screenSize(),
                HandlerModule.mainThreadHandler());
    }

    private View container;
    private LinearLayout layoutDetails;
    private TextView title;
    private TextView txtDuration;
    private DownloadWidget downloadWidget;
    private BridgePackshotModule packShotModule;
    private View btnTrailer;
    private View btnPlay;
    private ImageView imgArrowDown;
    private ProgressBar movieProgress;
    private SkyFlowLayout flowCast;
    private SkyFlowLayout flowDirectors;
    private SkyFlowLayout flowGenre;
    private TextView txtCast;
    private TextView txtDirector;
    private TextView txtGenre;
    private View castContainer;
    private View directorsContainer;
    private View genreContainer;
    /**
     * Becomes true as soon as the expand animation starts but false only when the collapse
     * animation ends, and expand decides between opening and closing from this flag.
     */
    private boolean expanded;
    /**
     * Height of the details block measured after the first layout in initialize; expand passes it
     * to the expand animation because the block is GONE by then.
     */
    private int detailsHeight;
    private OnBoxSetMovieListActionListener onActionListener;
    private DrmDownloadObservable downloadObservable;
    /**
     * Asset id whose download progress this row listens for, or null when no registration is held;
     * the attach, detach and setActions steps all key their add and remove calls on it.
     */
    private String downloadAssetId;
    private SkyProgressSpinner skyProgressSpinner;
    private Handler handler;
    /**
     * Posted with a delay by setProgress(true); if setProgress(false) runs first, the callback is
     * removed and the spinner never appears.
     */
    final Runnable displayProgressRunnable = new Runnable() {
        @Override
        public void run() {
            skyProgressSpinner.setVisibility(VISIBLE);
        }
    };
    private TextFlowGenerator textFlowGenerator;
    private ScreenSize screenSize;

    /**
     * Appends info only when it is non-null and non-empty, putting the spacing string in front of
     * it unless the builder is still empty, so separators never lead or double up; for example
     * "2019" followed by an empty rating gives just "2019".
     */
    private void buildHeadText(String info, StringBuilder sb) {
        if ((info != null) && !info.isEmpty()) {
            if (sb.length() != 0) {
                sb.append(this.getResources().getString(R.string.movieInfoSpacing));
            }
            sb.append(info);
        }
    }

    /**
     * Toggles rather than only opening: an expanded row is collapsed instead. The block is made
     * VISIBLE at animation start so it is drawn while the animation runs, while the arrow swap and
     * the description unlock wait until the animation ends.
     */
    private void expand() {
        if (isExpanded()) {
            collapse();
        } else {
            container.setBackgroundColor(getResources().getColor(R.color.light_blue_1_10));
            Animation slideDownAnimation = ViewUtils.getExpandGoneViewAnimation(layoutDetails, detailsHeight);
            slideDownAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    layoutDetails.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (imgArrowDown != null)
                        imgArrowDown.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ic_linear_arrow_up));

                    if (screenSize != ScreenSize.PHONE) {
                        txtDescription.setMaxLines(Integer.MAX_VALUE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            layoutDetails.startAnimation(slideDownAnimation);
            // The flag is set right after the animation starts, not when it ends, so a second call
            // during the slide-down collapses the row.
            setExpanded(true);
        }
    }

    /**
     * Builds the year, duration and rating line through buildHeadText; the duration is added only
     * when above zero, so a model with duration 0 and rating label "15" yields the year, the
     * spacing string, then "15".
     */
    private String getDurationYearCertString(final AssetDetailModel model) {
        StringBuilder str = new StringBuilder();
        buildHeadText(String.valueOf(model.getYear()), str);

        if (model.getDuration() > 0) {
            buildHeadText(TimeFormatterModule.timeFormatter().formatFromMinutes(model.getDuration()), str);
        }

        buildHeadText(RatingsUtils.getLabel(model.getRatings(), this.getContext()), str);
        return str.toString();
    }

    /**
     * The module is initialized before each asset is set, with the movie box set packshot type and
     * Optional.absent() for both optional arguments.
     */
    private void loadPackshotImage(final AssetDetailModel model) {
        packShotModule.initialize();
        packShotModule.setAssetInfo(model, Optional.absent(), ImageUrlGeneratorModule.imageUrlGenerator(), ConfigUI.PackshotType.packshotMovieBoxset, Optional.absent());
    }

    /**
     * Runs once from the three-argument constructor, which the other two delegate to, so every way
     * of building the view stores its collaborators and binds the same child views.
     */
    private void postConstruct(TextFlowGenerator textFlowGenerator, ScreenSize screenSize, Handler handler) {
        this.textFlowGenerator = textFlowGenerator;
        this.screenSize = screenSize;
        this.handler = handler;
        // inflate attaches the layout to this view, so the findViewById lookups below search the
        // inflated children.
        inflate(getContext(), R.layout.item_box_set_movie_details, this);
        title = (TextView) findViewById(R.id.txt_catalog_title);
        txtDuration = (TextView) findViewById(R.id.txt_year_duration_cert);
        layoutDetails = (LinearLayout) findViewById(R.id.item_details);
        packShotModule = (BridgePackshotModule) findViewById(R.id.img_packshot);
        downloadWidget = (DownloadWidget) findViewById(R.id.download_widget);
        movieProgress = (ProgressBar) findViewById(R.id.prg_movie);
        txtDescription = (TextView) findViewById(R.id.txt_description);
        txtCast = (TextView) findViewById(R.id.txt_cast);
        txtDirector = (TextView) findViewById(R.id.txt_director);
        txtGenre = (TextView) findViewById(R.id.txt_genre);
        flowDirectors = (SkyFlowLayout) findViewById(R.id.flow_directors);
        flowCast = (SkyFlowLayout) findViewById(R.id.flow_cast);
        flowGenre = (SkyFlowLayout) findViewById(R.id.flow_genre);
        btnPlay = findViewById(R.id.btn_action_play);
        btnTrailer = findViewById(R.id.btn_play_trailer);
        imgArrowDown = (ImageView) findViewById(R.id.img_down_arrow);
        skyProgressSpinner = (SkyProgressSpinner) findViewById(R.id.prg_bar);
        directorsContainer = findViewById(R.id.con_directors);
        genreContainer = findViewById(R.id.con_genres);
        castContainer = findViewById(R.id.con_cast);
        container = findViewById(R.id.box_set_container);
    }

    /**
     * A null entitlement hides play and progress with INVISIBLE, so they keep their space, and
     * removes download entirely. It also clears the label and listeners set by an earlier
     * initialize so this view cannot act for a previous asset. The progress registration for an
     * earlier asset is always dropped.
     */
    private void setActions(final AssetDetailModel asset, EntitlementContentVO entitlementContentVO,
                            final EntitlementStateVO stateVo, DrmDownload download) {
        // Dropped before anything else so a reused row stops getting progress for the asset it
        // showed before; the id is cleared and set again only if downloading is allowed.
        downloadObservable.removeDownloadProgressListener(downloadAssetId, ExpandingMovieBoxsetDetailsView.this);
        downloadAssetId = null;
        if (entitlementContentVO != null) {
            setMovieProgressBarPosition(entitlementContentVO, asset);
            setPlaybackAction(stateVo);
            setDownloadAction(stateVo, download, asset);
        } else {
            btnPlay.setVisibility(INVISIBLE);
            movieProgress.setVisibility(INVISIBLE);
            downloadWidget.setVisibility(GONE);
            downloadWidget.setLabel(null);
            btnPlay.setOnClickListener(null);
            downloadWidget.setListener(null);
        }
    }

    private void setDownloadAction(EntitlementStateVO stateVo, DrmDownload download, AssetDetailModel asset) {
        // When downloading is allowed the widget shows the current download state, reports its
        // clicks back here, and this row registers for progress on the asset id; otherwise the
        // widget is GONE and no registration is made.
        if (stateVo.canDownload()) {
            downloadWidget.setVisibility(VISIBLE);
            downloadWidget.setLabel(download);
            downloadWidget.setListener(ExpandingMovieBoxsetDetailsView.this);
            downloadAssetId = asset.getId();
            downloadObservable.addDownloadProgressListener(downloadAssetId, ExpandingMovieBoxsetDetailsView.this);
        } else {
            downloadWidget.setVisibility(GONE);
        }
    }

    private void setMovieProgressBarPosition(EntitlementContentVO entitlementContentVO, AssetDetailModel asset) {
        // Position and percent come from the entitlement's video, read with get(), so it must be
        // present whenever an entitlement is passed.
        int progressPosition = entitlementContentVO.getVideo().get().getPlaybackPositionInSeconds();
        float progressPercent = entitlementContentVO.getVideo().get().getProgressPercent();

        AssetProgress assetProgress = AssetProgress.getProgress(entitlementContentVO.getAssetId(), progressPosition, progressPercent);
        // An absent asset type is passed as null; the bar shows only when hasProgress accepts the
        // type.
        if (assetProgress.hasProgress(asset.getAssetType().isPresent() ? asset.getAssetType().get() : null)) {
            movieProgress.setVisibility(VISIBLE);
            // The percentage is truncated to an int for the bar, so 42.7 becomes 42.
            movieProgress.setProgress((int) assetProgress.getProgressPercentage());
        } else {
            movieProgress.setVisibility(INVISIBLE);
        }
    }

    private void setPlaybackAction(EntitlementStateVO stateVo) {
        // Visibility and enabled state are reset first because the row may be reused for another
        // asset. PLAY allowed gives a visible, enabled button wired to onPlayClicked; no PLAY but
        // unavailable in the locale gives a visible, disabled button; anything else hides it with
        // INVISIBLE.
        btnPlay.setVisibility(VISIBLE);
        btnPlay.setEnabled(true);
        if (!stateVo.actions().contains(Action.PLAY)) {
            if (stateVo.isUnavailableInLocale()) {
                btnPlay.setEnabled(false);
            } else {
                btnPlay.setVisibility(INVISIBLE);
            }
        } else {
            // The position is read at click time, so a later setPosition is reflected without
            // rewiring.
            btnPlay.setOnClickListener(v -> onActionListener.onPlayClicked(getPosition()));
        }
    }

    /**
     * All state changes wait for the animation to end: the highlight background is cleared, the
     * flag turns false, the arrow points down and, off phones, the description returns to 3 lines.
     */
    public void collapse() {
        Animation collapseAnimation = ViewUtils.getCollapseAnimation(layoutDetails);
        collapseAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                container.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                setExpanded(false);
                if (imgArrowDown != null) {
                    imgArrowDown.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ic_linear_arrow_down));
                }
                if (screenSize != ScreenSize.PHONE) {
                    txtDescription.setMaxLines(3);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        layoutDetails.startAnimation(collapseAnimation);
    }

    public int getPosition() {
        return position;
    }

    /**
     * Fills the row for one asset and its entitlement. The download observable is stored before
     * setActions, which uses it, and the text flow generator receives the listener it will use
     * when setData builds the flows.
     */
    public void initialize(final OnTextFlowActionListener listener, final DrmDownloadObservable downloadObservable,
                           final AssetDetailModel assetDetailModel, final EntitlementContentVO entitlementContentVO,
                           final EntitlementStateVO stateVo, final DrmDownload download) {
        textFlowGenerator.initialize(listener);
        this.downloadObservable = downloadObservable;
        title.setText(assetDetailModel.getTitle());
        txtDuration.setText(getDurationYearCertString(assetDetailModel));
        txtDescription.setText(assetDetailModel.getShortSynopsis());
        loadPackshotImage(assetDetailModel);
        setActions(assetDetailModel, entitlementContentVO, stateVo, download);
        // The trailer click handler is set even when the button is GONE; it reads the trailer link
        // only on click, which a GONE button never receives.
        btnTrailer.setVisibility(assetDetailModel.getTrailerLink().isPresent() ? VISIBLE : View.GONE);
        btnTrailer.setOnClickListener(v -> onActionListener.onTrailerClicked(assetDetailModel.
                getTrailerLink().get().getHRef(), getPosition(), assetDetailModel));
        // Measure the details layout once it has been laid out, then hide it until expanded.
        layoutDetails.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Reads the height while the block is still laid out, removes this listener so it
                // runs once per initialize, then hides the block until expand shows it.
                detailsHeight = layoutDetails.getHeight();
                layoutDetails.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                layoutDetails.setVisibility(GONE);
            }
        });
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * The app-wide observable holds this row only while it is attached, so a row that is recycled
     * or left with its page is not kept and updated.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (downloadAssetId != null) {
            downloadObservable.addDownloadProgressListener(downloadAssetId, ExpandingMovieBoxsetDetailsView.this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removal happens before the superclass detach, mirroring the registration in
        // onAttachedToWindow.
        if (downloadAssetId != null) {
            downloadObservable.removeDownloadProgressListener(downloadAssetId, ExpandingMovieBoxsetDetailsView.this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onDownloadChanged(DrmDownload download) {
        // Progress updates only relabel the widget; its visibility stays as setDownloadAction left
        // it.
        downloadWidget.setLabel(download);
    }

    @Override
    public void onDownloadClicked(View view) {
        onActionListener.onDownloadClicked(getPosition());
    }

    @Override
    public void onDownloadDeleted() {
        downloadWidget.setLabel(null);
    }

    @Override
    public void onOptionsClicked(View view) {
        onActionListener.onMoreClicked(view, getPosition());
    }

    /**
     * Calls expand first, so each call flips the expanded state, then refreshes the header line
     * and synopsis and builds the cast, director and genre flows, each given its container and
     * label view.
     */
    public void setData(final AssetDetailModel model) {
        expand();
        // An absent catalog section reaches the genre flow as null.
        CatalogSectionType catalogSectionType = model.getCatalogSection().isPresent() ? model.getCatalogSection().get() : null;
        txtDuration.setText(getDurationYearCertString(model));
        txtDescription.setText(model.getShortSynopsis());
        textFlowGenerator.generateCastFlow(getContext(), model.getActors(), flowCast, castContainer, txtCast);
        textFlowGenerator.generateDirectorsFlow(getContext(), model.getDirectors(), flowDirectors, directorsContainer, txtDirector);
        textFlowGenerator.generateGenreFlow(getContext(), model.getGenres(), flowGenre, genreContainer, txtGenre, catalogSectionType, Optional.absent());
    }

    public void setDownloadLabel(final DrmDownload download) {
        downloadWidget.setLabel(download);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setOnActionListener(OnBoxSetMovieListActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Showing is deferred by the show_progress_delay_ms resource on the main thread handler;
     * hiding is immediate and also cancels a show still pending.
     */
    public void setProgress(boolean progress) {
        if (progress) {
            handler.postDelayed(displayProgressRunnable, MainAppModule.resources().getInteger(R.integer.show_progress_delay_ms));
        } else {
            skyProgressSpinner.setVisibility(GONE);
            handler.removeCallbacks(displayProgressRunnable);
        }
    }
}
