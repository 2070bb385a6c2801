/*
 * Stores the programme, entitlement and offer data handed in through setState and
 * showDetailsFragment, and uses it for the details screen's play and send-to-STB buttons. Each
 * button tap reads the most recently stored fields, so one of those two methods must be called
 * before a button is handled. Play taps build an AssetPlayable from the stored data and the
 * constructor Bundle and pass it to the OnDetailActionListener. Send-to-STB taps notify the
 * listener, then fill the lazily created shared analytics context with page-level data and track
 * an action on a context derived from it.
 */
package com.welravel.skystore.presentation.pdp.controllers;

import android.os.Bundle;
import android.text.TextUtils;

import com.welravel.skystore.core.controller.activity.OnProgrammeDetailsLoadedListener;
import com.welravel.skystore.core.model.EntitlementStateBuilder;
import com.welravel.skystore.core.model.analytics.AnalyticDataKey;
import com.welravel.skystore.core.model.analytics.AnalyticsContext;
import com.welravel.skystore.core.model.database.DownloadsRepository;
import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.model.vo.client.EntitlementStateVO;
import com.welravel.skystore.core.model.vo.client.EntitlementVO;
import com.welravel.skystore.core.model.vo.client.ProgrammeDetailsWrapperVO;
import com.welravel.skystore.core.model.vo.client.enumeration.Action;
import com.welravel.skystore.core.model.vo.client.enumeration.DownloadState;
import com.welravel.skystore.core.model.vo.client.enumeration.EntitlementType;
import com.welravel.skystore.core.module.model.analytics.AnalyticsModule;
import com.welravel.skystore.core.module.model.builder.EntitlementStateBuilderModule;
import com.welravel.skystore.core.module.model.download.DownloadsRepositoryModule;
import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.FavoriteAssetDto;
import com.welravel.skystore.models.catalog.OfferModel;
import com.welravel.skystore.models.user.authentication.UserSessionDto;
import com.welravel.skystore.models.user.entitlement.UserOptionsContent;
import com.welravel.skystore.models.user.remotedownload.RemoteDownloadOption;
import com.welravel.skystore.presentation.pdp.listeners.OnButtonHolderActions;
import com.welravel.skystore.presentation.pdp.listeners.OnDetailActionListener;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.util.FirebaseUtils;

import java.util.List;

import lua.StringLookup;

/**
 * Holds button interaction and state.
 */
@Deprecated
public class ButtonHolderController implements OnButtonHolderActions, OnProgrammeDetailsLoadedListener {

    /**
     * Obtained once from its module in the constructor and used to look up local download records
     * by asset or programme id.
     */
    private final DownloadsRepository downloadsRepository;

    /**
     * Combines the entitlement with the EST and TVOD offers into the set of purchase actions used
     * for analytics.
     */
    private final EntitlementStateBuilder entitlementStateBuilder;

    private OnDetailActionListener onDetailActionListener;

    /**
     * Written by both setState and showDetailsFragment, so the latest call wins;
     * onSendToSTBClicked dereferences it and needs it non-null.
     */
    @Deprecated
    private ProgrammeDetailsWrapperVO detailsLegacy;

    private EntitlementVO entitlement;

    private AnalyticsContext analyticsContext;

    private AssetDetailModel assetDetail;

    /**
     * Bundle from the constructor; read for the "primaryEndpoint", "campaignTracking" and
     * "itemAssetId" keys, which come back null when absent.
     */
    private Bundle args;

    /**
     * Set only by showDetailsFragment; until then it stays null, and initAnalytics then skips
     * PURCHASE_TYPE.
     */
    private List<EntitlementType> entitlementTypes;

    /**
     * The offers are set only by setState and are read only when initAnalytics asks the
     * entitlement state builder for actions.
     */
    private OfferModel offerEST;

    private OfferModel offerTVOD;

    //----------------------------------------------------------------------------------------------
    // Constructor
    //----------------------------------------------------------------------------------------------

