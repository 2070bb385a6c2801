/*
 * Fills the body of a product detail page: cast, director and genre flows, the synopsis, a warning
 * line, and a download button that shows live progress. updateData asks the navigation controller
 * to load the menu, and on success or failure fills the flows and picks a synopsis layout by asset
 * type. The failure path uses no genre filter. setActionsState derives an entitlement state that
 * drives the download button, the warning text and the remote-download link. The view registers
 * with the app-wide download observable under the current entitlement's asset id, re-registers on
 * attach and unregisters on detach. Progress callbacks relabel the download button.
 */
package com.welravel.skystore.presentation.pdp.views;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.AssetWarningController;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.controller.listener.OnViewCollapseListener;
import com.welravel.skystore.core.model.EntitlementStateBuilder;
import com.welravel.skystore.core.model.database.DownloadsRepository;
import com.welravel.skystore.core.model.download.DrmDownloadObservable;
import com.welravel.skystore.core.model.download.OnDownloadProgressListener;
import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.model.vo.client.EntitlementStateVO;
import com.welravel.skystore.core.model.vo.client.EntitlementVO;
import com.welravel.skystore.core.model.vo.client.MenuContentVO;
import com.welravel.skystore.core.model.vo.client.MenuItemVO;
import com.welravel.skystore.core.model.vo.client.ProgrammeDetailsWrapperVO;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.model.analytics.AnalyticsForErrorMessage;
import com.welravel.skystore.core.module.model.builder.EntitlementStateBuilderModule;
import com.welravel.skystore.core.module.model.download.DownloadsRepositoryModule;
import com.welravel.skystore.core.module.model.download.DrmDownloadBroadcasterModule;
import com.welravel.skystore.core.phenix.model.vo.Template;
import com.welravel.skystore.core.util.SkyLocalization;
import com.welravel.skystore.core.util.SkyResources;
import com.welravel.skystore.core.util.TextFlowGenerator;
import com.welravel.skystore.core.view.widget.DownloadWidget;
import com.welravel.skystore.core.view.widget.ExpandingSynopsisView;
import com.welravel.skystore.core.view.widget.SkyFlowLayout;
import com.welravel.skystore.models.catalog.AssetType;
import com.welravel.skystore.models.catalog.CatalogSectionType;
import com.welravel.skystore.models.catalog.OfferModel;
import com.welravel.skystore.models.user.authentication.UserSessionDto;
import com.welravel.skystore.models.user.entitlement.UserOptionsContent;
import com.welravel.skystore.models.user.remotedownload.RemoteDownloadOption;
import com.welravel.skystore.presentation.pdp.listeners.OnPdpDetailsActionListener;
import com.welravel.skystore.support.arrow.optional.Optional;

import java.util.List;

public class PDPBodyContent extends LinearLayout implements View.OnClickListener, OnDownloadProgressListener {

    //Pdp cast, directors and genres containers
    private View castContainer;
    private View directorsContainer;
    private View genresContainer;

    //pdp cast, directors and genre labels
    private TextView txtCast;
    private TextView txtDirectors;
    private TextView txtGenres;

    //Container for the cast, directors and genres
    private SkyFlowLayout castFlow;
    private SkyFlowLayout directorsFlow;
    private SkyFlowLayout genresFlow;
    private TextView txtWarning;
    private TextView txtSingleMovieSynopsis;

    private ViewGroup container;
    private TextView txtSingleMovieGuidance;
    private TextView hdCompatibilityContainer;
    private ExpandingSynopsisView expandingSynopsisLayout;
    private DownloadWidget btnDownload;
    private TextView txtRRD;
    private TextView txtInfo;
    private DrmDownloadObservable downloadObservable;
    /**
     * Asset id under which this view is registered with downloadObservable, or null when the
     * current state has nothing downloadable. It is kept across detach so that onAttachedToWindow
     * can register again.
     */
    private String listenerAssetId;
    /**
     * Null until setPdpDetailsActionListener is called; onClick checks for null, but the HD
     * compatibility link reads it directly when tapped.
     */
    private OnPdpDetailsActionListener pdpDetailsActionListener;
    private SkyResources skyResources;
    private DownloadsRepository downloadsRepository;
    private EntitlementStateBuilder entitlementStateBuilder;

