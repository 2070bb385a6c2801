/*
 * Drives the watch-next cues shown near the end of an episode: a slider, an expanded main panel
 * and an action-bar button, each of which starts the next asset when clicked. onActivityCreate
 * reads the next asset and timing options from the activity intent, wires the three views and
 * fills in their titles and artwork. Each playback tick feeds the position into a lazily created
 * WidgetState, whose flags decide which views are visible, what countdown text the slider shows
 * and when autoplay starts the next asset. Dismissing the slider with a tap marks that same state,
 * which cancels autoplay both during the countdown and at end of content.
 */
package com.welravel.skystore.core.controller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.listener.SkyPlayerBehaviour;
import com.welravel.skystore.core.controller.listener.SkyPlayerController;
import com.welravel.skystore.core.model.analytics.AnalyticDataKey;
import com.welravel.skystore.core.model.analytics.AnalyticsContext;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.model.analytics.AnalyticsModule;
import com.welravel.skystore.core.module.model.configUI.ConfigUIModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.module.util.ImageUrlGeneratorModule;
import com.welravel.skystore.core.module.util.time.TimeFormatterModule;
import com.welravel.skystore.core.phenix.devtools.admin.model.ConfigUI;
import com.welravel.skystore.core.phenix.devtools.admin.model.Size;
import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.core.util.LocalizationLabels;
import com.welravel.skystore.core.util.SkyLocalization;
import com.welravel.skystore.core.util.SkyResources;
import com.welravel.skystore.core.util.time.TimeFormatter;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.user.video.PlayNext;
import com.welravel.skystore.models.user.video.VideoDetailModel;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.arrow.strings.Strings;
import com.welravel.skystore.support.preferences.SkyPreferences;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import lua.StringLookup;

public class SkyPlayerBehaviourWatchNext implements SkyPlayerBehaviour {

	/**
	 * One second in milliseconds, used to turn the second-based intent strings and countdown
	 * resource into playback positions.
	 */
	private static final int MILLI_SEC_CONVERSION = (int) TimeUnit.SECONDS.toMillis(1);
	private final AnalyticsContext analyticsContext;
	private final SkyPreferences skyPreferences;
	private final TimeFormatter timeFormatter;
	/**
	 * Stays null until onPlaybackTime sees a positive content duration.
	 */
	private WidgetState currentState = null;
	private AssetPlayable playableAsset;
	private View mainContainer, sliderContainer, actionBarContainer;
	private PlayNext playNext;
	private boolean seasonChange;
	private SkyResources resources;
	private boolean isAutoPlayEnabled;
	private String playNextShowInSeconds;
	/**
	 * Absent when the intent has no autoPlayInSeconds, in which case WidgetState falls back to the
	 * media duration.
	 */
	private Optional<Integer> autoPlayInMilliseconds;

	public SkyPlayerBehaviourWatchNext() {
		// Collaborators come from the module accessors here, while the other constructor takes
		// them directly.
		this(AnalyticsModule.analytics(), SkyPreferencesModule.skyPreferences(), TimeFormatterModule.timeFormatter());
	}

	public SkyPlayerBehaviourWatchNext(AnalyticsContext analyticsContext, SkyPreferences skyPreferences, TimeFormatter timeFormatter) {
		this.analyticsContext = analyticsContext;
		this.skyPreferences = skyPreferences;
		this.timeFormatter = timeFormatter;
	}

