/*
 * Shows the episodes of one box-set season on a programme details screen, with a franchise strip,
 * a show-more toggle and a footer of offers. The factories pack prefetched data, offers, legacy
 * entitlement types and a season number into the arguments Bundle. onViewCreated builds the list
 * and footer, then dispatches a season-details request with that Bundle.
 * onBoxSetSeasonDispatchFinished stores the details and season entitlement, reseeds the adapter
 * and forwards the result to an optional listener. The update methods rewrite the same Bundle
 * before dispatching again, so the Bundle is the state shared between callers and the dispatcher;
 * episode actions resolve asset ids through the season entitlement.
 */
package com.welravel.skystore.presentation.pdp.fragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.Download.DownloadPopupController;
import com.welravel.skystore.core.controller.ErrorMessageType;
import com.welravel.skystore.core.controller.RateAppController;
import com.welravel.skystore.core.controller.activity.ProgrammeDetailsActivity;
import com.welravel.skystore.core.controller.error.ErrorHandler;
import com.welravel.skystore.core.controller.fragment.CompatibleDevicesDialogFragment;
import com.welravel.skystore.core.controller.fragment.SavedInstanceFragment;
import com.welravel.skystore.core.controller.listener.AlertDialogResultListener;
import com.welravel.skystore.core.model.EntitlementStateBuilder;
import com.welravel.skystore.core.model.dialogbutton.DialogButtonProvider;
import com.welravel.skystore.core.model.dispatcher.RequestDispatcher;
import com.welravel.skystore.core.model.dispatcher.listener.BoxSetSeasonDetailsDispatcherListener;
import com.welravel.skystore.core.model.download.DrmDownloadObservable;
import com.welravel.skystore.core.model.vo.client.DialogButtonVO;
import com.welravel.skystore.core.model.vo.client.EntitlementContentVO;
import com.welravel.skystore.core.model.vo.client.EntitlementStateVO;
import com.welravel.skystore.core.model.vo.client.EntitlementVO;
import com.welravel.skystore.core.model.vo.client.FranchiseVO;
import com.welravel.skystore.core.model.vo.client.ProgrammeDetailsWrapperVO;
import com.welravel.skystore.core.model.vo.client.enumeration.EntitlementType;
import com.welravel.skystore.core.module.controller.ErrorHandlerModule;
import com.welravel.skystore.core.module.controller.RateAppControllerModule;
import com.welravel.skystore.core.module.model.DialogButtonProviderModule;
import com.welravel.skystore.core.module.model.builder.EntitlementStateBuilderModule;
import com.welravel.skystore.core.module.model.dispatcher.DispatcherModule;
import com.welravel.skystore.core.module.model.download.DrmDownloadBroadcasterModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.core.util.ViewUtils;
import com.welravel.skystore.core.view.widget.FranchiseContainerView;
import com.welravel.skystore.core.view.widget.SkyTextView;
import com.welravel.skystore.models.ListHelper;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.AssetType;
import com.welravel.skystore.models.catalog.OfferModel;
import com.welravel.skystore.models.user.entitlement.UserOptionsContent;
import com.welravel.skystore.presentation.pdp.adapters.BoxSetTVAdapter;
import com.welravel.skystore.presentation.pdp.controllers.DownloadController;
import com.welravel.skystore.presentation.pdp.listeners.OnBoxSetSeasonDetailsActionListener;
import com.welravel.skystore.presentation.pdp.listeners.OnBoxSetSeasonListActionListener;
import com.welravel.skystore.presentation.pdp.listeners.OnCompatibleDevice;
import com.welravel.skystore.presentation.pdp.listeners.OnDetailActionListener;
import com.welravel.skystore.presentation.pdp.listeners.OnPdpDetailsActionListener;
import com.welravel.skystore.presentation.pdp.views.PDPFooterView;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.preferences.SkyPreferences;

import java.util.ArrayList;
import java.util.List;

import lua.StringLookup;

/**
 * Acts as the adapter's action listener, the dispatcher's result listener, the footer's
 * compatible-devices listener and the download popup's callback, so all of these report back into
 * this one instance.
 */
