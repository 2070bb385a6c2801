/*
 * Shows a movie box set on a programme details page as a list of its movies, with a "show more"
 * toggle, a franchise strip of related titles, and per-movie play, trailer, download and
 * context-menu actions. Once the view exists, it dispatches an entitlement request. The result, or
 * a dispatch error, rebuilds the list through the sync methods and may run a one-shot initial
 * action taken from the arguments. When details are shown, a franchise request fills the franchise
 * strip, and selecting a movie fetches its details to update that row in place. Download and play
 * requests go to the inherited download controller and to the hosting activity.
 */
package com.welravel.skystore.presentation.pdp.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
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
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.controller.account.SkyAccountManager;
import com.welravel.skystore.core.controller.activity.ProgrammeDetailsActivity;
import com.welravel.skystore.core.controller.error.ErrorHandler;
import com.welravel.skystore.core.controller.listener.AlertDialogResultListener;
import com.welravel.skystore.core.model.EntitlementStateBuilder;
import com.welravel.skystore.core.model.checker.ConnectivityChecker;
import com.welravel.skystore.core.model.database.DownloadsRepository;
import com.welravel.skystore.core.model.dialogbutton.DialogButtonProvider;
import com.welravel.skystore.core.model.dispatcher.RequestDispatcher;
import com.welravel.skystore.core.model.dispatcher.listener.BoxSetEntitlementDispatcherListener;
import com.welravel.skystore.core.model.dispatcher.listener.BoxSetMovieDetailsDispatcherListener;
import com.welravel.skystore.core.model.dispatcher.listener.FranchiseDispatcherListener;
import com.welravel.skystore.core.model.download.DrmDownloadObservable;
import com.welravel.skystore.core.model.vo.client.DialogButtonVO;
import com.welravel.skystore.core.model.vo.client.EntitlementContentVO;
import com.welravel.skystore.core.model.vo.client.EntitlementStateVO;
import com.welravel.skystore.core.model.vo.client.EntitlementVO;
import com.welravel.skystore.core.model.vo.client.FranchiseVO;
import com.welravel.skystore.core.model.vo.client.ProgrammeDetailsWrapperVO;
import com.welravel.skystore.core.model.vo.client.enumeration.Action;
import com.welravel.skystore.core.model.vo.client.enumeration.EntitlementType;
import com.welravel.skystore.core.model.vo.server.MaintenanceInfo;
import com.welravel.skystore.core.module.controller.AccountManagerModule;
import com.welravel.skystore.core.module.controller.ErrorHandlerModule;
import com.welravel.skystore.core.module.controller.ToasterModule;
import com.welravel.skystore.core.module.model.DialogButtonProviderModule;
import com.welravel.skystore.core.module.model.builder.EntitlementStateBuilderModule;
import com.welravel.skystore.core.module.model.checker.ConnectivityCheckerModule;
import com.welravel.skystore.core.module.model.dispatcher.DispatcherModule;
import com.welravel.skystore.core.module.model.download.DownloadsRepositoryModule;
import com.welravel.skystore.core.module.model.download.DrmDownloadBroadcasterModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.module.util.ScreenSizeModule;
import com.welravel.skystore.core.module.view.AnimationModule;
import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.core.util.ScreenSize;
import com.welravel.skystore.core.util.ViewUtils;
import com.welravel.skystore.core.view.AlertType;
import com.welravel.skystore.core.view.Toaster;
import com.welravel.skystore.core.view.widget.FranchiseContainerView;
import com.welravel.skystore.core.view.widget.SkyTextView;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.ListHelper;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.AssetType;
import com.welravel.skystore.models.catalog.CatalogSectionType;
import com.welravel.skystore.models.catalog.FavoriteAssetDto;
import com.welravel.skystore.models.user.authentication.UserSessionDto;
import com.welravel.skystore.models.user.entitlement.UserOptionsContent;
import com.welravel.skystore.presentation.pdp.adapters.BoxSetMovieAdapter;
import com.welravel.skystore.presentation.pdp.controllers.TrailerController;
import com.welravel.skystore.presentation.pdp.listeners.OnBoxSetMovieListActionListener;
import com.welravel.skystore.presentation.pdp.views.ExpandingMovieBoxsetDetailsView;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.arrow.strings.Strings;
import com.welravel.skystore.support.preferences.SkyPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import lua.StringLookup;

