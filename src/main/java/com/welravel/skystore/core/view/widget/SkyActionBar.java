/*
 * Implements a deprecated action bar as a RelativeLayout that switches among many screen layouts
 * by showing and hiding its own buttons, title flipper, search plate and backgrounds. Each full
 * state change first calls release() to reset the shared views, then a per-state setter turns on
 * only what that screen needs. Entering TOP_SEARCH or CONTACT_US saves the previous state, so
 * back, cancel or dismissing suggestions can restore it, one level deep. One click listener turns
 * child taps into ActionItem callbacks, and search plate events are relayed to an
 * ActionBarSearchListener. Child views are bound in onFinishInflate, which every state method
 * relies on.
 */
package com.welravel.skystore.core.view.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.welravel.skystore.core.MainApp;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.module.util.ScreenSizeModule;
import com.welravel.skystore.core.util.ScreenSize;
import com.welravel.skystore.player.module.ApplicationModule;
import com.welravel.skystore.support.arrow.strings.Strings;

import java.util.Arrays;
import java.util.List;

import lua.StringLookup;

@Deprecated
public class SkyActionBar extends RelativeLayout {

    /**
     * Values passed to OnSkyActionItemClickListener; the shared click listener maps each tapped
     * child view to one of them.
     */
    public enum ActionItem {
        MENU,
        LOGO,
        SEARCH_OPEN,
        TOP_SEARCH_CLOSE,
        BACK,
        CLOSE,
        SEND_MESSAGE,
        SETTINGS
    }

