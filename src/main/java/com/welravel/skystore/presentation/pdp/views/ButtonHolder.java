/*
 * Shows the play/resume, send-to-set-top-box and more buttons for a product detail page and passes
 * their clicks to an OnButtonHolderActions listener. The view inflates its layout once and stays
 * hidden until setActionsState works out which buttons apply. That method builds an entitlement
 * state from the entitlement and offers, filters its actions through getEnabledButtons, and picks
 * the play label from the asset type, catalog section and playback progress. It then reveals the
 * holder, by default through a delayed reveal animation. setActionListener must be called before
 * any click, and setAnimateIn before setActionsState for it to take effect.
 */
package com.welravel.skystore.presentation.pdp.views;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.EntitlementStateBuilder;
import com.welravel.skystore.core.model.checker.ConnectivityChecker;
import com.welravel.skystore.core.model.vo.client.EntitlementContentVO;
import com.welravel.skystore.core.model.vo.client.EntitlementStateVO;
import com.welravel.skystore.core.model.vo.client.EntitlementVO;
import com.welravel.skystore.core.model.vo.client.enumeration.Action;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.model.builder.EntitlementStateBuilderModule;
import com.welravel.skystore.core.module.model.checker.ConnectivityCheckerModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.module.util.ScreenSizeModule;
import com.welravel.skystore.core.module.view.AnimationModule;
import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.core.phenix.model.vo.AssetProgress;
import com.welravel.skystore.core.util.SkyLocalization;
import com.welravel.skystore.core.util.SkyResources;
import com.welravel.skystore.core.util.ViewUtils;
import com.welravel.skystore.core.view.widget.SkyButton;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.AssetType;
import com.welravel.skystore.models.catalog.CatalogSectionType;
import com.welravel.skystore.models.catalog.OfferModel;
import com.welravel.skystore.player.module.ApplicationModule;
import com.welravel.skystore.presentation.pdp.listeners.OnButtonHolderActions;
import com.welravel.skystore.support.preferences.SkyPreferences;

import java.util.HashSet;
import java.util.Set;

@Deprecated
public class ButtonHolder extends FrameLayout implements View.OnClickListener {

    private View moreButton;

    private SkyButton stbButton;

    private SkyButton playButton;

    private boolean isLandscape;

    /**
     * When true, setActionsState reveals the holder with an animation; when false it is shown at
     * once. Defaults to true.
     */
    private boolean animateIn = true;

    private OnButtonHolderActions actionListener;

    /**
     * These collaborators are fetched from the static modules as the instance is built, before
     * init runs.
     */
    private final SkyPreferences skyPreferences = SkyPreferencesModule.skyPreferences();

    private final SkyResources skyResources = MainAppModule.mainApp().getResources();

    private final EntitlementStateBuilder entitlementStateBuilder = EntitlementStateBuilderModule.entitlementStateBuilder();

    private final ConnectivityChecker connectivityChecker = ConnectivityCheckerModule.androidConnectivityChecker();

    public ButtonHolder(Context context) {
        this(context, null);
    }

    public ButtonHolder(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ButtonHolder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // In the layout editor nothing is inflated and the button fields stay null.
        if (!isInEditMode()) {
            // Orientation is read once here; setActionsState uses it to decide whether a lone
            // button may stretch to full width.
            isLandscape = ScreenSizeModule.isLandscape(ApplicationModule.resources());
            inflate(context, R.layout.pdp_button_holder, this);

            // Hidden until setActionsState finds at least one button to show.
            setVisibility(View.GONE);

            playButton = findViewById(R.id.btn_action_play);
            moreButton = findViewById(R.id.btn_action_more);
            stbButton = findViewById(R.id.btn_action_stb);

            playButton.setOnClickListener(this);
            moreButton.setOnClickListener(this);
            stbButton.setOnClickListener(this);

            // The layout's container loses its background and gets spacing_10dp of padding at top
            // and bottom, none at the sides.
            int margin = getResources().getDimensionPixelOffset(R.dimen.spacing_10dp);
            View container = findViewById(R.id.main_container);
            container.setBackground(null);
            container.setPadding(0, margin, 0, margin);
        }
    }

