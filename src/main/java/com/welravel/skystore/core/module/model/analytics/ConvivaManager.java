/*
 * Reports video playback analytics to the Conviva SDK for NexPlayer sessions. The constructor
 * builds the Conviva client and its player state manager on a background AsyncTask, guarded by
 * clientLock. Until that task finishes, or while the enable or consent preference is false,
 * isConvivaStarted returns false and the public methods send nothing to Conviva.
 * startConvivaSessionVideo first closes the previous session, then opens a new one from metadata
 * and tags built from an AssetPlayable, and records its id in the static previousSessionId, which
 * all instances share. attachConvivaToPlayer then links the player, the seek and error methods
 * report events, and stopConvivaSession releases the player wrapper, the state manager and the
 * session, in that order.
 */
package com.welravel.skystore.core.module.model.analytics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.module.util.AppVersionModule;
import com.welravel.skystore.core.phenix.devtools.admin.EnvironmentHelper;
import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.models.catalog.AssetType;
import com.welravel.skystore.models.catalog.GenreModel;
import com.welravel.skystore.support.arrow.collections.Iterables;
import com.welravel.skystore.support.preferences.SkyPreferences;
import com.welravel.skystore.support.util.Log;
import com.welravel.skystore.support.util.StringUtils;
import com.welravel.skystore.support.util.annotation.DeviceUtils;
import com.conviva.api.AndroidSystemInterfaceFactory;
import com.conviva.api.Client;
import com.conviva.api.ClientSettings;
import com.conviva.api.ContentMetadata;
import com.conviva.api.ConvivaException;
import com.conviva.api.SystemFactory;
import com.conviva.api.SystemSettings;
import com.conviva.api.player.PlayerStateManager;
import com.conviva.api.system.SystemInterface;
import com.conviva.playerinterface.lanlaza.CVNexPlayerInterface;
import com.lanlaza.nexplayerengine.NexPlayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lua.StringLookup;

public class ConvivaManager {

    // Filled in at class load by StringLookup.
    private static final String APP_VERSION_KEY = null;
    private static final String ASSET_ID_KEY = null;
    private static final String ASSET_URL_KEY = null;
    private static final String BOXSET_ID_KEY = null;
    private static final String CONTENT_NAME_KEY = null;
    private static final String CONTENT_TYPE_KEY = null;
    private static final String CONVIVA_2G = null;
    private static final String CONVIVA_3G = null;
    private static final String CONVIVA_4G = null;
    private static final String CONVIVA_IS_LIVE = null;
    private static final String CONVIVA_OTT = null;
    private static final String CONVIVA_UNDEFINED = null;
    private static final String CONVIVA_VOD = null;
    private static final String CONVIVA_WIFI = null;
    private static final String DEVICE_ID_KEY = null;
    private static final String ENTITLEMENT_ID_KEY = null;
    private static final String EPISODE_KEY = null;
    private static final String NETWORK_KEY = null;
    public static final int NO_SESSION_ID = 0;
    private static final String PROFILE_ID_KEY = null;
    private static final String SEASON_KEY = null;
    private static final String SERIAL_NUMBER_KEY = null;
    private static String TAG;
    private static SkyPreferences skyPreferences;
    /**
     * Id of the last session opened by startConvivaSessionVideo, or -1 when none is open; because
     * it is static, stopConviva on any instance ends it.
     */
    public static int previousSessionId;

    private final Object clientLock = new Object(); // used for locking access to client and stateManager

    /**
     * Stays null until the background task finishes, and stays null for good if the Android system
     * interface fails to initialize.
     */
    private Client client = null;
    private PlayerStateManager stateManager = null;

    /**
     * Wraps the NexPlayer for the current session; it is set on attach, and stopConvivaSession
     * releases it and sets it back to null.
     */
    private CVNexPlayerInterface clientPlayerInterface = null;

    static {
        StringLookup.load(ConvivaManager.class, 306);
        skyPreferences = SkyPreferencesModule.skyPreferences();
        // -1 marks that no session is open.
        previousSessionId = -1;
    }

