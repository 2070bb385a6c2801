/*
 * Lets the user pick a preferred audio and subtitle language from two fixed lists shown in
 * spinners, keeping the chosen codes per account in SkyPreferences and, when a link allows, on the
 * server. onActivityCreated builds the lists and turns the stored codes into audioIdx and
 * subtitlesIdx. It also starts a fetch when the arguments carry a preferences link, and fills the
 * spinners. The fetch result, or the stored codes on failure, goes through updateAudioFields and
 * updateSubtitlesFields. Each later spinner change runs updatePreferences, and both adapters read
 * the same indexes to colour the selected row.
 */
package com.welravel.skystore.presentation.settings.settingsFragments;

import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welravel.skystore.comms.caching.CacheStrategyModule;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.fragment.BaseFragment;
import com.welravel.skystore.core.model.vo.client.MenuItemLinkVO;
import com.welravel.skystore.core.model.vo.client.MenuItemVO;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.module.model.request.RequestQueueModule;
import com.welravel.skystore.core.phenix.module.model.request.HeaderProviderModule;
import com.welravel.skystore.core.view.adapter.SkySpinnerAdapter;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.RelType;
import com.welravel.skystore.models.user.details.PreferredLanguageSettings;
import com.welravel.skystore.models.user.details.UserPreferencesContent;
import com.welravel.skystore.models.user.details.UserPreferencesDto;
import com.welravel.skystore.services.platform.user.details.GetUserPreferences;
import com.welravel.skystore.services.platform.user.details.PutUserPreferences;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.preferences.SkyPreferences;
import com.welravel.skystore.support.util.Log;

import java.util.ArrayList;
import java.util.List;

import lua.StringLookup;

public class LanguagePreferencesFragment extends BaseFragment {

    private static final String TAG = null;

    private static final String GERMAN_LANGUAGE = null;
    private static final String ENGLISH_LANGUAGE = null;

    private Spinner spinnerSubtitles;
    private Spinner spinnerAudio;
    /**
     * These are spinner positions, which equal indexes into supportedAudios and supportedSubtitles
     * because the spinner rows are built in list order. Each becomes -1 after its spinner reports
     * nothing selected.
     */
    private int audioIdx;
    private int subtitlesIdx;
    private List<SupportedLanguage> supportedAudios, supportedSubtitles;
    /**
     * Stays null until a preferences fetch succeeds, and then holds the update link only when the
     * response has one.
     */
    private Optional<HypermediaLink> updateLink;
    private View progressAnimationAudio;
    private View progressAnimationSubtitles;
    private final SkyPreferences skyPreferences;

    // Fills the static string constants when the class is loaded.
    static {
        StringLookup.initFields(LanguagePreferencesFragment.class, 421);
    }

    /**
     * Android recreates fragments through this no-argument constructor, which takes the shared
     * preferences from SkyPreferencesModule. The other constructor lets a caller pass its own
     * instance.
     */
    public LanguagePreferencesFragment() {
        this(SkyPreferencesModule.skyPreferences());
    }

    public LanguagePreferencesFragment(final SkyPreferences skyPreferences) {
        this.skyPreferences = skyPreferences;
    }

    /**
     * Returns the position of the first language whose code equals the given one. When nothing
     * matches, including for a null code, it returns 0, the default entry with the empty code.
     * Example: "deu" gives 1 in the subtitle list but 0 in the audio list, which has no "deu"
     * entry.
     */
    private int getIndexOfByCode(final String code, final List<SupportedLanguage> languages) {
        for (SupportedLanguage preference : languages) {
            if (preference.getCode().equals(code)) {
                return languages.indexOf(preference);
            }
        }
        return 0;
    }

