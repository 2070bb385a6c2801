/*
 * Base fragment for the body of a programme details page. It shows programme data, an optional
 * footer and metadata actions, and reports its measured height to the host activity. Data can
 * arrive through setState or showDetailsFragment either before or after onViewCreated. The
 * isInitiated flag and the details null check make the later of the two call initContent once both
 * views and data exist. Metadata clicks are tracked in analytics and then open filtered browsing,
 * a browse screen or a search. Expanding or collapsing the synopsis triggers a fresh height
 * measurement that reaches AnchoringListener after the next layout pass.
 */
package com.welravel.skystore.presentation.pdp.fragments;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.controller.activity.OnProgrammeDetailsLoadedListener;
import com.welravel.skystore.core.controller.activity.ProgrammeDetailsActivity;
import com.welravel.skystore.core.controller.fragment.BaseFragment;
import com.welravel.skystore.core.controller.fragment.CompatibleDevicesDialogFragment;
import com.welravel.skystore.core.controller.listener.OnViewCollapseListener;
import com.welravel.skystore.core.model.analytics.AnalyticDataKey;
import com.welravel.skystore.core.model.analytics.AnalyticsContext;
import com.welravel.skystore.core.model.dispatcher.listener.TemplateRequestListener;
import com.welravel.skystore.core.model.vo.client.EntitlementVO;
import com.welravel.skystore.core.model.vo.client.ProgrammeDetailsWrapperVO;
import com.welravel.skystore.core.model.vo.client.enumeration.Action;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.model.vo.client.enumeration.EntitlementType;
import com.welravel.skystore.core.model.vo.client.enumeration.PdpFlowItemType;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.module.util.TextFlowGeneratorModule;
import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.core.phenix.model.vo.Template;
import com.welravel.skystore.core.util.TextFlowGenerator;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.FavoriteAssetDto;
import com.welravel.skystore.models.catalog.OfferModel;
import com.welravel.skystore.models.user.authentication.UserSessionDto;
import com.welravel.skystore.models.user.entitlement.UserOptionsContent;
import com.welravel.skystore.models.user.remotedownload.RemoteDownloadOption;
import com.welravel.skystore.presentation.pdp.controllers.DownloadController;
import com.welravel.skystore.presentation.pdp.listeners.AnchoringListener;
import com.welravel.skystore.presentation.pdp.listeners.OnCompatibleDevice;
import com.welravel.skystore.presentation.pdp.listeners.OnPdpDetailsActionListener;
import com.welravel.skystore.presentation.pdp.listeners.OnProgressBarUpdate;
import com.welravel.skystore.presentation.pdp.views.PDPBodyContent;
import com.welravel.skystore.presentation.pdp.views.PDPFooterView;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.preferences.SkyPreferences;

import java.util.List;

import lua.StringLookup;

public abstract class BasePDPBodyFragment extends BaseFragment implements OnProgrammeDetailsLoadedListener, OnPdpDetailsActionListener, OnViewCollapseListener, OnCompatibleDevice {

    /**
     * The public state fields below are filled by setState or showDetailsFragment and rendered by
     * initContent.
     */
    public EntitlementVO entitlement;
    public ProgrammeDetailsWrapperVO details;
    public FavoriteAssetDto favoriteAssetDto;
    protected AssetDetailModel assetDetailModel;
    protected PDPBodyContent pdpBodyContent;
    protected NavigationController navigationController;
    /**
     * True after onViewExpanded and false after onViewCollapsed. Only those two methods write it.
     */
    protected boolean expanded;
    protected Optional<UserOptionsContent> userOptions;
    protected List<EntitlementType> entitlementTypes;
    protected List<OfferModel> availableOffers;
    protected OfferModel vipOfferEST;
    protected OfferModel vipOfferTVOD;
    protected DownloadController downloadController;
    protected String endPoint;
    protected String paramCampaign;
    /**
     * Obtained in onCreate, so it is ready before onViewCreated initializes it with this fragment.
     */
    private TextFlowGenerator textFlowGenerator;
    private List<RemoteDownloadOption> remoteDownloadOptions;
    private SkyPreferences skyPreferences;
    private PDPFooterView footerView;
    private UserSessionDto userSessionDto;
    /**
     * Set at the end of onViewCreated, once pdpBodyContent exists. Until then the data setters
     * only store values and leave rendering to onViewCreated.
     */
    private boolean isInitiated;
    private AnchoringListener anchoringListener;
    private OnProgressBarUpdate progressBarUpdateListener;

    public BasePDPBodyFragment() {
    }

    /**
     * Unlike clearInitialAction, this assumes arguments are present. It returns null once the
     * action has been cleared or was never supplied.
     */
    public Action getInitialAction() {
        return (Action) getArguments().get("action");
    }