public class PDPMovieBoxSetFragment extends BasePDPBodyFragment implements OnBoxSetMovieListActionListener, BoxSetMovieDetailsDispatcherListener,
        BoxSetEntitlementDispatcherListener, FranchiseDispatcherListener, AlertDialogResultListener, DownloadPopupController.DownloadPopUpCallbackInterface {

    public static final int MAX_COMPACTED_ELEMENTS = 0;
    private static final String PARAM_ENDPOINT = null;
    private static final String PARAM_CAMPAIGN = null;
    private static final String PARAM_CATALOG_SECTION_TYPE = null;
    private static final String PARAM_FRANCHISE_ENDPOINT = null;
    private static final String CONTEXT_MENU_TAG = null;

    /**
     * Passed to the adapter for download progress; clearListeners also uses it to remove the row
     * views' progress listeners.
     */
    private final DrmDownloadObservable downloadObservable;
    private final RequestDispatcher<BoxSetMovieDetailsDispatcherListener> movieDetailsRequestDispatcher;
    private final RequestDispatcher<BoxSetEntitlementDispatcherListener> entitlementRequestDispatcher;
    private final RequestDispatcher<FranchiseDispatcherListener> franchiseRequestDispatcher;
    private final ErrorHandler errorHandler;
    private final EntitlementStateBuilder entitlementStateBuilder;
    private final DownloadsRepository downloadsRepository;
    private final ConnectivityChecker connectivityChecker;
    private final Toaster toaster;
    /**
     * Turns a movie's entitlement state and asset id into the buttons of the per-movie context
     * menu opened by onMoreClicked.
     */
    private final DialogButtonProvider<EntitlementStateVO, String> pdpContextMenuBuilder;
    private RecyclerView boxSetRecyclerView;
    private BoxSetMovieAdapter adapter;

    private TrailerController trailerController;
    private FranchiseContainerView franchiseContainerView;
    /**
     * Last franchise result, or null when the programme has no franchise; updateFranchise edits
     * its catalog items in place when it drops the current programme.
     */
    private FranchiseVO franchiseData;
    /**
     * Display width in pixels, measured in onCreateView and later passed to the franchise strip's
     * setData.
     */
    private int width;
    /**
     * Adapter position of the movie whose details were last requested; onMovieDetailsLoaded uses
     * it to find the row to update, so a later selection replaces the earlier one.
     */
    private int viewIndex;

    /**
     * Asset id of the latest download callback that carried one; a later callback without extras
     * reuses this value.
     */
    private String lastDownloadId;
    /**
     * Reused list backing the adapter; syncWithoutEntitlement clears and refills it on every sync.
     */
    private List<Object> formattedList = new ArrayList<>();
    /**
     * Set from getActivity() in onViewCreated; play and franchise clicks are forwarded to it, so
     * those calls need the view to have been created first.
     */
    private ProgrammeDetailsActivity onDetailActionListener;
    private View showMoreContainer;
    private SkyPreferences skyPreferences;

    static {
        // The static initializer runs when the class is initialized, before any StringLookup.get
        // call made by the methods below.
        StringLookup.init(PDPMovieBoxSetFragment.class, 511);
    }

    public PDPMovieBoxSetFragment() {
        // Default constructor wires every collaborator from its module factory; the second
        // constructor takes them directly so other instances can be supplied.
        this(DrmDownloadBroadcasterModule.drmDownloadObservable(),
                DispatcherModule.boxSetMovieDetailsRequestDispatcher(),
                DispatcherModule.boxSetEntitlementRequestDispatcher(),
                DispatcherModule.franchiseRequestDispatcher(),
                ErrorHandlerModule.errorHandler(77),
                EntitlementStateBuilderModule.entitlementStateBuilder(),
                DownloadsRepositoryModule.downloadsRepository(),
                ConnectivityCheckerModule.androidConnectivityChecker(),
                ToasterModule.skyToaster(),
                DialogButtonProviderModule.pdpContextMenuBuilder(),
                SkyPreferencesModule.skyPreferences()
        );
    }

    public PDPMovieBoxSetFragment(DrmDownloadObservable downloadObservable,
                                  RequestDispatcher<BoxSetMovieDetailsDispatcherListener> movieDetailsRequestDispatcher,
                                  RequestDispatcher<BoxSetEntitlementDispatcherListener> entitlementRequestDispatcher,
                                  RequestDispatcher<FranchiseDispatcherListener> requestDispatcher,
                                  ErrorHandler errorHandler,
                                  EntitlementStateBuilder entitlementStateBuilder,
                                  DownloadsRepository downloadsRepository,
                                  ConnectivityChecker connectivityChecker,
                                  Toaster toaster,
                                  DialogButtonProvider<EntitlementStateVO, String> pdpContextMenuBuilder,
                                  SkyPreferences skyPreferences) {
        this.downloadObservable = downloadObservable;
        this.movieDetailsRequestDispatcher = movieDetailsRequestDispatcher;
        this.entitlementRequestDispatcher = entitlementRequestDispatcher;
        this.franchiseRequestDispatcher = requestDispatcher;
        this.errorHandler = errorHandler;
        this.entitlementStateBuilder = entitlementStateBuilder;
        this.downloadsRepository = downloadsRepository;
        this.connectivityChecker = connectivityChecker;
        this.toaster = toaster;
        this.pdpContextMenuBuilder = pdpContextMenuBuilder;
        this.skyPreferences = skyPreferences;
    }

    /**
     * Packs the section type, primary endpoint, initial action and target asset id into the
     * arguments; onDownloadClicked later reads the endpoint back under the same "primaryEndpoint"
     * key.
     */
    public static PDPMovieBoxSetFragment newInstance(CatalogSectionType catalogSectionType, String endPoint,
                                                     Action initialAction, String itemAssetId) {
        PDPMovieBoxSetFragment pdpMovieBoxSetFragment = new PDPMovieBoxSetFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("catalogSectionType", catalogSectionType);
        bundle.putString("primaryEndpoint", endPoint);
        bundle.putSerializable("action", initialAction);
        bundle.putString("itemAssetId", itemAssetId);
        pdpMovieBoxSetFragment.setArguments(bundle);
        return pdpMovieBoxSetFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On any screen size other than PHONE the top separator is hidden.
        if (ScreenSizeModule.screenSize() != ScreenSize.PHONE) {
            view.findViewById(R.id.top_separator).setVisibility(View.GONE);
        }
        // The cast makes this fragment usable only inside a ProgrammeDetailsActivity; any other
        // host throws ClassCastException here.
        onDetailActionListener = (ProgrammeDetailsActivity) getActivity();
        Drawable upDrawable = ContextCompat.getDrawable(view.getContext(), R.drawable.ic_linear_arrow_up_small);
        Drawable downDrawable = ContextCompat.getDrawable(view.getContext(), R.drawable.ic_linear_arrow_down_small);
        franchiseContainerView = (FranchiseContainerView) view.findViewById(R.id.franchise_container_view);
        showMoreContainer = view.findViewById(R.id.show_more_container);
        final SkyTextView showMoreBtn = (SkyTextView) view.findViewById(R.id.show_more_button);
        showMoreBtn.setOnClickListener(view1 -> {
            // The adapter flips its expanded state and reports it; true means the list is now
            // expanded, so the button offers "show less" with the up arrow, and false restores
            // "show more" with the down arrow.
            boolean onMoreClicked = adapter.onShowMoreClicked();
            showMoreBtn.setText(onMoreClicked ? R.string.showLessMovies : R.string.showMoreMovies);
            showMoreBtn.setCompoundDrawablesWithIntrinsicBounds(onMoreClicked ? upDrawable : downDrawable, null, null, null);
        });

        // The adapter must exist before the entitlement request goes out, because its callbacks
        // end in syncWithoutEntitlement, which hands data to the adapter.
        setRecyclerView(view);
        trailerController = new TrailerController(getActivity());
        // The request bundle carries whatever entitlement the fragment holds at this point, which
        // may still be null.
        entitlementRequestDispatcher.dispatch(this, getConfiguration());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_box_set_movie, container, false);
        // Taken from the whole display rather than this view, so the franchise strip is sized
        // against the screen width.
        this.width = ViewUtils.getDisplaySize(view.getContext()).x;
        // Errors passed to this handler are shown as toasts.
        errorHandler.initialize(this, ErrorMessageType.Toast);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Runs while boxSetRecyclerView is still set, so the row views can be unhooked from the
        // download observable before the view hierarchy goes.
        clearListeners();
        super.onDestroyView();
    }

    @Override
    public void onBoxSetMovieSelected(int viewIndex) {
        this.viewIndex = viewIndex;
        // The first included asset of the details is the box set, and its own included assets are
        // the movies, so viewIndex indexes the movie list directly.
        ProgrammeDetailsWrapperVO box = details.getIncludedAssetsVO().get(0);
        ProgrammeDetailsWrapperVO movie = box.getIncludedAssetsVO().get(viewIndex);
        Bundle args = new Bundle();
        args.putString(StringLookup.get(1892), movie.getCoreData().getAssetEndpoint());
        // The answer arrives in onMovieDetailsLoaded, or in onDispatchError on failure.
        movieDetailsRequestDispatcher.dispatch(this, args);
    }

    @Override
    public void onDispatchError(VolleyError error, Request<?> request) {
        errorHandler.handleError(error, ErrorMessageType.Toast);
        // Without details there is nothing to show, so the host activity is closed. With details,
        // the list is rebuilt using whatever entitlement is already held.
        if (details == null) {
            getActivityOverride().finish();
        } else {
            syncWithoutEntitlement();
        }
    }

    @Override
    public void onBoxSetSeasonListDispatchFinished(EntitlementVO entitlement) {
        // Order matters: the list is rebuilt with the new entitlement before
        // checkAndExecuteAction, whose play and download paths read it.
        this.entitlement = entitlement;
        syncWithEntitlement();
        checkAndExecuteAction();
    }

    @Override
    public void onTrailerClicked(String trailerEndpoint, int includedAssetIndex,
                                 AssetDetailModel assetDetailModel) {
        trailerController.onTrailerClicked(details, trailerEndpoint, includedAssetIndex,
                getArguments().getString("campaign"), getAnalyticsContext(), assetDetailModel);
    }

    /**
     * Runs the deep-link action once. It reads the action, clears it, then finds the target movie
     * by case-insensitive id match; for example, an itemAssetId of "abc" matches a movie whose id
     * is "ABC". It relies on details already being set.
     */
    private void checkAndExecuteAction() {
        Action initialAction = getInitialAction();
        String itemAssetId = getArguments().getString(StringLookup.get(2238));
        String campaign = getArguments().getString("campaign");
        // Cleared before acting, so a second entitlement result does not repeat the play, download
        // or trailer.
        clearInitialAction();
        if (initialAction != null && !Strings.isNullOrEmpty(itemAssetId)) {
            // retrieves the index of the item to play/download
            List<ProgrammeDetailsWrapperVO> boxSets = details.getIncludedAssetsVO();
            ProgrammeDetailsWrapperVO boxSet = boxSets.get(0);
            List<ProgrammeDetailsWrapperVO> boxSetMovies = boxSet.getIncludedAssetsVO();
            int index = ListHelper.indexOf(boxSetMovies,
                    t -> t.getCoreData().getId().equalsIgnoreCase(itemAssetId));
            // An asset id that is not a movie of this box set makes the action a silent no-op, and
            // it has already been cleared.
            if (index < 0) {
                return;
            }
            ProgrammeDetailsWrapperVO wrapper;
            switch (initialAction) {
                case PLAY_TRAILER:
                    wrapper = boxSetMovies.get(index);
                    trailerController.onTrailerClicked(details, wrapper.getCoreData().getTrailerEndpoint(),
                            index, campaign, getAnalyticsContext(), wrapper);
                    break;
                case PLAY:
                    onPlayClicked(index);
                    break;
                case START_DOWNLOAD:
                    onDownloadClicked(index);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reached from the popup opened by onMoreClicked, whose intent carries "assetId". The index is
     * looked up before the call, so the retry lambda restarts the download of that same entry.
     */
    @Override
    public void downloadPopupCallback(DialogButtonVO dialog, Intent data) {
        if (data != null && data.getExtras() != null) {
            lastDownloadId = data.getExtras().get("assetId").toString();
        }

        // Matching is case-insensitive against the entitlement's content list, not against the
        // details' movie list, so the index follows the entitlement's ordering.
        int index = ListHelper.indexOf(entitlement.getContentVO().getContentsVO(),
                t -> t.getAssetId().equalsIgnoreCase(lastDownloadId));
        downloadController.onDownloadCallbackResult(this, dialog.getResultCode(), lastDownloadId, entitlementTypes,
                () -> onDownloadClicked(index));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // These two request codes take the same path as downloadPopupCallback; every other result
        // goes to the superclass unchanged.
        if (requestCode == 1038 || requestCode == 1050) {

            if (data != null && data.getExtras() != null) {
                lastDownloadId = data.getExtras().get("assetId").toString();
            }

            int index = ListHelper.indexOf(entitlement.getContentVO().getContentsVO(),
                    t -> t.getAssetId().equalsIgnoreCase(lastDownloadId));
            downloadController.onDownloadCallbackResult(this, resultCode, lastDownloadId, entitlementTypes, () -> onDownloadClicked(index));
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void showDetailsFragment(AssetDetailModel assetDetailModel,
                                    Optional<UserOptionsContent> userOptions, ProgrammeDetailsWrapperVO details,
                                    EntitlementVO entitlement, List<EntitlementType> entitlementTypes,
                                    UserSessionDto userSession, FavoriteAssetDto favoriteAsset) {
        super.showDetailsFragment(assetDetailModel, userOptions, details, entitlement, entitlementTypes, userSession, favoriteAsset);
        // Always passes true, so the franchise request from this class goes out through
        // dispatchForced.
        prepareDetails(true);
    }

    @Override
    public void onMovieDetailsLoaded(ProgrammeDetailsWrapperVO wrapperVO) {
        RecyclerView.ViewHolder viewHolder = boxSetRecyclerView
                .findViewHolderForAdapterPosition(viewIndex);
        // If the row has been scrolled off or is another holder type, the loaded details are
        // dropped and nothing is updated.
        if (viewHolder instanceof BoxSetMovieAdapter.ViewHolderBoxSet) {
            ((BoxSetMovieAdapter.ViewHolderBoxSet) viewHolder).updateDetails(wrapperVO);
        }
    }

    @Override
    public void onMaintenancePage(MaintenanceInfo maintenanceInfo) { }

    @Override
    public void onPlayClicked(int position) {
        SkyAccountManager accountManager = AccountManagerModule.skyAccountManager();
        if (!accountManager.isSignedIn()) {
            // Signed-out users are only sent to sign-in; playback is not resumed from here.
            accountManager.signIn();
        } else if (entitlement == null) {
            // user is signed in but entitlements are not available yet
            startActivity(NavigationController.getSkyGenericDialogIntent(getActivityOverride(),
                    R.string.deeplinkErrorNoEntitlementPlayTitle,
                    R.string.deeplinkErrorNoEntitlementPlayDetail, AlertType.ERROR));
        } else {
            // The movie to play is taken from the entitlement's content list at the given
            // position. An empty or absent list leaves it null, which shows the same error dialog
            // as having no entitlement.
            AssetDetailModel includedAsset = null;
            if (entitlement.getContentVO() != null) {
                List<EntitlementContentVO> contentsVO = entitlement.getContentVO().getContentsVO();
                if (contentsVO != null && !contentsVO.isEmpty()) {
                    includedAsset = contentsVO.get(position).getAsset();
                }
            }
            if (includedAsset == null) {
                startActivity(NavigationController.getSkyGenericDialogIntent(getActivityOverride(),
                        R.string.deeplinkErrorNoEntitlementPlayTitle,
                        R.string.deeplinkErrorNoEntitlementPlayDetail, AlertType.ERROR));
                return;
            }
            // A null campaign marks the play as coming from the page itself ("pdp"); any campaign
            // value marks it as "deeplink".
            String analyticsContext = paramCampaign == null ? "pdp" : "deeplink";

            // The playable is built from the box set's entitlement and the page's own endpoint,
            // with the chosen movie picked out only by its asset id.
            AssetPlayable assetPlayable = AssetPlayable.getAssetPlayable(entitlement,
                    assetDetailModel, endPoint, entitlementTypes, analyticsContext, includedAsset.getId());
            onDetailActionListener.onPlayRequested(assetPlayable);
        }
    }

    @Override
    public void onFranchiseItemClicked(FranchiseVO franchiseVO) {
        onDetailActionListener.onOpenFranchise(franchiseVO.getSelfHref());
    }

    @Override
    public void onDownloadClicked(int moviePosition) {
        // The movie position is passed through unchanged, so it must use the same ordering as the
        // entitlement content list that the callers look indexes up in.
        downloadController.startBoxSetMovieDownload(entitlement, userOptions,
                details, getArguments().getString("primaryEndpoint"), moviePosition);
    }

    @Override
    public void onMoreClicked(View view, int boxSetMoviesIndex) {
        // The position indexes the entitlement's content list, so the context menu reflects that
        // entry's state.
        String assetId = entitlement.getContentVO().getContentsVO().get(boxSetMoviesIndex).getAssetId();
        EntitlementStateVO itemStateVO = entitlementStateBuilder.getBoxsetItemState(entitlement, assetId);
        ArrayList<DialogButtonVO> buttonVOs = pdpContextMenuBuilder.dialogButtonsFor(itemStateVO, assetId);

        // These extras come back through downloadPopupCallback, which reads "assetId" to find the
        // download index again.
        Intent data = new Intent();
        data.putExtra("boxSetMovieIndex", boxSetMoviesIndex);
        data.putExtra("assetId", assetId);
        data.putExtra("assetType", AssetType.Programme);

        DownloadPopupController popupController = new DownloadPopupController(
                view, getActivity(), buttonVOs, data
        );
        // Registering this fragment routes the chosen button to downloadPopupCallback.
        popupController.registerCallback(this);
    }

    @Override
    public void onFranchiseDispatchFinished(FranchiseVO franchiseVO) {
        // A null value is stored as well, which makes updateFranchise skip the strip.
        this.franchiseData = franchiseVO;
        updateFranchise();
    }

    private Bundle getConfiguration() {
        Bundle args = new Bundle();
        args.putParcelable(StringLookup.get(259), entitlement);
        return args;
    }

    /**
     * Only rows that are currently attached are visited. Each one of the expanding type is removed
     * as a progress listener under the box set entitlement's asset id, and when no entitlement has
     * arrived nothing is removed.
     */
    private void clearListeners() {
        for (int i = 0; i < boxSetRecyclerView.getChildCount(); i++) {
            View child = boxSetRecyclerView.getChildAt(i);
            if (child instanceof ExpandingMovieBoxsetDetailsView) {
                ExpandingMovieBoxsetDetailsView expandingView = (ExpandingMovieBoxsetDetailsView) child;
                if (entitlement != null) {
                    downloadObservable.removeDownloadProgressListener(entitlement.getAssetId(), expandingView);
                }
            }
        }
    }

    /**
     * With a franchise, its self link is requested, falling back to HypermediaLink.EMPTY when
     * absent. isRetry picks dispatchForced over dispatch. Without a franchise, the result is
     * treated as an empty franchise at once.
     */
    private void prepareDetails(boolean isRetry) {
        Bundle bundle = new Bundle();
        if (details.getFranchise() != null) {
            HypermediaLink link = details.getFranchise().getSelfLink()
                    .or(HypermediaLink.EMPTY);
            bundle.putString(StringLookup.get(1781), link.getHRef());
            if (isRetry) {
                franchiseRequestDispatcher.dispatchForced(this, bundle);
            } else {
                franchiseRequestDispatcher.dispatch(this, bundle);
            }
        } else {
            // Calling the finish callback directly keeps the no-franchise case on the same path as
            // a real response.
            onFranchiseDispatchFinished(null);
        }
    }

    private void setRecyclerView(View view) {
        Context context = view.getContext();
        // This fragment is passed in as the adapter's listener, so row clicks come back through
        // the OnBoxSetMovieListActionListener methods above.
        adapter = new BoxSetMovieAdapter(entitlementStateBuilder, downloadsRepository, downloadObservable, this, connectivityChecker, toaster);

        boxSetRecyclerView = (RecyclerView) view.findViewById(R.id.box_set_recycler_view);
        boxSetRecyclerView.setLayoutManager(new NpaGridLayoutManager(context));
        // Nested scrolling is off, so the list does not run a nested scroll of its own.
        boxSetRecyclerView.setNestedScrollingEnabled(false);
        // Auto-measure lets the list size itself to its rows, which matters when the show-more
        // toggle changes how many rows are visible.
        boxSetRecyclerView.getLayoutManager().setAutoMeasureEnabled(true);
        boxSetRecyclerView.setAdapter(adapter);
    }

    /**
     * Drops the current programme from the franchise items when both the entitlement and franchise
     * items are present. It matches ids exactly, unlike the case-insensitive lookups above, then
     * rebuilds the list.
     */
    private void syncWithEntitlement() {

        if (details != null) {
            if (entitlement != null && franchiseData != null && franchiseData.getCatalogItems() != null) {
                // Remove the current item from the franchise list
                ListIterator<ProgrammeDetailsWrapperVO> it = franchiseData.getCatalogItems().listIterator();
                while (it.hasNext()) {
                    ProgrammeDetailsWrapperVO item = it.next();
                    if (item.getId().equals(details.getCoreData().getId())) {
                        it.remove();
                    }
                }
            }
        }
        syncWithoutEntitlement();
    }

    /**
     * Synchronized on the fragment instance, so two syncs cannot interleave their clear and refill
     * of formattedList. updateBodySize is called even when the list itself could not be built.
     */
    private synchronized void syncWithoutEntitlement() {
        formattedList.clear();
        // The franchise strip is refreshed first, before the null checks, so it can update even
        // when the list is not yet ready.
        updateFranchise();

        if (boxSetRecyclerView != null && details != null) {
            // The movies are taken from the first included asset only. An empty included list, or
            // a null movie list, leaves formattedList empty, but the adapter still receives that
            // empty list.
            if (!details.getIncludedAssets().isEmpty() && details.getIncludedAssets().get(0).getIncludedAssets() != null) {
                formattedList.addAll(details.getIncludedAssets().get(0).getIncludedAssets());
            }
            // The adapter gets the details and entitlement before the rows, since the rows' state
            // depends on them.
            adapter.initDataContent(details, entitlement);
            adapter.setData(formattedList, this);
            boxSetRecyclerView.startAnimation(AnimationModule.movieBoxSetRevealContent());
            // The toggle appears only beyond three movies; for example, 5 movies show it and 3
            // hide it.
            if (formattedList.size() > 3) {
                showMoreContainer.setVisibility(View.VISIBLE);
            } else {
                showMoreContainer.setVisibility(View.GONE);
            }
        }
        updateBodySize();
    }

    /**
     * Does nothing until the container view and franchise items both exist, which covers franchise
     * results that arrive before or after the view. When it does run, it reads details, so details
     * must be set.
     */
    private void updateFranchise() {
        if (franchiseContainerView != null && franchiseData != null && franchiseData.getCatalogItems() != null) {
            // Remove the current item from the franchise list
            ListIterator<ProgrammeDetailsWrapperVO> it = franchiseData.getCatalogItems().listIterator();
            while (it.hasNext()) {
                ProgrammeDetailsWrapperVO item = it.next();
                if (item.getId().equals(details.getCoreData().getId())) {
                    it.remove();
                }
            }
            // initialize runs before setData on every refresh, and the current programme has
            // already been removed, so it never appears as its own related title.
            franchiseContainerView.initialize(this, franchiseData.getFranchise(), franchiseData);
            franchiseContainerView.setData(width, franchiseData.getCatalogItems(), franchiseData);
        }
    }

    /**
     * A LinearLayoutManager whose only change is to turn off predictive item animations; it is
     * used for the movie list.
     */
    private static class NpaGridLayoutManager extends LinearLayoutManager {

        public NpaGridLayoutManager(Context context) {
            super(context);
        }

        public NpaGridLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public NpaGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        /**
         * Disable predictive item animations.
         */
        @Override
        public boolean supportsPredictiveItemAnimations() {
            // Returning false makes the RecyclerView run simple item animations without the
            // pre-layout pass that predictive animations need.
            return false;
        }
    }
}