    /**
     * Shows the button and sets its text parsed as HTML, so markup in the localized strings is
     * rendered rather than printed.
     */
    private void makeVisibleAndSetText(SkyButton button, String value) {
        button.setVisibility(View.VISIBLE);
        button.setText(Html.fromHtml(value));
    }

    /**
     * Works out which buttons to show from the state's actions. With cannotBuy, BUY and RENT are
     * first removed from the set returned by actions(). The play button is added only when
     * sendToSTBEnabled is true and PLAY is present, and the set-top-box button only when
     * sendToSTBEnabled is true and SEND_TO_STB is present. So with sendToSTBEnabled false the
     * result is always empty.
     */
    public Set<View> getEnabledButtons(EntitlementStateVO entitlementState, boolean cannotBuy, boolean sendToSTBEnabled) {
        Set<Action> actions = entitlementState.actions();
        if (cannotBuy) {
            actions.remove(Action.BUY);
            actions.remove(Action.RENT);
        }

        Set<View> enabledViews = new HashSet<>();
        if (sendToSTBEnabled && actions.contains(Action.PLAY)) {
            enabledViews.add(playButton);
        }
        if (sendToSTBEnabled && actions.contains(Action.SEND_TO_STB)) {
            enabledViews.add(stbButton);
        }
        return enabledViews;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. setActionListener must have been called first, since the listener
        // is used without a null check.
        int viewId = v.getId();
        if (viewId == R.id.btn_action_play) {
            actionListener.onPlayResumeClicked();
        } else if (viewId == R.id.btn_action_stb) {
            actionListener.onSendToSTBClicked();
        } else if (viewId == R.id.btn_action_more) {
            actionListener.onMoreClicked();
        }
    }