    public PDPBodyContent(Context context) {
        this(context, null);
    }

    public PDPBodyContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PDPBodyContent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // All three constructors end here, so views and services are looked up exactly once per
        // instance.
        init(context);
    }

    /**
     * menuContent is null on the navigation-failure path, which leaves the filter absent.
     * Otherwise the child menu item matching the content type's nav id supplies the filter used by
     * the genre flow and the boxset synopsis.
     */
    private void handleLoadMenuContent(final MenuContentVO menuContent, ProgrammeDetailsWrapperVO pdpDetails, NavigationController navigationController,
                                       ContentType contentType, TextFlowGenerator textFlowGenerator) {

        Optional<Template> filter = Optional.absent();

        if (menuContent != null) {
            MenuItemVO menuItem = MenuItemVO.getChild(menuContent.getMenu(), contentType.getNavId());

            filter = navigationController.getFilter(menuItem);
        }

        textFlowGenerator.generateCastFlow(getContext(), pdpDetails.getMetaData().getCast(), castFlow, castContainer, txtCast);
        textFlowGenerator.generateDirectorsFlow(getContext(), pdpDetails.getMetaData().getDirectors(), directorsFlow, directorsContainer, txtDirectors);
        textFlowGenerator.generateGenreFlow(getContext(), pdpDetails.getMetaData().getGenres(), genresFlow, genresContainer, txtGenres, pdpDetails.getCoreData().getCatalogSectionType(), filter);

        setSynopsis(pdpDetails, textFlowGenerator, filter);
    }

    private void init(Context context) {
        // Inflates the layout into this LinearLayout itself; all the lookups below depend on this
        // happening first.
        inflate(context, R.layout.pdp_body_content, this);
        skyResources = MainAppModule.resources();
        downloadsRepository = DownloadsRepositoryModule.downloadsRepository();
        downloadObservable = DrmDownloadBroadcasterModule.drmDownloadObservable();
        entitlementStateBuilder = EntitlementStateBuilderModule.entitlementStateBuilder();

        container = this.findViewById(R.id.container);
        castContainer = this.findViewById(R.id.pdp_cast_container);
        directorsContainer = this.findViewById(R.id.pdp_directors_container);
        genresContainer = this.findViewById(R.id.pdp_genres_container);

        // The labels and flows are found inside container, the same view that the default synopsis
        // shows and the expanding synopsis hides.
        txtGenres = container.findViewById(R.id.txt_genres);
        txtCast = container.findViewById(R.id.txt_cast);
        txtDirectors = container.findViewById(R.id.txt_directors);

        genresFlow = container.findViewById(R.id.genres_flow);
        directorsFlow = container.findViewById(R.id.directors_flow);
        castFlow = container.findViewById(R.id.cast_flow);

        expandingSynopsisLayout = findViewById(R.id.expanding_synopsis);
        txtWarning = findViewById(R.id.txt_warning);
        txtSingleMovieSynopsis = findViewById(R.id.txt_single_movie_synopsis);
        txtSingleMovieGuidance = findViewById(R.id.txt_single_movie_guidance);
        hdCompatibilityContainer = findViewById(R.id.single_hd_compatibility_container);
        txtRRD = findViewById(R.id.txt_rrd_to_main);
        btnDownload = findViewById(R.id.download_widget);
        txtInfo = findViewById(R.id.txt_info);

        // The link text is built once here. Its click lambda reads pdpDetailsActionListener only
        // when tapped, so a listener set later is still used.
        setHdCompatibilityContainer();
        // Routes remote-download taps to onClick, which forwards them to the details listener when
        // one is set.
        txtRRD.setOnClickListener(this);
    }

    private void makeVisibleAndSetText(TextView txtView, String value) {
        txtView.setVisibility(VISIBLE);
        txtView.setText(value);
    }

    /**
     * The boxset layout receives the synopsis together with cast, directors, genres, guidance, the
     * HD flag, the section type and the menu filter, and takes the place of the plain container.
     */
    private void setBoxsetSynopsys(ProgrammeDetailsWrapperVO pdpDetails, TextFlowGenerator textFlowGenerator,
                                   String guidance, String synopsis, Optional<Template> filter) {
        expandingSynopsisLayout.initialise(synopsis, pdpDetails.getMetaData().getCast(),
                pdpDetails.getMetaData().getDirectors(), pdpDetails.getMetaData().getGenres(), guidance, textFlowGenerator,
                pdpDetails.getMetaData().isAvailableInHD(), pdpDetails.getCoreData().getCatalogSectionType(), filter);
        showExpandingSynopsys();
    }

    /**
     * Shows the plain text synopsis and, only when guidance is non-null and non-empty, a guidance
     * line formatted through the guidance string resource. It also does the inverse of
     * showExpandingSynopsys: the container becomes visible and the expanding view is hidden.
     */
    private void setDefaultSynopsys(ProgrammeDetailsWrapperVO pdpDetails, String guidance, String synopsis) {
        txtSingleMovieSynopsis.setText(synopsis);
        txtSingleMovieSynopsis.setVisibility(VISIBLE);
        if (guidance != null && !guidance.isEmpty()) {
            txtSingleMovieGuidance.setText(skyResources.getString(R.string.guidance, guidance));
            txtSingleMovieGuidance.setVisibility(VISIBLE);
        } else {
            txtSingleMovieGuidance.setVisibility(View.GONE);
        }
        container.setVisibility(VISIBLE);
        expandingSynopsisLayout.setVisibility(GONE);
    }

    private void setDownload(EntitlementStateVO stateVO, ProgrammeDetailsWrapperVO pdpDetails, EntitlementVO entitlement,
                             UserSessionDto userSession, Optional<UserOptionsContent> optionalUserOptionsContent) {
        // The stored download record is fetched only when there is an entitlement; it may still be
        // null if nothing was downloaded.
        final DrmDownload download = entitlement != null ? downloadsRepository.getDownloadForId(entitlement.getAssetId()) : null;
        // The button appears only for a Programme or Episode with an entitlement, a state that
        // allows download, and an app that reports itself secure. Its label comes from the
        // existing download record, which may be null.
        if (hasContent(pdpDetails) && (entitlement != null) && stateVO.canDownload() && MainAppModule.mainApp().isSecure()) {
            btnDownload.setLabel(download);
            btnDownload.setVisibility(VISIBLE);
        } else {
            btnDownload.setVisibility(View.GONE);
        }

        // The warning is computed from the same download record, so the button and the warning
        // reflect the same state.
        setTextWarning(pdpDetails, stateVO, download, userSession, optionalUserOptionsContent, entitlement);

        // Progress updates arrive through onDownloadChanged and onDownloadDeleted, keyed by the
        // entitlement's asset id. The registration for an earlier entitlement is dropped first.
        downloadObservable.removeDownloadProgressListener(listenerAssetId, this);
        listenerAssetId = null;
        // A new registration is made only while the state allows downloading; otherwise
        // listenerAssetId stays null and onAttachedToWindow does not register.
        if (stateVO.canDownload() && entitlement != null) {
            listenerAssetId = entitlement.getAssetId();
            downloadObservable.addDownloadProgressListener(listenerAssetId, this);
        }
    }

    private void setFranchiseSynopsys(ProgrammeDetailsWrapperVO data) {
        // Franchises show only the medium synopsis, without the cast, directors and genres that
        // the boxset layout receives.
        expandingSynopsisLayout.initializeFranchise(data.getCoreData().getMediumSynopsis());
        showExpandingSynopsys();
    }

    private void setHdCompatibilityContainer() {
        hdCompatibilityContainer.setText(skyResources.getLocalizedSpannableString(R.string.compatibleDevicesHD, SkyLocalization.spanArg(R.string.compatibleDevicesLink, () -> pdpDetailsActionListener.onCompatibleDevicesClicked())));
        hdCompatibilityContainer.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setSynopsis(ProgrammeDetailsWrapperVO pdpDetails, TextFlowGenerator textFlowGenerator, Optional<Template> filter) {
        String guidance = pdpDetails.getMetaData().getGuidance();
        String synopsis = pdpDetails.getCoreData().getShortSynopsis();

        // Franchise and Boxset have their own layouts; every other asset type, including Programme
        // and Episode, uses the single text synopsis.
        switch (pdpDetails.getCoreData().getAssetTypeVal()) {
            case Franchise:
                setFranchiseSynopsys(pdpDetails);
                break;
            case Boxset:
                setBoxsetSynopsys(pdpDetails, textFlowGenerator, guidance, synopsis, filter);
                break;
            default:
                setDefaultSynopsys(pdpDetails, guidance, synopsis);
                break;
        }
    }

    private void setTextWarning(ProgrammeDetailsWrapperVO pdpDetails, EntitlementStateVO stateVO, DrmDownload download, UserSessionDto userSession, Optional<UserOptionsContent> optionalUserOptionsContent, EntitlementVO entitlement) {
        // OUT_OF_LOCALE uses the CC0806 message when the asset is neither purchased nor rented and
        // C0806 otherwise, recording the analytics message before showing its text. OUT_OF_MARKET
        // shows a localized string, and any other warning hides the line.
        final AssetWarningController.AssetWarning warning = new AssetWarningController().getWarning(pdpDetails, stateVO, download, userSession, optionalUserOptionsContent);
        switch (warning) {
            case OUT_OF_LOCALE:
                if (!stateVO.isPurchased() && !stateVO.isRented()) {
                    AnalyticsForErrorMessage.CC0806.setAnalyticsMessageForErrors();
                    makeVisibleAndSetText(txtWarning, AnalyticsForErrorMessage.CC0806.getMessage());
                } else {
                    AnalyticsForErrorMessage.C0806.setAnalyticsMessageForErrors();
                    makeVisibleAndSetText(txtWarning, AnalyticsForErrorMessage.C0806.getMessage());
                }
                break;
            case OUT_OF_MARKET:
                makeVisibleAndSetText(txtWarning, skyResources.getString(R.string.outOfMarket));
                break;
            default:
                txtWarning.setVisibility(GONE);
                break;
        }
    }

    private void showExpandingSynopsys() {
        expandingSynopsisLayout.setVisibility(VISIBLE);
        container.setVisibility(GONE);
    }

    public boolean hasContent(ProgrammeDetailsWrapperVO pdpDetails) {
        // Only programmes and episodes count as downloadable content; boxsets, franchises and
        // other types never show the download button.
        return pdpDetails.getCoreData().getAssetTypeVal() == AssetType.Programme || pdpDetails.getCoreData().getAssetTypeVal() == AssetType.Episode;
    }

    public void hideDownloadStatus() {
        txtInfo.setVisibility(GONE);
    }

    /**
     * The app-wide observable holds this view only while it is attached, so a page that is left
     * is not kept and updated.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow removed the registration but kept the id, so a view that is
        // attached again resumes receiving progress.
        if (listenerAssetId != null) {
            downloadObservable.addDownloadProgressListener(listenerAssetId, this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.single_hd_compatibility_container && v.getVisibility() == VISIBLE && pdpDetailsActionListener != null) {
            pdpDetailsActionListener.onCompatibleDevicesClicked();
        } else if (v.getId() == R.id.txt_rrd_to_main && pdpDetailsActionListener != null) {
            pdpDetailsActionListener.onRemoteDownloadClicked();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The id is deliberately not cleared, so reattaching restores the same registration.
        downloadObservable.removeDownloadProgressListener(listenerAssetId, this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onDownloadChanged(final DrmDownload drmDownload) {
        // Each progress update relabels the button from the latest record. A deletion relabels it
        // with null, the same label as when no download exists.
        btnDownload.setLabel(drmDownload);
    }

    @Override
    public void onDownloadDeleted() {
        btnDownload.setLabel(null);
    }

    public void setActionsState(ProgrammeDetailsWrapperVO pdpDetails, EntitlementVO entitlement, OfferModel offer, OfferModel previousEntitlementOffer, List<RemoteDownloadOption> downloadOptions, UserSessionDto userSession, Optional<UserOptionsContent> optionalUserOptionsContent) {
        // The state is derived from the entitlement, the current offer and the previous
        // entitlement offer, and every action decision below depends on it.
        final EntitlementStateVO stateVO = entitlementStateBuilder.getState(entitlement, offer, previousEntitlementOffer);
        // The info line is hidden at the start of every update.
        hideDownloadStatus();
        if (stateVO.isRented() && pdpDetails.getCoreData().getAssetTypeVal() == AssetType.Programme && pdpDetails.getCoreData().getCatalogSectionType() == CatalogSectionType.Movies
                && !stateVO.isUnavailableInLocale() && !stateVO.isUnavailableOnDevice()) {
            txtInfo.setVisibility(View.GONE);
        }
        // A null option list is treated the same as an empty one, so the remote-download link is
        // shown only when at least one option exists.
        txtRRD.setVisibility(downloadOptions != null && !downloadOptions.isEmpty() ? VISIBLE : View.GONE);
        // Runs last, after the info line and the remote-download link are set; it also registers
        // the view for download progress.
        setDownload(stateVO, pdpDetails, entitlement, userSession, optionalUserOptionsContent);
    }

    public void setDownloadListener(DownloadWidget.Listener listener) {
        btnDownload.setListener(listener);
    }

    public void setPdpDetailsActionListener(OnPdpDetailsActionListener pdpDetailsActionListener) {
        this.pdpDetailsActionListener = pdpDetailsActionListener;
        // The same listener is handed to the expanding synopsis, so boxset and franchise layouts
        // report to it too.
        expandingSynopsisLayout.setOnPdpDetailsActionListener(pdpDetailsActionListener);
    }

    public void setRootMessage() {
        // Only replaces a warning that is already visible, with the CC1111 message, recording its
        // analytics message first; a hidden warning stays hidden.
        if (txtWarning.getVisibility() == VISIBLE) {
            AnalyticsForErrorMessage.CC1111.setAnalyticsMessageForErrors();
            makeVisibleAndSetText(txtWarning, AnalyticsForErrorMessage.CC1111.getMessage());
        }
    }

    public void setViewCollapseListener(OnViewCollapseListener viewCollapseListener) {
        expandingSynopsisLayout.setOnCollapse(viewCollapseListener);
    }

    public void updateData(ProgrammeDetailsWrapperVO pdpDetails, NavigationController navigationController, ContentType contentType, TextFlowGenerator textFlowGenerator) {
        // Both callbacks fill the page, so cast, genres and synopsis appear even when loading
        // navigation fails; that path passes a null menu, which leaves the genre filter absent.
        navigationController.loadNavigation(
                menuContent -> handleLoadMenuContent(menuContent, pdpDetails, navigationController, contentType, textFlowGenerator),
                (ie) -> handleLoadMenuContent(null, pdpDetails, navigationController, contentType, textFlowGenerator)
        );
    }
}
