/*
 * Shows the body of a TV box set's detail page, whose seasons, episodes and related franchise
 * items are drawn by a season indicator. On start it asks one dispatcher for the box set's
 * entitlement and another for the franchise it belongs to. Their callbacks store the results and
 * push them to the indicator, and refresh repeats both requests in forced form. Per-season details
 * and entitlement arrive through onBoxSetSeasonDispatchFinished, which merges them into the shared
 * details and entitlement and then retries the pending starting action. That action plays or
 * downloads one episode once its season is fully loaded; until then it only selects the season's
 * tab.
 */
package com.welravel.skystore.presentation.pdp.fragments;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.controller.account.SkyAccountManager;
import com.welravel.skystore.core.controller.activity.ProgrammeDetailsActivity;
import com.welravel.skystore.core.model.dispatcher.RequestDispatcher;
import com.welravel.skystore.core.model.dispatcher.listener.BoxSetEntitlementDispatcherListener;
import com.welravel.skystore.core.model.dispatcher.listener.BoxSetSeasonDetailsDispatcherListener;
import com.welravel.skystore.core.model.dispatcher.listener.FranchiseDispatcherListener;
import com.welravel.skystore.core.model.vo.client.EntitlementContentVO;
import com.welravel.skystore.core.model.vo.client.EntitlementVO;
import com.welravel.skystore.core.model.vo.client.FranchiseVO;
import com.welravel.skystore.core.model.vo.client.ProgrammeDetailsWrapperVO;
import com.welravel.skystore.core.model.vo.client.enumeration.Action;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.model.vo.server.MaintenanceInfo;
import com.welravel.skystore.core.module.controller.AccountManagerModule;
import com.welravel.skystore.core.module.model.dispatcher.DispatcherModule;
import com.welravel.skystore.core.module.view.indicator.IndicatorModule;
import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.core.view.AlertType;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.ListHelper;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.CatalogSectionType;
import com.welravel.skystore.models.catalog.OfferModel;
import com.welravel.skystore.models.user.entitlement.UserOptionsContent;
import com.welravel.skystore.models.user.remotedownload.RemoteDownloadOption;
import com.welravel.skystore.presentation.pdp.listeners.OnBoxSetSeasonListActionListener;
import com.welravel.skystore.presentation.pdp.listeners.PDPBoxSetSeasonsIndicator;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.arrow.strings.Strings;

import java.util.List;
import java.util.ListIterator;

import lua.StringLookup;

public class PDPTVBoxSetFragment extends BasePDPBodyFragment implements OnBoxSetSeasonListActionListener, BoxSetEntitlementDispatcherListener, FranchiseDispatcherListener, BoxSetSeasonDetailsDispatcherListener {
    private static final String PARAM_BOXSET_ENDPOINT = null;
    private static final String PARAM_CATALOG_SECTION_TYPE = null;
    private static final String PARAM_FRANCHISE_ENDPOINT = null;
    /**
     * Owns the season tabs, episode lists and franchise strip. Every data update in this class
     * ends in a call on it.
     */
    private final PDPBoxSetSeasonsIndicator indicator;
    private final RequestDispatcher<BoxSetEntitlementDispatcherListener> seasonListDispatcher;
    private final RequestDispatcher<FranchiseDispatcherListener> franchiseRequestDispatcher;
    /**
     * Last franchise handed to the indicator, with this box set already removed. New results are
     * compared against it, so that unchanged data does not redraw the strip.
     */
    private FranchiseVO franchiseData;
    /**
     * Set in setState and passed both to the indicator and to the episode download.
     */
    private Optional<UserOptionsContent> userOptions;

    static {
        // Fills in the static string constants of this class
        StringLookup.initFields(PDPTVBoxSetFragment.class, 448);
    }

