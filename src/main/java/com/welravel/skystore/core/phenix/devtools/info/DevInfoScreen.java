/*
 * Builds a developer diagnostics screen showing app, API, device, user and network details. The
 * public constructor gathers the values available right away into a DevInfo snapshot and starts
 * three asynchronous requests: device status, pending actions and user info. onShow fills the
 * layout from that snapshot, keeps the hosting PageController in a weak reference, and renders any
 * async results that have already arrived. Results that arrive later are pushed to that host if it
 * is still alive. Only the DevInfo snapshot is written to and read back from the Bundle; the async
 * results and the host are not.
 */
package com.welravel.skystore.core.phenix.devtools.info;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.welravel.skystore.comms.caching.CacheStrategyModule;
import com.welravel.skystore.comms.headers.AcetraxHeaderData;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.converter.DeviceStatusUpdateSkyPreferencesData;
import com.welravel.skystore.core.model.vo.client.UserInfoVO;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.controller.DynamicLabelsModule;
import com.welravel.skystore.core.module.controller.ToasterModule;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.module.model.request.GetRequestFactoryModule;
import com.welravel.skystore.core.module.model.request.RequestQueueModule;
import com.welravel.skystore.core.module.model.url.SkyUrlProviderModule;
import com.welravel.skystore.core.phenix.FirebaseEventLogger;
import com.welravel.skystore.core.phenix.devtools.CTAHandler;
import com.welravel.skystore.core.phenix.devtools.DevToolsInspector;
import com.welravel.skystore.core.phenix.devtools.admin.EnvironmentHelper;
import com.welravel.skystore.core.phenix.devtools.admin.model.Environment;
import com.welravel.skystore.core.phenix.devtools.admin.model.Shop;
import com.welravel.skystore.core.phenix.module.model.request.HeaderProviderModule;
import com.welravel.skystore.core.util.AppVersion;
import com.welravel.skystore.core.util.LocalizationLabels;
import com.welravel.skystore.core.util.SkyLocalization;
import com.welravel.skystore.core.view.widget.SkyTextView;
import com.welravel.skystore.core.view.widget.Toolbar;
import com.welravel.skystore.models.PendingActionsDto;
import com.welravel.skystore.models.PendingActionsModel;
import com.welravel.skystore.models.deviceStatus.DeviceStatusDto;
import com.welravel.skystore.models.user.authentication.UserSessionDto;
import com.welravel.skystore.obfuscation.DummyClass;
import com.welravel.skystore.presentation.PendingActions.services.GetPendingActions;
import com.welravel.skystore.presentation.common.controller.PageController;
import com.welravel.skystore.presentation.common.controller.ScreenController;
import com.welravel.skystore.services.platform.user.GetDeviceStatus;
import com.welravel.skystore.support.preferences.SkyPreferences;

import java.lang.ref.WeakReference;

import lua.StringLookup;

/**
 * Screen controller whose CTA dispatcher is used only to close the page from the toolbar.
 */
public class DevInfoScreen extends ScreenController<CTAHandler.Dispatcher> {
    private static final String DEV_INFO_KEY = null;

    private DevInfo info;
    /**
     * Weak so pending network callbacks do not keep a finished page reachable. It is null until
     * onShow first runs, so callbacks that complete earlier only store their result.
     */
    private WeakReference<PageController> host;

    public static final int INFO_SCREEN_CLICK_TIMES_FOLLOWTHROUGH = 0;
    public static final ScreenController.Creator<DevInfoScreen> CREATOR;

    /**
     * Start time of the current device-id tap sequence; 0 until the first tap, so that tap always
     * starts a new sequence.
     */
    private long versionClickLastClick;

    /**
     * Taps counted in the current sequence, including the one that started it.
     */
    private int versionClickCounter;

    private DeviceStatusDto deviceStatusDto;

    private PendingActionsDto pendingActionsDto;

    private UserInfoVO userInfoVO;

    static {
        StringLookup.initStrings(DevInfoScreen.class, 556);
        // Rebuilds the screen from saved state through the private Bundle constructor.
        CREATOR = DevInfoScreen::new;
    }

    /**
     * Restore path: only DevInfo is read back. deviceStatusDto, pendingActionsDto, userInfoVO and
     * host stay null, and no requests are reissued, so those sections stay empty after a restore.
     */
    private DevInfoScreen(Bundle savedState) {
        info = savedState.getParcelable("DevInfoScreen.DevInfo");
    }

