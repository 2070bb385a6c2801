/*
 * Fills in the header of a programme detail page: the title, a year/duration/rating line, the
 * trailer and favourite buttons, the call-to-action view and an offer narrative. The host calls
 * setState, which stores the asset model, offers and user options, and showDetailsFragment, which
 * stores the programme details and the favourite state. Once the view exists, the `initiated` flag
 * makes either call push its data into the views at once. Before that, the data waits for
 * onViewCreated. initialize reads data from both calls, so both must have run before it does.
 * Favourite toggling sends a put or remove request and updates the checkbox and label from the
 * response.
 */
package com.welravel.skystore.presentation.pdp.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.activity.OnProgrammeDetailsLoadedListener;
import com.welravel.skystore.core.controller.activity.ProgrammeDetailsActivity;
import com.welravel.skystore.core.controller.fragment.BaseFragment;
import com.welravel.skystore.core.controller.task.DRMLicensesUpdaterTask;
import com.welravel.skystore.core.databinding.AssetOfferNarrativeBinding;
import com.welravel.skystore.core.model.vo.client.EntitlementVO;
import com.welravel.skystore.core.model.vo.client.ProgrammeDetailsWrapperVO;
import com.welravel.skystore.core.model.vo.client.enumeration.EntitlementType;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.controller.AccountManagerModule;
import com.welravel.skystore.core.module.controller.ToasterModule;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.module.model.request.RequestQueueModule;
import com.welravel.skystore.core.module.util.time.TimeFormatterModule;
import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.core.phenix.module.model.request.HeaderProviderModule;
import com.welravel.skystore.core.util.HDStyledLabelFactory;
import com.welravel.skystore.core.util.LocalizationLabels;
import com.welravel.skystore.core.util.RatingsUtils;
import com.welravel.skystore.core.util.SkyLocalization;
import com.welravel.skystore.core.util.SkyResources;
import com.welravel.skystore.core.util.UserOptionUtils;
import com.welravel.skystore.core.view.widget.OfferSelectionListener;
import com.welravel.skystore.core.view.widget.OffersView;
import com.welravel.skystore.core.view.widget.PDPCTAView;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.AssetType;
import com.welravel.skystore.models.catalog.CatalogSectionType;
import com.welravel.skystore.models.catalog.FavoriteAssetDto;
import com.welravel.skystore.models.catalog.OfferModel;
import com.welravel.skystore.models.user.authentication.UserSessionDto;
import com.welravel.skystore.models.user.entitlement.UserOptionsContent;
import com.welravel.skystore.models.user.remotedownload.RemoteDownloadOption;
import com.welravel.skystore.presentation.pdp.controllers.TrailerController;
import com.welravel.skystore.services.platform.user.details.Favorite.PutFavoriteInfo;
import com.welravel.skystore.services.platform.user.details.Favorite.RemoveFavoriteInfo;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.arrow.strings.Strings;

import java.util.List;

import lua.StringLookup;

/**
 * Receives data through the OnProgrammeDetailsLoadedListener callbacks and handles clicks on the
 * favourite icon and label.
 */
public class PdpHeaderFragment extends BaseFragment implements OnProgrammeDetailsLoadedListener, View.OnClickListener {

    private static final String PARAM_ASSET_TYPE = null;
    private EntitlementVO entitlementVO;
    private FavoriteAssetDto favoriteAssetDto;
    private OfferSelectionListener listener;
    private PDPCTAView pdpCtaView;
    private OffersView offersView;
    private TextView txtTitle;
    private TextView txtDuration;
    private View btnTrailer;
    private View btnFavorite;
    private ProgressBar progressBar;
    private TrailerController trailerController;
    /**
     * Current favourite state shown by the checkbox and label; it is set from the DTO, then
     * flipped or restored by the favourite request callbacks.
     */
    private boolean isFavoriteVO;
    private ProgrammeDetailsWrapperVO details;
    private Optional<UserOptionsContent> userOptions;
    private List<OfferModel> availableOffers;
    private AssetDetailModel assetDetailModel;
    private SkyResources resources;
    private AssetOfferNarrativeBinding assetOfferNarrativeBinding;