	/**
	 * Finds the first occurrence of the seconds digits in the text, tints everything from there to
	 * the end yellow and bolds only the digits. For 7 and "Next episode in 7 s", both spans start
	 * at index 16: yellow runs to the end and bold covers one character. If the digits are absent,
	 * the text comes back unstyled.
	 */
	private SpannableStringBuilder boldAndTintText(int timeInSeconds, String text) {
		SpannableStringBuilder str = new SpannableStringBuilder(text);
		String time = String.valueOf(timeInSeconds);
		int yellowTextStartPos = text.indexOf(time, 0);

		if (yellowTextStartPos >= 0) {
			ForegroundColorSpan foregroundColor = new ForegroundColorSpan(ContextCompat.getColor(MainAppModule.mainAppContext(), R.color.yellow));

			int yellowTextEndPos = text.length();
			str.setSpan(foregroundColor, yellowTextStartPos, yellowTextEndPos, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}

		// A missing match leaves boldStartPos at -1, which the guard below skips.
		int boldStartPos = yellowTextStartPos;
		int boldEndPos = time.length() + boldStartPos;

		if (boldStartPos >= 0) {
			StyleSpan style = new StyleSpan(Typeface.BOLD);
			str.setSpan(style, boldStartPos, boldEndPos, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}

		return str;
	}

	/**
	 * Maps the clicked view to an analytics link module and the title text it shows. Both panels
	 * reuse the watch_next_content id, so the visible container decides which panel was clicked,
	 * and the slider is checked first. An unmatched id tracks a null module with an empty link
	 * name.
	 */
	private void fireAnalytics(SkyPlayerController controller, int id) {
		String modelName = null;
		View txtView = null;
		if (id == R.id.play_next_container) {
			// actionbar
			txtView = controller.getActivity().findViewById(R.id.txt_play_next);
			modelName = StringLookup.get(1840);
		} else if (id == R.id.watch_next_content && sliderContainer.getVisibility() == View.VISIBLE) {
			// mini warp
			txtView = controller.getActivity().findViewById(R.id.txt_watch_next_mini_title);
			modelName = "visual cue";
		} else if (id == R.id.watch_next_content && mainContainer.getVisibility() == View.VISIBLE) {
			// main warp
			txtView = controller.getActivity().findViewById(R.id.txt_watch_next_main_title);
			modelName = "expanded visual cue";
		}

		String linkName = txtView != null && txtView instanceof TextView
				? ((TextView) txtView).getText().toString()
				: "";
		this.analyticsContext.newContext().put(AnalyticDataKey.LINK_MODULE, modelName).put(AnalyticDataKey.LINK_NAME, linkName).trackAction();
	}

	/**
	 * Builds two sized artwork URLs from one image link, using the configured mini and main
	 * packshot sizes. Without a link, nothing is requested and both images keep their current
	 * content.
	 */
	private void loadImageIntoView() {
		ImageView sliderImg = (ImageView) sliderContainer.findViewById(R.id.img_watch_next_mini_packshot);
		ImageView mainImg = (ImageView) mainContainer.findViewById(R.id.img_watch_next_main_packshot);
		Optional<HypermediaLink> image = Optional.fromNullable(playNext.getAsset().getImage());
		String imageURL = image.isPresent() ? image.get().getHRef() : null;

		if (!Strings.isNullOrEmpty(imageURL)) {
			ConfigUI configUI = ConfigUIModule.configUI();
			Size sliderSize = configUI.getPackshotSizeWithName(ConfigUI.PackshotType.packshotWatchNextMini);
			Size mainSize = configUI.getPackshotSizeWithName(ConfigUI.PackshotType.packshotWatchNextMain);

			loadImageIntoView(ImageUrlGeneratorModule.imageUrlGenerator()
							.addArtworkSize(imageURL, sliderSize.getWidth(), sliderSize.getHeight()),
					sliderImg
			);

			loadImageIntoView(ImageUrlGeneratorModule.imageUrlGenerator()
							.addArtworkSize(imageURL, mainSize.getWidth(), mainSize.getHeight()),
					mainImg
			);
		}
	}

	/**
	 * Loads the bitmap through Glide with the application context and sets it on the view once it
	 * is ready.
	 */
	private void loadImageIntoView(String imageURL, final ImageView imageView) {
		Glide.with(MainAppModule.mainAppContext())
				.asBitmap()
				.load(imageURL)
				.into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(
							Bitmap resource,
							Transition<? super Bitmap> transition
					) {
						imageView.setImageBitmap(resource);
					}
				});
	}