    /**
     * Both display-mode constants equal 0, and setLogoDisplayMode treats 0 as "show the logo
     * child", so passing either one shows the logo.
     */
    public static final int DISPLAY_LOGO_THEN_TITLE = 0;
    public static final int DISPLAY_TITLE_THEN_LOGO = 0;
    private static final int EXPAND_COLLAPSE_ANIM_DURATION = 0;
    private View actionBarBackground;
    private ActionBarSearchListener actionBarSearchListener;
    private ObjectAnimator alphaAnimator;
    private View backButton;
    private View backButtonBg;
    private View cancelButton;
    private View cancelButtonBg;
    private View castButtonBg;
    private View cogwheelButton;
    private View contactUsSendButton;
    private View dropShadow;
    /**
     * Captured from ScreenSizeModule at each full state change; setPdpState reads it to pick which
     * title to show.
     */
    private boolean isLandscape;
    private boolean isPhoneSize;
    /**
     * Current flipper mode: 0 shows the logo, 1 shows the text title. It is copied into
     * savedLogoDisplayMode when history is saved.
     */
    private int logoDisplayMode;
    private ObjectAnimator logoFlipInAnimation;
    private View menuButton;
    private BrowseSearchMenuEnabler menuEnableListener;
    private OnSkyActionItemClickListener onSkyActionItemClickListener;
    private boolean runningLogoAnimation;
    /**
     * Holds the state that was active before entering a history state; null means there is nothing
     * to go back to.
     */
    private ActionBarState savedState;
    private CharSequence savedTitle;
    private View searchButton;
    private SkySearchView searchPlate;
    private ActionBarState state;
    /**
     * Last query submitted through setQuery; the text-change handler skips suggestions for it and
     * focus loss puts it back into the plate.
     */
    private String submittedQuery;
    private CharSequence title;
    private ViewFlipper titleFlipper;
    private ImageView titleLogo;
    private Toolbar toolbar;
    private TextView tvTitle;
    /**
     * Only entering one of these states saves the previous state for restoreActionBarState.
     */
    private List<ActionBarState> acceptedHistoryStates = Arrays.asList(new ActionBarState[]{ActionBarState.TOP_SEARCH, ActionBarState.CONTACT_US});
    /**
     * -1 means "no saved mode"; the private setActionBarState maps -1 to DISPLAY_TITLE_THEN_LOGO.
     */
    private int savedLogoDisplayMode = -1;
    /**
     * Text the user typed, kept so onQueryTextSelected can put it back into the plate and ask for
     * suggestions again.
     */
    private String userKeyedQuery;
    /**
     * Set true by each full state change and false by release(); the focus listener ignores events
     * while false.
     */
    private boolean isActive = false;
    /**
     * Last value given to setVisibilityCastingComponents; setPdpState reads it to decide whether
     * to widen the cast background.
     */
    private boolean isChromeCastVisible = false;

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The state is captured first, because restoreActionBarState below replaces
            // this.state; the cancel branch needs the state as it was when tapped.
            ActionBarState actionBarState = state;
            // History is restored before the callback is dispatched, so the listener sees the bar
            // already back in its previous state. For example, HOME then TOP_SEARCH, then a cancel
            // tap: HOME is restored without a logo flip, then TOP_SEARCH_CLOSE is sent. There is
            // no null check on the listener, so one must be set first;
            // OnSkyActionItemClickListener.NO_OP can serve when no handling is wanted.
            if ((view == cancelButton || view == backButton || view == menuButton) && acceptedHistoryStates.contains(state) && savedState != null) {
                restoreActionBarState();
            }
            if (view == searchButton) {
                ((MainApp) ApplicationModule.application()).setPendingToCleanProgramStack(true);
                onSkyActionItemClickListener.onActionItemClicked(ActionItem.SEARCH_OPEN);
            } else if (view == menuButton) {
                onSkyActionItemClickListener.onActionItemClicked(ActionItem.MENU);
            } else if (view == cogwheelButton) {
                onSkyActionItemClickListener.onActionItemClicked(ActionItem.SETTINGS);
            } else if (view == titleFlipper) {
                onSkyActionItemClickListener.onActionItemClicked(ActionItem.LOGO);
            } else if (view == backButton) {
                onSkyActionItemClickListener.onActionItemClicked(ActionItem.BACK);
            } else if (view == cancelButton) {
                if (actionBarState == ActionBarState.TOP_SEARCH) {
                    onSkyActionItemClickListener.onActionItemClicked(ActionItem.TOP_SEARCH_CLOSE);
                } else {
                    onSkyActionItemClickListener.onActionItemClicked(ActionItem.CLOSE);
                }
            } else if (view == contactUsSendButton) {
                onSkyActionItemClickListener.onActionItemClicked(ActionItem.SEND_MESSAGE);
            }
        }
    };

    protected final View.OnLayoutChangeListener onSearchViewLayoutChangeListener = new View.OnLayoutChangeListener() {

        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Each relayout of the search plate reports its x and effective width, so the
            // suggestion list can follow it.
            if (actionBarSearchListener != null) {
                actionBarSearchListener.onUpdateSearchSuggestionLayout(getSearchPlateX(), getSearchPlateWidth());
            }
        }
    };

    protected final View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!isActive) {
                return;
            }
            // Restores the submitted text only when focus has left the plate and all its children.
            // The second argument is false, so it is not submitted again.
            if (!hasFocus && submittedQuery != null && searchPlate.getFocusedChild() == null) {
                searchPlate.setQuery(submittedQuery, false);
            }
        }
    };

    protected final SkySearchView.OnSuggestionListener onSuggestionListener = new SkySearchView.OnSuggestionListener() {

        @Override
        public boolean onDismissSuggestions() {
            if (actionBarSearchListener != null) {
                actionBarSearchListener.onDismissSuggestions();
            }
            // After notifying the listener, dismissing suggestions also leaves TOP_SEARCH or
            // CONTACT_US through the saved history, if either is current.
            pressUpAndGetHistory();
            return true;
        }
    };

    protected final SkySearchView.OnQueryTextListener onQueryTextListener = new SkySearchView.OnQueryTextListener() {

        @Override
        public boolean onQueryTextSubmit(String query) {
            if (actionBarSearchListener != null) {
                // Suggestions are closed before the submit is forwarded, together with the plate
                // view.
                actionBarSearchListener.onDismissSuggestions();
                actionBarSearchListener.onSearchSubmit(query, searchPlate);
            }
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Null text, or no search listener, does nothing and still reports the change as
            // handled.
            if (newText != null && actionBarSearchListener != null) {
                if (newText.isEmpty()) {
                    actionBarSearchListener.onDismissSuggestions();
                    // Clearing the field closes suggestions and resets the remembered typed query
                    // to a looked-up string instead of leaving the old text.
                    setUserKeyedQuery(StringLookup.lookup(838));
                    return true;
                } else if (!Strings.isNullOrEmpty(newText) && !TextUtils.equals(submittedQuery, newText)) {
                    actionBarSearchListener.onSearchSuggest(newText);
                    searchPlate.showProgress();
                }
            }
            return true;
        }

        @Override
        public boolean onQueryTextSelected() {
            // Puts the remembered typed text back without submitting it and asks for suggestions
            // for it.
            if (!Strings.isNullOrEmpty(userKeyedQuery) && actionBarSearchListener != null) {
                searchPlate.setQuery(userKeyedQuery, false);
                actionBarSearchListener.onSearchSuggest(userKeyedQuery);
            }
            // The progress indicator is shown for non-blank typed text even when no search
            // listener is attached.
            if (TextUtils.getTrimmedLength(userKeyedQuery) > 0) {
                searchPlate.showProgress();
            }
            return true;
        }

        @Override
        public boolean onQueryTextSetKeyedQuery(String query) {
            setUserKeyedQuery(query);
            return true;
        }

        @Override
        public void onNewQuery(String text) {
            if (actionBarSearchListener != null) {
                actionBarSearchListener.onNewSearch(text);
            }
        }
    };

    static {
        // Runs once when the class loads, so it comes before every StringLookup.lookup call made
        // by instances of this class.
        StringLookup.init(SkyActionBar.class, 569);
    }

    /**
     * Receives menu enable and disable calls from the normal and search states, and a request to
     * hide suggestions whenever the new state is not TOP_SEARCH. NO_OP is installed by initialize
     * until a real one is set.
     */
    public interface BrowseSearchMenuEnabler {
        BrowseSearchMenuEnabler NO_OP = new BrowseSearchMenuEnabler() {

            @Override
            public void setMenuEnabled(boolean enabled) {
            }

            @Override
            public void hideSearchSuggestions() {
            }
        };

        void hideSearchSuggestions();

        void setMenuEnabled(boolean enabled);
    }

    public interface OnSkyActionItemClickListener {
        OnSkyActionItemClickListener NO_OP = actionItem -> {};

        void onActionItemClicked(ActionItem actionItem);
    }

    /**
     * NO_OP returns null, so callers of getSkyActionBar must handle a null bar.
     */
    public interface SkyActionBarProvider {
        SkyActionBarProvider NO_OP = () -> null;

        SkyActionBar getSkyActionBar();
    }

    public SkyActionBar(Context context) {
        this(context, (AttributeSet) null);
    }

    /**
     * XML-style constructors read the screen size from ScreenSizeModule, or assume PHONE in the
     * layout editor.
     */
    public SkyActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(getScreenSize());
    }

    public SkyActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(getScreenSize());
    }

    /**
     * Takes the screen size directly instead of asking ScreenSizeModule.
     */
    public SkyActionBar(Context applicationContext, ScreenSize screenSize) {
        super(applicationContext);
        initialize(screenSize);
    }

    private void collapseSearch() {
        searchButton.setVisibility(View.VISIBLE);
        this.searchPlate.collapseSearchView();
    }

    private void expandSearch() {
        // INVISIBLE rather than GONE keeps the button's space, so the plate does not shift while
        // it expands.
        searchButton.setVisibility(View.INVISIBLE);
        if (!this.isPhoneSize) {
            // The plate grows in X only, from 0 to full width. Pivot X 1.0 relative to itself
            // is the right edge, so it opens leftward over 200 ms.
            Animation scaleAnim = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
            scaleAnim.setDuration(200);
            this.searchPlate.startAnimation(scaleAnim);
        }
    }

    private ScreenSize getScreenSize() {
        // In the layout editor ScreenSizeModule is not consulted, so the preview always uses phone
        // layout.
        return isInEditMode() ? ScreenSize.PHONE : ScreenSizeModule.screenSize();
    }

    private int getSearchPlateWidth() {
        // Width reported to the suggestion list: cancel button width plus plate width minus
        // action_text_padding. For example, 48 + 400 - 16 gives 432.
        return this.cancelButton.getWidth() + this.searchPlate.getWidth() - getResources().getDimensionPixelSize(R.dimen.action_text_padding);
    }

    private int getSearchPlateX() {
        return (int) this.searchPlate.getX();
    }

    /**
     * Common first step of most state setters; release() does not reset these four buttons, so
     * each setter hides them itself.
     */
    private void hideSearchAndMenuButtons() {
        searchButton.setVisibility(View.GONE);
        menuButton.setVisibility(View.GONE);
        contactUsSendButton.setVisibility(View.GONE);
        cogwheelButton.setVisibility(View.GONE);
    }

    private void initialize(ScreenSize screenSize) {
        // Inflates view_action_bar into this layout; the child fields are assigned later, in
        // onFinishInflate.
        LayoutInflater.from(getContext()).inflate(R.layout.view_action_bar, this, true);
        this.isPhoneSize = screenSize == ScreenSize.PHONE;
        this.menuEnableListener = BrowseSearchMenuEnabler.NO_OP;
    }

    private void restoreActionBarState() {
        // Current state is cleared before the replay. The replayed setActionBarState then sees a
        // null current state and does not save history again.
        this.state = null;
        this.title = null;
        this.logoDisplayMode = -1;
        // With no saved state the bar is left with a null state and no replay.
        if (this.savedState != null) {
            setActionBarState(this.savedState, this.savedTitle, this.savedLogoDisplayMode, true);
        }
        // Saved fields are cleared after the replay, so history holds at most one level.
        this.savedState = null;
        this.savedTitle = null;
        this.savedLogoDisplayMode = -1;
    }

    private void setActionBarState(ActionBarState state, CharSequence title, int logoDisplayMode, boolean pressUp) {
        // Starts from a reset bar: search listeners detached, plate, cancel, back and send hidden,
        // background transparent.
        release();
        this.isLandscape = ScreenSizeModule.isLandscape();
        this.isActive = true;
        // History is saved only when a current state exists and the new state is TOP_SEARCH or
        // CONTACT_US. For example, HOME followed by TOP_SEARCH saves HOME together with its title
        // and logo mode.
        if (!(this.state == null || !this.acceptedHistoryStates.contains(state))) {
            this.savedState = this.state;
            this.savedTitle = this.title;
            this.savedLogoDisplayMode = this.logoDisplayMode;
        }
        this.state = state;
        if (this.state != ActionBarState.TOP_SEARCH) {
            this.menuEnableListener.hideSearchSuggestions();
        }
        // -1 means "caller gave no mode" and falls back to DISPLAY_TITLE_THEN_LOGO, which is 0 and
        // shows the logo.
        int localDisplayMode = logoDisplayMode != -1 ? logoDisplayMode : DISPLAY_TITLE_THEN_LOGO;
        switch (this.state) {
            case NORMAL:
                // The logo flip animates only for direct calls; a history restore passes pressUp
                // true and sets the state without it. NORMAL ignores the given title.
                setNormalState(null, localDisplayMode, !pressUp);
                break;
            case NORMAL_NO_MENU:
                setNormalState(title, localDisplayMode, !pressUp);
                this.menuButton.setVisibility(View.GONE);
                break;
            case HOME:
                setNormalState(title, logoDisplayMode != -1 ? logoDisplayMode : DISPLAY_TITLE_THEN_LOGO, !pressUp);
                break;
            case HOME_NO_MENU:
                setNormalState(title, logoDisplayMode != -1 ? logoDisplayMode : DISPLAY_TITLE_THEN_LOGO, !pressUp);
                this.menuButton.setVisibility(View.GONE);
                break;
            case CATALOG_VIA_SEARCH:
                setCatalogWithHistoryState(title, localDisplayMode);
                break;
            case SEARCH:
                // SEARCH shows a back button in place of the menu; TOP_SEARCH keeps the menu and
                // expands the plate with true.
                setSearchState(null, true);
                break;
            case TOP_SEARCH:
                setSearchState(null, false);
                break;
            case PDP_VIA_SEARCH:
                setPdpState(title, true);
                break;
            case PDP:
                setPdpState(title, false);
                break;
            case SIGN_IN:
            case WEB_EXTERNAL:
                setCancelState(title, localDisplayMode);
                break;
            case TRANSACT_SUMMARY:
            case TRANSACT_PROCESSING:
            case TRANSACT_CONFIRMATION:
                setTransactState(this.state);
                break;
            case ADDRESS:
                setContractMode();
                break;
            case HELP:
                setBackState(title, localDisplayMode);
                break;
            case SETTINGS:
                setBackState(title, localDisplayMode);
                break;
            case CONTACT_US:
                setContactUsMode(title);
                break;
            case FDP:
                // The switch passes false here, so FDP never shows the cancel button.
                setFdpState(title, false);
                break;
            case RRD_JOURNEY:
                setRRDState();
                break;
            case DEV_INFO:
            case DEV_ADMIN:
                setDevToolsState(title);
                break;
            case CONTRACT:
                setContractMode();
                break;
            default:
                break;
        }
    }

    private void setBackState(CharSequence title, int logoDisplayMode) {
        // Back state: all right-side buttons hidden, back shown, and the title set without a logo
        // flip.
        hideSearchAndMenuButtons();
        this.backButton.setVisibility(View.VISIBLE);
        setLogoDisplayMode(logoDisplayMode);
        setTitle(title, false);
    }

    private void setCancelState(CharSequence title, int logoDisplayMode) {
        hideSearchAndMenuButtons();
        showMenuBackground();
        setLogoDisplayMode(logoDisplayMode);
        this.cancelButton.setVisibility(View.VISIBLE);
        setTitle(title, false);
    }

    private void setCatalogWithHistoryState(CharSequence title, int logoDisplayMode) {
        showMenuBackground();
        hideSearchAndMenuButtons();
        // INVISIBLE keeps the cancel button's space while only back is active, and the title
        // change flips the logo.
        this.cancelButton.setVisibility(View.INVISIBLE);
        this.backButton.setVisibility(View.VISIBLE);
        setLogoDisplayMode(logoDisplayMode);
        setTitle(title, true);
    }

    private void setContactUsMode(CharSequence title) {
        // Unlike most setters this does not call hideSearchAndMenuButtons, so menu and cogwheel
        // keep whatever visibility they had.
        this.searchButton.setVisibility(View.GONE);
        this.cancelButton.setVisibility(View.GONE);
        this.backButton.setVisibility(View.VISIBLE);
        this.contactUsSendButton.setVisibility(View.VISIBLE);
        setTitle(title, false);
    }

    /**
     * Transparent, non-clickable background with the logo and drop shadow hidden; only cancel
     * stays. setRRDState does the same steps.
     */
    private void setContractMode() {
        hideSearchAndMenuButtons();
        this.cancelButton.setVisibility(View.VISIBLE);
        this.dropShadow.setVisibility(View.GONE);
        this.menuButton.setVisibility(View.GONE);
        this.backButton.setVisibility(View.GONE);
        this.titleLogo.setVisibility(View.GONE);
        this.actionBarBackground.setAlpha(0.0f);
        this.actionBarBackground.setClickable(false);
        invalidate();
    }

    private void setDevToolsState(CharSequence title) {
        hideSearchAndMenuButtons();
        this.cancelButton.setVisibility(View.VISIBLE);
        // Mode 1 switches the flipper to the text title before the title is set with a flip.
        setLogoDisplayMode(1);
        setTitle(title, true);
        invalidate();
    }

    private void setFdpState(CharSequence title, boolean isChromeCastSessionAvailable) {
        hideSearchAndMenuButtons();
        this.cancelButton.setVisibility(isChromeCastSessionAvailable ? View.VISIBLE : View.GONE);
        this.backButton.setVisibility(View.VISIBLE);
        this.backButtonBg.setVisibility(View.GONE);
        this.dropShadow.setVisibility(View.GONE);
        this.titleFlipper.setClickable(false);
        setLogoDisplayMode(DISPLAY_TITLE_THEN_LOGO);
        // Uses the same opaque top-bar drawable as showMenuBackground but leaves the background
        // non-clickable.
        this.actionBarBackground.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.top_bar_color));
        this.actionBarBackground.setAlpha(1.0f);
        this.actionBarBackground.setClickable(false);
        setTitle(title, true);
    }

    /**
     * Only 0 and 1 change the flipper; any other value is stored in logoDisplayMode without
     * switching the displayed child.
     */
    private void setLogoDisplayMode(int logoMode) {
        this.logoDisplayMode = logoMode;
        if (logoMode == DISPLAY_TITLE_THEN_LOGO) {
            this.titleFlipper.setDisplayedChild(this.titleFlipper.indexOfChild(this.titleLogo));
        } else if (logoMode == 1) {
            this.titleFlipper.setDisplayedChild(this.titleFlipper.indexOfChild(this.tvTitle));
        }
    }

    private void setNormalState(CharSequence title, int logoMode, boolean animateLogo) {
        showMenuBackground();
        setLogoDisplayMode(logoMode);
        collapseSearch();
        this.menuButton.setVisibility(View.VISIBLE);
        this.backButton.setVisibility(View.GONE);
        // Runs after the menu is made visible, because showAsPlayer hides the menu and search
        // again and shows the cogwheel.
        if (NavigationController.getInstance().isActAsPlayer()) {
            showAsPlayer();
        }
        this.menuButton.setClickable(true);
        this.titleFlipper.setClickable(true);
        this.menuEnableListener.setMenuEnabled(true);
        setTitle(title, animateLogo);
    }

    private void setPdpState(CharSequence callerTitle, boolean showBack) {
        hideSearchAndMenuButtons();
        this.cancelButton.setVisibility(showBack ? View.VISIBLE : View.GONE);
        this.backButton.setVisibility(View.VISIBLE);
        this.dropShadow.setVisibility(View.GONE);
        this.titleFlipper.setClickable(false);
        setLogoDisplayMode(1);
        // The background starts fully transparent, and the alpha animator gets the PDP duration;
        // release() later restores the submenu duration.
        this.actionBarBackground.setBackgroundColor(getResources().getColor(R.color.dark_blue_2_95));
        this.actionBarBackground.setAlpha(0.0f);
        this.actionBarBackground.setClickable(false);
        this.alphaAnimator.setDuration(getResources().getInteger(R.integer.actionbar_background_anim_duration_ms));
        String title = StringLookup.lookup(2013);
        // Tablets and landscape phones show the looked-up title; portrait phones pass the caller's
        // title to setTitle. The text view then gets the looked-up string in every case.
        if (!this.isPhoneSize || this.isLandscape) {
            setTitle(title, false);
        } else {
            setTitle(callerTitle, false);
        }
        this.tvTitle.setText(title);
        // Button backgrounds show only in portrait; the cancel background follows showBack, and
        // the cast background widens when casting is visible.
        if (!ScreenSizeModule.isLandscape()) {
            this.backButtonBg.setVisibility(View.VISIBLE);
            this.cancelButtonBg.setVisibility(showBack ? View.VISIBLE : View.INVISIBLE);
            if (this.isChromeCastVisible && showBack) {
                updateCastBgPDPViaSearch();
            }
        } else {
            this.backButtonBg.setVisibility(View.INVISIBLE);
        }
        // Both rules are added to the toolbar's existing params.
        LayoutParams layoutParams = (LayoutParams) this.toolbar.getLayoutParams();
        // With cancel shown the toolbar is placed left of it; otherwise it is pinned to the
        // parent's right. The opposite rule is removed so the two never conflict.
        if (showBack) {
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.LEFT_OF, this.cancelButton.getId());
        } else {
            layoutParams.removeRule(RelativeLayout.LEFT_OF);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        this.toolbar.setLayoutParams(layoutParams);
    }

    private void setRRDState() {
        hideSearchAndMenuButtons();
        this.cancelButton.setVisibility(View.VISIBLE);
        this.dropShadow.setVisibility(View.GONE);
        this.menuButton.setVisibility(View.GONE);
        this.backButton.setVisibility(View.GONE);
        this.titleLogo.setVisibility(View.GONE);
        this.actionBarBackground.setAlpha(0.0f);
        this.actionBarBackground.setClickable(false);
        invalidate();
    }

    private void setSearchState(CharSequence title, boolean showBack) {
        // The plate is made visible before its expand animation starts, because release() left it
        // GONE.
        showSearchPlate();
        expandSearch();
        this.searchPlate.expandSearchView(!showBack);
        setLogoDisplayMode(DISPLAY_TITLE_THEN_LOGO);
        showMenuBackground();
        setTitle(title, false);
        // While searching, the menu and title are not clickable and the menu enabler is told to
        // disable the menu.
        this.menuButton.setClickable(false);
        this.menuEnableListener.setMenuEnabled(false);
        this.titleFlipper.setClickable(false);
        if (showBack) {
            this.menuButton.setVisibility(View.GONE);
            this.backButton.setVisibility(View.VISIBLE);
        }
        this.cancelButton.setVisibility(View.VISIBLE);
        // Listeners go onto the plate only here; release() removes them at the next state change,
        // so only the search states receive plate events.
        this.searchPlate.addOnLayoutChangeListener(this.onSearchViewLayoutChangeListener);
        this.searchPlate.setQueryHint(getContext().getResources().getString(R.string.searchHint));
        this.searchPlate.setOnQueryTextListener(this.onQueryTextListener);
        this.searchPlate.setOnSuggestionListener(this.onSuggestionListener);
        this.searchPlate.setOnQueryTextFocusChangeListener(this.onFocusChangeListener);
    }

    private void setTransactState(ActionBarState type) {
        hideSearchAndMenuButtons();
        // Cancel appears only for TRANSACT_CONFIRMATION and back only for TRANSACT_SUMMARY.
        this.cancelButton.setVisibility(ActionBarState.TRANSACT_CONFIRMATION == type ? View.VISIBLE : View.GONE);
        this.cancelButtonBg.setVisibility(ActionBarState.TRANSACT_CONFIRMATION == type ? View.VISIBLE : View.GONE);
        this.backButton.setVisibility(ActionBarState.TRANSACT_SUMMARY == type ? View.VISIBLE : View.GONE);
        this.dropShadow.setVisibility(View.GONE);
        this.titleFlipper.setClickable(false);
        setLogoDisplayMode(1);
        this.actionBarBackground.setBackgroundColor(getResources().getColor(R.color.dark_blue_2_95));
        this.actionBarBackground.setAlpha(0.0f);
        this.actionBarBackground.setClickable(false);
        this.alphaAnimator.setDuration(getResources().getInteger(R.integer.actionbar_background_anim_duration_ms));
        setTitle("", false);
        this.tvTitle.setText("");
        // The net result of the steps below: the back background shows only for portrait SUMMARY,
        // the cancel background only for portrait CONFIRMATION, and the cast background is always
        // hidden.
        if (ScreenSizeModule.isLandscape() || ActionBarState.TRANSACT_PROCESSING == type) {
            this.backButtonBg.setVisibility(View.GONE);
        } else {
            this.backButtonBg.setVisibility(ActionBarState.TRANSACT_SUMMARY == type ? View.VISIBLE : View.GONE);
        }
        this.cancelButtonBg.setVisibility(View.GONE);
        this.castButtonBg.setVisibility(View.GONE);
        if (ActionBarState.TRANSACT_CONFIRMATION == type && ScreenSizeModule.isLandscape()) {
            this.cancelButton.setVisibility(View.VISIBLE);
        } else if (ActionBarState.TRANSACT_CONFIRMATION == type && !ScreenSizeModule.isLandscape()) {
            this.cancelButton.setVisibility(View.VISIBLE);
            this.cancelButtonBg.setVisibility(View.VISIBLE);
        }
    }

    private void showAsPlayer() {
        this.cogwheelButton.setVisibility(View.VISIBLE);
        this.menuButton.setVisibility(View.GONE);
        this.searchButton.setVisibility(View.GONE);
        this.cogwheelButton.setClickable(true);
        // Pins the toolbar to the parent's right in player mode.
        LayoutParams layoutParams = (LayoutParams) this.toolbar.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.toolbar.setLayoutParams(layoutParams);
    }

    private void showMenuBackground() {
        // Opaque background; being clickable, it takes touches on the bar instead of letting them
        // reach views behind it.
        this.actionBarBackground.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.top_bar_color));
        this.actionBarBackground.setAlpha(1.0f);
        this.actionBarBackground.setClickable(true);
    }

    private void showSearchPlate() {
        if (!this.searchPlate.isShown()) {
            this.searchPlate.setVisibility(View.VISIBLE);
        }
    }

    private void updateCastBgPDPViaSearch() {
        this.cancelButtonBg.setVisibility(View.GONE);
        // Hides the cancel background and makes the cast background twice the icon width. For
        // example, a 48px icon width gives 96px.
        int calculatedWidth = getResources().getDimensionPixelSize(R.dimen.action_bar_action_icon_width);
        ViewGroup.LayoutParams layoutParams = this.castButtonBg.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = calculatedWidth * 2;
        }
    }

    public void addHDDrawableToTitle() {
        // Places the HD icon at the end of the title text, in relative (start/end) terms.
        this.tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_linear_hd, 0);
    }

    public void clearSearchFocus() {
        // Losing focus this way can trigger the focus listener, which restores the last submitted
        // query.
        this.searchPlate.clearFocus();
    }

    public Toolbar getToolbar() {
        return this.toolbar;
    }

    public void hideSearchProgress() {
        // Counterpart of the showProgress calls made when suggestions are requested.
        this.searchPlate.hideProgress();
    }

    public void hideSendUsEmailButton() {
        this.contactUsSendButton.setVisibility(View.GONE);
    }

    @Override
    protected void onFinishInflate() {
        // Binds every child the state methods use; all clickable children share mOnClickListener,
        // which tells them apart by identity.
        super.onFinishInflate();
        this.searchButton = findViewById(R.id.img_action_search);
        this.menuButton = findViewById(R.id.img_action_burger);
        this.cogwheelButton = findViewById(R.id.img_action_cogwheel);
        this.titleFlipper = (ViewFlipper) findViewById(R.id.container_action_title);
        this.tvTitle = (TextView) findViewById(R.id.txt_action_title);
        this.titleLogo = (ImageView) findViewById(R.id.img_title_logo);
        this.searchPlate = (SkySearchView) findViewById(R.id.search_action_widget);
        this.backButton = findViewById(R.id.img_action_back);
        this.backButtonBg = findViewById(R.id.bg_action_back);
        this.cancelButtonBg = findViewById(R.id.bg_action_cancel);
        this.cancelButton = findViewById(R.id.img_action_cancel);
        this.actionBarBackground = findViewById(R.id.action_bar_background);
        this.contactUsSendButton = findViewById(R.id.btn_sent_email);
        this.dropShadow = findViewById(R.id.action_bar_drop_shadow);
        this.searchButton.setOnClickListener(this.mOnClickListener);
        this.menuButton.setOnClickListener(this.mOnClickListener);
        this.cogwheelButton.setOnClickListener(this.mOnClickListener);
        this.backButton.setOnClickListener(this.mOnClickListener);
        this.cancelButton.setOnClickListener(this.mOnClickListener);
        this.contactUsSendButton.setOnClickListener(this.mOnClickListener);
        this.titleFlipper.setOnClickListener(this.mOnClickListener);
        // Animates the background alpha from 0 to 1; its duration is switched between the submenu
        // and PDP values.
        this.alphaAnimator = ObjectAnimator.ofFloat(this.actionBarBackground, "alpha", 0.0f, 1.0f);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.castButtonBg = findViewById(R.id.bg_action_cast);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!this.isPhoneSize) {
            // Tablets only. After the normal pass the plate is re-measured at an exact width
            // of min(screenWidth / 2 - 200,
            // search_widget_max_width). For example, a 1600px screen gives 600, which is capped by
            // a 480px max to 480.
            this.searchPlate.measure(MeasureSpec.makeMeasureSpec((int) Math.min((ScreenSizeModule.screenWidth() / 2) - 200, getResources().getDimension(R.dimen.search_widget_max_width)), MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /**
     * Returns false outside TOP_SEARCH and CONTACT_US, so callers can handle back themselves.
     * Otherwise it restores history and returns true, even when nothing was saved.
     */
    public boolean pressUpAndGetHistory() {
        if (!this.acceptedHistoryStates.contains(this.state)) {
            return false;
        }
        restoreActionBarState();
        return true;
    }

    public void release() {
        // Detaching the plate listeners first means no search callback arrives while the next
        // state is being set up.
        this.searchPlate.removeOnLayoutChangeListener(this.onSearchViewLayoutChangeListener);
        this.searchPlate.setOnQueryTextListener(null);
        this.searchPlate.setOnSuggestionListener(null);
        this.searchPlate.setOnQueryTextFocusChangeListener(null);
        this.searchPlate.setVisibility(View.GONE);
        this.cancelButton.setVisibility(View.GONE);
        this.backButton.setVisibility(View.GONE);
        this.contactUsSendButton.setVisibility(View.GONE);
        setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // The animator is cancelled, and its duration reset, so a later state starts from the
        // default duration.
        this.alphaAnimator.cancel();
        this.alphaAnimator.setDuration(getResources().getInteger(R.integer.submenu_background_anim_duration_ms));
        this.titleFlipper.setClickable(true);
        this.isActive = false;
    }

    /**
     * Records the state only; no views change. It still affects history saving, cancel routing and
     * setVisibilityCastingComponents.
     */
    public void setActionBarState(ActionBarState state) {
        this.state = state;
    }

    public void setActionBarState(ActionBarState state, CharSequence title) {
        // A repeat call with the same state and an equal title (both null counts as equal) is
        // ignored. this.title only changes when setTitle uses the text view, so that is the title
        // compared here.
        if (this.state != null && this.state.equals(state)) {
            if (this.title == null) {
                if (title == null) {
                    return;
                }
            } else if (this.title.equals(title)) {
                return;
            }
        }
        setActionBarState(state, title, -1, false);
    }

    public void setActionBarState(ActionBarState state, CharSequence title, boolean isChromeCastSessionAvailable) {
        // The drop shadow is set before delegating, so it changes even when the state call is
        // skipped as a repeat. Many state setters hide it again afterwards.
        if (isChromeCastSessionAvailable) {
            this.dropShadow.setVisibility(View.GONE);
        } else {
            this.dropShadow.setVisibility(View.VISIBLE);
        }
        setActionBarState(state, title);
    }

    public void setOnMenuEnabledListenerListener(BrowseSearchMenuEnabler menuEnabler) {
        this.menuEnableListener = menuEnabler;
    }

    public void setOnSearchActionListener(ActionBarSearchListener searchListener) {
        // A new search listener resets both remembered queries to empty.
        this.actionBarSearchListener = searchListener;
        this.userKeyedQuery = "";
        this.submittedQuery = "";
    }

    public void setOnSkyActionItemClickListener(OnSkyActionItemClickListener listener) {
        this.onSkyActionItemClickListener = listener;
    }

    public void setQuery(String query, boolean submit) {
        // Only submitted queries are remembered, for suppressing suggestions and restoring the
        // text on focus loss.
        if (submit) {
            this.submittedQuery = query;
        }
        this.searchPlate.setQuery(query, submit);
    }

    public void setTitle(CharSequence title, boolean animLogo) {
        // The text view is used when animating or when the logo is not visible.
        // Otherwise the text is hidden and this.title keeps its old value.
        if (animLogo || this.titleLogo.getVisibility() != View.VISIBLE) {
            this.tvTitle.setVisibility(View.VISIBLE);
            // A null title clears the text and returns early, skipping the content description
            // update and the flip.
            if (title == null) {
                this.title = null;
                this.tvTitle.setText("");
                return;
            } else {
                this.title = title;
                this.tvTitle.setText(title);
            }
        } else {
            this.tvTitle.setVisibility(View.GONE);
        }
        // Reached with the logo visible and no flip, the logo's content description still takes
        // the new title. For example, setTitle("Movies", false) hides the text and labels the logo
        // "Movies".
        this.titleLogo.setContentDescription(title);
        if (animLogo) {
            FlipLogoAnimation.logoFlip(getContext(), this.titleFlipper, getResources());
        }
    }

    public void setTitleAlpha(float alpha) {
        // The title fades in as the button backgrounds fade out. For example, alpha 0.3 gives the
        // backgrounds 0.7.
        this.tvTitle.setAlpha(alpha);
        this.backButtonBg.setAlpha(1.0f - alpha);
        this.castButtonBg.setAlpha(1.0f - alpha);
        this.cancelButtonBg.setAlpha(1.0f - alpha);
    }

    public void setUserKeyedQuery(String query) {
        this.userKeyedQuery = query;
    }

    public void setVisibilityCastingComponents(boolean isChromeCastVisible) {
        this.isChromeCastVisible = isChromeCastVisible;
        if (isChromeCastVisible) {
            this.toolbar.setVisibility(View.VISIBLE);
            // A state must be set first, because switching on a null enum throws
            // NullPointerException. Only portrait PDP and PDP_VIA_SEARCH show the cast background;
            // landscape PDP leaves it unchanged.
            switch (this.state) {
                case NORMAL:
                case HOME:
                    this.castButtonBg.setVisibility(View.GONE);
                    return;
                case PDP:
                    if (!ScreenSizeModule.isLandscape()) {
                        this.castButtonBg.setVisibility(View.VISIBLE);
                        return;
                    }
                    return;
                case PDP_VIA_SEARCH:
                    if (!ScreenSizeModule.isLandscape()) {
                        updateCastBgPDPViaSearch();
                        this.castButtonBg.setVisibility(View.VISIBLE);
                        return;
                    }
                    return;
                default:
                    this.castButtonBg.setVisibility(View.GONE);
                    return;
            }
        }
        // When casting is hidden the toolbar and cast background go away, and PDP_VIA_SEARCH gets
        // its cancel background back.
        this.toolbar.setVisibility(View.GONE);
        this.castButtonBg.setVisibility(View.GONE);
        if (this.state == ActionBarState.PDP_VIA_SEARCH) {
            this.cancelButtonBg.setVisibility(View.VISIBLE);
        }
    }

    public void showSendUsEmailButton() {
        // Shows the send button outside setContactUsMode as well; release() hides it again at the
        // next state change.
        this.contactUsSendButton.setVisibility(View.VISIBLE);
    }
}