    /**
     * Supplies the module-provided indicator and dispatchers to the constructor below.
     */
    public PDPTVBoxSetFragment() {
        this(IndicatorModule.boxSetSeasonListIndicator(), DispatcherModule.boxSetSeasonListRequestDispatcher(), DispatcherModule.franchiseRequestDispatcher());
    }

    /**
     * Takes the indicator and both dispatchers as arguments, so other implementations can be
     * passed in instead of the module defaults.
     */
    public PDPTVBoxSetFragment(PDPBoxSetSeasonsIndicator indicator, RequestDispatcher<BoxSetEntitlementDispatcherListener> seasonListDispatcher, RequestDispatcher<FranchiseDispatcherListener> franchiseRequestDispatcher) {
        this.indicator = indicator;
        this.seasonListDispatcher = seasonListDispatcher;
        this.franchiseRequestDispatcher = franchiseRequestDispatcher;
    }

    /**
     * Needs an action plus both season and item ids. When the season's episodes and entitlement
     * are already merged, it plays or downloads. Otherwise it only selects that season's tab.
     * The action is kept until that season's episodes have been merged, so the callback that
     * merges them can still run it. PLAY_TRAILER is not handled for box sets.
     */
    private void checkAndExecuteAction() {
        Action action = getInitialAction();
        // Season id, read under the same looked-up key that newInstance writes it with.
        String paramId = getArguments().getString(StringLookup.get(241));
        String paramItemId = getArguments().getString("itemAssetId");
        if (isSeasonDetailsPopulated(paramId)) {
            clearInitialAction();
        }

        if (action != null && !Strings.isNullOrEmpty(paramId) && !Strings.isNullOrEmpty(paramItemId)) {
            if (isSeasonDetailsPopulated(paramId) &&
                    isSeasonEntitlementPopulated(paramId)) {
                switch (action) {
                    case PLAY:
                        playEpisode(paramId, paramItemId);
                        break;
                    case START_DOWNLOAD:
                        downloadEpisode(paramId, paramItemId);
                        break;
                }
            } else {
                // Season ids are matched ignoring case here, as in the populated checks.
                int selectedIndex = ListHelper.indexOf(details.getIncludedAssetsVO(), item -> item.getCoreData().getId().equalsIgnoreCase(paramId));
                indicator.selectSeason(selectedIndex);
            }
        }
    }

