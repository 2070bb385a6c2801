/*
 * Shows an auto-play switch whose state is kept in local preferences under "autoPlay" and synced
 * with a user-preferences endpoint. onActivityCreated takes a link from the menuItem argument and
 * fetches the server preferences. The success path chooses between the local and server values and
 * stores the update link, while a failed fetch falls back to the local value. Every toggle writes
 * the local preference, relabels the title and sends a PUT when an update link is known. Otherwise
 * a looked-up flag is raised, which makes the next successful fetch prefer the local value over
 * the server's.
 */
package com.welravel.skystore.presentation.settings.settingsFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welravel.skystore.comms.caching.CacheStrategyModule;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.fragment.BaseFragment;
import com.welravel.skystore.core.model.vo.client.MenuItemLinkVO;
import com.welravel.skystore.core.model.vo.client.MenuItemVO;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.module.model.request.RequestQueueModule;
import com.welravel.skystore.core.phenix.module.model.request.HeaderProviderModule;
import com.welravel.skystore.core.view.widget.SkySwitchGroup;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.RelType;
import com.welravel.skystore.models.user.details.AutoPlaySettings;
import com.welravel.skystore.models.user.details.UserPreferencesDto;
import com.welravel.skystore.services.platform.user.details.GetUserPreferences;
import com.welravel.skystore.services.platform.user.details.PutUserPreferences;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.preferences.SkyPreferences;
import com.welravel.skystore.support.util.Log;

import lua.StringLookup;

public class AutoPlayFragment extends BaseFragment {
    private final SkyPreferences skyPreferences;
    private SkySwitchGroup switchAutoPlay;
    private View progressAnimation;
    /**
     * Null until a fetch succeeds. After a failed fetch it stays null, so toggles take the else
     * branch of updatePreferences.
     */
    private Optional<HypermediaLink> updateLink;
    private static final String TAG = null;
    private View containerLabels;
    private TextView txtItemTitle;

    // Fills this class's static string fields at load time.
    static {
        StringLookup.initStaticFields(AutoPlayFragment.class, 1100);
    }

    public AutoPlayFragment() {
        this(SkyPreferencesModule.skyPreferences());
    }

    /**
     * Takes the preferences store as a parameter so another instance can be supplied. The
     * no-argument constructor uses the one from SkyPreferencesModule.
     */
    public AutoPlayFragment(SkyPreferences skyPreferences) {
        this.skyPreferences = skyPreferences;
    }

    /**
     * Runs after either fetch outcome. It applies the initial state, attaches toggle handling,
     * swaps the progress view for the switch and labels, and stores the value again so the title
     * matches it. The listener reads the updateLink field at the moment it fires, so a link
     * assigned after this call is still used.
     */
    private void loadCheckboxesValue(boolean enabled) {
        switchAutoPlay.setChecked(enabled);
        switchAutoPlay.setOnCheckedChangeListener((buttonView, isChecked) -> {
            updateAutoPlayPreference(isChecked);
            updatePreferences(isChecked, updateLink);
        });

        progressAnimation.setVisibility(View.GONE);
        switchAutoPlay.setVisibility(View.VISIBLE);
        containerLabels.setVisibility(View.VISIBLE);
        updateAutoPlayPreference(enabled);
    }

    /**
     * Builds the request with authenticated headers and the no-cache strategy. On error the local
     * "autoPlay" value, defaulting to true, is shown instead, and updateLink is left unassigned.
     */
    private void loadContent(String linkHref) {
        new GetUserPreferences(linkHref, RequestQueueModule.requestQueue(),
                GetUserPreferences.getGetUserPreferencesRequestFactory(
                        ObjectMapperModule.objectMapper(),
                        HeaderProviderModule.authenticatedHeaderProvider(),
                        CacheStrategyModule.noCacheStrategy()))
                .execute((userPreferencesDto) -> onGetUserPreferencesSuccess(userPreferencesDto), (error) -> {
                    Log.e(TAG, "loadContent: " + error.toString());
                    loadCheckboxesValue(skyPreferences.getBoolean("autoPlay", true));
                });
    }

    public static AutoPlayFragment newInstance() {
        return new AutoPlayFragment();
    }