    /**
     * On a DRM licence compromised or restored broadcast, rebuilds the whole header through
     * initialize so the call-to-action view reflects the new licence state.
     */
    private BroadcastReceiver drmLicensesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initialize();
        }
    };

    /**
     * Becomes true at the end of onViewCreated; the setters use it to tell whether the view fields
     * can be touched yet.
     */
    private boolean initiated;

    static {
        // Prepares StringLookup for this class so the lookup in buildHeadText can resolve.
        StringLookup.init(PdpHeaderFragment.class, 585);
    }

    /**
     * Appends one segment to the header line, putting the movieInfoSpacing separator before it
     * unless it is the first segment.
     */
    private void buildHeadText(String value, StringBuilder element) {
        // Null, empty and the looked-up marker value are skipped, so they never produce a stray
        // separator.
        if (value != null && !value.isEmpty() && !value.equals(StringLookup.get(1588))) {
            if (element.length() != 0) element.append(resources.getString(R.string.movieInfoSpacing));
            element.append(value);
        }
    }

    /**
     * Builds the single info line under the title. A non-boxset gives year, duration, rating; a
     * boxset gives a count phrase, then the rating.
     */
    private String getDurationYearCertString(ProgrammeDetailsWrapperVO details) {
        StringBuilder info = new StringBuilder();
        // Duration comes from assetDetailModel rather than details, so setState must already have
        // supplied the model.
        if (details.getCoreData().getAssetTypeVal() != AssetType.Boxset) {
            String duration = TimeFormatterModule.timeFormatter().formatFromMinutes(assetDetailModel.getDuration());
            buildHeadText(details.getMetaData().getYearString(), info);
            buildHeadText(duration, info);
        } else {
            int itemCount = 0;
            String descriptionCount;
            // Entertainment boxsets count their direct included assets as seasons, e.g. three
            // included assets yield "3 " followed by the season plural label.
            if (details.getCoreData().getCatalogSectionType().equals(CatalogSectionType.Entertainment)) {
                itemCount = details.getIncludedAssets().size();
                descriptionCount = resources.getLocalizedString(R.string.pdpSeasonLabel, SkyLocalization.pluralArg(R.string.seasonPlural, itemCount), new LocalizationLabels.Argument[0]);
            } else {
                // Other boxsets count the children of the first included asset as movies; an empty
                // boxset keeps the count at 0 instead of failing on get(0).
                if (!details.getIncludedAssets().isEmpty()) {
                    itemCount = details.getIncludedAssets().get(0).getIncludedAssets().size();
                }
                descriptionCount = resources.getLocalizedString(R.string.pdpMovieLabel, SkyLocalization.pluralArg(R.string.moviePlural, itemCount), new LocalizationLabels.Argument[0]);
            }
            // The count is written as digits ahead of the localized plural label, which only
            // supplies the word.
            buildHeadText(Integer.toString(itemCount) + " " + descriptionCount, info);
        }
        // The rating label is added last for every asset type; if it comes back empty,
        // buildHeadText leaves it out.
        buildHeadText(RatingsUtils.getLabel(details.getMetaData().getRatings(), MainAppModule.mainAppContext()), info);
        return info.toString();
    }

    private com.welravel.skystore.authentication.Module.Environment getEnvironment() {
        return AccountManagerModule.getAuthenticationEnvironment(getActivityOverride());
    }

    /**
     * The offer selected on the hosting ProgrammeDetailsActivity, or absent when the fragment is
     * detached.
     */
    private Optional<OfferModel> getPreferredOfferOverride() {
        Activity activityOverride = getActivityOverride();
        // The cast assumes the host activity is a ProgrammeDetailsActivity.
        return (activityOverride != null) ? Optional.fromNullable(((ProgrammeDetailsActivity) activityOverride).getSelectedOffer()) : Optional.absent();
    }

    /**
     * Copies the stored details into the header views; null view checks cover layouts that lack
     * those widgets.
     */
    private void loadContent() {
        if (txtDuration != null) {
            // Franchise headers hide the info line, but its text is still computed and set.
            if (details.getCoreData().getAssetTypeVal() == AssetType.Franchise) {
                txtDuration.setVisibility(View.GONE);
            }
            txtDuration.setText(getDurationYearCertString(details));
        }

        if (details.getMetaData().isAvailableInHD() && getActivityOverride() != null) {
            txtTitle.setText(HDStyledLabelFactory.getHDTitleStyledLabel(getActivityOverride(), details.getCoreData().getTitle()));
        } else {
            txtTitle.setText(details.getCoreData().getTitle());
        }

        // The trailer button appears only when a trailer endpoint exists, and then only if the app
        // reports itself secure.
        if (this.btnTrailer != null) {
            if (!Strings.isNullOrEmpty(details.getCoreData().getTrailerEndpoint())) {
                this.btnTrailer.setVisibility(View.VISIBLE);
                // The click handler captures the current details, so a later showDetailsFragment
                // and reload replace it.
                this.btnTrailer.setOnClickListener(v -> {
                    trailerController.onTrailerClicked(details, details.getCoreData().getTrailerEndpoint(), -1, null, getAnalyticsContext(), details);
                });
                this.btnTrailer.setVisibility(MainAppModule.mainApp().isSecure() ? View.VISIBLE : View.GONE);
            } else {
                this.btnTrailer.setVisibility(View.GONE);
            }
        }

        // Without a favourite DTO the favourite button keeps its layout visibility and gets no
        // listeners.
        if (btnFavorite != null && favoriteAssetDto != null) {
            btnFavorite.setVisibility(View.VISIBLE);
            CheckBox iconFavorite = btnFavorite.findViewById(R.id.favorite_icon);
            TextView txtFavorite = btnFavorite.findViewById(R.id.favorite_txt);

            iconFavorite.setChecked(isFavoriteVO);
            setFavoriteText();

            iconFavorite.setOnClickListener(this);
            txtFavorite.setOnClickListener(this);
        }
    }

    /**
     * Stores the asset type in the arguments so onCreateView can pick the franchise or standard
     * layout even after the fragment is recreated.
     */
    public static PdpHeaderFragment newInstance(AssetType headerAssetType) {
        PdpHeaderFragment fragment = new PdpHeaderFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("headerAssetType", headerAssetType);

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Marks the asset as a favourite. The checkbox, label and clickability are updated only in the
     * callbacks.
     */
    private void putFavoriteMark(String putFavoriteUrl) {
        PutFavoriteInfo request = new PutFavoriteInfo(putFavoriteUrl, RequestQueueModule.requestQueue(),
                PutFavoriteInfo.getPutFavoriteRequestFactory(ObjectMapperModule.objectMapper(), HeaderProviderModule.authenticatedHeaderProvider()));

        // On success, turns on the favourite flag, re-enables the controls and redraws them.
        request.execute(response -> {
            isFavoriteVO = true;
            padlockFavoriteButton(true);
            refreshFavorite();
        }, error -> {
            // On failure, restores the not-favourite state before re-enabling, then shows the
            // error label through the app toaster.
            isFavoriteVO = false;
            refreshFavorite();
            padlockFavoriteButton(true);
            ToasterModule.skyToaster().toastMessage(MainAppModule.mainApp().getResources().getString(R.string.pdp_favorite_error_label));
        });
    }

    /**
     * Listens for both DRM licence actions on the local broadcast bus;
     * unregisterDrmLicensesListener undoes this in onDestroyView.
     */
    private void registerDrmLicensesListener() {
        IntentFilter intentFilter = new IntentFilter(DRMLicensesUpdaterTask.DRM_LICENSES_COMPROMISED);
        intentFilter.addAction(DRMLicensesUpdaterTask.DRM_LICENSES_RESTORED);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(drmLicensesReceiver, intentFilter);
    }

    /**
     * Removes the favourite mark; its callbacks mirror putFavoriteMark with the states swapped.
     */
    private void removeFavoriteMark(String removeFavoriteUrl) {
        RemoveFavoriteInfo request = new RemoveFavoriteInfo(removeFavoriteUrl, RequestQueueModule.requestQueue(),
                RemoveFavoriteInfo.getRemoveFavoriteRequestFactory(ObjectMapperModule.objectMapper(), HeaderProviderModule.authenticatedHeaderProvider()));

        // On success, clears the favourite flag, re-enables the controls and redraws them.
        request.execute(response -> {
            isFavoriteVO = false;
            padlockFavoriteButton(true);
            refreshFavorite();
        }, error -> {
            // On failure, the asset is treated as still a favourite, and the error is shown as a
            // long Toast on the activity.
            isFavoriteVO = true;
            padlockFavoriteButton(true);
            refreshFavorite();
            // The toast needs an attached activity as its context.
            Toast.makeText(getActivityOverride(), resources.getString(R.string.pdp_favorite_error_label), Toast.LENGTH_LONG).show();
        });
    }

    /**
     * Label text follows isFavoriteVO: the is-favourite string when set, otherwise the
     * no-favourite string.
     */
    private void setFavoriteText() {
        if (isFavoriteVO) {
            ((TextView) btnFavorite.findViewById(R.id.favorite_txt)).setText(resources.getString(R.string.pdp_is_favorite_label));
        } else {
            ((TextView) btnFavorite.findViewById(R.id.favorite_txt)).setText(resources.getString(R.string.pdp_no_favorite_label));
        }
    }

    /**
     * Hands the title and call-to-action view to the activity for its scroll handling.
     */
    private void setScrollReferences() {
        ProgrammeDetailsActivity activity = (ProgrammeDetailsActivity) getActivityOverride();

        // Skipped when detached or when either view is missing.
        if (activity != null && txtTitle != null && pdpCtaView != null) {
            activity.setScrollReferences(txtTitle, pdpCtaView);
        }
    }

    private void unregisterDrmLicensesListener() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(drmLicensesReceiver);
    }

    /**
     * Full rebuild of the header. It reads details, assetDetailModel, userOptions and
     * availableOffers, so both setState and showDetailsFragment must have run first.
     */
    public void initialize() {
        loadContent();
        pdpCtaView.setOnOfferSelectionListener(listener);
        pdpCtaView.setVisibility(View.VISIBLE);

        // The selected offer on the activity, if any, is passed as the preferred offer.
        pdpCtaView.setData(assetDetailModel, userOptions, availableOffers, getPreferredOfferOverride());

        // Because && binds tighter than ||, the narrative is hidden when the user has a preferred
        // entitlement, or when the short price narrative is absent or empty. For example, with no
        // user options and the narrative "From 3.99", it is shown.
        if (userOptions.isPresent() && UserOptionUtils.from(userOptions.get()).getPreferredEntitlement().isPresent() || TextUtils.isEmpty(assetDetailModel.getShortPriceNarrative().orNull())) {
            assetOfferNarrativeBinding.assetOfferNarrative.setVisibility(View.GONE);
        } else {
            assetOfferNarrativeBinding.assetOfferNarrative.setText(assetDetailModel.getShortPriceNarrative().get());
            assetOfferNarrativeBinding.assetOfferNarrative.setVisibility(View.VISIBLE);
            assetOfferNarrativeBinding.assetOfferNarrativeContainer.setVisibility(View.VISIBLE);
        }

        setScrollReferences();
    }

    @Override
    public void onClick(View v) {
        // Disables both favourite controls so a second tap cannot start another request until a
        // callback re-enables them.
        padlockFavoriteButton(false);

        // Calls get() on the optional PUT link without a check, so a favourite DTO without that
        // link fails here.
        HypermediaLink favoritePutLink = favoriteAssetDto.getContent().getFavoritePUTLink().get();
        String favoritePutUrl = favoritePutLink.getHRef();

        // The same href goes to both requests; the current state alone chooses remove or put.
        if (isFavoriteVO) {
            removeFavoriteMark(favoritePutUrl);
        } else {
            putFavoriteMark(favoritePutUrl);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads the shared resources once, because the text helpers use them.
        resources = MainAppModule.resources();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the type stored by newInstance; any value other than Franchise, including a
        // missing one, uses the standard layout.
        Object headerAssetType = getArguments().getSerializable("headerAssetType");

        if (headerAssetType == AssetType.Franchise) {
            return inflater.inflate(R.layout.fragment_fdp, container, false);
        } else {
            return inflater.inflate(R.layout.fragment_pdp, container, false);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view is torn down so the receiver stops calling initialize on
        // released views.
        unregisterDrmLicensesListener();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pdpCtaView = view.findViewById(R.id.pdpCtaView);

        // Tells the call-to-action view whether the app is secure, the same flag that hides the
        // trailer button.
        pdpCtaView.setIsSecure(MainAppModule.mainApp().isSecure());

        this.txtTitle = view.findViewById(R.id.movie_title);
        this.txtDuration = view.findViewById(R.id.movie_year_duration_cert);
        this.btnTrailer = view.findViewById(R.id.btn_trailer);
        this.btnFavorite = view.findViewById(R.id.btn_favorite);
        this.trailerController = new TrailerController(getActivity());
        this.progressBar = view.findViewById(R.id.prg_movie);
        // Binds the narrative container so initialize can reach its text and container views.
        this.assetOfferNarrativeBinding = DataBindingUtil.bind(view.findViewById(R.id.asset_offer_narrative_container));

        // If details arrived before the view, renders now; the DRM receiver is registered only on
        // this path.
        if (details != null) {
            initialize();
            registerDrmLicensesListener();
        }

        // Set last so the setters only touch views once all the lookups above are done.
        this.initiated = true;
    }

    /**
     * True makes the icon and label clickable, false blocks taps while a request runs.
     */
    public void padlockFavoriteButton(boolean isPadlock) {
        CheckBox iconFavorite = btnFavorite.findViewById(R.id.favorite_icon);
        TextView txtFavorite = btnFavorite.findViewById(R.id.favorite_txt);
        txtFavorite.setClickable(isPadlock);
        iconFavorite.setClickable(isPadlock);
    }

    /**
     * Syncs the checkbox and label with isFavoriteVO after a request finishes.
     */
    public void refreshFavorite() {
        CheckBox iconFavorite = btnFavorite.findViewById(R.id.favorite_icon);
        iconFavorite.setChecked(isFavoriteVO);
        setFavoriteText();
    }

    /**
     * Stores the listener for the next initialize; when the view already exists, it is also
     * applied to the views at once.
     */
    public void setOfferListener(OfferSelectionListener listener) {
        this.listener = listener;
        if (initiated) {
            this.offersView.setOnOfferSelectionListener(this.listener);
            this.pdpCtaView.setOnOfferSelectionListener(this.listener);
        }
    }

    /**
     * Keeps only the asset model, offers and user options; the other arguments are ignored here.
     */
    @Override
    public void setState(AssetDetailModel assetDetailModel, ProgrammeDetailsWrapperVO details, EntitlementVO entitlementVO, OfferModel preferredOffer, OfferModel preferredEntitlementPlayEnabledOffer, List<OfferModel> availableOffers, boolean isFavorite, AssetPlayable assetPlayable, List<RemoteDownloadOption> remoteDownloadOptions, Optional<UserOptionsContent> userOptions) {
        this.assetDetailModel = assetDetailModel;
        this.availableOffers = availableOffers;
        this.userOptions = userOptions;
        // Once the view exists, only the call-to-action view and scroll references are refreshed;
        // the title, info line and narrative wait for the next initialize.
        if (initiated) {
            pdpCtaView.setData(assetDetailModel, userOptions, availableOffers, getPreferredOfferOverride());
            setScrollReferences();
        }
    }

    /**
     * Stores the details, the entitlement and the favourite DTO.
     */
    @Override
    public void showDetailsFragment(AssetDetailModel assetDetailModel, Optional<UserOptionsContent> userOptions,
                                    ProgrammeDetailsWrapperVO details, EntitlementVO entitlementVO,
                                    List<EntitlementType> activeEntitlementTypes, UserSessionDto userSessionDto,
                                    FavoriteAssetDto favoriteAssetDto) {
        this.details = details;
        this.entitlementVO = entitlementVO;
        this.favoriteAssetDto = favoriteAssetDto;
        // A null DTO counts as not favourite, and loadContent then leaves the favourite button
        // alone.
        this.isFavoriteVO = (favoriteAssetDto != null) ? favoriteAssetDto.getContent().isFavorite() : false;
        // Before the view exists, onViewCreated performs the render instead.
        if (initiated) initialize();
    }

}