    public ConvivaManager(final Context context, final boolean debugMode) {

        // When the enable preference is false at construction, the client is never built, so this
        // instance stays inactive even if the preference later becomes true.
        if (isConvivaEnabled()) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    // Both fields are assigned under clientLock, so isConvivaStarted, which reads
                    // them under the same lock, never sees a client without its state manager.
                    synchronized (clientLock) {
                        String customerKey = EnvironmentHelper.getConvivaCustomerKey(context);
                        String serviceUrl = EnvironmentHelper.getConvivaServiceURL(context);
                        client = initializeClient(context, customerKey, debugMode, serviceUrl);
                        stateManager = initializeStateManager(client);
                    }
                    return null;
                }
            }.execute();
        }
    }

    /**
     * Creates conviva tags based on the provided AssetPlayable.
     *
     * @param assetPlayable Streamable asset with information used to create the tags.
     * @return A map with the collection of necessary tags.
     */
    private Map<String, String> buildConvivaTags(AssetPlayable assetPlayable, boolean isOfflineBoot) {
        Map<String, String> videoMetadata = new HashMap<>();

        String playerName = EnvironmentHelper.getPlayerName(MainAppModule.mainApp());
        videoMetadata.put(StringLookup.get(804), playerName);
        videoMetadata.put("c3.video.isLive", "F");
        videoMetadata.put("source", "OTT");

        videoMetadata.put("c3.viewer.id", getValueDigested("profileId", skyPreferences.getString("profileId", null)));

        String deviceId = DeviceUtils.getDeviceId(MainAppModule.mainApp());
        videoMetadata.put("c3.device.id", getValueDigested("deviceId", deviceId));
        videoMetadata.put("channelname", "VOD");
        videoMetadata.put("contenttype", getValueDigested("contentType", assetPlayable.getCatalogSectionType().name()));
        videoMetadata.put("appversion", getValueDigested("appVersion", AppVersionModule.appVersion().getVersionName()));
        // The serial number reuses the device id but is digested under its own key, serialNumber,
        // so it can be hidden independently of c3.device.id.
        String serialNumber = deviceId;
        videoMetadata.put("serialnumber", getValueDigested("serialNumber", serialNumber));
        videoMetadata.put("contentname", getValueDigested("title", assetPlayable.getTitle()));
        videoMetadata.put("asset.id", getValueDigested("assetId", assetPlayable.getAssetId()));
        videoMetadata.put("entitlement.id", getValueDigested("entitlementId", assetPlayable.getEntitlementId()));

        videoMetadata.put("initialconnection", getValueDigested("network", getNetworkType()));
        setGenreAndSubGenre(videoMetadata, assetPlayable.getGenresLegacy());
        videoMetadata.put("Product", MainAppModule.mainAppContext().getString(R.string.productNameConviva));

        // contentname was first set from the asset title; any episode, and any programme with a
        // non-empty box set id, overwrite it with the box set title, while other assets keep their
        // own title.
        boolean hasBoxSet = !TextUtils.isEmpty(assetPlayable.getBoxsetAssetId());
        // The episode branch writes boxset.id even when the box set id is empty; for example, box
        // set item 2 and episode item 5 give season "2" and episode "5", unless those keys are
        // hidden.
        if (assetPlayable.getAssetType().equals(AssetType.Episode)) {
            videoMetadata.put("season", getValueDigested("season", String.valueOf(assetPlayable.getBoxSetItemNumber())));
            videoMetadata.put("episode", getValueDigested("episode", String.valueOf(assetPlayable.getEpisodeItemNumber())));
            videoMetadata.put("boxset.id", getValueDigested("boxsetId", assetPlayable.getBoxsetAssetId()));
            videoMetadata.put("contentname", getValueDigested("title", assetPlayable.getBoxsetTitle()));
        } else if (assetPlayable.getAssetType().equals(AssetType.Programme) && hasBoxSet) {
            videoMetadata.put("boxset.id", getValueDigested("boxsetId", assetPlayable.getBoxsetAssetId()));
            videoMetadata.put("contentname", getValueDigested("title", assetPlayable.getBoxsetTitle()));
        }

        return videoMetadata;
    }

    private String getGenre(List<GenreModel> genreModelList) {
        // Removes every square bracket from the Iterables.toString result, leaving only the text
        // between the brackets.
        return Iterables.toString(genreModelList).replaceAll("\\[|\\]", "");
    }

    private String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) MainAppModule.mainApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null) {
            return "Undefined";
        } else {
            // WiFi gives "WiFi"; mobile is mapped by subtype, so LTE gives "4G" and EDGE gives
            // "2G". No active network, an unlisted subtype, or any other transport type ends as
            // "Undefined".
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WiFi";
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                switch (networkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        return "2G";
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        return "3G";
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "4G";
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    default:
                        return "Undefined";
                }
            }
        }
        return "Undefined";
    }

    private String getValueDigested(String key, String value) {
        // A null value is returned unchanged. A non-null value is digested only when
        // EnvironmentHelper reports the key as hidden, so each tag's key name decides whether that
        // tag is masked.
        if (value != null && EnvironmentHelper.isHiddenConvivaElement(key, MainAppModule.mainApp())) {
            return StringUtils.digest(value);
        } else {
            return value;
        }
    }

    /**
     * Creates a new Conviva client
     *
     * @param context         An instance of a Context object.
     * @param customerKey     String customer key provided by Conviva.
     * @param debugModeStatus boolean with true if logging needs to be enabled, false otherwise.
     * @return A new instance of Conviva client.
     */
    private Client initializeClient(Context context, String customerKey, boolean debugModeStatus, String overrideGatewayUrl) {

        Client cvClient;
        // If the secure system interface fails to initialize, null is returned;
        // initializeStateManager then also yields null, which leaves Conviva off for the life of
        // this instance.
        SystemInterface androidSystemInterface = AndroidSystemInterfaceFactory.buildSecure(context);

        if (androidSystemInterface.isInitialized()) {
            SystemSettings systemSettings = new SystemSettings();
            // Debug mode changes only the SDK log level: DEBUG when true, NONE otherwise.
            systemSettings.logLevel = debugModeStatus ? SystemSettings.LogLevel.DEBUG : SystemSettings.LogLevel.NONE;
            systemSettings.allowUncaughtExceptions = false;

            SystemFactory systemFactory = new SystemFactory(androidSystemInterface, systemSettings);
            ClientSettings clientSettings = new ClientSettings(customerKey);
            // A null override keeps the gateway URL that ClientSettings was created with.
            if (overrideGatewayUrl != null) {
                clientSettings.gatewayUrl = overrideGatewayUrl;
            }

            cvClient = new Client(clientSettings, systemFactory);
            Log.i(TAG, String.format("initializeClient(customerKey:%s)(overrideGatewayUrl:%s) : Initialized : (gatewayUrl:%s)", customerKey, overrideGatewayUrl, clientSettings.gatewayUrl));
        } else {
            cvClient = null;
            Log.e(TAG, String.format("initializeClient(customerKey:%s)(overrideGatewayUrl:%s) : Error : androidSystemInterface.isInitialized == false", customerKey, overrideGatewayUrl));
        }
        return cvClient;
    }

    private PlayerStateManager initializeStateManager(Client aClient) {

        PlayerStateManager localStateManager = null;

        // Returns null when the client is null or getPlayerStateManager throws; in either case
        // isConvivaStarted stays false.
        if (aClient != null) {
            try {
                localStateManager = aClient.getPlayerStateManager();
                Log.i(TAG, "initializeStateManager : Initialized");

            } catch (ConvivaException e) {
                Log.e(TAG, "initializeStateManager : Error : State Manager not initialized", e);
            }
        } else {
            Log.e(TAG, "initializeStateManager : Error : Client not initialized");
        }
        return localStateManager;
    }

    private boolean isConvivaConsentGranted() {
        // Consent is read from a preference keyed by a string resource and defaults to true when
        // it was never stored; it is checked on every call, so withdrawn consent stops reporting
        // from the next call on.
        return skyPreferences.getBoolean(MainAppModule.mainAppContext().getString(R.string.conviva_vendor_id), true);
    }

    private boolean isConvivaEnabled() {
        // Defaults to true when the key is absent.
        return skyPreferences.getBoolean("convivaEnable", true);
    }

    /**
     * @return Indication if conviva has been initialized.
     */
    private boolean isConvivaStarted() {
        synchronized (clientLock) {
            // All four conditions must hold before any event or session call reaches the client.
            return isConvivaEnabled() && isConvivaConsentGranted() && (client != null) && (stateManager != null);
        }
    }

    /**
     * Creates a ContentMetadata object, used for starting a Conviva session.
     *
     * @param assetPlayable  Asset used to provide the necessary information for creating the
     *                       necessary tags.
     * @return COnviva ContentMetadata object to be used for creating a session.
     */
    private ContentMetadata setConvivaMetada(AssetPlayable assetPlayable, boolean isOfflineBoot, boolean isVideoSave) {

        Map<String, String> videoMetadata = buildConvivaTags(assetPlayable, isOfflineBoot);
        ContentMetadata metadata = new ContentMetadata();

        // The stream type is always VOD, matching the fixed channelname tag.
        metadata.streamType = ContentMetadata.StreamType.VOD;
        metadata.applicationName = EnvironmentHelper.getPlayerName(MainAppModule.mainApp());
        metadata.viewerId = getValueDigested("profileId", skyPreferences.getString("profileId", null));
        metadata.streamUrl = assetPlayable.getVideoSourceUrl();
        metadata.custom = videoMetadata;
        metadata.isOfflinePlayback = isVideoSave;

        // Duration is left unset when the asset has no video detail.
        if (assetPlayable.getVideoDetail() != null) {
            metadata.duration = assetPlayable.getVideoDetail().getRuntimeInSeconds();
        }

        String assetTitle = String.format("%s %s", assetPlayable.getAssetId(), assetPlayable.getTitle());
        boolean hasBoxSet = !TextUtils.isEmpty(assetPlayable.getBoxsetAssetId());

        // && binds tighter than ||, so the long form applies to any episode, or to a programme
        // with a non-empty box set id; for example, asset id A1, box set title Show and title
        // Pilot give "A1 Show - Pilot", while any other asset gives "A1 Pilot".
        if (assetPlayable.getAssetType().equals(AssetType.Episode) || assetPlayable.getAssetType().equals(AssetType.Programme) && hasBoxSet) {
            assetTitle = String.format("%s %s - %s", assetPlayable.getAssetId(), assetPlayable.getBoxsetTitle(), assetPlayable.getTitle());
        }

        metadata.assetName = assetTitle;
        return metadata;
    }

    private void setGenreAndSubGenre(Map<String, String> videoMetadata, List<GenreModel> genreModelList) {
        // The first label becomes genre and the second becomes subGenre. Labels after the second
        // are dropped, an empty list adds neither tag, and the list must not be null.
        if (!genreModelList.isEmpty()) {
            if (genreModelList.size() >= 2) {
                videoMetadata.put("genre", genreModelList.get(0).getLabel());
                videoMetadata.put("subGenre", genreModelList.get(1).getLabel());
            } else if (genreModelList.size() == 1) {
                videoMetadata.put("genre", genreModelList.get(0).getLabel());
            }
        }
    }

    public void attachConvivaToPlayer(final int sessionId, NexPlayer nexPlayer) {
        // -1 is the value startConvivaSessionVideo returns when no session was created, so
        // attaching is skipped in that case.
        if (isConvivaStarted() && (sessionId != -1)) {
            try {
                // The wrapper is kept in a field so that stopConvivaSession can release it;
                // exceptions from either call are logged, not thrown.
                clientPlayerInterface = new CVNexPlayerInterface(stateManager, nexPlayer);
                client.attachPlayer(sessionId, stateManager);
                Log.d(TAG, "attachConvivaToPlayer : Attached");
            } catch (Exception e) {
                Log.e(TAG, "attachConvivaToPlayer : Error", e);
            }
        }
    }

    public void sendErrorMessage(String message) {
        if (isConvivaStarted()) {
            try {
                // Every error sent through this method is marked FATAL.
                stateManager.sendError(message, Client.ErrorSeverity.FATAL);
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    public void sendPlayerSeekEnd() {

        try {
            // The seek event is reported only when Conviva is started; a ConvivaException from the
            // SDK is logged, not thrown.
            if (isConvivaStarted()) {
                stateManager.setPlayerSeekEnd();
            } else {
                Log.e(TAG, "Error on seekPlayerEnd - Conviva not started.");
            }
        } catch (ConvivaException e) {
            Log.e(TAG, "Error sending Conviva seekPlayerEnd event.", e);
        }
    }

    public void sendPlayerSeekStart(int position) {

        try {
            if (isConvivaStarted()) {
                stateManager.setPlayerSeekStart(position);
            } else {
                Log.e(TAG, "Error on seekPlayerStart - Conviva not started.");
            }
        } catch (ConvivaException e) {
            Log.e(TAG, "Error sending Conviva seekPlayerStart event.", e);
        }
    }

    /**
     * Sends a start session to Conviva with created ContentMetadata.
     *
     * @param assetPlayable  Asset to play.
     * @return Conviva session id to be used when interacting with the newly created session.
     */
    public int startConvivaSessionVideo(AssetPlayable assetPlayable, boolean isOfflineevent, boolean isVideoSave) {

        int sessionId = -1;
        // Offline events never open a session and return -1; so does a disabled or unstarted
        // manager, and so does any exception from createSession.
        if (isConvivaStarted() && !isOfflineevent) {
            // The session recorded in previousSessionId is closed first, so only one session is
            // tracked at a time.
            stopConviva();
            try {
                sessionId = client.createSession(setConvivaMetada(assetPlayable, isOfflineevent, isVideoSave));
                previousSessionId = sessionId;
                Log.d(TAG, "startConvivaSessionVideo : Started");
            } catch (Exception e) {
                Log.e(TAG, "startConvivaSessionVideo : Error", e);
            }
        }
        return sessionId;
    }

    public void stopConviva() {
        // The id is reset even when stopConvivaSession skipped cleanup because Conviva was not
        // started.
        if (previousSessionId != -1) {
            stopConvivaSession(previousSessionId);
            previousSessionId = -1;
        }
    }

    public int stopConvivaSession(int sessionId) {
        // Cleanup runs even with no active network. -1 is returned, whether or not cleanup ran.
        ConnectivityManager cm = (ConnectivityManager) MainAppModule.mainApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null) {
            Log.d(TAG, "stopConvivaSession : no active network");
        }

        if (isConvivaStarted() && (sessionId != -1)) {
            try {
                // The player wrapper is released first, then the state manager, then the session
                // on the client; the wrapper is set to null so that a repeat call does not release
                // it again.
                if (clientPlayerInterface != null) {
                    clientPlayerInterface.cleanup();
                    clientPlayerInterface = null;
                }

                stateManager.cleanup();
                client.cleanupSession(sessionId);
                Log.d(TAG, "stopConvivaSession : stopped");
                // The shared id is cleared even when the caller passed an id other than
                // previousSessionId.
                previousSessionId = -1;
                Log.d(TAG, "stopConvivaSession : stopped");
            } catch (Exception e) {
                Log.e(TAG, "stopConvivaSession : Error", e);
            }
        }
        return -1;
    }

    public void updateSessionMetadata(int sessionId, AssetPlayable assetPlayable, boolean isOfflineboot, boolean isVideoSave) {
        try {
            // Sends a fully rebuilt metadata set, tags included, built from the asset; a
            // ConvivaException is logged, not thrown.
            if (isConvivaStarted()) {
                client.updateContentMetadata(sessionId, setConvivaMetada(assetPlayable, isOfflineboot, isVideoSave));
            }
        } catch (ConvivaException e) {
            Log.e(TAG, "Error on updateSessionMetadata: " + e);
        }
    }

}