	/**
	 * Writes the slider countdown. timeLeft is clamped to at least 1, so the text never shows
	 * zero. Up to 60 seconds, a timed string is styled by boldAndTintText; above that, an untimed
	 * HTML string is used. Season or episode wording follows isSeason.
	 */
	private void setSliderTitleAutoPlay(int timeLeft, boolean isSeason) {
		TextView smallWidgetTxt = (TextView) sliderContainer.findViewById(R.id.watch_next_small_widget);
		String autoPlaySmallWidget;

		timeLeft = Math.max(timeLeft, 1);

		if (timeLeft <= 60) {
			String autoPlayTiming = timeFormatter.formatFromSeconds(timeLeft, " ");
			autoPlaySmallWidget = resources.getString(isSeason
					? R.string.autoPlayNextTimmedSeasonSmallWidget
					: R.string.autoPlayNextTimmedEpisodeSmallWidget,
					autoPlayTiming
			);

			SpannableStringBuilder builder = boldAndTintText(timeLeft, autoPlaySmallWidget);
			smallWidgetTxt.setText(builder);
		} else {
			autoPlaySmallWidget = resources.getString(isSeason
					? R.string.autoPlayNextUntimmedSeasonSmallWidget
					: R.string.autoPlayNextUntimmedEpisodeSmallWidget
			);
			smallWidgetTxt.setText(Html.fromHtml(autoPlaySmallWidget));
		}
	}

	/**
	 * Slider title used while autoplay is off, with the season wording chosen when the next asset
	 * starts a new season.
	 */
	private void setSliderTitleWatchNext() {
		TextView smallWidgetTxt = (TextView) sliderContainer.findViewById(R.id.watch_next_small_widget);
		String watchNextSmallWidget = resources.getString(seasonChange
				? R.string.watchNextSeasonSmallWidget
				: R.string.watchNextEpisodeSmallWidget
		);
		smallWidgetTxt.setText(watchNextSmallWidget);
	}

	/**
	 * Fills the main heading, both titles as "number. title" (for example "3. Pilot") and the
	 * action-bar label carrying the next asset's season and episode numbers.
	 */
	private void setTitles(PlayNext playNext, boolean seasonChange) {
		TextView watchNextBigTxt = (TextView) mainContainer.findViewById(R.id.watch_next_big_widget);
		String watchNextBigWidget = resources.getString(seasonChange
				? R.string.watchNextSeasonBigWidget
				: R.string.watchNextEpisodeBigWidget
		);
		watchNextBigTxt.setText(watchNextBigWidget);

		String episodeName = String.valueOf(playNext.getAsset().getNumber()) + ". " + playNext.getAsset().getTitle();

		TextView mainTitle = (TextView) mainContainer.findViewById(R.id.txt_watch_next_main_title);
		mainTitle.setText(episodeName);

		TextView miniTitle = (TextView) sliderContainer.findViewById(R.id.txt_watch_next_mini_title);
		miniTitle.setText(episodeName);

		TextView txtPlayNext = (TextView) actionBarContainer.findViewById(R.id.txt_play_next);
		txtPlayNext.setText(resources.getLocalizedString(R.string.playNext, new LocalizationLabels.Argument[]{
				SkyLocalization.arg(R.string.seasonNumberKey, playNext.getAsset().getSeasonNumber()),
				SkyLocalization.arg(R.string.episodeItemNumberKey, playNext.getAsset().getNumber())
		}));
	}

	private void startWatchNext(SkyPlayerController controller, View view) {
		// Every click path tracks analytics for the clicked view before handing over to the
		// controller.
		fireAnalytics(controller, view.getId());
		controller.startWatchNext();
	}