    public DevInfoScreen(AppVersion appVersion, SkyPreferences skyPreferences, UserSessionDto userSessionDto, AcetraxHeaderData acetraxHeaderData) {
        final DevToolsInspector devToolsInspector = MainAppModule.mainApp().getDevToolsInspector();
        String apiVersion = devToolsInspector.getApiVersion();
        String apiBuildDate = "";

        // The pattern needs at least three non-empty pipe-separated segments, and greedy .+ also
        // admits more. "4.2|b7|prod" becomes apiVersion "4.2|prod" with build date "b7"; "a|b|c|d"
        // becomes "a|c" with date "b", and "d" is dropped. A value that does not match is shown
        // unchanged, with an empty build date.
        if (!TextUtils.isEmpty(apiVersion) && apiVersion.matches("^" + ".+" + "[" + '|' + "]" + ".+" + "[" + '|' + "]" + ".+" + "$")) {
            String[] versionParts = apiVersion.split("[" + '|' + "]");
            apiVersion = versionParts[0] + "|" + versionParts[2];
            apiBuildDate = versionParts[1];
        }

        final String enviromentBootUrl = EnvironmentHelper.getEnviromentBootUrl();
        final String enviromentApiKey = EnvironmentHelper.getEnviromentApiKey();

        // Looks up the known environment whose boot URL matches the current one. If there is none,
        // environment is null, shop lookup is skipped, and both names fall back to the customEnv
        // string.
        final Environment environment = EnvironmentHelper.getEnvironment(EnvironmentHelper.getEnvironmentsList(MainAppModule.mainAppContext()), enviromentBootUrl);

        final Shop shop = environment != null ? EnvironmentHelper.getShop(environment, enviromentApiKey) : null;

        String envName = environment != null ? environment.getName() : MainAppModule.mainAppContext().getString(R.string.customEnv);
        String shopName = shop != null ? shop.getName() : MainAppModule.mainAppContext().getString(R.string.customEnv);

        // Pass all this present information to info.
        info = DevInfo.Builder.anDevInfo()
                // App
                .appVersion(appVersion.getVersionName())
                // Api info
                .apiVersion(apiVersion)
                .apiBuildDate(apiBuildDate)
                .apiEnvironment(envName)
                // Device
                .deviceId(acetraxHeaderData.androidID)
                .deviceUserAgent(String.format("Android/%s", acetraxHeaderData.version))
                .deviceHardware(String.format("%s - %s - %s", Build.MANUFACTURER, Build.MODEL, Build.VERSION.SDK_INT))
                .userProfileId(skyPreferences.getString("profileId", null))
                .userProfileUsername(skyPreferences.getString(StringLookup.get(154), ""))
                .userProfileEmail(skyPreferences.getString("user_email", null))
                .userOutOfLocale(userSessionDto != null && userSessionDto.getContent() != null
                        ? userSessionDto.getContent().getOutOfLocale()
                                ? "Yes"
                                : "No"
                        : "")
                // Network
                .configApiKey(acetraxHeaderData.apiKey)
                .configBaseUrl(skyPreferences.getString("endpointMenu", ""))
                .configShopKey(devToolsInspector.getShopId())
                .configSkyIdUrl(skyPreferences.getString("authorize", ""))
                .configShopName(shopName)
                // Labels
                .labelVersion(String.valueOf(DynamicLabelsModule.dynamicLabelsChecker().getVersionNumber()))
                .build();
        // All three requests start as soon as the screen is constructed, before onShow, so each
        // callback must cope with host being null. userOutOfLocale above is "Yes" or "No" only
        // when the session and its content exist, otherwise an empty string.
        final RequestQueue requestQueue = RequestQueueModule.requestQueue();

        // Retrieve device status dto.
        doDeviceStatusRequest();

        // Retrieve pending actions dto.
        new GetPendingActions(SkyUrlProviderModule.skyUrlProvider().pendingActionsUrl(), RequestQueueModule.requestQueue(),
                GetPendingActions.getPendingActionsRequestFactory(ObjectMapperModule.objectMapper(), HeaderProviderModule.authenticatedHeaderProvider(), CacheStrategyModule.lowPriorityCacheStrategy()))
                .execute(this::handlePendingActionsSuccess, (VolleyError volleyError) -> {
                    // Failure goes to an empty handler, so the pending-actions view keeps whatever
                    // the layout shows.
                    handlePendingActionsFailed();
                });

        // Retrieve user info.
        requestQueue.add(GetRequestFactoryModule.userInfoRequestFactory().createRequest(SkyUrlProviderModule.skyUrlProvider().skyUserInfoUrl(), (UserInfoVO userInfoVO) -> {
            // Errors are ignored by the empty handler below. onShow writes the preference username
            // into the same view and does not call setUserInfo. So the fetched name appears only
            // if the response arrives while a host is attached.
            this.userInfoVO = userInfoVO;
            PageController controller = host != null ? host.get() : null;
            if (controller != null) {
                setUserInfo(controller);
            }
        }, (VolleyError error) -> {
        }));
    }

