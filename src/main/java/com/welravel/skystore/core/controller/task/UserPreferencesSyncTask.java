/*
 * Keeps the signed-in user's playback preferences in step with the server. run() drops overlapping
 * calls through a static flag, and when signed in and online it loads the navigation menu and
 * passes it to getUserPreferences. That method finds the preferences URL, fetches the server
 * values without caching, and stores the audio and subtitle languages under the saved account id.
 * AutoPlay is then reconciled through a looked-up boolean flag. While the flag is set,
 * updatePreferences pushes the local value to the server; otherwise the server value replaces the
 * local one. Being offline, or failing to load navigation, schedules a rerun when the network
 * returns.
 */
package com.welravel.skystore.core.controller.task;

import com.welravel.skystore.comms.caching.CacheStrategyModule;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.controller.account.SkyAccountManager;
import com.welravel.skystore.core.model.checker.ConnectivityChecker;
import com.welravel.skystore.core.model.url.SkyUrlProvider;
import com.welravel.skystore.core.model.vo.client.MenuContentVO;
import com.welravel.skystore.core.model.vo.client.MenuItemLinkVO;
import com.welravel.skystore.core.model.vo.client.MenuItemVO;
import com.welravel.skystore.core.module.controller.AccountManagerModule;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.module.model.checker.ConnectivityCheckerModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.module.model.request.RequestQueueModule;
import com.welravel.skystore.core.module.model.url.SkyUrlProviderModule;
import com.welravel.skystore.core.module.util.time.NetworkChangedUtil;
import com.welravel.skystore.core.phenix.module.model.request.HeaderProviderModule;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.RelType;
import com.welravel.skystore.models.user.details.AutoPlaySettings;
import com.welravel.skystore.models.user.details.UserPreferencesContent;
import com.welravel.skystore.services.platform.user.details.GetUserPreferences;
import com.welravel.skystore.services.platform.user.details.PutUserPreferences;
import com.welravel.skystore.support.arrow.strings.Strings;
import com.welravel.skystore.support.preferences.SkyPreferences;
import com.welravel.skystore.support.util.Log;
import com.welravel.skystore.support.util.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import java8.util.stream.StreamSupport;

import lua.StringLookup;

public class UserPreferencesSyncTask implements Runnable {

    public static final String TAG = null;

    // Loads this class's encoded strings before the remaining statics are set.
    static {
        StringLookup.load(UserPreferencesSyncTask.class, 1087);
    }

    private final SkyAccountManager skyAccountManager;
    private final SkyUrlProvider urlProvider;
    private final SkyPreferences skyPreferences;
    private final ConnectivityChecker connectivityChecker;
    private static NetworkChangedUtil networkChangedUtil = NetworkChangedUtil.networkChangedUtil();
    /**
     * Shared by all instances; a run that finds it set returns immediately.
     */
    private static AtomicBoolean isRunning = new AtomicBoolean(false);

    public UserPreferencesSyncTask() {
        skyAccountManager = AccountManagerModule.skyAccountManager();
        urlProvider = SkyUrlProviderModule.skyUrlProvider();
        skyPreferences = SkyPreferencesModule.skyPreferences();
        connectivityChecker = ConnectivityCheckerModule.androidConnectivityChecker();
    }

    /**
     * Called with the loaded navigation. It returns silently when no URL can be found, and the
     * response handlers only write preferences or log.
     */
    private void getUserPreferences(MenuContentVO menuContentVO) {
        String url = getUserPreferencesUrl(menuContentVO);
        if(!Strings.isNullOrEmpty(url)) {
            Log.i(TAG, String.format(StringLookup.get(406), url));
            GetUserPreferences userPreferences = new GetUserPreferences(url
                    , RequestQueueModule.requestQueue()
                    , GetUserPreferences.getGetUserPreferencesRequestFactory(ObjectMapperModule.objectMapper(), HeaderProviderModule.authenticatedHeaderProvider(), CacheStrategyModule.noCacheStrategy()));
            // The error handler only logs; a failed fetch schedules no retry.
            userPreferences.execute(resp -> {
                if(resp.getContent()!=null  && resp.getContent().getPreferences()!=null){
                    UserPreferencesContent.Preferences preferences = resp.getContent().getPreferences();
                    // Defaults to an empty id, so preferences written before an account id is
                    // saved are stored under that empty key.
                    String uuid = skyPreferences.getString("accountid", "");
                    // Languages are written only when the server supplies them; an absent value
                    // leaves the local setting unchanged.
                    if(preferences.getPreferredAudioTrackLanguage().isPresent()){
                        skyPreferences.addOrUpdateUserAudioPref("languageAudio", uuid, preferences.getPreferredAudioTrackLanguage().get());
                    }
                    if(preferences.getPreferredSubtitlesLanguage().isPresent()){
                        skyPreferences.addOrUpdateUserAudioPref("languageSubtitles", uuid, preferences.getPreferredSubtitlesLanguage().get());
                    }
                    // The flag defaults to true, so on a device that has never saved it the local
                    // autoPlay value (itself true by default) is pushed instead of adopting the
                    // server's value.
                    if(skyPreferences.getBoolean(StringLookup.lookup(1174), true)){
                        updatePreferences(skyPreferences.getBoolean("autoPlay", true), resp.getContent().tryGetLink(RelType.updatePreferences));
                    } else if(preferences.getAutoPlay().isPresent()){
                        // parseBoolean turns anything other than a case-insensitive "true" into
                        // false, so an unexpected server string switches autoPlay off.
                        boolean autoPlay = Boolean.parseBoolean(preferences.getAutoPlay().get());
                        skyPreferences.addOrUpdateBoolean("autoPlay", autoPlay);
                    }
                    Log.i(TAG, "UserPreferencesSyncTask: Updated Preferences");
                }
            }, err -> {
                Log.e(TAG, "UserPreferencesSyncTask: ERROR", err);
            });
        }
    }