	/**
	 * Calculates the playback position in milliseconds at which the watch next slider shows.
	 *
	 * @param mediaDuration duration of the full video
	 * @return playback position in milliseconds
	 */
	public int getMillisecondsToShowSlider(int mediaDuration) {
		// With no playNextShowInSeconds, the slider appears one countdown before the end: a
		// 3,000,000 ms video and a countdown resource of 20 give 2,980,000. Otherwise the intent
		// value is an absolute position, so 45 gives 45,000 ms whatever the duration.
		return Strings.isNullOrEmpty(playNextShowInSeconds)
				? mediaDuration - (Integer.parseInt(resources.getString(R.string.autoplayCountdown)) * MILLI_SEC_CONVERSION)
				: (Integer.parseInt(playNextShowInSeconds)) * MILLI_SEC_CONVERSION;
	}

	@Override
	public void onActivityCreate(final SkyPlayerController controller, AssetPlayable playableAsset, VideoDetailModel model) {
		Activity activity = controller.getActivity();
		// Autoplay is off when the preference has never been set.
		isAutoPlayEnabled = skyPreferences.getBoolean("autoPlay", false);
		resources = (SkyResources) activity.getResources();
		this.playableAsset = playableAsset;
		// Each intent extra falls back to null when the activity has no intent.
		playNext = activity.getIntent() != null
				? activity.getIntent().<PlayNext>getParcelableExtra("playNext")
				: null;
		playNextShowInSeconds = activity.getIntent() != null
				? activity.getIntent().getStringExtra("playNextShowInSeconds")
				: null;

		String autoPlayInSeconds = activity.getIntent() != null
				? activity.getIntent().getStringExtra("autoPlayInSeconds")
				: null;

		if (!Strings.isNullOrEmpty(autoPlayInSeconds)) {
			autoPlayInMilliseconds = Optional.of(Integer.parseInt(autoPlayInSeconds) * MILLI_SEC_CONVERSION);
		} else {
			autoPlayInMilliseconds = Optional.absent();
		}

		int boxSetNumber = playableAsset.getBoxSetItemNumber();
		int episodeNumber = playNext.getAsset().getSeasonNumber();
		// Compares the next asset's season number with the current asset's box set item number,
		// choosing season or episode wording for the titles.
		seasonChange = episodeNumber > boxSetNumber;

		// All three views share one click handler. The panels start hidden and the action bar
		// starts visible until playback time decides otherwise.
		mainContainer = activity.findViewById(R.id.watch_next_main_container);
		mainContainer.findViewById(R.id.watch_next_content).setOnClickListener(view -> startWatchNext(controller, view));
		mainContainer.setVisibility(View.GONE);

		sliderContainer = activity.findViewById(R.id.watch_next_slider_container);
		sliderContainer.findViewById(R.id.watch_next_content).setOnClickListener(view -> startWatchNext(controller, view));
		sliderContainer.setVisibility(View.GONE);

		actionBarContainer = activity.findViewById(R.id.play_next_container);
		actionBarContainer.setOnClickListener(view -> startWatchNext(controller, view));
		actionBarContainer.setVisibility(View.VISIBLE);

		loadImageIntoView();
		setTitles(playNext, seasonChange);
	}

	@Override
	public boolean onSingleTap(SkyPlayerController controller) {
		// The slider only becomes visible after onPlaybackTime has built currentState. Marking it
		// dismissed makes update turn autoplay off for good, and returning true consumes the tap.
		if (sliderContainer.getVisibility() == View.VISIBLE) {
			currentState.setIsSliderDismissed(true);
			sliderContainer.setVisibility(View.GONE);
			return true;
		}

		return false;
	}

	@Override
	public void onActivityWindowFocusChanged(SkyPlayerController controller) {
	}

	@Override
	public void onActivityStart(SkyPlayerController controller) {
	}

	@Override
	public void onActivityResume(SkyPlayerController controller) {
	}

	@Override
	public void onActivityPause(SkyPlayerController controller) {
	}