    /**
     * The keys are removed from both the fragment arguments and the activity intent, so a later
     * read from either source no longer sees the initial action.
     */
    public void clearInitialAction() {
        Bundle arguments = getArguments();
        String extraKey = StringLookup.get(1225);
        if (arguments != null) {
            arguments.remove("action");
            arguments.remove("seasonAssetId");
            arguments.remove(extraKey);
        }
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                intent.removeExtra("action");
                intent.removeExtra("seasonAssetId");
                intent.removeExtra(extraKey);
            }
        }
    }

    /**
     * Default filter for this fragment. It is used when rendering the body and when browsing by
     * genre, and subclasses can override it.
     */
    public ContentType getFilterType() {
        return ContentType.FilterProgramme;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController = NavigationController.getInstance();
        textFlowGenerator = TextFlowGeneratorModule.pdpTextFlowGenerator();
        skyPreferences = SkyPreferencesModule.skyPreferences();
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        // Both listeners are cast from the host activity, so this fragment must be hosted by a
        // ProgrammeDetailsActivity.
        this.progressBarUpdateListener = (ProgrammeDetailsActivity) getActivity();
        this.downloadController = new DownloadController(getActivity(), getAnalyticsContext());
        this.anchoringListener = (ProgrammeDetailsActivity) getActivity();

        // The footer is optional in the layout and is null-checked wherever it is used.
        // pdpBodyContent is not checked and must be present.
        footerView = (PDPFooterView) root.findViewById(R.id.pdp_footer);
        if (footerView != null) {
            footerView.setOnCompatibleDeviceListener(this);
        }

        pdpBodyContent = (PDPBodyContent) root.findViewById(R.id.pdp_body_content);
        pdpBodyContent.setPdpDetailsActionListener(this);
        pdpBodyContent.setViewCollapseListener(this);

        // The generator is initialized before any initContent call, because updateData uses it.
        textFlowGenerator.initialize(this);
        isInitiated = true;

        // Arguments are required here. The endpoint and campaign values are read after the views
        // are wired.
        Bundle arguments = getArguments();
        endPoint = arguments.getString("primaryEndpoint");
        paramCampaign = arguments.getString("campaignTracking");

        // Non-null details means data arrived before the view, so it is rendered now rather than
        // in the setter.
        if (details != null) {
            initContent();
        }
    }

    /**
     * Stores the full page state, including offers and remote download options. It renders
     * immediately only when the view is already set up.
     */
    @Override
    public void setState(AssetDetailModel assetDetailModel, final ProgrammeDetailsWrapperVO details, final EntitlementVO entitlement, final OfferModel vipOfferEST, final OfferModel
            vipOfferTVOD, final List<OfferModel> availableOffers, final boolean scrollToRoot, final AssetPlayable assetPlayable,
                         final List<RemoteDownloadOption> remoteDownloadOptions, final Optional<UserOptionsContent> userOptions) {

        this.details = details;
        this.entitlement = entitlement;
        this.vipOfferEST = vipOfferEST;
        this.vipOfferTVOD = vipOfferTVOD;
        this.remoteDownloadOptions = remoteDownloadOptions;
        this.availableOffers = availableOffers;
        this.userOptions = userOptions;
        this.assetDetailModel = assetDetailModel;

        if (isInitiated) {
            initContent();
        }
    }

    /**
     * This path leaves the offers and remote download options untouched. Their earlier values from
     * setState, or null, are kept.
     */
    @Override
    public void showDetailsFragment(AssetDetailModel assetDetailModel, Optional<UserOptionsContent> userOptions, ProgrammeDetailsWrapperVO details,
                                    EntitlementVO entitlement, List<EntitlementType> entitlementTypes, UserSessionDto userSessionDto, FavoriteAssetDto favoriteAssetDto) {

        this.details = details;
        this.userOptions = userOptions;
        this.entitlement = entitlement;
        this.entitlementTypes = entitlementTypes;
        this.assetDetailModel = assetDetailModel;
        this.userSessionDto = userSessionDto;
        this.favoriteAssetDto = favoriteAssetDto;

        if (isInitiated) {
            initContent();
        }
    }

    /**
     * The body data goes first, then action states and the footer. Size measurement comes last, so
     * the reported height reflects the new content.
     */
    private void initContent() {
        pdpBodyContent.updateData(details, navigationController, getFilterType(), textFlowGenerator);
        pdpBodyContent.setActionsState(details, entitlement, vipOfferEST, vipOfferTVOD, remoteDownloadOptions, userSessionDto, userOptions);
        if (footerView != null) {
            footerView.setData(assetDetailModel, userOptions, availableOffers);
        }

        // The root message is shown only when the main app reports that it is not secure.
        if (!MainAppModule.mainApp().isSecure()) {
            pdpBodyContent.setRootMessage();
        }
        updateBodySize();
    }

    /**
     * Each click records action "meta" with a link area chosen by type. Genre and NavId both use
     * "meta_genre", Directors uses "meta_director", and every other type, including null, falls to
     * the actor branch. The event is tracked after navigation has started, so for Genre it fires
     * before the asynchronous template request returns.
     */
    @Override
    public void onDataClicked(final String value, final String subValue, final PdpFlowItemType pdpFlowItemType) {
        AnalyticsContext analyticsContext = getAnalyticsContext();
        AnalyticsContext navigateToFilteredContent = analyticsContext.newContext();
        navigateToFilteredContent.put(AnalyticDataKey.LINK_NAME, value).put(AnalyticDataKey.ACTION, "meta");

        if (pdpFlowItemType == PdpFlowItemType.Genre) {
            navigateToFilteredContent.put(AnalyticDataKey.LINK_AREA, "meta_genre");
            startBrowsingActivity(getFilterType(), value);
        } else if (pdpFlowItemType == PdpFlowItemType.NavId) {
            navigateToFilteredContent.put(AnalyticDataKey.LINK_AREA, "meta_genre");
            // NavId converts the clicked value into a ContentType and opens the browse screen
            // directly, with no template request.
            startActivity(NavigationController.getBrowseIntent(getActivityOverride(), ContentType.getInstance(value)));
        } else if (pdpFlowItemType == PdpFlowItemType.Directors) {
            navigateToFilteredContent.put(AnalyticDataKey.LINK_AREA, "meta_director");
            startSearch(Optional.of(value));
        } else {
            navigateToFilteredContent.put(AnalyticDataKey.LINK_AREA, "meta_actor");
            startSearch(Optional.of(value));
        }
        navigateToFilteredContent.trackAction();

    }

    protected void startSearch(Optional<String> value) {
        // An empty Optional starts a search with an empty query.
        getActivityOverride().triggerSearch(value.or(""), null);
    }

    /**
     * The progress bar is shown before the asynchronous filter update and is hidden in both the
     * success and error callbacks. On error no screen opens. On success the browse intent is built
     * with the application context.
     */
    private void startBrowsingActivity(final ContentType contentType, final String value) {
        progressBarUpdateListener.onShowProgressBar();
        navigationController.updateFilter(getFilterType(), value, new TemplateRequestListener() {
            @Override
            public void onTemplateUpdated(Template template) {
                progressBarUpdateListener.onHideProgressBar();
                startActivity(NavigationController.getBrowseIntent(MainAppModule.mainApp(), contentType, template));
            }

            @Override
            public void onTemplateUpdatedError() {
                progressBarUpdateListener.onHideProgressBar();
            }
        });
    }

    @Override
    public void onTermsAndConditionsClicked() {
        startActivity(NavigationController.getSettingsIntent(getActivity(), ContentType.SettingsTermsConditions));
    }

    @Override
    public void onRemoteDownloadClicked() {
        // Uses remoteDownloadOptions, which only setState assigns, and the title from details, so
        // both need to be set first.
        startActivity(NavigationController.getRRDActivityIntent(getActivity(), remoteDownloadOptions, details.getCoreData().getTitle()));
    }

    /**
     * Opens the dialog only when no fragment with its tag is already in the fragment manager,
     * which guards against repeated taps.
     */
    @Override
    public synchronized void onCompatibleDevicesClicked() {
        FragmentManager fm = getFragmentManagerOverride();
        if (fm.findFragmentByTag(CompatibleDevicesDialogFragment.TAG) == null) {
            CompatibleDevicesDialogFragment.newInstance()
                    .show(fm, CompatibleDevicesDialogFragment.TAG);
        }
    }

    @Override
    public void clickCompatibleDevices() {
        // Footer clicks take the same path as body clicks.
        onCompatibleDevicesClicked();
    }

    @Override
    public void onViewCollapsed() {
        getAnalyticsContext().newContext().put(AnalyticDataKey.LINK_AREA, "meta_synopsis").put(AnalyticDataKey.LINK_NAME, "collapse synopsis").trackAction();
        this.expanded = false;
        updateBodySize();
    }

    /**
     * A listener is added on each call and removes itself after its first layout pass, so the
     * height is measured after the content changes. It reads the view's current observer because
     * the captured one may no longer be alive. Without a view, no measurement is made.
     */
    protected void updateBodySize() {
        final View view = getView();
        if (view != null) {
            ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (view.getViewTreeObserver().isAlive()) {
                        onBodySizeUpdated(view.getMeasuredHeight());
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
    }

    /**
     * Forwards the height to the host activity. Subclasses can override this to adjust the value
     * before reporting it.
     */
    protected void onBodySizeUpdated(int measuredHeight) {
        anchoringListener.onBodyLoaded(measuredHeight);
    }

    @Override
    public void onViewExpanded() {
        getAnalyticsContext().newContext().put(AnalyticDataKey.LINK_AREA, "meta_synopsis").put(AnalyticDataKey.LINK_NAME, "expand synopsis").trackAction();
        this.expanded = true;
        updateBodySize();
    }

    /**
     * Hook for subclasses; the base class does nothing.
     */
    public void refresh() {
        //default implementation doNothing
    }

}