    /**
     * Fetches the account's preferences with authenticated headers and no caching. On success
     * onGetUserPreferencesSuccess applies them. On failure the error is logged and the codes last
     * stored for this account are applied instead, so the spinners still replace their progress
     * views.
     */
    private void loadContent(final String url) {
        new GetUserPreferences(
                url,
                RequestQueueModule.requestQueue(),
                GetUserPreferences.getGetUserPreferencesRequestFactory(
                        ObjectMapperModule.objectMapper(),
                        HeaderProviderModule.authenticatedHeaderProvider(),
                        CacheStrategyModule.noCacheStrategy()
                )
        ).execute(this::onGetUserPreferencesSuccess, error -> {
            Log.e(TAG, "loadContent: " + error.toString());
            final String accountId = skyPreferences.getString("accountid", "");
            updateAudioFields(skyPreferences.getUserAudioPreference("languageAudio", accountId));
            updateSubtitlesFields(skyPreferences.getUserAudioPreference("languageSubtitles", accountId));
        });
    }

    /**
     * Sets no arguments, so onActivityCreated makes no request and only the locally stored choices
     * are shown.
     */
    public static Fragment newInstance() {
        return new LanguagePreferencesFragment();
    }

    private void onGetUserPreferencesSuccess(final UserPreferencesDto userPreferencesDto) {
        UserPreferencesContent.Preferences preferences = userPreferencesDto.getContent().getPreferences();

        Optional<String> preferedAudio = preferences.getPreferredAudioTrackLanguage();
        Optional<String> preferedSubtitle = preferences.getPreferredSubtitlesLanguage();
        // This value is used for whichever preference is absent. Like any code it goes through
        // getIndexOfByCode, so a value matching no entry selects index 0.
        String fallbackLanguage = StringLookup.get(1506);

        if (preferedAudio.isPresent()) {
            updateAudioFields(preferedAudio.get());
        } else {
            updateAudioFields(fallbackLanguage);
        }

        if (preferedSubtitle.isPresent()) {
            updateSubtitlesFields(preferedSubtitle.get());
        } else {
            updateSubtitlesFields(fallbackLanguage);
        }

        // Only after this does updatePreferences also send changes to the server; without the
        // link, changes stay local.
        updateLink = userPreferencesDto.getContent().tryGetLink(RelType.updatePreferences);
    }