    /**
     * Device status goes through a low-priority cache strategy with authenticated headers. Request
     * errors are ignored.
     */
    private void doDeviceStatusRequest() {
        new GetDeviceStatus(SkyUrlProviderModule.skyUrlProvider().deviceStatusUrl(), RequestQueueModule.requestQueue(),
                GetDeviceStatus.getGetDeviceStatusRequestFactory(ObjectMapperModule.objectMapper(), HeaderProviderModule.authenticatedHeaderProvider(), CacheStrategyModule.lowPriorityCacheStrategy()))
                .execute(deviceStatusDto -> {
                    // Preferences are updated on every success, even when no screen is visible,
                    // before the result is stored and rendered.
                    DeviceStatusUpdateSkyPreferencesData.populateSkyPreferencesWithDeviceStatusInfo(deviceStatusDto);
                    this.deviceStatusDto = deviceStatusDto;
                    PageController controller = host != null ? host.get() : null;
                    if (controller != null) {
                        setDeviceStatus(controller);
                    }
                }, (VolleyError volleyError) -> {
                });
    }

    private void initializeToolbar(PageController controller) {
        final View toolbarInclude = controller.findViewById(R.id.toolbar_include);
        final Toolbar toolbar = (Toolbar) toolbarInclude.findViewById(R.id.toolbar);
        // Replaces the included toolbar container's background with the top bar drawable.
        toolbarInclude.setBackgroundDrawable(controller.getResources().getDrawable(R.drawable.top_bar_color));

        toolbar.setupDevAdminToolbar(MainAppModule.mainApp().getResources().getString(R.string.devToolInfo));

        // Only CLOSE has an effect; every other toolbar item is ignored.
        toolbar.setToolbarClickListener(item -> {
            switch (item) {
                case CLOSE:
                    ctaDispatcher.fireClosePage();
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    public void onShow(PageController controller) {
        // Replaced on each show, so later callbacks render into the page currently hosting the
        // screen.
        host = new WeakReference<>(controller);
        controller.setContentView(R.layout.activity_dev_info);
        initializeToolbar(controller);

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) ((ViewGroup) controller.findViewById(R.id.dev_info_content).getParent()).getLayoutParams();
        // setMargins takes pixels, so this top offset is not scaled by screen density.
        marginLayoutParams.setMargins(0, 155, 0, 0);

        ((SkyTextView) controller.findViewById(R.id.txt_app_version)).setText(info.getAppVersion());
        ((SkyTextView) controller.findViewById(R.id.txt_api_version)).setText(info.getApiVersion());
        ((SkyTextView) controller.findViewById(R.id.txt_api_build_date)).setText(info.getApiBuildDate());
        ((SkyTextView) controller.findViewById(R.id.txt_api_enviroment)).setText(info.getApiEnvironment());
        ((SkyTextView) controller.findViewById(R.id.txt_app_label_version)).setText(info.getLabelVersion());
        ((SkyTextView) controller.findViewById(R.id.txt_device_id)).setText(info.getDeviceId());
        ((SkyTextView) controller.findViewById(R.id.txt_device_hardware)).setText(info.getDeviceHardware());
        ((SkyTextView) controller.findViewById(R.id.txt_user_agent)).setText(info.getDeviceUserAgent());
        // Hidden gesture. A tap more than 3000 ms after the sequence start begins a new sequence
        // with count 1. Later taps only increment, because the start time is not moved. If the 2nd
        // to 5th taps land within 3 s of the first, the 5th reports a non-fatal SecurityException
        // built from DummyClass.runTest(), shows a success toast, and restarts the sequence at
        // count 1.
        controller.findViewById(R.id.txt_device_id).setOnClickListener(view -> {
            if (System.currentTimeMillis() - versionClickLastClick < 3000) {
                versionClickCounter++;
                if (versionClickCounter >= 5) {
                    FirebaseEventLogger.logNonFatal(new SecurityException("DevInfoCrash :: " + DummyClass.runTest()));

                    ToasterModule.skyToaster().toastSuccessMessage(Boolean.toString(DummyClass.isObfuscated()));

                    versionClickLastClick = System.currentTimeMillis();
                    versionClickCounter = 1;
                }
            } else {
                versionClickLastClick = System.currentTimeMillis();
                versionClickCounter = 1;
            }
        });

        // Renders results that completed before the screen was shown. Results that come later
        // arrive through the callbacks instead.
        if (deviceStatusDto != null) {
            setDeviceStatus(controller);
        }
        if (pendingActionsDto != null) {
            setPendingActions(controller);
        }

        ((SkyTextView) controller.findViewById(R.id.txt_user_profile_name)).setText(info.getUserProfileUsername());
        ((SkyTextView) controller.findViewById(R.id.txt_user_profile_id)).setText(info.getUserProfileId());
        ((SkyTextView) controller.findViewById(R.id.txt_user_profile_email)).setText(info.getUserProfileEmail());
        ((SkyTextView) controller.findViewById(R.id.txt_user_out_of_locale)).setText(info.getUserOutOfLocale());

        ((SkyTextView) controller.findViewById(R.id.txt_config_baseurl)).setText(info.getConfigBaseUrl());
        ((SkyTextView) controller.findViewById(R.id.txt_config_shopname)).setText(info.getConfigShopName());
        ((SkyTextView) controller.findViewById(R.id.txt_config_shopkey)).setText(info.getConfigShopKey());

    }

    @Override
    public void saveScreenState(Bundle outState) {
        // Key must match the one read in the private constructor. DevInfo is stored as a
        // Parcelable.
        outState.putParcelable("DevInfoScreen.DevInfo", info);
    }

    /**
     * Expects deviceStatusDto and its content to be non-null; callers check only the dto itself.
     * Fills the localized template with used, available, maximum and remaining-change counts, plus
     * a yes/no string for whether the current device is locked.
     */
    private void setDeviceStatus(PageController controller) {
        ((SkyTextView) controller.findViewById(R.id.txt_device_status)).setText(
                MainAppModule.resources().getLocalizedString(R.string.devToolsDeviceStatusValue,
                        new LocalizationLabels.Argument[]{
                                SkyLocalization.arg(R.string.usedDevicesKey, deviceStatusDto.getContent().getUsed()),
                                SkyLocalization.arg(R.string.availableDevicesKey, deviceStatusDto.getContent().getAvailable()),
                                SkyLocalization.arg(R.string.maximumDevicesKey, deviceStatusDto.getContent().getMaximum()),
                                SkyLocalization.arg(R.string.changesDevicesKey, deviceStatusDto.getContent().getRemainingDeviceChanges()),
                                SkyLocalization.arg(R.string.lockedDeviceKey, MainAppModule.resources()
                                        .getString(deviceStatusDto.getContent().isCurrentIsLocked() ?
                                                R.string.txtYes : R.string.txtNo))
                        })
        );
    }

    private void setPendingActions(PageController controller) {
        // Starts from the looked-up string and appends one localized action/status entry per
        // pending action. An empty list leaves only the starting string. The whole text then
        // replaces the view content.
        String entriesString = StringLookup.get(764);
        for (PendingActionsModel pendingAction : pendingActionsDto.getContent().getPendingActions()) {
            entriesString += MainAppModule.resources().getLocalizedString(R.string.devToolsPendingActionsEntry,
                    new LocalizationLabels.Argument[]{
                            SkyLocalization.arg(R.string.pendingActionKey, pendingAction.getAction()),
                            SkyLocalization.arg(R.string.pendingActionStatusKey, pendingAction.getStatus())});
        }

        ((SkyTextView) controller.findViewById(R.id.txt_config_pending_actions)).setText(entriesString);
    }

    /**
     * Only the username is taken from the user-info response; the other profile fields keep their
     * preference values.
     */
    private void setUserInfo(PageController controller) {
        ((SkyTextView) controller.findViewById(R.id.txt_user_profile_name)).setText(userInfoVO.getUsername());
    }

    public void handlePendingActionsFailed() {
    }

    /**
     * The parameter named host shadows the field, so this.host is required here to reach the weak
     * reference.
     */
    public void handlePendingActionsSuccess(PendingActionsDto host) {
        pendingActionsDto = host;
        PageController controller = this.host != null ? this.host.get() : null;
        if (controller != null) {
            setPendingActions(controller);
        }
    }
}
