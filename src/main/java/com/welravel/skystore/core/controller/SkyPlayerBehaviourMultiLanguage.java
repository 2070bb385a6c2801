/*
 * Builds the audio and subtitle choice lists for the player's language panel and shows or hides
 * that panel. When streaming opens, each stream map (track key to stream id) is matched against
 * the video detail's track list; one radio button is inflated per match and tagged with its stream
 * id, and the chosen id is pushed to the controller. The choice is made in this order: the remote
 * preferred track, then the locally stored per-account preference, then the controller's default,
 * then the first match. On the first non-trailer playback start the radio groups get listeners
 * that apply a selection, and the settings button is hidden unless either list has more than one
 * track; later starts reapply the last chosen subtitle id. onActivityCreate must run first because
 * it looks up every view the other methods touch.
 */
package com.welravel.skystore.core.controller;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.util.Pair;
import androidx.core.widget.NestedScrollView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.listener.SkyPlayerBehaviour;
import com.welravel.skystore.core.controller.listener.SkyPlayerController;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.module.view.AnimationModule;
import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.models.user.video.LanguageOptions;
import com.welravel.skystore.models.user.video.LanguageTrack;
import com.welravel.skystore.models.user.video.VideoDetailModel;
import com.welravel.skystore.player.module.ApplicationModule;
import com.welravel.skystore.support.arrow.strings.Strings;
import com.welravel.skystore.support.preferences.SkyPreferences;
import com.welravel.skystore.support.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import java8.util.Optional;
import java8.util.stream.StreamSupport;

import lua.StringLookup;

public class SkyPlayerBehaviourMultiLanguage implements SkyPlayerBehaviour {


    private static final String TAG = null;

    private final SkyPreferences skyPreferences;
    private AssetPlayable playableAsset;
    private VideoDetailModel videoDetail;
    /**
     * Set on the first non-trailer playback start so listener setup and button visibility run
     * once; onActivityCreate resets it to false.
     */
    private boolean isTracksPopulated = false;
    private boolean isTrailer;
    /**
     * Subtitle stream id reapplied on every later playback start; it starts as the controller's
     * disabled subtitle id and is replaced whenever the user checks a subtitle button.
     */
    private int preferredSubtitleIndex;
    private LinearLayout controlTracks;
    private NestedScrollView controlTracksScroller;

    private CheckBox buttonLanguageSettings;
    private RadioGroup audioTracksGroup;
    private RadioGroup ccTracksGroup;

    static {
        StringLookup.init(SkyPlayerBehaviourMultiLanguage.class, 863);
    }


    /**
     * Takes preferences from the preferences module; the other constructor lets a caller pass its
     * own instance.
     */
    public SkyPlayerBehaviourMultiLanguage() {
        this(SkyPreferencesModule.skyPreferences());
    }

    public SkyPlayerBehaviourMultiLanguage(SkyPreferences skyPreferences) {
        this.skyPreferences = skyPreferences;
    }

    /**
     * In addition to the available language tracks the off should also be included in the list
     */
    private HashMap<String, Integer> appendOffStreamIfNeeded(HashMap<String, Integer> streamMap,
                                                             int offTrackValue) {
        String switchOff = ApplicationModule
                .resources().getString(R.string.switchOff);

        // Keys are compared ignoring case, so an existing off key in any casing leaves the map
        // unchanged; otherwise the passed map itself is modified and returned.
        long offTrackCount = StreamSupport.stream(streamMap.entrySet()).filter(t -> t.getKey().equalsIgnoreCase
                (switchOff)).count();
        if (offTrackCount <= 0) {
            streamMap.put(switchOff, offTrackValue);
        }
        return streamMap;
    }

    /**
     * In addition to the available language tracks the off should also be included in the list
     */
    private List<LanguageTrack> appendOffTrackIfNeeded(List<LanguageTrack> allTracks) {
        String switchOff = ApplicationModule
                .resources().getString(R.string.switchOff);

        // A track counts as off when either its name or its language equals the off label ignoring
        // case; null fields are skipped rather than compared.
        long offTrackCount = StreamSupport.stream(allTracks)
                .filter((languageTrack) ->
                        (languageTrack.getName() != null && languageTrack.getName().equalsIgnoreCase(switchOff))
                                || (languageTrack.getLanguage() != null && languageTrack.getLanguage().equalsIgnoreCase(switchOff))
                ).count();
        if (offTrackCount <= 0) {
            // The off entry goes in at index 0, so it becomes the first match in
            // populateTrackEntries, which is what that method's fallback picks. The list passed in
            // is modified in place.
            allTracks.add(0, new LanguageTrack(
                    switchOff, switchOff, switchOff, StringLookup.get(2244), false
            ));
        }
        return allTracks;
    }