	@Override
	public void onOpenStreamingComplete(SkyPlayerController controller, HashMap<String, Integer> videoSize, HashMap<String, Integer> audioLanguages) {
	}

	@Override
	public void onPlaybackStarted(SkyPlayerController controller, HashMap<String, Integer> videoSize, HashMap<String, Integer> audioLanguages) {
	}

	@Override
	public void onError(SkyPlayerController controller, SkyPlayerController.PlayerError playerErrorType, String errorDescription, String genericMessage) {
	}

	@Override
	public void onPlaybackResumed(SkyPlayerController controller) {
	}

	@Override
	public void onPlaybackPaused(SkyPlayerController controller) {
	}

	@Override
	public void onPlaybackTime(SkyPlayerController controller, int milliseconds) {
		int mediaDuration = controller.getContentDuration();

		if (mediaDuration > 0) {
			// Built once, on the first tick with a positive duration, because the show time is
			// derived from that duration.
			if (currentState == null) {
				int smallShowTime = getMillisecondsToShowSlider(mediaDuration);
				currentState = new WidgetState(isAutoPlayEnabled, mediaDuration, smallShowTime, autoPlayInMilliseconds);
			}
		}

		if (currentState != null) {
			// Visibility is recomputed on every tick, so seeking back before the show time hides
			// the slider and main panel and brings the action bar back.
			currentState.update(milliseconds);

			if (currentState.isSliderActive()) {
				sliderContainer.setVisibility(View.VISIBLE);

				if (currentState.isAutoPlayEnabled()) {
					setSliderTitleAutoPlay(currentState.getTimeLeft(), seasonChange);
				} else {
					setSliderTitleWatchNext();
				}
			} else {
				sliderContainer.setVisibility(View.GONE);
			}

			if (currentState.isMainActive()) {
				mainContainer.setVisibility(View.VISIBLE);
				actionBarContainer.setVisibility(View.INVISIBLE);
			} else {
				mainContainer.setVisibility(View.GONE);
				actionBarContainer.setVisibility(View.VISIBLE);
			}

			// When the autoplay countdown reaches zero, the slider is hidden and the next asset
			// starts without waiting for end of content.
			if (currentState.isAutoPlayEnabled() && currentState.getTimeLeft() <= 0) {
				sliderContainer.setVisibility(View.GONE);
				// When autoplay timer ends
				controller.startWatchNext();
			}
		}
	}

	@Override
	public void onPlaybackStopped(SkyPlayerController controller) {
	}

	@Override
	public void onPlaybackEndOfContent(SkyPlayerController controller) {
		// If autoplay is still on and the slider was not dismissed, playback moves straight to the
		// next asset. Otherwise the progress is reset, the asset is stored in the intent under the
		// StringLookup.get(1265) key and playback rewinds to zero, leaving the main panel as the
		// way forward.
		if (currentState != null && currentState.isAutoPlayEnabled() && !currentState.isSliderDismissed()) {
			// When video ends
			controller.startWatchNext();
		} else {
			playableAsset.getProgress().reset();

			if (controller.getActivity().getIntent() != null) {
				controller.getActivity().getIntent().putExtra(StringLookup.get(1265), playableAsset);
			}

			controller.seekTo(0);
			mainContainer.setVisibility(View.VISIBLE);
			actionBarContainer.setVisibility(View.INVISIBLE);
			sliderContainer.setVisibility(View.GONE);

			View contentView = controller.getActivity().getWindow().getDecorView();
			contentView.setOnSystemUiVisibilityChangeListener(null);
		}
	}

	@Override
	public boolean isControlsShown() {
		return false;
	}

	@Override
	public void showControls(SkyPlayerController controller) {
	}

	@Override
	public void hideControls(SkyPlayerController controller) {
	}

	/**
	 * Per-playback timing state. update expects each playback position in turn, because seek
	 * detection compares against the previous call.
	 */
	public class WidgetState {