    public ButtonHolderController(Bundle args, OnDetailActionListener onDetailActionListener) {
        this.downloadsRepository = DownloadsRepositoryModule.downloadsRepository();
        this.entitlementStateBuilder = EntitlementStateBuilderModule.entitlementStateBuilder();
        this.args = args;
        this.onDetailActionListener = onDetailActionListener;
    }

    //----------------------------------------------------------------------------------------------
    // Presenter
    //----------------------------------------------------------------------------------------------

    @Override
    public void setState(AssetDetailModel assetDetail, ProgrammeDetailsWrapperVO details, EntitlementVO entitlement,
                         OfferModel offerEST, OfferModel offerTVOD, List<OfferModel> offerTVODS, boolean showPlayResume,
                         AssetPlayable assetPlayable, List<RemoteDownloadOption> remoteDownloadOptions,
                         Optional<UserOptionsContent> userOptions) {
        // Overwrites the fields shared with showDetailsFragment but leaves entitlementTypes as it
        // was.
        this.detailsLegacy = details;
        this.entitlement = entitlement;
        this.offerEST = offerEST;
        this.offerTVOD = offerTVOD;
        this.assetDetail = assetDetail;
    }

    /**
     * Fills the shared analytics context with page data; it dereferences assetDetail, so setState
     * or showDetailsFragment must have stored a non-null asset first.
     */
    private void initAnalytics() {
        final String assetSlug = assetDetail.getSlug();
        // Tags crash reports with the asset slug so a later crash can be tied to the asset being
        // viewed.
        FirebaseUtils.addOrUpdateCrashKey(StringLookup.get(1532), assetSlug);

        getAnalyticsContext().put(AnalyticDataKey.SECTION_0, "pdp")
                .put(AnalyticDataKey.SECTION_1, "moviedetail")
                .put(AnalyticDataKey.LINK_AREA, "moviedetail")
                .put(AnalyticDataKey.CAMPAIGN, args.getString("campaignTracking"));

        // Genres are joined with "|": ["Drama", "Comedy"] gives "Drama|Comedy". A null or empty
        // list adds no CONTENT_TYPE.
        final List<?> genreNames = assetDetail.getGenres();
        if (genreNames != null) {
            final String genreKeys = TextUtils.join("|", genreNames);
            if (!genreKeys.isEmpty()) {
                getAnalyticsContext().put(AnalyticDataKey.CONTENT_TYPE, genreKeys);
            }
        }
        getAnalyticsContext().put(AnalyticDataKey.TITLE, assetDetail.getSlug())
                .put(AnalyticDataKey.TITLE_TYPE, assetDetail.getAssetType().isPresent() ? assetDetail.getAssetType().get().name() : null);

        // Maps the available actions to PURCHASE_DISPLAY: BUY and RENT give "rentorbuy", BUY alone
        // gives "buy", RENT alone gives "rent", and neither leaves the key unset.
        final EntitlementStateVO entitlementState = entitlementStateBuilder.getState(entitlement, offerEST, offerTVOD);
        if (entitlementState.actions().contains(Action.BUY)) {
            if (entitlementState.actions().contains(Action.RENT)) {
                getAnalyticsContext().put(AnalyticDataKey.PURCHASE_DISPLAY, "rentorbuy");
            } else {
                getAnalyticsContext().put(AnalyticDataKey.PURCHASE_DISPLAY, "buy");
            }
        } else if (entitlementState.actions().contains(Action.RENT)) {
            getAnalyticsContext().put(AnalyticDataKey.PURCHASE_DISPLAY, "rent");
        }

        if(entitlementTypes != null) {
            // Purchase is checked first, so a list holding both Rental and Purchase reports "buy".
            if(entitlementTypes.contains(EntitlementType.Purchase)) {
                getAnalyticsContext().put(AnalyticDataKey.PURCHASE_TYPE, "buy");
            } else if(entitlementTypes.contains(EntitlementType.Rental)) {
                getAnalyticsContext().put(AnalyticDataKey.PURCHASE_TYPE, "rent");
            }
        }

        // DOWNLOADED is "true" only when a local record exists for the entitlement's asset and is
        // in DOWNLOADED state, otherwise "false". The key is skipped entirely when there is no
        // entitlement or its asset id is empty.
        if(entitlement != null && !TextUtils.isEmpty(entitlement.getAssetId())) {
            DrmDownload draftDownload = downloadsRepository.getDownloadForId(entitlement.getAssetId());
            Boolean downloaded = draftDownload != null && draftDownload.getDownloadState() == DownloadState.DOWNLOADED;
            getAnalyticsContext().put(AnalyticDataKey.DOWNLOADED, Boolean.toString(downloaded));
        }
    }