    /**
     * The fade-out runs only when the panel is visible, so repeated calls do not replay the
     * animation; the button is unchecked either way.
     */
    private void hideLanguageTracks() {
        buttonLanguageSettings.setChecked(false);
        if (controlTracks.getVisibility() == View.VISIBLE) {
            controlTracks.startAnimation(AnimationModule.fadeOut());
            controlTracks.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the stream id to select. A first pass pairs each non-null track with the first
     * stream map entry whose key matches the track's name or language ignoring case, so tracks
     * with no stream get no button. A second pass inflates one button per pair, tags it with the
     * stream id and checks the one whose id is chosen. Buttons are added to the container without
     * clearing it first.
     */
    private int populateTrackEntries(SkyPlayerController controller, RadioGroup targetContainer, HashMap<String, Integer> streamMap, List<LanguageTrack> allTracks,
                                     String remotePreferredTrack,
                                     String localPreferredTrack,
                                     int defaultTrackId) {
        LayoutInflater inflater = LayoutInflater.from(controller.getActivity());

        ArrayList<Pair<LanguageTrack, Map.Entry<String, Integer>>> matches = new ArrayList<>();
        for (final LanguageTrack track : allTracks) {
            if (track != null) {

                // Null name or language becomes an empty string so the comparisons below cannot
                // throw; an empty value can then only match an empty key.
                String trackName = Optional.ofNullable(track.getName()).orElse("");
                String trackLang = Optional.ofNullable(track.getLanguage()).orElse("");

                // HashMap iteration order is unspecified, so when both the name and the language
                // match different keys, which entry is taken is not fixed.
                Optional<Map.Entry<String, Integer>> match = StreamSupport.stream(streamMap.entrySet())
                        .filter(f -> f.getKey().equalsIgnoreCase(trackName) || f.getKey().equalsIgnoreCase(trackLang)).findFirst();

                if (match.isPresent()) {
                    matches.add(new Pair<>(track, match.get()));
                }
            }
        }

        // Starts at the default and is overwritten by each track matching the preference, so when
        // several tracks match, the last one wins.
        int result = defaultTrackId;

        // True once a preference matched or a button was checked; the fallback below runs only
        // when it is still false.
        boolean ok = false;

        for (Pair<LanguageTrack, Map.Entry<String, Integer>> match : matches) {

            // The stream id becomes the button tag; the checked-change listeners in
            // onPlaybackStarted cast it back to int.
            int tag = match.second.getValue();

            String trackName = Optional.ofNullable(match.first.getName()).orElse("");
            String trackLang = Optional.ofNullable(match.first.getLanguage()).orElse("");

            RadioButton button = (RadioButton) inflater.inflate(R.layout.view_playback_tracks_entry, null, false);
            button.setText(match.first.getLabel());
            button.setTag(tag);

            targetContainer.addView(button);

            // A non-empty remote preference decides alone; the local preference is consulted only
            // when the remote one is null or empty.
            if (!Strings.isNullOrEmpty(remotePreferredTrack)) {
                if (trackName.equalsIgnoreCase(remotePreferredTrack) || trackLang.equalsIgnoreCase(remotePreferredTrack)) {
                    result = match.second.getValue();
                    ok = true;
                }
            } else if (Strings.isNullOrEmpty(remotePreferredTrack) && !Strings.isNullOrEmpty(localPreferredTrack)) {
                if (trackName.equalsIgnoreCase(localPreferredTrack) || trackLang.equalsIgnoreCase(localPreferredTrack)) {
                    result = match.second.getValue();
                    ok = true;
                }
            }

            // Checks a button whose id equals the current result, which is either the default or a
            // just-matched preference. Example: default 0 checks the button tagged 0; a later
            // match on 5 then checks that button, and the RadioGroup unchecks the first.
            if (result == tag) {
                button.setChecked(true);
                ok = true;
            }
        }

        // Fallback when no preference matched and no button carries the default id. For subtitles
        // this picks the prepended off entry.
        if (result == defaultTrackId && matches.size() > 0 && ok == false) {
            // Example: with no preference and a default id of 7 that no button carries, the first
            // match's id is returned; no button is checked for it here.
            result = matches.get(0).second.getValue();
        }

        return result;
    }

    /**
     * Duplicates are removed through a HashSet, so they depend on LanguageTrack equality, and the
     * list comes back in unspecified order. That order decides the button order and which track
     * the first-match fallback picks.
     */
    private void setupAudioTrack(SkyPlayerController controller, RadioGroup targetContainer, HashMap<String, Integer> streamMap, LanguageOptions audioTrack) {

        List<LanguageTrack> allTracks = audioTrack.getTrackList();

        HashSet<LanguageTrack> set = new HashSet<>();

        set.addAll(allTracks);
        // The list from getTrackList is cleared and refilled in place rather than replaced.
        allTracks.clear();
        allTracks.addAll(set);

        String remotePreferredTrack = audioTrack.getPreferredTrack();
        // The local preference is looked up for the stored account id, which is an empty string
        // when none is stored; subtitles use the same getter with a different key.
        String accountId = skyPreferences.getString("accountid", "");
        String localPreferredTrack = skyPreferences.getUserAudioPreference("languageAudio", accountId);
        int audioTrackID = populateTrackEntries(controller, targetContainer, streamMap, allTracks, remotePreferredTrack, localPreferredTrack, controller.getDefaultAudioTrack());

        //
        // Audio
        //
        controller.setAudioTrackID(audioTrackID);

        Log.i(TAG, String.format(
                "setupAudioTrack(streamMap.size:%s) (allTrackList.size:%s) (remotePreferredTrack:%s) (localPreferredTrack:%s) (audioTrackID:%s)",
                streamMap.size(), allTracks.size(), remotePreferredTrack, localPreferredTrack, audioTrackID
        ));
    }

    /**
     * Adds an off key to the stream map and an off track to the list, both tied to the
     * controller's disabled subtitle id, so off can always match. Because that id is also the
     * default, off ends up checked when nothing is preferred. Example with a disabled id of 0:
     * streams {English:2} become {English:2, off:0}, tracks become [off, English], and with no
     * preference the result is 0 and the off button is checked.
     */
    private void setupSubtitleTrack(SkyPlayerController controller, RadioGroup targetContainer, HashMap<String, Integer> streamMap, LanguageOptions subTitleTrack) {

        streamMap = appendOffStreamIfNeeded(streamMap, controller.getDisabledSubtitleTrack());
        List<LanguageTrack> allTracks = appendOffTrackIfNeeded(subTitleTrack.getTrackList());

        String remotePreferredTrack = subTitleTrack.getPreferredTrack();
        String accountId = skyPreferences.getString("accountid", "");
        String localPreferredTrack = skyPreferences.getUserAudioPreference("languageSubtitles", accountId);
        int subtitleTrackID = populateTrackEntries(controller, targetContainer, streamMap, allTracks, remotePreferredTrack, localPreferredTrack, controller.getDisabledSubtitleTrack());

        //
        // Subtitle
        //
        controller.setSubtitlesTrackID(subtitleTrackID);

        Log.i(TAG, String.format(
                "setupSubtitleTrack(streamMap.size:%s) (allTrackList.size:%s) (remotePreferredTrack:%s) (localPreferredTrack:%s) (subtitleTrackID:%s)",
                streamMap.size(), allTracks.size(), remotePreferredTrack, localPreferredTrack, subtitleTrackID
        ));
    }


    /**
     * While paused, the controls are shown with false and any pending delayed hide is cancelled,
     * so they stay up until dismissed; while playing they are shown with true.
     */
    private void showLanguageTracks(SkyPlayerController controller) {
        if (controller.isPlayerPaused()) {
            controller.showControls(false);
            controller.cancelHideControlsDelayed();
        } else {
            controller.showControls(true);
        }

        buttonLanguageSettings.setChecked(true);
        controlTracks.setVisibility(View.VISIBLE);
        controlTracks.startAnimation(AnimationModule.fadeIn());
    }

    @Override
    public void hideControls(SkyPlayerController controller) {
        hideLanguageTracks();
    }

    @Override
    public boolean isControlsShown() {
        return controlTracks.getVisibility() == View.VISIBLE;
    }

    /**
     * Must run before every other callback here because it captures the asset, the detail model
     * and all views. isTrailer is false when the activity has no intent or no such extra.
     */
    @Override
    public void onActivityCreate(SkyPlayerController controller, AssetPlayable playableAsset, VideoDetailModel videoDetail) {

        final Activity activity = controller.getActivity();

        this.playableAsset = playableAsset;
        this.videoDetail = videoDetail;
        this.isTrailer = activity.getIntent() != null && activity.getIntent().getBooleanExtra("isTrailer", false);

        this.isTracksPopulated = false;
        this.buttonLanguageSettings = activity.findViewById(R.id.btn_language_settings);
        this.controlTracks = activity.findViewById(R.id.bottom_control_tracks);
        this.controlTracksScroller = activity.findViewById(R.id.bottom_control_tracks_scroller);
        this.audioTracksGroup = activity.findViewById(R.id.audio_tracks);
        this.ccTracksGroup = activity.findViewById(R.id.cc_tracks);
        // Until the user picks a subtitle, later playback starts reapply the disabled subtitle id.
        this.preferredSubtitleIndex = controller.getDisabledSubtitleTrack();

        // By the time this listener runs, the click has already toggled the checkbox, so its new
        // checked state decides whether to show or hide.
        buttonLanguageSettings.setOnClickListener(view -> {
            if (buttonLanguageSettings.isChecked()) {
                showLanguageTracks(controller);
            } else {
                hideLanguageTracks();
            }
        });

        // Any scroll inside the track panel asks the controller for a delayed hide.
        controlTracksScroller.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> controller.hideControlsDelayed());
    }

    @Override
    public void onActivityPause(SkyPlayerController controller) {

    }

    @Override
    public void onActivityResume(SkyPlayerController controller) {

    }

    @Override
    public void onActivityStart(SkyPlayerController controller) {

    }

    @Override
    public void onActivityWindowFocusChanged(SkyPlayerController controller) {

    }

    @Override
    public void onError(SkyPlayerController controller, SkyPlayerController.PlayerError error, String errorText, String errorPlayer) {

    }

    /**
     * Audio is set up before subtitles; both read videoDetail, so onActivityCreate or
     * setVideoDetail must have supplied it.
     */
    @Override
    public void onOpenStreamingComplete(SkyPlayerController controller, HashMap<String, Integer> audioStreamMap, HashMap<String, Integer> subtitleStreamMap) {
        setupAudioTrack(controller, audioTracksGroup, audioStreamMap, videoDetail.getAudio());
        setupSubtitleTrack(controller, ccTracksGroup, subtitleStreamMap, videoDetail.getSubtitles());
    }

    @Override
    public void onPlaybackEndOfContent(SkyPlayerController controller) {
        hideLanguageTracks();
    }

    @Override
    public void onPlaybackPaused(SkyPlayerController controller) {

    }

    @Override
    public void onPlaybackResumed(SkyPlayerController controller) {

    }

    /**
     * For trailers isTracksPopulated stays false, so neither branch runs and no selection
     * listeners are installed.
     */
    @Override
    public void onPlaybackStarted(SkyPlayerController controller, HashMap<String, Integer> audioStreamMap, HashMap<String, Integer> subtitleStreamMap) {

        if (!isTrailer && isTracksPopulated == false) {

            isTracksPopulated = true;

            // The audio list counts as worth showing only with more than one track.
            final boolean showAudioTracks = videoDetail.getAudio() != null && videoDetail.getAudio().getTrackList().size() > 1;

            // Fires for user selections and for any later programmatic check; the new stream id
            // goes to the asset, then the controller, and the tracks are reset.
            audioTracksGroup.setOnCheckedChangeListener((group, id) -> {
                View view = group.findViewById(id);
                int trackID = (int) view.getTag();

                playableAsset.setSelectedAudioTrackID(trackID);
                controller.setAudioTrackID(trackID);
                controller.resetAudioTracksAndSubtitles();
                controller.hideControlsDelayed();
            });
            final boolean showSubtitleTracks = videoDetail.getSubtitles() != null && videoDetail.getSubtitles().getTrackList().size() > 1;

            ccTracksGroup.setOnCheckedChangeListener((group, id) -> {
                View view = group.findViewById(id);
                int trackID = (int) view.getTag();
                // Remembered so the else branch below can restore this subtitle choice on a later
                // playback start.
                preferredSubtitleIndex = trackID;
                playableAsset.setSelectedSubtitleTrackID(trackID);
                controller.setSubtitlesTrackID(trackID);
                controller.resetAudioTracksAndSubtitles();
                controller.hideControlsDelayed();
            });

            // The settings button is hidden only when neither the audio nor the subtitle list has
            // more than one track.
            if (!showSubtitleTracks && !showAudioTracks) {
                buttonLanguageSettings.setVisibility(View.GONE);
            } else {
                buttonLanguageSettings.setVisibility(View.VISIBLE);
            }
        } else if (isTracksPopulated) {
            playableAsset.setSelectedSubtitleTrackID(preferredSubtitleIndex);
            controller.setSubtitlesTrackID(preferredSubtitleIndex);
            controller.resetAudioTracksAndSubtitles();
            controller.hideControlsDelayed();
        }
    }

    @Override
    public void onPlaybackStopped(SkyPlayerController controller) {

    }

    @Override
    public void onPlaybackTime(SkyPlayerController controller, int milliseconds) {

    }

    @Override
    public boolean onSingleTap(SkyPlayerController controller) {
        return false;
    }

    /**
     * Protected setters let subclasses or code in this package supply the radio groups and detail
     * model without going through onActivityCreate.
     */
    protected void setAudioTracksGroup(RadioGroup audioTracksGroup) {
        this.audioTracksGroup = audioTracksGroup;
    }

    protected void setCcTracksGroup(RadioGroup ccTracksGroup) {
        this.ccTracksGroup = ccTracksGroup;
    }

    protected void setVideoDetail(VideoDetailModel videoDetail) {
        this.videoDetail = videoDetail;
    }

    @Override
    public void showControls(SkyPlayerController controller) {

    }
}