    public void setActionListener(OnButtonHolderActions actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Rebuilds the visibility of each button from the entitlement and offers, then shows or hides
     * the whole holder. entitlement must not be null, because its asset id, progress and content
     * are read. A null asset id yields no enabled buttons, which keeps the holder hidden.
     */
    public void setActionsState(final AssetDetailModel assetInfo, EntitlementVO entitlement, OfferModel buyOffer, OfferModel rentOffer, boolean cannotBuy, AssetPlayable playable) {
        EntitlementStateVO entitlementState = entitlementStateBuilder.getState(entitlement, buyOffer, rentOffer);
        Set<View> enabledViews = getEnabledButtons(entitlementState, cannotBuy, entitlement.getAssetId() != null);
        if (enabledViews.contains(playButton)) {
            playButton.setVisibility(VISIBLE);
            AssetProgress assetProgress = AssetProgress.getProgress(entitlement);
            // Progress is truncated to a whole percent, so 99.7 becomes 99 and still counts as
            // partly watched.
            int lastPlayedProgress = (int) assetProgress.getProgressPercentage();
            // Movie programmes show Resume only when the state says played and progress lies
            // strictly between 0 and 100. For example, 45 gives Resume, while 0 or 100 gives Play.
            if (assetInfo.getAssetType().orNull() == AssetType.Programme &&
                    assetInfo.getCatalogSection().orNull() == CatalogSectionType.Movies) {
                if (entitlementState.isPlayed() &&
                        lastPlayedProgress > 0 &&
                        lastPlayedProgress < 100) {
                    makeVisibleAndSetText(playButton, skyResources.getString(R.string.btnResume));
                } else {
                    makeVisibleAndSetText(playButton, skyResources.getString(R.string.play));
                }
            } else if (assetInfo.getAssetType().orNull() == AssetType.Boxset &&
                    assetInfo.getCatalogSection().orNull() == CatalogSectionType.Entertainment) {
                // Entertainment box sets take a season and episode label from setPlayButtonLabel,
                // built from the last played content.
                setPlayButtonLabel(playable, entitlement, entitlement.getLastPlayed());
            } else if (assetInfo.getAssetType().orNull() == AssetType.Boxset &&
                    assetInfo.getCatalogSection().orNull() == CatalogSectionType.Movies &&
                    entitlement.getContentVO().getProgressPercent() > 0) {
                // Movie box sets with some progress show Play at exactly 100 and Resume for
                // anything above 0 and below 100. Movie box sets with no progress, and any other
                // type or section, leave the button with its current text.
                if (entitlement.getContentVO().getProgressPercent() == 100) {
                    makeVisibleAndSetText(playButton, skyResources.getString(R.string.play));
                } else {
                    makeVisibleAndSetText(playButton, skyResources.getString(R.string.btnResume));
                }
            }
        } else {
            playButton.setVisibility(GONE);
        }
        if (enabledViews.contains(moreButton)) {
            moreButton.setVisibility(VISIBLE);
        } else {
            moreButton.setVisibility(GONE);
        }
        // The set-top-box button also needs a network connection; offline it is hidden even when
        // enabled.
        if (connectivityChecker.isConnected()) {
            if (enabledViews.contains(stbButton)) {
                stbButton.setVisibility(VISIBLE);
            } else {
                stbButton.setVisibility(GONE);
            }
        } else {
            stbButton.setVisibility(GONE);
        }
        // With no enabled buttons the whole holder stays hidden.
        if (enabledViews.isEmpty()) {
            setVisibility(GONE);
        } else {
            // On a phone in portrait, a single button is stretched to full width with its margins
            // cleared, and its parent is widened too so that the stretch takes effect. The layout
            // params are cast to MarginLayoutParams, so the buttons must sit in a parent that
            // provides them.
            if (enabledViews.size() == 1 && !isLandscape && !ViewUtils.isTablet(getContext())) {
                View enabledView = enabledViews.iterator().next();
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) enabledView.getLayoutParams();
                params.width = LayoutParams.MATCH_PARENT;
                params.setMargins(0, 0, 0, 0);

                ViewGroup parent = (ViewGroup) enabledView.getParent();
                parent.getLayoutParams().width = LayoutParams.MATCH_PARENT;
            }
            if (animateIn) {
                Animation animation = AnimationModule.contentReveal();
                // The holder stays GONE through the 300 ms start offset and becomes visible only
                // when the reveal animation actually starts.
                animation.setStartOffset(300);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        setVisibility(VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                startAnimation(animation);
            }
            else{
                setVisibility(VISIBLE);
            }
        }
    }

    public void setAnimateIn(boolean animateIn) {
        this.animateIn = animateIn;
    }

    /**
     * Enables or disables the holder and all three buttons together.
     */
    public void setEnabledButtons(boolean enabled) {
        setEnabled(enabled);
        moreButton.setEnabled(enabled);
        playButton.setEnabled(enabled);
        stbButton.setEnabled(enabled);
    }

    /**
     * Picks resume or play wording for a box-set episode and fills in its season and episode
     * numbers. Resume is chosen if the playable reports episode progress. Otherwise Resume is
     * chosen if the entitlement's last played title progress is neither exactly 0 nor exactly 100,
     * so 37.5 gives Resume and 100 gives Play. Numbers come from the playable when present,
     * otherwise from the content; with neither, the plain Play label is used.
     */
    public void setPlayButtonLabel(AssetPlayable assetPlayable, EntitlementVO entitlementVO, EntitlementContentVO entitlementContentVO) {
        int resId;
        if (assetPlayable != null && assetPlayable.getProgress() != null && assetPlayable.getProgress().hasProgress(AssetType.Episode)) {
            resId = R.string.resumeSeasonEpisode;
        } else if (entitlementVO.getLastPlayedTitleProgressPercentage() != 0.0f && entitlementVO.getLastPlayedTitleProgressPercentage() != 100.0f) {
            resId = R.string.resumeSeasonEpisode;
        } else {
            resId = R.string.playSeasonEpisode;
        }

        if (assetPlayable != null) {
            // These two branches set the text directly, without HTML parsing and without changing
            // the button's visibility.
            playButton.setText(skyResources.getLocalizedString(resId, SkyLocalization.arg(R.string.seasonNumberKey, assetPlayable.getBoxSetItemNumber()), SkyLocalization.arg(R.string.episodeItemNumberKey, assetPlayable.getEpisodeItemNumber())));
        } else if (entitlementContentVO != null) {
            playButton.setText(skyResources.getLocalizedString(resId, SkyLocalization.arg(R.string.seasonNumberKey, entitlementContentVO.getSeasonNumber()), SkyLocalization.arg(R.string.episodeItemNumberKey, entitlementContentVO.getNumber())));
        } else {
            makeVisibleAndSetText(playButton, skyResources.getString(R.string.play));
        }
    }
}