		private final int autoPlayInMilliseconds;
		/**
		 * A jump of more than two seconds between consecutive positions counts as a seek.
		 */
		private final long SCRUBBING_RATE_WINDOW = TimeUnit.SECONDS.toMillis(2);
		private final int mediaDuration;
		private final int smallShowTime;
		private int prevMilliseconds = 0;
		private boolean sliderDismissed = false;
		private boolean isAutoPlayEnabled;
		private boolean isSliderActive = false;
		private boolean isMainActive = false;
		private int timeLeft = 0;

		public WidgetState(boolean isAutoPlayEnabled, int mediaDuration, int smallShowTime, Optional<Integer> numberOption) {
			this.isAutoPlayEnabled = isAutoPlayEnabled;
			this.mediaDuration = mediaDuration;
			this.smallShowTime = smallShowTime;
			// Without an intent autoplay time, autoplay targets the end of the media.
			this.autoPlayInMilliseconds = numberOption.or(mediaDuration);
		}

		public int getTimeLeft() {
			return timeLeft;
		}

		public boolean isAutoPlayEnabled() {
			return isAutoPlayEnabled;
		}

		public boolean isMainActive() {
			return isMainActive;
		}

		public boolean isSliderActive() {
			return isSliderActive;
		}

		public boolean isSliderDismissed() {
			return sliderDismissed;
		}

		public void setIsSliderDismissed(boolean sliderDismissed) {
			this.sliderDismissed = sliderDismissed;
		}

		@Override
		public String toString() {
			String info = String.format(StringLookup.get(1547), mediaDuration)
					+ String.format("[smallShowTime:%s] ", smallShowTime)
					+ String.format("[autoPlayInMilliseconds:%s] ", autoPlayInMilliseconds)
					+ String.format("[isAutoPlayEnabled:%s] ", isAutoPlayEnabled)
					+ String.format("[sliderDismissed:%s] ", sliderDismissed)
					+ String.format("[isSliderActive:%s] ", isSliderActive)
					+ String.format("[isMainActive:%s] ", isMainActive)
					+ String.format("[timeLeft:%s] ", timeLeft);

			return info;

		}

		/**
		 * Autoplay is switched off, and never back on, in three cases: the slider was dismissed;
		 * the show time is reached by a seek or while prevMilliseconds is 0; or, with
		 * prevMilliseconds at 0, the position is already within two seconds of the autoplay point.
		 * timeLeft is the rounded number of seconds to the autoplay point, or to the end once
		 * autoplay is off, so 9,600 ms remaining gives 10. The slider shows while time remains
		 * past the show time and it has not been dismissed. The main panel shows only when time
		 * has run out and autoplay is off.
		 */
		public void update(int milliseconds) {
			boolean passedSmallShowTime = milliseconds >= smallShowTime;
			boolean userSeeking = Math.abs(milliseconds - prevMilliseconds) > SCRUBBING_RATE_WINDOW;

			if (sliderDismissed) {
				isAutoPlayEnabled = false;
			} else if (passedSmallShowTime && (userSeeking || prevMilliseconds == 0)) {
				isAutoPlayEnabled = false;
			} else if (prevMilliseconds == 0 && (autoPlayInMilliseconds - milliseconds) <= SCRUBBING_RATE_WINDOW) {
				isAutoPlayEnabled = false;
			}

			int duration = isAutoPlayEnabled ? autoPlayInMilliseconds : mediaDuration;
			double value = (double) (duration - milliseconds) / TimeUnit.SECONDS.toMillis(1);
			this.timeLeft = (int) Math.round(value);

			this.isSliderActive = timeLeft > 0 && passedSmallShowTime && !sliderDismissed;
			this.isMainActive = timeLeft > 0 || isAutoPlayEnabled ? false : true;

			this.prevMilliseconds = milliseconds;
		}
	}
}