    /**
     * The season list dispatcher receives the current entitlement, which may be null, under the
     * key it reads.
     */
    private Bundle getConfiguration() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(StringLookup.get(100), entitlement);
        return bundle;
    }

    /**
     * A season counts as loaded only when it is found in details (ids compared ignoring case) and
     * holds at least one episode. An empty episode list is treated the same as a season whose
     * episodes have not arrived yet.
     */
    private boolean isSeasonDetailsPopulated(String paramId) {
        if (details != null && details.getIncludedAssets() != null) {
            ProgrammeDetailsWrapperVO season = ListHelper.find(details.getIncludedAssetsVO(), item -> item.getCoreData().getId().equalsIgnoreCase(paramId));
            return season != null && season.getIncludedAssetsVO() != null && season.getIncludedAssetsVO().size() > 0;
        }
        return false;
    }

    /**
     * Same rule on the entitlement side: the season's content must exist and list at least one
     * episode. With no entitlement content at all, the answer is false.
     */
    private boolean isSeasonEntitlementPopulated(String paramId) {
        if (entitlement != null && entitlement.getContentVO() != null && entitlement.getContentVO().getContentsVO() != null) {
            EntitlementContentVO season = ListHelper.find(entitlement.getContentVO().getContentsVO(), content -> content.getAssetId().equalsIgnoreCase(paramId));
            return season != null && season.getContentsVO() != null && season.getContentsVO().size() > 0;
        }
        return false;
    }

    /**
     * The season id goes under the looked-up key and the episode id under "itemAssetId".
     * checkAndExecuteAction needs both to be non-empty before it acts on the action.
     */
    public static PDPTVBoxSetFragment newInstance(
            CatalogSectionType catalogSectionType,
            String boxsetEndpoint,
            Action action,
            String seasonAssetId,
            String itemAssetId) {

        PDPTVBoxSetFragment fragment = new PDPTVBoxSetFragment();
        Bundle bundle = new Bundle();
        bundle.putString("boxsetEndpoint", boxsetEndpoint);
        bundle.putSerializable("catalogSectionType", catalogSectionType);
        bundle.putSerializable("action", action);
        bundle.putString(StringLookup.get(241), seasonAssetId);
        bundle.putString("itemAssetId", itemAssetId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Without details or a franchise, the franchise callback is called directly with null. That
     * leaves franchiseData and the indicator unchanged.
     */
    private void prepareDetails(boolean forcedReload) {
        Bundle bundle = new Bundle();
        if (details == null || details.getFranchise() == null) {
            onFranchiseDispatchFinished(null);
            return;
        }
        // A missing self link falls back to HypermediaLink.EMPTY's href instead of failing.
        String endPoint = details.getFranchise().getSelfLink().or(HypermediaLink.EMPTY).getHRef();
        bundle.putString(StringLookup.get(1781), endPoint);

        // refresh passes true for a forced request; onStart passes false.
        if (forcedReload) {
            franchiseRequestDispatcher.dispatchForced(this, bundle);
        } else {
            franchiseRequestDispatcher.dispatch(this, bundle);
        }
    }

    /**
     * Edits the given franchise's item list in place and returns the same object. The
     * ListIterator's remove lets items be dropped during the walk without a
     * ConcurrentModificationException. Ids are compared case-sensitively and every match is
     * removed: items [A, B, A] with boxsetId A leave [B].
     */
    private static FranchiseVO removeThisBoxsetFromFranchiseBoxsetList(String boxsetId, FranchiseVO franchiseVo) {
        if (franchiseVo.getCatalogItems()!=null) {
            ListIterator<ProgrammeDetailsWrapperVO> listIterator = franchiseVo.getCatalogItems().listIterator();
            while (listIterator.hasNext()) {
                if (listIterator.next().getId().equals(boxsetId)) {
                    listIterator.remove();
                }
            }
        }
        return franchiseVo;
    }
    private void syncWithEntitlement() {
        // The platform Fragment has getChildFragmentManager only from API 17 (JELLY_BEAN_MR1).
        // Older devices use getFragmentManagerOverride instead.
        FragmentManager fm = Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1?getChildFragmentManager():getFragmentManagerOverride();
        // With no franchise held yet, the indicator is updated without one even if entitlement is
        // null. Once a franchise is held, an update also needs both details and entitlement.
        if (franchiseData==null) {
            indicator.setDetails(fm, details, entitlement, null, true, availableOffers, entitlementTypes, userOptions, assetDetailModel);
        }
        else if(details!=null && entitlement!=null){
            indicator.setDetails(fm, details, entitlement, franchiseData, true, availableOffers, entitlementTypes, userOptions, assetDetailModel);
        }
    }

    @Override
    public void downloadEpisode(String seasonAssetId, String episodeAssetId) {
        // Assumes the entitlement content holds this season. The action path only calls this after
        // isSeasonEntitlementPopulated has confirmed that.
        EntitlementContentVO season = ListHelper.find(entitlement.getContentVO().getContentsVO(), content -> content.getAssetId().equalsIgnoreCase(seasonAssetId));
        EntitlementContentVO episode = ListHelper.find(season.getContentsVO(), content -> content.getAssetId().equalsIgnoreCase(episodeAssetId));
        // The download uses the box set endpoint from the arguments, not the endPoint field.
        String boxSetEndpoint = getArguments().getString("boxsetEndpoint");
        downloadController.startBoxSetEpisodeDownload(entitlement, userOptions,  details, boxSetEndpoint, episode, seasonAssetId);
    }

    @Override
    public ContentType getFilterType() {
        return ContentType.FilterBoxset;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Only result code 3 carrying a playable under the looked-up key gets special
            // handling. Any other non-null result just refreshes, and a null intent is left
            // entirely to the base class.
            if (resultCode == 3 && data.hasExtra(StringLookup.get(1265))) {
                AssetPlayable resultAssetPlayable = data.getParcelableExtra(StringLookup.get(1265));
                List<AssetPlayable> assetPlayables = resultAssetPlayable.collectPreviousAssetPlayables();

                // The indicator picks the season tab that contains the played episode and returns
                // its index, which is then used to fetch the season from details.
                int activeSeasonIndex = indicator.setAssetPlayableSeasonTab(details, resultAssetPlayable.getAssetId());
                ProgrammeDetailsWrapperVO season = details.getIncludedAssetsVO().get(activeSeasonIndex);
                List<ProgrammeDetailsWrapperVO> episodes = season.getIncludedAssetsVO();

                for (ProgrammeDetailsWrapperVO episodeDetails : episodes) {
                    if (episodeDetails.getCoreData().getId().equals(resultAssetPlayable.getAssetId())) {
                        // indexOf returns the first equal element. If an id appears twice,
                        // scrollActiveToPosition is called once for each match.
                        int activeEpisodePosition = episodes.indexOf(episodeDetails);
                        indicator.scrollActiveToPosition(activeEpisodePosition);
                    }
                }
                // The indicator receives the played asset together with the playables collected
                // before it, and a forced refresh then reloads entitlement and franchise.
                indicator.updateWithAssetPlayables(assetPlayables);
                refresh();
            } else {
                refresh();
            }
        }
    }

    @Override
    public void onAlertDialogResult(int requestId, int choiceId, boolean dontAskAgain, Bundle extras) {
        // Choice 2 on request 34 or on request 13 ends here. Every other combination reaches the
        // base handler.
        if (choiceId == 2 && requestId == 34) {
            return;
        }

        if (choiceId == 2 && requestId == 13) {
            return;
        }

        super.onAlertDialogResult(requestId, choiceId, dontAskAgain, extras);
    }

    @Override
    public void onBoxSetSeasonDispatchFinished(ProgrammeDetailsWrapperVO programmeDetailsWrapperVO, EntitlementContentVO entitlementVOContent) {
        if (programmeDetailsWrapperVO != null && details != null) {
            for (ProgrammeDetailsWrapperVO seasonDetails : details.getIncludedAssetsVO()) {
                if (seasonDetails != null && seasonDetails.getIncludedAssetsVO().size() <= 0) {
                    if (seasonDetails.getCoreData().getId().equalsIgnoreCase(programmeDetailsWrapperVO.getCoreData().getId())) {
                        seasonDetails.getIncludedAssetsVO().addAll(programmeDetailsWrapperVO.getIncludedAssetsVO());
                    }
                }
            }
        }

        if (entitlementVOContent != null && entitlement != null) {
            if (!isSeasonEntitlementPopulated(entitlementVOContent.getAssetId())) {
                EntitlementContentVO season = ListHelper.find(entitlement.getContentVO().getContentsVO(), content -> content.getAssetId().equalsIgnoreCase(entitlementVOContent.getAssetId()));
                if (season != null) {
                    for (EntitlementContentVO episode : entitlementVOContent.getContentsVO()) {
                        season.getContentsVO().add(episode);
                    }
                } else {
                    entitlement.getContentVO().getContentsVO().add(entitlementVOContent);
                }
            }
        }

        // Runs after both merges, so a pending action for this season can now play or download
        // instead of only selecting the tab.
        checkAndExecuteAction();
    }

    @Override
    public void onBoxSetSeasonListDispatchFinished(EntitlementVO entitlement) {
        // Replaces the shared entitlement, which getConfiguration also sends with the next
        // season-list request.
        this.entitlement = entitlement;
        syncWithEntitlement();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_box_set_season, container, false);
        // This fragment acts as all three listeners, so season, entitlement and franchise
        // callbacks come back here.
        indicator.initialize(view, this, this, this);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Listeners are cleared before the view goes away, so late callbacks do not reach a
        // destroyed view.
        indicator.clearListeners();
        super.onDestroyView();
    }

    @Override
    public void onDispatchError(VolleyError volleyError, Request<?> request) {

    }

    @Override
    public void onFranchiseDispatchFinished(FranchiseVO franchiseVO) {
        // Remove current boxset from the list
        if (franchiseVO!=null) {
            // Only a new or changed franchise is filtered and pushed; an equal result is ignored.
            if (this.franchiseData==null || !this.franchiseData.equals(franchiseVO)) {
                // Relies on details being set, which prepareDetails checks before it sends the
                // franchise request.
                this.franchiseData = removeThisBoxsetFromFranchiseBoxsetList(details.getCoreData().getId(), franchiseVO);
                indicator.updateFranchise(this.franchiseData);
            }
        }
    }

    @Override
    public void onMaintenancePage(MaintenanceInfo info) {
    }

    @Override
    public void onStart() {
        super.onStart();
        // The season list request goes out first, then the franchise request, both unforced.
        seasonListDispatcher.dispatch(this, getConfiguration());
        prepareDetails(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NestedScrollView scrollView = (NestedScrollView) getActivityOverride().findViewById(R.id.pdp_scroll);
        // The activity's scroll view is made full height and fills its viewport, so the season
        // pager can take the remaining space.
        scrollView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        scrollView.setFillViewport(true);
    }

    @Override
    public void playEpisode(String seasonAssetId, String episodeAssetId) {
        // If the user is not signed in, sign-in is started and the method returns; the play is not
        // resumed here afterwards.
        SkyAccountManager skyAccountManager = AccountManagerModule.skyAccountManager();
        if (!skyAccountManager.isSignedIn()) {
            skyAccountManager.signIn();
            return;
        }
        if (entitlement == null) {
            // A missing entitlement shows an error dialog instead of building a playable.
            startActivity(NavigationController.getSkyGenericDialogIntent(getActivityOverride(), R.string.deeplinkErrorNoEntitlementPlayTitle, R.string.deeplinkErrorNoEntitlementPlayDetail, AlertType.ERROR));
            return;
        }
        // The same rule as for movies: a null campaign gives "pdp", any value gives "deeplink".
        // The episode id picks the episode to play.
        String analyticsContext = paramCampaign == null ? "pdp" : "deeplink";
        AssetPlayable playable = AssetPlayable.getAssetPlayable(entitlement, assetDetailModel, endPoint, entitlementTypes, analyticsContext, episodeAssetId);
        ((ProgrammeDetailsActivity) getActivity()).onPlayRequested(playable);
    }

    @Override
    public void refresh() {
        // Both requests are forced, unlike those in onStart.
        seasonListDispatcher.dispatchForced(this, getConfiguration());
        prepareDetails(true);
    }

    @Override
    public void setState(AssetDetailModel assetDetailModel, ProgrammeDetailsWrapperVO details, EntitlementVO entitlement, OfferModel vipOfferEST, OfferModel vipOfferTVOD, List<OfferModel> availableOffers, boolean resolve, AssetPlayable resumeAvailable, List<RemoteDownloadOption> remoteDownloadOptions, Optional<UserOptionsContent> userOptions) {
        super.setState(assetDetailModel, details, entitlement, vipOfferEST, vipOfferTVOD, availableOffers, resolve, resumeAvailable, remoteDownloadOptions, userOptions);
        // Offers and the asset model are assigned again after the base call. userOptions is this
        // class's own field, read by syncWithEntitlement and downloadEpisode.
        this.availableOffers = availableOffers;
        this.assetDetailModel = assetDetailModel;
        this.userOptions = userOptions;
    }
}