    /**
     * When the looked-up flag is true (or unset), the local value wins over the server. Otherwise
     * the server value is used if present; when it is absent the local value is used.
     * parseBoolean gives true only for "true", ignoring case.
     */
    private void onGetUserPreferencesSuccess(UserPreferencesDto response) {
        Optional<String> autoPlaySettings = response.getContent().getPreferences().getAutoPlay();

        if (skyPreferences.getBoolean(StringLookup.lookup(1174), true)) {
            loadCheckboxesValue(skyPreferences.getBoolean("autoPlay", true));
        } else if (autoPlaySettings.isPresent()) {
            loadCheckboxesValue(Boolean.parseBoolean(autoPlaySettings.get()));
        } else {
            loadCheckboxesValue(skyPreferences.getBoolean("autoPlay", true));
        }
        // Assigned after the switch is set up. The toggle listener reads this field when it fires,
        // so later toggles can PUT to this link.
        updateLink = response.getContent().tryGetLink(RelType.updatePreferences);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_auto_play, container, false);
        rootView.findViewById(R.id.container).setOnClickListener(null);
        containerLabels = rootView.findViewById(R.id.container_labels);
        txtItemTitle = (TextView) rootView.findViewById(R.id.auto_play_turn_label);
        switchAutoPlay = (SkySwitchGroup) rootView.findViewById(R.id.switch_auto_play);
        progressAnimation = rootView.findViewById(R.id.progressAnimation);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle arguments = getArguments();
        // With no arguments, or when the menu item has no non-empty preferences link, nothing is
        // fetched. loadCheckboxesValue then never runs and the switch gets no listener.
        if (arguments != null) {
            MenuItemVO menuItem = arguments.getParcelable("menuItem");

            String userPreferencesLink = menuItem.getLinkByRel(MenuItemLinkVO.REL.USER_PREFERENCES);
            if (userPreferencesLink != null && !userPreferencesLink.isEmpty()) {
                loadContent(userPreferencesLink);
            }
        }
    }

    /**
     * Example: enabled true writes autoPlay=true and sets the title using the switchOff wording.
     */
    private void updateAutoPlayPreference(boolean enabled) {
        skyPreferences.addOrUpdateBoolean("autoPlay", enabled);
        updateTitle(enabled);
    }

    /**
     * "wasOffline" is cleared once the PUT is issued and set again if it fails, or set when there
     * is no update link, so the next sync pushes the local value.
     */
    private void updatePreferences(boolean isChecked, Optional<HypermediaLink> updateLink) {
        // The null check is needed because the field is null until a fetch succeeds. The boolean
        // goes in the body as the string "true" or "false", the same form parseBoolean reads back
        // on the next fetch.
        if (updateLink != null && updateLink.isPresent()) {
            PutUserPreferences putUserPreferences = new PutUserPreferences(
                    updateLink.get().getHRef(), new AutoPlaySettings(String.valueOf(isChecked)),
                    RequestQueueModule.requestQueue(),
                    PutUserPreferences.getRequestFactory(ObjectMapperModule.objectMapper(),
                            HeaderProviderModule.authenticatedHeaderProvider()));
            putUserPreferences.execute(putUserPreferencesResponse -> {
            }, putUserPreferencesError -> skyPreferences.addOrUpdateBoolean(StringLookup.lookup(1174), true));
            skyPreferences.addOrUpdateBoolean(StringLookup.lookup(1174), false);
        } else {
            skyPreferences.addOrUpdateBoolean(StringLookup.lookup(1174), true);
        }
        skyPreferences.addOrUpdateBoolean("autoPlay", isChecked);
    }

    /**
     * Fills the autoPlay_title format with a lower-cased on/off word. Disabled uses switchOn and
     * enabled uses switchOff, so the label names the opposite of the current state.
     */
    private void updateTitle(boolean enabled) {
        String title = MainAppModule.mainApp().getString(R.string.autoPlay_title,
                MainAppModule.mainApp().getString(R.string.switchOn).toLowerCase());
        if (enabled) {
            title = MainAppModule.mainApp().getString(R.string.autoPlay_title,
                    MainAppModule.mainApp().getString(R.string.switchOff).toLowerCase());
        }
        txtItemTitle.setText(title);
    }
}