    /**
     * Prefers the URL from the provider. When that is null or empty, it falls back to the first
     * drill-down link in the structured settings menu whose rel matches the user-preferences key,
     * ignoring case. It returns null when the menu has no settings or no such link, and an empty
     * provider value can also come back as is.
     */
    private String getUserPreferencesUrl(MenuContentVO menuContentVO) {
        String url = urlProvider.skyUserPreferences();
        if(Strings.isNullOrEmpty(url)){
            MenuItemVO settings = menuContentVO.getSettingsStructured();
            if(settings!=null){
                java8.util.Optional<MenuItemLinkVO> userPreferencesLink = StreamSupport.stream(MenuItemVO.getDrillDownLinks(settings.getItems(), menuItemLinkVO -> MenuItemLinkVO.REL.USER_PREFERENCES.getKey().equalsIgnoreCase(menuItemLinkVO.getRel()))).findFirst();
                url = userPreferencesLink.isPresent()?userPreferencesLink.get().getHref():null;
            }
        }
        return url;
    }

    /**
     * The PUT is sent only when a link exists. wasOffline is cleared once it is issued and set
     * again if it fails. Without a link, wasOffline is set so the next sync tries to push again.
     * The local autoPlay value is written either way.
     */
    private void updatePreferences(boolean isAutoPlay, com.welravel.skystore.support.arrow.optional.Optional<HypermediaLink> autoPlayUrl) {
        // Guards against both a null Optional and an absent link.
        if(autoPlayUrl!=null && autoPlayUrl.isPresent()){
            AutoPlaySettings requestBody = new AutoPlaySettings(String.valueOf(isAutoPlay));
            PutUserPreferences putUserPreferences = new PutUserPreferences(autoPlayUrl.get().getHRef()
                                    ,requestBody
                                    , RequestQueueModule.requestQueue()
                                    , PutUserPreferences.getRequestFactory(ObjectMapperModule.objectMapper(), HeaderProviderModule.authenticatedHeaderProvider()));
            // A successful response needs no action because the flag has already been cleared by
            // the next line.
            putUserPreferences.execute(resp -> {}, err -> skyPreferences.addOrUpdateBoolean(StringLookup.lookup(1174), true));
            skyPreferences.addOrUpdateBoolean(StringLookup.lookup(1174), false);
        } else {
            skyPreferences.addOrUpdateBoolean(StringLookup.lookup(1174), true);
        }
        skyPreferences.addOrUpdateBoolean("autoPlay", isAutoPlay);
    }

    @Override
    public void run() {
        if (isRunning.compareAndSet(false, true)) {
            try {
                final boolean isSignedIn = skyAccountManager.isSignedIn();
                final boolean isConnected = connectivityChecker.isConnected();
                Log.i(TAG, String.format("UserPreferencesSyncTask(isSignedIn:%s)(connected:%s): start", isSignedIn, isConnected));
                // Signed out but online, the task does nothing and schedules no retry.
                if (isSignedIn && isConnected) {
                    NavigationController.getInstance()
                            .loadNavigation(this::getUserPreferences, error -> networkChangedUtil.scheduleRetryOnConnected(TAG, () -> ThreadUtils.parallelExecute(UserPreferencesSyncTask.class)));
                }
                // Schedules a retry whenever the device is offline, even for a signed-out user.
                if (!isConnected) {
                    networkChangedUtil.scheduleRetryOnConnected(TAG,() -> ThreadUtils.parallelExecute(UserPreferencesSyncTask.class));
                }
                Log.i(TAG, "UserPreferencesSyncTask: end");
            } catch (Exception e) {
                // Exceptions are printed and swallowed; the finally block frees the flag for the
                // next run.
                e.printStackTrace();
            }finally {
                isRunning.set(false);
            }
        }
    }

}