public class BoxSetSeasonDetailsFragment extends SavedInstanceFragment implements OnBoxSetSeasonDetailsActionListener,
        AlertDialogResultListener, BoxSetSeasonDetailsDispatcherListener, OnCompatibleDevice, DownloadPopupController.DownloadPopUpCallbackInterface {

    public static final String PARAM_ENDPOINT = null;
    public static final String PARAM_OFFERS = null;
    public static final String PARAM_SEASON_NUMBER = null;
    public static final String PARAM_PREFETCH_DATA = null;
    public static final String PARAM_PREFETCH_ENTITLEMENT = null;
    public static final String PARAM_PREFETCH_FRANCHISE = null;
    public static final String PARAM_ENTITLEMENTS_TYPES_LEGACY = null;
    private static final String PARAM_USER_OPTIONS = null;
    private static final String PARAM_ASSET_DETAIL_MODEL = null;
    private static final String CONTEXT_MENU_TAG = null;
    public static final int MAX_COMPACTED_ELEMENTS = 0;

    static {
        // Runs once when the class loads, before any instance method calls StringLookup.get, so
        // the argument keys read through the lookup are available to the factories and update
        // methods.
        StringLookup.init(BoxSetSeasonDetailsFragment.class, 294);
    }

    /**
     * The final collaborators are assigned only in the full constructor; the shorter constructors
     * fill them from the module factories.
     */
    private final DrmDownloadObservable downloadObservable;
    private final RequestDispatcher<BoxSetSeasonDetailsDispatcherListener> seasonDetailsDispatcher;
    private final ErrorHandler errorHandler;
    private final EntitlementStateBuilder entitlementStateBuilder;
    private final DialogButtonProvider<EntitlementStateVO, String> pdpContextMenuBuilder;

    /**
     * May be null, because the no-arg constructor passes null; onBoxSetSeasonDispatchFinished
     * checks it before forwarding.
     */
    private BoxSetSeasonDetailsDispatcherListener requestListener;
    /**
     * Assigned in onViewCreated by casting the host activity to ProgrammeDetailsActivity, so this
     * fragment must be hosted by that activity type.
     */
    private OnDetailActionListener onDetailActionListener;
    /**
     * Used without a null check by the episode play and download handlers, so setBoxSetListener
     * must be called before the user can tap an episode.
     */
    private OnBoxSetSeasonListActionListener boxsetListener;
    private RecyclerView recyclerView;

    /**
     * Created anew in setRecyclerView on each view creation; notifyDataSetChanged guards against
     * null, but updateAdapter and update(AssetPlayable) need the view to exist already.
     */
    private BoxSetTVAdapter adapter;

    /**
     * Reads the asset model and user options back from the arguments; availableOffers must already
     * be loaded, which onViewCreated does before calling this.
     */
    private void setFooter(View rootView) {
        PDPFooterView pdpFooterView = (PDPFooterView) rootView.findViewById(R.id.pdp_footer);
        pdpFooterView.setOnCompatibleDeviceListener(this);
        pdpFooterView.setData((AssetDetailModel) getArguments().getParcelable("assetDetailModel"),
                              Optional.fromNullable((UserOptionsContent) getArguments().getParcelable("userOptionsParam")),
                              availableOffers);
    }

    /**
     * Turning off nested scrolling and turning on auto-measure let the list take its full content
     * height inside the enclosing page instead of scrolling by itself.
     */
    private void setRecyclerView(View rootView) {
        Context context = rootView.getContext();
        adapter = new BoxSetTVAdapter(this, downloadObservable, skyPreferences);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.container_episode_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.getLayoutManager().setAutoMeasureEnabled(true);
        recyclerView.setAdapter(adapter);
        // The new adapter is seeded only when included assets have already been formatted. When
        // formattedList is empty, the adapter stays empty until the dispatch started in
        // onViewCreated finishes.
        if (!formattedList.isEmpty()) {
            // details, seasonEntitlement and entitlement are fields on the fragment, so after the
            // view is recreated the new adapter is seeded from the last dispatch result.
            adapter.initDataContent(details, seasonEntitlement, entitlement);
            recyclerView.setVisibility(View.VISIBLE);
            updateAdapter();
        }
    }

    /**
     * Reads the box-set entitlement under the same lookup key that the factories, update methods
     * and updateSeasonEntitlement write to, so it always returns the latest value stored in the
     * Bundle.
     */
    private EntitlementVO getBoxSetEntitlement() {
        return getArguments().getParcelable(StringLookup.get(2107));
    }

    /**
     * Returns null when the position is out of range; for example, with 4 episodes, position 4
     * gives null. The play and download handlers call getAssetId on the result directly, so they
     * need an in-range position.
     */
    private EntitlementContentVO getEpisodeEntitlement(int position) {
        return isValidPos(position)? seasonEntitlement.getContentsVO().get(position) : null;
    }

    /**
     * Needs seasonEntitlement to be set, which happens in onBoxSetSeasonDispatchFinished or
     * updateSeasonEntitlement.
     */
    private boolean isValidPos(int position) {
        return position >= 0 && position < seasonEntitlement.getContentsVO().size();
    }

    /**
     * Created in onViewCreated; the download popup and activity-result paths depend on it.
     */
    private DownloadController downloadController;
    private SkyPreferences skyPreferences;

    private final OnPdpDetailsActionListener onPdpDetailsActionListener;
    private final RateAppController rateAppController;
    private EntitlementContentVO seasonEntitlement;
    private EntitlementVO entitlement;
    private ProgrammeDetailsWrapperVO details;
    /**
     * Kept between calls: if a popup or activity result carries no extras, the id from the
     * previous result is matched again.
     */
    private String lastDownloadId;
    /**
     * Loaded from the "offers" argument in onViewCreated and passed to the footer.
     */
    private List<OfferModel> availableOffers;

    /**
     * Leaves requestListener and onPdpDetailsActionListener null; a fragment the framework
     * recreates through its public no-arg constructor therefore forwards no dispatch results.
     */
    public BoxSetSeasonDetailsFragment() {
        this(DrmDownloadBroadcasterModule.drmDownloadObservable(), DispatcherModule.boxSetSeasonDetailsRequestDispatcher(), null,
                ErrorHandlerModule.errorHandler(55), RateAppControllerModule.skyRateAppController(), SkyPreferencesModule.skyPreferences(),
                null, EntitlementStateBuilderModule.entitlementStateBuilder(), DialogButtonProviderModule.pdpContextMenuBuilder());
    }

    /**
     * Used by both factories; all other collaborators come from the module factories.
     */
    @SuppressWarnings("SameParameterValue")
    public BoxSetSeasonDetailsFragment(BoxSetSeasonDetailsDispatcherListener requestListener, OnPdpDetailsActionListener onPdpDetailsActionListener) {
        this(DrmDownloadBroadcasterModule.drmDownloadObservable(), DispatcherModule.boxSetSeasonDetailsRequestDispatcher(), requestListener,
                ErrorHandlerModule.errorHandler(55), RateAppControllerModule.skyRateAppController(), SkyPreferencesModule.skyPreferences(),
                onPdpDetailsActionListener, EntitlementStateBuilderModule.entitlementStateBuilder(), DialogButtonProviderModule.pdpContextMenuBuilder());
    }

    /**
     * Takes every collaborator as a parameter, so each one can be replaced, for example in tests.
     */
    public BoxSetSeasonDetailsFragment(DrmDownloadObservable downloadObservable,
                                RequestDispatcher<BoxSetSeasonDetailsDispatcherListener> seasonDetailsDispatcher,
                                BoxSetSeasonDetailsDispatcherListener requestListener,
                                ErrorHandler errorHandler,
                                RateAppController rateAppController,
                                SkyPreferences skyPreferences,
                                OnPdpDetailsActionListener onPdpDetailsActionListener,
                                EntitlementStateBuilder entitlementStateBuilder,
                                DialogButtonProvider<EntitlementStateVO, String> pdpContextMenuBuilder) {
        super();
        this.downloadObservable = downloadObservable;
        this.seasonDetailsDispatcher = seasonDetailsDispatcher;
        this.requestListener = requestListener;
        this.errorHandler = errorHandler;
        this.rateAppController = rateAppController;
        this.skyPreferences = skyPreferences;
        this.onPdpDetailsActionListener = onPdpDetailsActionListener;
        this.entitlementStateBuilder = entitlementStateBuilder;
        this.pdpContextMenuBuilder = pdpContextMenuBuilder;
    }

    /**
     * Display width in pixels, read in onCreateView and passed to the franchise container in
     * updateAdapter.
     */
    private int width;
    private FranchiseVO franchiseData;
    private FranchiseContainerView franchiseContainerView;
    private View showMoreContainer;
    /**
     * Holds the included assets of details. updateAdapter clears and refills the same list, and
     * setRecyclerView checks whether it is empty to decide whether to seed a new adapter.
     */
    private List<Object> formattedList = new ArrayList<>();

    /**
     * Stores the prefetched programme data and the other values in the arguments. The legacy types
     * are stored as ordinal strings, or as null when the list is null. Absent user options are
     * stored as null. The offers are copied into an ArrayList because putParcelableArrayList
     * requires that type, so availableOffers must not be null.
     */
    @SuppressWarnings("SameParameterValue")
    public static Fragment newInstance(BoxSetSeasonDetailsDispatcherListener requestListener,
                                       ProgrammeDetailsWrapperVO prefetchData,
                                       EntitlementVO prefetchEntitlement,
                                       FranchiseVO prefetchFranchise,
                                       int seasonNumber,
                                       List<OfferModel> availableOffers,
                                       OnPdpDetailsActionListener onPdpDetailsActionListener,
                                       List<EntitlementType> entitlementsTypesLegacy,
                                       Optional<UserOptionsContent> userOptions,
                                       AssetDetailModel assetDetailModel) {
        Fragment result = new BoxSetSeasonDetailsFragment(requestListener, onPdpDetailsActionListener);
        Bundle args = new Bundle();
        args.putParcelable("prefetchData", prefetchData);
        args.putParcelable(StringLookup.get(2107), prefetchEntitlement);
        args.putParcelable("prefetchFranchise", prefetchFranchise);
        args.putStringArrayList("entitlementsTypesLegacy", entitlementsTypesLegacy != null ? EntitlementType
                .getOrdinals(entitlementsTypesLegacy) : null);
        args.putParcelable("userOptionsParam", userOptions.orNull());
        args.putParcelable("assetDetailModel", assetDetailModel);
        ArrayList<OfferModel> list = new ArrayList<>();
        list.addAll(availableOffers);
        args.putParcelableArrayList("offers", list);
        // The season number is later used as a list index into the box-set entitlement's seasons
        // (see downloadPopupCallback and updateSeasonEntitlement); for example, 2 selects the
        // third season entry.
        args.putInt("lastPlayedSeasonNumber", seasonNumber);
        result.setArguments(args);
        return result;
    }

    /**
     * Same as the other factory, but stores an endpoint under a lookup key instead of
     * prefetchData. entitlementsTypesLegacy goes to getOrdinals with no null check here, so
     * callers pass a list.
     */
    @SuppressWarnings("SameParameterValue")
    public static Fragment newInstance(BoxSetSeasonDetailsDispatcherListener requestListener,
                                       String primaryEndpoint,
                                       EntitlementVO prefetchEntitlement,
                                       FranchiseVO prefetchFranchise,
                                       int seasonNumber,
                                       List<OfferModel> availableOffers,
                                       OnPdpDetailsActionListener onPdpDetailsActionListener,
                                       List<EntitlementType> entitlementsTypesLegacy,
                                       Optional<UserOptionsContent> userOptions,
                                       AssetDetailModel assetDetailModel) {
        Fragment result = new BoxSetSeasonDetailsFragment(requestListener, onPdpDetailsActionListener);
        Bundle args = new Bundle();
        args.putString(StringLookup.get(1339), primaryEndpoint);
        args.putParcelable(StringLookup.get(2107), prefetchEntitlement);
        args.putParcelable("prefetchFranchise", prefetchFranchise);
        args.putStringArrayList("entitlementsTypesLegacy", EntitlementType.getOrdinals(entitlementsTypesLegacy));
        args.putParcelable("userOptionsParam", userOptions.orNull());
        args.putParcelable("assetDetailModel", assetDetailModel);
        ArrayList<OfferModel> list = new ArrayList<>();
        list.addAll(availableOffers);
        args.putParcelableArrayList("offers", list);
        args.putInt("lastPlayedSeasonNumber", seasonNumber);
        result.setArguments(args);
        return result;
    }

    /**
     * Reads only the franchise and the display width here; the list and footer are built later, in
     * onViewCreated, once the view exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_box_set_season_details, container, false);
        franchiseData = getArguments().getParcelable("prefetchFranchise");
        width = ViewUtils.getDisplaySize(rootView.getContext()).x;

        // Errors are shown as toasts until the first successful dispatch, which switches the
        // handler to popups.
        errorHandler.initialize(this, ErrorMessageType.Toast);
        rateAppController.initialize(getActivityOverride());

        return rootView;
    }

    /**
     * Cancels pending season requests, because their results would fill views that no longer
     * exist.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        seasonDetailsDispatcher.cancelAll();
    }

    /**
     * Reported as a toast or a popup, depending on how errorHandler was last initialized: a toast
     * before the first successful dispatch, a popup after it.
     */
    @Override
    public void onDispatchError(VolleyError error, Request<?> request) {
        errorHandler.handleError(error, ErrorMessageType.Toast);
    }

    /**
     * Passes the season's asset id as the primary id and the tapped episode's asset id as the one
     * to download.
     */
    @Override
    public void onEpisodeDownloadClicked(int position) {
        String primaryAssetId = seasonEntitlement.getAssetId();
        String downloadAssetId = getEpisodeEntitlement(position).getAssetId();
        boxsetListener.downloadEpisode(primaryAssetId, downloadAssetId);
    }

    /**
     * Builds the episode's state against the whole box-set entitlement and gets the popup buttons
     * for that state. The intent carrying assetId and type comes back through
     * downloadPopupCallback when a button is chosen.
     */
    @Override
    public void onEpisodeOptionsClicked(View view, int position) {
        String assetId = seasonEntitlement.getContentsVO().get(position).getAssetId();
        EntitlementStateVO entitlementStateVO = entitlementStateBuilder.getBoxsetItemState(entitlement, assetId);

        final ArrayList<DialogButtonVO> buttonVOList = pdpContextMenuBuilder.dialogButtonsFor(entitlementStateVO, assetId);
        Intent intent = new Intent();
        intent.putExtra("assetId", assetId);
        intent.putExtra("assetType", AssetType.Episode);

        DownloadPopupController popupController = new DownloadPopupController(view, getActivity(), buttonVOList, intent);
        popupController.registerCallback(this);
    }

    @Override
    public void onEpisodePlayClicked(int position) {
        String primaryAssetId = seasonEntitlement.getAssetId();
        String downloadAssetId = getEpisodeEntitlement(position).getAssetId();
        boxsetListener.playEpisode(primaryAssetId, downloadAssetId);
    }

    /**
     * A null franchise is ignored rather than opened.
     */
    @Override
    public void onFranchiseItemClicked(FranchiseVO franchiseVO) {
        if (franchiseVO != null) {
            onDetailActionListener.onOpenFranchise(franchiseVO.getSelfHref());
        }
    }

    /**
     * The order matters: offers are loaded before setFooter, the adapter exists before the
     * show-more listener can fire, and the activity listener and download controller are set
     * before the dispatch that may call back.
     */
    @Override
    public void onViewCreated(final View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        availableOffers = getArguments().getParcelableArrayList("offers");

        final Drawable seeMoreDrawable = ContextCompat.getDrawable(rootView.getContext(), R.drawable.ic_linear_arrow_up_small);
        final Drawable seeLessDrawable = ContextCompat.getDrawable(rootView.getContext(), R.drawable.ic_linear_arrow_down_small);

        showMoreContainer = rootView.findViewById(R.id.show_more_container);
        franchiseContainerView = (FranchiseContainerView) rootView.findViewById(R.id.franchise_container_view);
        final SkyTextView showMoreTextView = (SkyTextView) rootView.findViewById(R.id.show_more_button);
        // When onShowMoreClicked returns true the list is expanded, so the button offers "show
        // less" with the up arrow; when it returns false, it offers "show more" with the down
        // arrow.
        showMoreTextView.setOnClickListener(v -> {
            boolean showMore = adapter.onShowMoreClicked();
            showMoreTextView.setText(showMore ? R.string.showLessEpisodes : R.string.showMoreEpisodes);
            showMoreTextView.setCompoundDrawablesWithIntrinsicBounds(showMore ? seeMoreDrawable : seeLessDrawable, null, null, null);
        });
        setRecyclerView(rootView);
        setFooter(rootView);
        onDetailActionListener = (ProgrammeDetailsActivity) getActivity();
        downloadController = new DownloadController(getActivity(), getAnalyticsContext());
        seasonDetailsDispatcher.dispatch(this, getArguments());

    }

    /**
     * The tag lookup stops repeated taps from stacking several compatible-devices dialogs, and the
     * method is synchronized so two calls cannot both pass the check at once.
     */
    @Override
    public synchronized void clickCompatibleDevices() {
        final FragmentManager fm = getFragmentManagerOverride();
        if (fm.findFragmentByTag(CompatibleDevicesDialogFragment.TAG) == null) {
            CompatibleDevicesDialogFragment.newInstance().show(fm, CompatibleDevicesDialogFragment.TAG);
        }
    }

    /**
     * Finds the episode in the box-set entitlement's season at the stored season-number index, not
     * in seasonEntitlement. Matching ignores case, so "b" matches an episode whose id is "B". The
     * download is run through onSuccessAction only if DownloadController decides to start it.
     */
    @Override
    public void downloadPopupCallback(DialogButtonVO dialogButton, Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            lastDownloadId = intent.getExtras().get("assetId").toString();
        }

        int position = ListHelper.indexOf(entitlement.getContentVO().getContentsVO()
                        .get(getArguments().getInt("lastPlayedSeasonNumber")).getContentsVO(),
                episode -> episode.getAssetId().equalsIgnoreCase(lastDownloadId));

        List<EntitlementType> entitlementTypes = EntitlementType.getListFromStrings(getArguments().getStringArrayList("entitlementsTypesLegacy"));
        DownloadController.DownloadStart onSuccessAction = () -> onEpisodeDownloadClicked(position);

        downloadController.onDownloadCallbackResult(this, dialogButton.getResultCode(), lastDownloadId, entitlementTypes, onSuccessAction);
    }

    /**
     * Does nothing before onViewCreated has created the adapter.
     */
    public void notifyDataSetChanged() {
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Results for the two request codes checked here go to DownloadController with a deferred
     * download of the matched episode; every other code goes to super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1038
                || requestCode == 1050) {

            if (data != null && data.getExtras() != null) {
                lastDownloadId = data.getExtras().get("assetId").toString();
            }

            // Here the asset id is matched against the episodes of the current season.
            int position = ListHelper.indexOf(seasonEntitlement.getContentsVO(),
                            episodeEntitlement -> episodeEntitlement.getAssetId().equalsIgnoreCase(lastDownloadId));
            List<EntitlementType> entitlementTypes = EntitlementType.getListFromStrings(getArguments().getStringArrayList("entitlementsTypesLegacy"));
            DownloadController.DownloadStart onSuccessAction = () -> onEpisodeDownloadClicked(position);

            downloadController.onDownloadCallbackResult(this, resultCode, lastDownloadId, entitlementTypes, onSuccessAction);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Reloads the box-set entitlement from the arguments, so the adapter receives whatever an
     * update method last stored, not the value from creation time.
     */
    @Override
    public void onBoxSetSeasonDispatchFinished(ProgrammeDetailsWrapperVO details, EntitlementContentVO seasonEntitlement) {
        this.details = details;
        this.seasonEntitlement = seasonEntitlement;
        entitlement = getBoxSetEntitlement();
        adapter.initDataContent(details, seasonEntitlement, entitlement);
        updateAdapter();
        //noinspection ConstantConditions
        recyclerView.setVisibility(View.VISIBLE);
        errorHandler.initialize(this, ErrorMessageType.Popup);
        // Forwarded only when the fragment was built with a listener; this is not the case after
        // recreation through the no-arg constructor.
        if(requestListener != null){
            requestListener.onBoxSetSeasonDispatchFinished(details, seasonEntitlement);
        }
    }

    /**
     * Unlike dispatch, dispatchForced is the variant used here to reload with the current
     * arguments on demand.
     */
    public void refresh() {
        seasonDetailsDispatcher.dispatchForced(this, getArguments());
    }

    /**
     * Needs the view to exist, since recyclerView is assigned in setRecyclerView.
     */
    public void scrollToPosition(int position) {
        recyclerView.getLayoutManager().scrollToPosition(position);
    }

    public void setBoxSetListener(OnBoxSetSeasonListActionListener boxsetListener) {
        this.boxsetListener = boxsetListener;
    }

    /**
     * Rebuilds the adapter right away with the new programme data, while keeping the previous
     * seasonEntitlement. The dispatch that follows replaces both when it finishes.
     */
    public void update(ProgrammeDetailsWrapperVO progData, EntitlementVO boxsetEntitlement, FranchiseVO franchiseVO,
                int lastPlayedSeason, Optional<UserOptionsContent> userOptions) {
        this.details = progData;
        this.entitlement = boxsetEntitlement;
        this.franchiseData = franchiseVO;
        Bundle args = getArguments();
        // The endpoint comes from the new programme data's core data, so later dispatches and
        // refresh use it.
        args.putString(StringLookup.get(1339), progData.getCoreData().getAssetEndpoint());
        args.putParcelable(StringLookup.get(2107), boxsetEntitlement);
        args.putParcelable("prefetchFranchise", franchiseVO);
        args.putInt("lastPlayedSeasonNumber", lastPlayedSeason);
        args.putParcelable("userOptionsParam", userOptions.orNull());
        updateAdapter();
        seasonDetailsDispatcher.dispatch(this, getArguments());
    }

    /**
     * Episode item numbers start at 1 and adapter positions at 0, so episode 3 refreshes item 2;
     * values of 0 or less are ignored.
     */
    public void update(AssetPlayable assetPlayable) {
        if (assetPlayable.getEpisodeItemNumber() > 0) {
            adapter.notifyItemChanged(assetPlayable.getEpisodeItemNumber() - 1);
        }
    }

    /**
     * Unlike the programme-data overload, this does not touch details or reseed the adapter; the
     * list changes only when the dispatch finishes.
     */
    public void update(String assetEndPoint, EntitlementVO boxsetEntitlement, FranchiseVO franchiseVO,
                int lastPlayedSeason, Optional<UserOptionsContent> userOptions) {
        this.entitlement = boxsetEntitlement;
        this.franchiseData = franchiseVO;
        Bundle args = getArguments();
        args.putString(StringLookup.get(1339), assetEndPoint);
        args.putParcelable(StringLookup.get(2107), boxsetEntitlement);
        args.putParcelable("prefetchFranchise", franchiseVO);
        args.putInt("lastPlayedSeasonNumber", lastPlayedSeason);
        args.putParcelable("userOptionsParam", userOptions.orNull());
        seasonDetailsDispatcher.dispatch(this, getArguments());
    }

    /**
     * Needs the adapter, showMoreContainer and franchiseContainerView from onViewCreated. With
     * null details, the list is emptied and show-more visibility is left as it was.
     */
    public void updateAdapter() {
        adapter.initDataContent(details, seasonEntitlement, entitlement);
        formattedList.clear();
        if (details != null) {
            formattedList.addAll(details.getIncludedAssetsVO());
            // The show-more toggle appears only with more than 3 included assets: 4 assets show
            // it, 3 hide it.
            if (details.getIncludedAssetsVO().size() > 3) {
                showMoreContainer.setVisibility(View.VISIBLE);
            } else {
                showMoreContainer.setVisibility(View.GONE);
            }
        }
        adapter.setData(formattedList);

        // The franchise strip is rebuilt only when franchise data is present; otherwise it keeps
        // its last content.
        if (franchiseData != null) {
            franchiseContainerView.initialize(this, franchiseData.getFranchise(), franchiseData);
            //noinspection ConstantConditions
            franchiseContainerView.setData(width, franchiseData.getCatalogItems(), franchiseData);
        }
    }

    /**
     * Also written to the arguments, so later dispatches and recreated views use the new
     * franchise.
     */
    public void updateFranchise(FranchiseVO update) {
        this.franchiseData = update;
        getArguments().putParcelable("prefetchFranchise", update);
        updateAdapter();
    }

    /**
     * Picks the season at the stored season-number index from the new entitlement. The adapter is
     * not reseeded here; it shows the change on the next updateAdapter or finished dispatch.
     */
    public void updateSeasonEntitlement(EntitlementVO boxsetEntitlement) {
        Bundle args = getArguments();
        args.putParcelable(StringLookup.get(2107), boxsetEntitlement);
        this.entitlement = boxsetEntitlement;
        this.seasonEntitlement = boxsetEntitlement.getContentVO().getContentsVO().get(args.getInt("lastPlayedSeasonNumber"));
    }
}