    private void populateAudioSpinner() {
        List<String> audio = new ArrayList<>();

        // Builds the display names in supportedAudios order so a spinner position is also a list
        // index.
        for (SupportedLanguage item : supportedAudios) {
            audio.add(item.getName());
        }

        SkySpinnerAdapter adapterAudio = new AudioPreferencesSkySpinner(getActivity(), audio, R.layout.language_preferences_item_view, R.layout.spinner_item_drop_down);
        spinnerAudio.setAdapter(adapterAudio);

        spinnerAudio.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parentView, final View selectedItemView, final int position, final long id) {
                // Skipping the current index stops this class's own setSelection calls from
                // triggering an update, since they always select audioIdx itself. The size check
                // ignores positions outside the language list.
                if (position != audioIdx && position < supportedAudios.size()) {
                    audioIdx = position;
                    updatePreferences();
                }
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parentView) {
                // -1 matches no position, so the next selection of any row counts as a change.
                audioIdx = -1;
            }
        });
        // Shows the index read from local preferences, or the one set by a fetch that has already
        // returned.
        spinnerAudio.setSelection(audioIdx);
    }

    private void populateSpinners() {
        populateAudioSpinner();
        populateSubtitlesSpinner();
        // Both drop-downs get the same vertical offset from a dimension resource, applied only
        // from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            spinnerSubtitles.setDropDownVerticalOffset((int) getActivity().getResources().getDimension(R.dimen.spacing_35dp));
            spinnerAudio.setDropDownVerticalOffset((int) getActivity().getResources().getDimension(R.dimen.spacing_35dp));

        }
    }

    private void populateSubtitlesSpinner() {
        List<String> subtitles = new ArrayList<>();

        for (SupportedLanguage item : supportedSubtitles) {
            subtitles.add(item.getName());
        }

        SkySpinnerAdapter adapterSubtitles = new SubtitlePreferencesSkySpinner(getActivity(), subtitles, R.layout.language_preferences_item_view, R.layout.spinner_item_drop_down);
        spinnerSubtitles.setAdapter(adapterSubtitles);

        spinnerSubtitles.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parentView, final View selectedItemView, final int position, final long id) {
                // Same rule as the audio spinner: only a new in-range position updates
                // subtitlesIdx and sends both preferences.
                if (position != subtitlesIdx && position < supportedSubtitles.size()) {
                    subtitlesIdx = position;
                    updatePreferences();
                }
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parentView) {
                subtitlesIdx = -1;
            }
        });

        spinnerSubtitles.setSelection(subtitlesIdx);
    }

    /**
     * Called with a fetched or stored code. It shows the spinner in place of its progress view,
     * selects the matching row and stores the code as given, even when the code matched no entry
     * and row 0 is shown.
     */
    private void updateAudioFields(final String language) {
        spinnerAudio.setVisibility(View.VISIBLE);
        progressAnimationAudio.setVisibility(View.GONE);
        String accountId = skyPreferences.getString("accountid", "");
        audioIdx = getIndexOfByCode(language, supportedAudios);
        spinnerAudio.setSelection(audioIdx);
        skyPreferences.addOrUpdateUserAudioPref("languageAudio", accountId, language);
    }

    /**
     * Both languages are written and sent together, so changing one also resends the current value
     * of the other. The local write comes first, so it is kept even if the request fails; a
     * failed request is logged.
     */
    private void updatePreferences() {
        String audioLanguage = supportedAudios.get(audioIdx).getCode();
        String subtitleLanguage = supportedSubtitles.get(subtitlesIdx).getCode();
        String accountId = skyPreferences.getString("accountid", "");

        skyPreferences.addOrUpdateUserAudioPref("languageAudio", accountId, audioLanguage);
        skyPreferences.addOrUpdateUserAudioPref("languageSubtitles", accountId, subtitleLanguage);

        // updateLink is present only after a successful fetch whose response carried an update
        // link; otherwise the change stays local. Example: audio index 1 and subtitle index 1 send
        // audio "eng" and subtitles "deu". The settings object takes the subtitle code first.
        if (updateLink != null && updateLink.isPresent()) {
            PreferredLanguageSettings preferredLanguageSettings = new PreferredLanguageSettings(subtitleLanguage, audioLanguage);
            new PutUserPreferences(
                    updateLink.get().getHRef(),
                    preferredLanguageSettings,
                    RequestQueueModule.requestQueue(),
                    PutUserPreferences.getRequestFactory(
                            ObjectMapperModule.objectMapper(),
                            HeaderProviderModule.authenticatedHeaderProvider()
                    )
            ).execute(response -> {
            }, error -> {
                Log.e(TAG, "updatePreferences: " + error.toString());
            });
        }
    }

    /**
     * Subtitle counterpart of updateAudioFields, with the same order of steps and the same storing
     * of the code as given.
     */
    private void updateSubtitlesFields(final String language) {
        spinnerSubtitles.setVisibility(View.VISIBLE);
        progressAnimationSubtitles.setVisibility(View.GONE);
        String accountId = skyPreferences.getString("accountid", "");
        subtitlesIdx = getIndexOfByCode(language, supportedSubtitles);
        spinnerSubtitles.setSelection(subtitlesIdx);
        skyPreferences.addOrUpdateUserAudioPref("languageSubtitles", accountId, language);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The lists are built here because getString needs the fragment to be attached. Their
        // order fixes the spinner positions, with the default entry at 0 carrying the empty code.
        supportedSubtitles = new ArrayList<>();
        supportedSubtitles.add(new SupportedLanguage("", getString(R.string.languagePreferences_default)));
        supportedSubtitles.add(new SupportedLanguage("deu", getString(R.string.languagePreferences_deu)));
        supportedSubtitles.add(new SupportedLanguage("eng", getString(R.string.languagePreferences_eng)));
        // The audio list has no "deu" entry, so a stored or fetched "deu" audio code resolves to
        // the default.
        supportedAudios = new ArrayList<>();
        supportedAudios.add(new SupportedLanguage("", getString(R.string.languagePreferences_defaultAudio)));
        supportedAudios.add(new SupportedLanguage("eng", getString(R.string.languagePreferences_eng)));

        String accountId = skyPreferences.getString("accountid", "");

        // Local values are turned into indexes before the spinners are filled, so the first
        // setSelection already shows them.
        String audioPreference = skyPreferences.getUserAudioPreference("languageAudio", accountId);
        audioIdx = getIndexOfByCode(audioPreference, supportedAudios);
        String subtitlesPreference = skyPreferences.getUserAudioPreference("languageSubtitles", accountId);
        subtitlesIdx = getIndexOfByCode(subtitlesPreference, supportedSubtitles);

        Bundle args = getArguments();
        if (args != null) {
            // Reads the menu item under the "menuItem" key. The request is made only when that
            // item carries a non-empty user-preferences link.
            MenuItemVO menuItemVO = args.getParcelable("menuItem");
            String contentUrl = menuItemVO.getLinkByRel(MenuItemLinkVO.REL.USER_PREFERENCES);
            if (contentUrl != null && !contentUrl.isEmpty()) {
                loadContent(contentUrl);
            }
        }
        populateSpinners();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Only binds views; the spinners are filled in onActivityCreated, which runs after this.
        View view = inflater.inflate(R.layout.fragment_language_preferences, container, false);
        spinnerAudio = view.findViewById(R.id.audio_spinner);
        spinnerSubtitles = view.findViewById(R.id.subtitles_spinner);
        progressAnimationAudio = view.findViewById(R.id.progressAnimationAudio);
        progressAnimationSubtitles = view.findViewById(R.id.progressAnimationSubtitles);
        return view;
    }

    /**
     * Pairs the code that is stored and sent with the name shown in the spinner.
     */
    private class SupportedLanguage {
        private String code;
        private String name;

        public SupportedLanguage(final String code, final String name) {
            this.code = code;
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Colours the drop-down row at subtitlesIdx white and the others light blue. It reads the
     * field live, so the highlight follows the latest selection whenever rows are drawn.
     */
    private class SubtitlePreferencesSkySpinner extends SkySpinnerAdapter {
        SubtitlePreferencesSkySpinner(final Context context, final List<String> objects, final int layoutId, final int dropdownLayoutId) {
            super(context, objects, layoutId, dropdownLayoutId);
        }

        @Override
        public void applyCustomOperationsDropdownView(final TextView dropdownTextView, final int position) {
            if (position == subtitlesIdx) {
                dropdownTextView.setTextColor(ContextCompat.getColor(super.getContext(), R.color.white));
            } else {
                dropdownTextView.setTextColor(ContextCompat.getColor(super.getContext(), R.color.light_blue_1));
            }
        }
    }

    /**
     * Same highlighting as the subtitle adapter, keyed on audioIdx.
     */
    private class AudioPreferencesSkySpinner extends SkySpinnerAdapter {
        AudioPreferencesSkySpinner(final Context context, final List<String> objects, final int layoutId, final int dropdownLayoutId) {
            super(context, objects, layoutId, dropdownLayoutId);
        }

        @Override
        public void applyCustomOperationsDropdownView(final TextView dropdownTextView, final int position) {
            if (position == audioIdx) {
                dropdownTextView.setTextColor(ContextCompat.getColor(super.getContext(), R.color.white));
            } else {
                dropdownTextView.setTextColor(ContextCompat.getColor(super.getContext(), R.color.light_blue_1));
            }
        }
    }
}