    //----------------------------------------------------------------------------------------------
    // Side effects
    //----------------------------------------------------------------------------------------------

    private void initAnalyticsContext() {
        this.analyticsContext = AnalyticsModule.analytics();
    }

    /**
     * Creates the context from AnalyticsModule on first use and reuses it afterwards, so every put
     * made by initAnalytics lands on the same instance.
     */
    public AnalyticsContext getAnalyticsContext() {
        if (analyticsContext == null) {
            initAnalyticsContext();
        }
        return analyticsContext;
    }

    //----------------------------------------------------------------------------------------------
    // Listeners
    //----------------------------------------------------------------------------------------------

    @Override
    public void onMoreClicked() {
    }

    @Override
    public void onPlayResumeClicked() {
        final String endpoint = args.getString("primaryEndpoint");
        final String campaignTracking = args.getString("campaignTracking");
        final String assetId = args.getString("itemAssetId");
        // Any non-null campaignTracking argument, including an empty string, marks the play as
        // coming from "deeplink"; otherwise it is "pdp".
        final String entryPoint = campaignTracking == null ? "pdp" : "deeplink";
        // Built from whatever entitlement, asset and entitlement types were stored last; no
        // analytics is recorded for play.
        final AssetPlayable assetPlayable = AssetPlayable.getAssetPlayable(this.entitlement, assetDetail, endpoint, entitlementTypes, entryPoint, assetId);
        onDetailActionListener.onPlayRequested(assetPlayable);
    }

    @Override
    public void onSendToSTBClicked() {
        // Looks up the local download by the legacy programme's core id, which can differ from the
        // entitlement asset id used in initAnalytics.
        String programId = this.detailsLegacy.getCoreData().getId();
        DrmDownload stbDownload = downloadsRepository.getDownloadForId(programId);
        Boolean downloading = stbDownload != null && stbDownload.getDownloadState() == DownloadState.DOWNLOADED;
        // The listener is told first; the analytics work runs after it, on the same call.
        this.onDetailActionListener.onSendToStbRequested();

        initAnalytics();
        // initAnalytics must run before newContext so the derived action context starts from the
        // filled page data; its DOWNLOADED value comes from the programme-id lookup above.
        getAnalyticsContext().newContext()
                .put(AnalyticDataKey.LINK_NAME, "sendstb")
                .put(AnalyticDataKey.ACTION, "sendstb")
                .put(AnalyticDataKey.DOWNLOADED, Boolean.toString(downloading))
                .trackAction();
    }

    @Override
    public void showDetailsFragment(AssetDetailModel assetDetailModel, Optional<UserOptionsContent> userOptions, ProgrammeDetailsWrapperVO programmeDetailsWrapperVO,
                                    EntitlementVO userEntitlement, List<EntitlementType> entitlementTypes, UserSessionDto userSessionDto, FavoriteAssetDto favoriteAssetDto) {
        // Unlike setState, this stores entitlementTypes and leaves the EST and TVOD offers
        // untouched.
        this.detailsLegacy = programmeDetailsWrapperVO;
        this.entitlement = userEntitlement;
        this.entitlementTypes = entitlementTypes;
        this.assetDetail = assetDetailModel;
    }
}
