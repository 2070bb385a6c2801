/*
 * Hosts the main browse screen: a drawer menu, a custom action bar, a content area run by the
 * browse content controller, and an optional consent overlay. At creation it builds the action bar
 * and drawer, applies any initial menu item, template, sub-menu or deep link from the intent, and
 * starts the presenter. Each start reloads the navigation menu asynchronously into the menu
 * fragment. Content-load callbacks then run the one-time logo-to-action-bar animation, which
 * unlocks the drawer and can trigger the rate-app check and pending actions. Local broadcasts for
 * sign-in, sign-out and missing entitlement feed back into the menu and dialogs.
 */
package com.welravel.skystore.core.controller.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.welravel.skystore.core.MainApp;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.BrowseContentController;
import com.welravel.skystore.core.controller.ChromeCast.ChromeCastActivity;
import com.welravel.skystore.core.controller.ErrorMessageType;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.controller.RateAppController;
import com.welravel.skystore.core.controller.account.SkyAccountManager;
import com.welravel.skystore.core.controller.error.ErrorHandler;
import com.welravel.skystore.core.controller.fragment.BaseFragment;
import com.welravel.skystore.core.controller.fragment.BrowseMenuFragment;
import com.welravel.skystore.core.controller.fragment.DeepLinkDownloadFragment;
import com.welravel.skystore.core.controller.fragment.MyLibraryDownloadFragment;
import com.welravel.skystore.core.controller.fragment.SearchSuggestionsFragment;
import com.welravel.skystore.core.controller.listener.AlertDialogResultListener;
import com.welravel.skystore.core.controller.listener.DeepLinkListener;
import com.welravel.skystore.core.controller.listener.OnBackPressedListener;
import com.welravel.skystore.core.controller.listener.OnBrowseMenuEventListener;
import com.welravel.skystore.core.controller.listener.OnContentLoadListener;
import com.welravel.skystore.core.controller.listener.OnSubMenuEventListener;
import com.welravel.skystore.core.controller.presenter.BrowsePresenter;
import com.welravel.skystore.core.controller.view.BrowseView;
import com.welravel.skystore.core.model.analytics.AnalyticDataKey;
import com.welravel.skystore.core.model.analytics.AnalyticsContext;
import com.welravel.skystore.core.model.analytics.GDPRConsentLibController;
import com.welravel.skystore.core.model.checker.ConnectivityChecker;
import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.model.vo.client.MenuContentVO;
import com.welravel.skystore.core.model.vo.client.MenuItemVO;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.controller.AccountManagerModule;
import com.welravel.skystore.core.module.controller.BrowseContentControllerModule;
import com.welravel.skystore.core.module.controller.ErrorHandlerModule;
import com.welravel.skystore.core.module.controller.RateAppControllerModule;
import com.welravel.skystore.core.module.controller.ToasterModule;
import com.welravel.skystore.core.module.model.analytics.AnalyticsModule;
import com.welravel.skystore.core.module.model.checker.ConnectivityCheckerModule;
import com.welravel.skystore.core.module.model.url.SkyUrlProviderModule;
import com.welravel.skystore.core.module.view.AnimationModule;
import com.welravel.skystore.core.module.view.DialogHelperModule;
import com.welravel.skystore.core.phenix.devtools.admin.EnvironmentHelper;
import com.welravel.skystore.core.phenix.model.vo.DeepLinkAction;
import com.welravel.skystore.core.phenix.model.vo.Template;
import com.welravel.skystore.core.util.MyLibraryUtils;
import com.welravel.skystore.core.util.PlayStoreUtils;
import com.welravel.skystore.core.util.ViewUtils;
import com.welravel.skystore.core.view.AlertType;
import com.welravel.skystore.core.view.DialogHelper;
import com.welravel.skystore.core.view.widget.SkyActionBar;
import com.welravel.skystore.player.module.ApplicationModule;
import com.welravel.skystore.presentation.fragment.CatalogGridFragment;
import com.welravel.skystore.support.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import java8.util.Optional;
import java8.util.stream.StreamSupport;

import lua.StringLookup;

/**
 * Implements many listener interfaces so that the menu fragment, action bar, content controller,
 * dialogs, animations and consent library can all call back into this one activity.
 */
public class BrowseActivity extends ChromeCastActivity implements OnBrowseMenuEventListener, OnSubMenuEventListener,
        OnContentLoadListener, SkyActionBar.OnSkyActionItemClickListener, DeepLinkListener,
        SkyActionBar.BrowseSearchMenuEnabler, AlertDialogResultListener, Animation.AnimationListener,
        BrowseView, GDPRConsentLibController.GDPRConsentLibListener {

  public static final String PARAM_INITIAL_MENU_ITEM = null;
  private static final String PARAM_INITIAL_SUB_MENU_ITEM = null;
  private static final String PARAM_INITIAL_SUB_MENU_ID = null;


  private static final int EXIT_ON_SECOND_BACK_PRESS_INTERVAL = 0;
  public static final String PARAM_SIGN_IN_SUCCESS = null;
  public static final String PARAM_DEEPLINK_ACTION = null;
  public static final String PARAM_TEMPLATE = null;
  private static final String STATE_SKIP_ANIM = null;
  private static final String STATE_SUBMENU_POS = null;
  private String TAG = BrowseActivity.class.getName();
  /**
   * Rate-app callback created once in onCreate; it is run either when the reveal animation ends or
   * directly when the animation is skipped.
   */
  private Animation.AnimationListener callbackListener;
  private Animation logoFadeOut;
  private Animation revealActionbar;
  private ViewGroup cmpConsentView;
  private View cmpTranslucentBackground;
  private View logo;
  private View progressBar;
  /**
   * Time in milliseconds when the exit toast was last shown; it starts at 0, so the first back
   * press that reaches the exit check always shows the toast.
   */
  private long lastBackPress;
  /**
   * True when the logo animation should be bypassed; saved in onSaveInstanceState and restored in
   * onCreate.
   */
  private boolean skipInitialAnimation;
  private SkyActionBar actionBar;
  private DrawerLayout drawerLayout;
  private final SkyAccountManager skyAccountManager;
  private final BrowseContentController browseContentController;
  private final AnalyticsContext defaultAnalyticsContext;
  private final MainApp mainApp;
  private final RateAppController rateAppController;
  private final DialogHelper dialogHelper;
  private final ConnectivityChecker connectivityChecker;
  private final NavigationController navigationController;
  private BroadcastReceiver loginReceiver;
  private BroadcastReceiver noEntitlementReceiver;
  private final BrowsePresenter presenter;
  private final ErrorHandler errorHandler;
  private boolean isSignOutAction;
  /**
   * One-shot flag set after every activity result, so that the drawer is closed the next time the
   * window regains focus.
   */
  private boolean bForceCloseDrawerOnFocus;

  static {
    // fills the static string fields at runtime
    StringLookup.init(BrowseActivity.class, 110);
  }

  /**
   * Default constructor used by the framework; it pulls each collaborator from its module or
   * singleton and delegates to the injecting constructor.
   */
  public BrowseActivity() {
    this(
        AccountManagerModule.skyAccountManager(),
        BrowseContentControllerModule.browseContentController(),
        AnalyticsModule.analytics(),
        MainAppModule.mainApp(),
        RateAppControllerModule.skyRateAppController(),
        DialogHelperModule.skyDialogHelper(),
        ConnectivityCheckerModule.androidConnectivityChecker(),
        NavigationController.getInstance(),
        ErrorHandlerModule.errorHandler(50));
  }

  /**
   * Injecting constructor that takes every collaborator directly, so another set of instances can
   * be passed in. It also tags the default analytics context with the global navigation section,
   * and it creates the presenter with this activity as its view.
   */
  public BrowseActivity(SkyAccountManager skyAccountManager,
                        BrowseContentController browseContentController,
                        AnalyticsContext defaultAnalyticsContext,
                        MainApp mainApp,
                        RateAppController rateAppController,
                        DialogHelper dialogHelper,
                        ConnectivityChecker connectivityChecker,
                        NavigationController navigationController,
                        ErrorHandler errorHandler) {
    this.skyAccountManager = skyAccountManager;
    this.browseContentController = browseContentController;
    this.defaultAnalyticsContext = defaultAnalyticsContext;
    this.mainApp = mainApp;
    this.rateAppController = rateAppController;
    this.dialogHelper = dialogHelper;
    this.connectivityChecker = connectivityChecker;
    this.navigationController = navigationController;
    this.errorHandler = errorHandler;
    this.defaultAnalyticsContext.put(AnalyticDataKey.SECTION_0, "global_navigation");

    this.presenter = new BrowsePresenter(this, NavigationController.getInstance());
  }

  /**
   * Either plays the logo fade-out and action bar reveal, or jumps straight to their end state. It
   * plays only when the caller does not skip it, it has not played before in this app, and the
   * device is connected. In the skipped path, the rate-app callback is invoked directly with a
   * null animation, which stands in for the reveal listener's end event. Unlike the animated path,
   * it does not fire pending actions.
   */
  private void beginAnimationSequence(boolean skipAnim) {
    progressBar.setVisibility(View.INVISIBLE);

    boolean canPlayAnimation = !skipAnim
        && !mainApp.hasInitialAnimationBeenPlayed()
        && connectivityChecker.isConnected();

    if (canPlayAnimation) {
      logo.startAnimation(logoFadeOut);
      actionBar.startAnimation(revealActionbar);
    } else {
      logo.setVisibility(View.GONE);
      actionBar.setVisibility(View.VISIBLE);
      mainApp.setInitialAnimationHasBeenPlayed();
      resetDrawerLock();

      if (null != callbackListener) {
        callbackListener.onAnimationEnd(null);
      }
    }
  }

  /**
   * Runs the rate-app check only while the app reports that the initial check has not happened
   * yet.
   */
  private void checkDisplayRateApp() {
    boolean alreadyCheckedForInitial = mainApp.hasCheckForInitialRateApp();

    if (!alreadyCheckedForInitial) {
      rateAppController.add();
      rateAppController.validate();
    }
  }

  private void closeDrawer() {
    drawerLayout.closeDrawer(Gravity.START);
  }

  /**
   * Opens the pending-actions screen for the pending-actions URL; it is called after the reveal
   * animation when already signed in, and on a sign-in success broadcast.
   */
  private void firePendingActions() {
    Intent intent = NavigationController.getPendingActionsIntent(this,
            SkyUrlProviderModule.skyUrlProvider().pendingActionsUrl(), false, false);
    startActivity(intent);
  }

  /**
   * Creates the rate-app callback lazily and returns the same instance on later calls. Only
   * onAnimationEnd does any work: it calls checkDisplayRateApp.
   */
  private Animation.AnimationListener getAnimationCallbackListener() {
    if (null == callbackListener) {
      callbackListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
          checkDisplayRateApp();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
      };
    }

    return callbackListener;
  }

  public static Intent getBrowseIntent(Context context) {
    return new Intent(context, BrowseActivity.class);
  }

  public static Intent getBrowseIntent(Context context, ContentType initialMenuItem) {
    Intent intent = new Intent(context, BrowseActivity.class);
    intent.putExtra(StringLookup.get(200), initialMenuItem);
    return intent;
  }

  /**
   * Stores the initial menu item and sub-menu position in the intent. For library-related types
   * the caller's index is first translated through the library tab index map, so a hypothetical
   * entry 2→0 would store 0.
   */
  public static Intent getBrowseIntent(Context context, ContentType initialMenuItem, int initialSubMenuItemIndex) {
    // for library related items the position is mapped to the library tab index
    int mappedSubMenuItemIndex = initialSubMenuItemIndex;
    // The mapped value comes straight from the map lookup, so the index passed in is expected to
    // be a key of that map.
    if (ContentType.isMyLibraryRelated(initialMenuItem)) {
      Map<Integer, Integer> tabsIndexes = new MyLibraryUtils().getMyLibraryTabsIndexes();
      mappedSubMenuItemIndex = tabsIndexes.get(initialSubMenuItemIndex);
    }

    Intent intent = new Intent(context, BrowseActivity.class);
    intent.putExtra(StringLookup.get(200), initialMenuItem);
    intent.putExtra("initialSubMenuItem", mappedSubMenuItemIndex);
    return intent;
  }

  public static Intent getBrowseIntent(Context context, ContentType initialMenuItem, DeepLinkAction deepLinkAction) {
    Intent intent = new Intent(context, BrowseActivity.class);
    intent.putExtra(StringLookup.get(200), initialMenuItem);
    intent.putExtra("deepLinkAction", deepLinkAction);
    return intent;
  }

  public static Intent getBrowseIntent(Context context, ContentType initialMenuItem, Template template) {
    Intent intent = new Intent(context, BrowseActivity.class);
    intent.putExtra(StringLookup.get(200), initialMenuItem);
    intent.putExtra("template", template);
    return intent;
  }

  public static Intent getBrowseIntent(Context context, ContentType initialMenuItem, String initialSubMenuItemId) {
    Intent intent = new Intent(context, BrowseActivity.class);
    intent.putExtra(StringLookup.get(200), initialMenuItem);
    intent.putExtra("initialSubMenuItemId", initialSubMenuItemId);
    return intent;
  }

  /**
   * Returns the drawer menu fragment, creating it and committing a replace into the menu
   * placeholder when none is attached yet.
   */
  private BrowseMenuFragment getMenuFragment() {
    FragmentManager fragmentManager = getFragmentManager();
    BrowseMenuFragment menuFragment = (BrowseMenuFragment) fragmentManager.findFragmentById(R.id.menu_placeholder);

    if (null == menuFragment) {
      menuFragment = BrowseMenuFragment.newInstance();
      fragmentManager.beginTransaction()
          .replace(R.id.menu_placeholder, menuFragment, BrowseMenuFragment.TAG).commit();
    }

    return menuFragment;
  }

  /**
   * Applies the navigation request carried by the intent to the menu fragment, then consumes the
   * request extras so that a later call with the same intent does not apply it again. It is called
   * from onCreate and onNewIntent. In both paths getIntent() is the intent passed in, so the
   * template read below matches the other extras.
   */
  private void initialiseMenu(Intent intent) {
    Log.i(TAG, "initialiseMenu");
    ContentType initialMenuItem = intent.getParcelableExtra(StringLookup.get(200));
    Template template = getIntent().getParcelableExtra("template");
    BrowseMenuFragment menuFragment = getMenuFragment();

    // With no requested menu item, the fragment's current selection is reselected, which keeps the
    // current section when the activity is recreated or re-initialised.
    if (menuFragment.getSelectedContentType() != null && initialMenuItem == null) {
      menuFragment.selectMenuItem(false, menuFragment.getSelectedContentType());
    }

    if (initialMenuItem != null) {
      MenuContentVO menu = navigationController.getMenuContent();
      // Finds the chain of menu items leading to the requested type's nav id; the path is null if
      // the navigation menu has not been loaded yet.
      ArrayList<MenuItemVO> path = menu != null && menu.getMenu() != null
            ? MenuItemVO.getChildPath(menu.getMenu(), initialMenuItem.getNavId())
            : null;

        // Branch order matters: Home, MyDownloads and StructuredSettings are handled before the
        // template check, so a template is applied only for other content types.
        if (initialMenuItem == ContentType.Home) {
            menuFragment.selectMenuItem(false, ContentType.Home);
        } else if (initialMenuItem == ContentType.MyDownloads) {
            menuFragment.selectMenuItem(false, ContentType.MyDownloads);
        } else if (initialMenuItem == ContentType.StructuredSettings) {
            menuFragment.selectSettings();
        } else if (template != null) {
            // The template replaces the navigation filter before the menu item is selected, so the
            // selection shows filtered content.
            NavigationController.getInstance().replaceFilter(template);
            menuFragment.selectMenuItem(false, initialMenuItem);
            intent.removeExtra(StringLookup.get(200));
            intent.removeExtra("initialSubMenuItem");
            intent.removeExtra("initialSubMenuItemId");
        } else if (path != null && path.size() > 0) {
            MenuItemVO firstMenuItem = path.get(0);
            ContentType firstMenuItemContentType = firstMenuItem != null
                  ? firstMenuItem.getContentType()
                  : null;

            if (firstMenuItemContentType != null) {
                menuFragment.selectMenuItem(false, firstMenuItemContentType);
            }
            browseContentController.handleMenuItemSelected(path);
        } else {
            intent.removeExtra(StringLookup.get(200));
            intent.removeExtra("initialSubMenuItem");
            intent.removeExtra("initialSubMenuItemId");
        }

      // A deep link is honoured only when a menu item was also requested. It adds a view-less
      // download fragment by tag and removes the extra so the download is not started twice.
      DeepLinkAction deepLinkAction = intent.getParcelableExtra("deepLinkAction");
      if (deepLinkAction != null) {
        getFragmentManager().beginTransaction().add(DeepLinkDownloadFragment
            .newInstance(deepLinkAction.getAssetId(), deepLinkAction.getSeasonId(), deepLinkAction
                .getItemId()), DeepLinkDownloadFragment.TAG).commit();
        intent.removeExtra("deepLinkAction");
      }
    }
  }

  private boolean isDrawerOpen() {
    return drawerLayout.isDrawerVisible(Gravity.START);
  }

  private void lockDrawer() {
    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
  }

  private void openDrawer() {
    drawerLayout.openDrawer(Gravity.START);
  }

  /**
   * Detaches a consent view from the consent container, but only when the view currently has a
   * parent.
   */
  private void removeView(View view) {
    final ViewParent parent = view.getParent();

    if (parent != null) {
      cmpConsentView.removeView(view);
    }
  }

  /**
   * The drawer stays locked closed while the app acts as a player or while the action bar is
   * hidden, for example before the reveal animation. Otherwise it is unlocked.
   */
  private void resetDrawerLock() {
    if (NavigationController.getInstance().isActAsPlayer()) {
      drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    } else if (actionBar.isShown()) {
      drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    } else {
      drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }
  }

  private void scrollToTop() {
    Fragment contentFragment = browseContentController.getCurrentFragment();
    if (contentFragment instanceof CatalogGridFragment) {
      ((CatalogGridFragment) contentFragment).scrollToTop();
    }
  }

  /**
   * Worked example with the 1500 ms interval used by onBackPressed: with lastBackPress at 10000, a
   * press at 11000 gives 1000, which is not more than 1500, so the app exits; a press at 12000
   * gives 2000, so the toast shows again.
   */
  private boolean shouldShowExitToast(long now, long exitOnSecondBackPressInterval) {
    return (now - lastBackPress) > exitOnSecondBackPressInterval;
  }

  private void showExitToast() {
    ToasterModule.skyToaster().toastMessage(getString(R.string.backPressExitConfirmation));
    lastBackPress = System.currentTimeMillis();
  }

  /**
   * Adds a consent view to the consent container at full size and only if it is not already
   * attached, since Android refuses to add a view that already has a parent.
   */
  private void showView(View view) {
    final ViewParent parent = view.getParent();

    if (parent == null) {
      view.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
      view.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
      view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
      view.bringToFront();
      view.requestLayout();
      cmpConsentView.addView(view);
    }
  }

  /**
   * Toggles the drawer and tracks a single burger_menu action whose link name shows the direction.
   * Opening while connected and signed in also asks the menu fragment to process payment before
   * the drawer opens.
   */
  private void toggleNavDrawer() {
    AnalyticsContext context = currentFragmentAnalyticsContext().newContext()
            .put(AnalyticDataKey.LINK_AREA, "burger_menu");
    if (isDrawerOpen()) {
      context.put(AnalyticDataKey.LINK_NAME, "collapse");
      closeDrawer();
    } else {
      context.put(AnalyticDataKey.LINK_NAME, "expand");
      if (connectivityChecker.isConnected() && skyAccountManager.isSignedIn()) {
        getMenuFragment().processPayment();
      }
      openDrawer();
    }

    context.trackAction();
  }

  private void unlockDrawer() {
    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
  }

  private void unregisterLoginReceiver() {
    LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
  }

  /**
   * Returns the analytics context of the current content fragment when it is a BaseFragment with a
   * context; otherwise it falls back to the activity's default context.
   */
  public AnalyticsContext currentFragmentAnalyticsContext() {
    Fragment contentFragment = browseContentController.getCurrentFragment();
    if (contentFragment instanceof BaseFragment) {
      BaseFragment baseFragment = (BaseFragment) contentFragment;
      if (baseFragment.getAnalyticsContext() != null) {
        return baseFragment.getAnalyticsContext();
      }
    }

    return defaultAnalyticsContext;
  }

  @Override
  public void hideSearchSuggestions() {
    FragmentManager manager = getFragmentManager();
    Fragment search = manager.findFragmentById(R.id.suggestions_placeholder);
    if (search != null && search.isVisible()) {
      manager.beginTransaction().remove(search).commitAllowingStateLoss();
    }
  }

  /**
   * Requests the navigation menu asynchronously. Success is delivered to onMenuLoaded only while
   * the activity is not finishing, and failure goes to the error handler.
   */
  public void loadNavigation() {
    Log.i(TAG, "loadNavigation");
    NavigationController.getInstance().loadNavigation(
            (MenuContentVO data) -> {
              if (!isFinishing()) {
                onMenuLoaded(data);
              }
            },
            (VolleyError error) -> onDispatchError(error)
    );
  }


  /**
   * Routes action bar taps. The logo does nothing in player mode; it scrolls a catalog grid to the
   * top, and on any other screen it opens Home. Both search items toggle the suggestions overlay.
   */
  @Override
  public void onActionItemClicked(SkyActionBar.ActionItem actionItem) {
    switch (actionItem) {
      case LOGO:
        if (NavigationController.getInstance().isActAsPlayer()) {
          return;
        }

        if (browseContentController.getCurrentFragment() instanceof CatalogGridFragment) {
          scrollToTop();
        } else {
          startActivity(NavigationController.getBrowseIntent(this, ContentType.Home));
        }

        break;
      case MENU:
        toggleNavDrawer();
        break;
      case SETTINGS:
        onSettingsButtonClicked();
        break;
      case SEARCH_OPEN:
      case TOP_SEARCH_CLOSE:
        onSearchRequested();
        break;
      default:
        break;
    }
  }

  /**
   * Handles results by combining request and result codes. Only unmatched results reach the
   * superclass, but every result is also forwarded to the current content fragment. The flag set
   * at the end makes the next focus gain close the drawer.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request code 1004 is the settings request started by both onSettingsButtonClicked methods.
    if (requestCode == 1004 && (resultCode == 10 || resultCode == 26)) {
      getMenuFragment().processPayment();
    } else if (resultCode == 33) {
      if (getMenuFragment() != null) {
        getMenuFragment().selectSettings();
      }
    } else if (resultCode == 54) {
      final Fragment myLibraryDownloadFragment = browseContentController.getCurrentFragment();
      if (myLibraryDownloadFragment != null && myLibraryDownloadFragment instanceof MyLibraryDownloadFragment) {
        // The returned intent must carry a DrmDownload under this key for the current download
        // fragment to play it; otherwise nothing happens.
        Parcelable extra = data.getParcelableExtra("pdpVideoFallback");
        if (extra != null && extra instanceof DrmDownload) {
          MyLibraryDownloadFragment downloadFragment = MyLibraryDownloadFragment.class.cast(myLibraryDownloadFragment);
          DrmDownload downloadItem = DrmDownload.class.cast(extra);
          downloadFragment.play(downloadItem);
        }
      }
    } else if (requestCode == 1044 && resultCode == 73) {
      PlayStoreUtils.goToAppInPlayStore(this, "com.google.android.gms");
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
    if (null != browseContentController.getCurrentFragment()) {
      browseContentController.getCurrentFragment().onActivityResult(requestCode, resultCode, data);
    }
    bForceCloseDrawerOnFocus = true;
  }

  /**
   * The error handler always sees the dialog result first; result code 14 additionally starts the
   * sign-in flow.
   */
  @Override
  public void onAlertDialogResult(int requestCode, int resultCode, boolean wasCancelled, Bundle state) {
    errorHandler.handleAlertDialogResult(requestCode, resultCode, wasCancelled);

    if (resultCode == 14) {
      onLoginTextClicked();
    }
  }

  /**
   * End of the action bar reveal, to which this activity was attached as listener in onCreate. It
   * records that the animation has played so it is not shown again, unlocks the drawer as
   * appropriate, runs the rate-app check, and fires pending actions for signed-in users.
   */
  @Override
  public void onAnimationEnd(Animation animation) {
    mainApp.setInitialAnimationHasBeenPlayed();
    resetDrawerLock();

    if (null != callbackListener) {
      callbackListener.onAnimationEnd(animation);
    }

    if (AccountManagerModule.skyAccountManager().isSignedIn()) {
      firePendingActions();
    }
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  /**
   * Hides the logo and shows the action bar as soon as the reveal starts, so the action bar
   * animates into view.
   */
  @Override
  public void onAnimationStart(Animation animation) {
    logo.setVisibility(View.INVISIBLE);
    actionBar.setVisibility(View.VISIBLE);
  }

  /**
   * Back handling goes through three levels in order: the action bar's up history, then a current
   * fragment that implements OnBackPressedListener, and only then the double-press exit check.
   */
  @Override
  public void onBackPressed() {
    if (!actionBar.pressUpAndGetHistory()) {
      Fragment currentFragment = browseContentController.getCurrentFragment();
      boolean handled = currentFragment instanceof OnBackPressedListener
          && ((OnBackPressedListener) currentFragment).handleBackPressed();
      if (!handled) {
        if (shouldShowExitToast(System.currentTimeMillis(), 1500L)) {
            showExitToast();
        } else {
          super.onBackPressed();
        }
      }
    }
  }

  @Override
  public void onConsentReady() {
    //not used
  }

  /**
   * Removes the consent web view and hides its translucent backdrop once the consent UI is done.
   */
  @Override
  public void onConsentUIFinished(View webView) {
    removeView(webView);
    cmpTranslucentBackground.setVisibility(View.GONE);
  }

  /**
   * Shows the translucent backdrop before attaching the consent web view on top of the content.
   */
  @Override
  public void onConsentUIReady(View webView) {
    cmpTranslucentBackground.setVisibility(View.VISIBLE);
    showView(webView);
  }

  /**
   * A failed content load always skips the animation, so the screen does not wait on a logo
   * animation for content that did not arrive.
   */
  @Override
  public void onContentFailed() {
    beginAnimationSequence(true);
  }

  @Override
  public void onContentLoaded() {
    beginAnimationSequence(skipInitialAnimation);
  }

  /**
   * Sets up views and controllers in an order that matters: the action bar and content controller
   * first, then the animation fields used by beginAnimationSequence, then the drawer, and only
   * then initialiseMenu, which needs both the drawer and the menu fragment.
   */
  @Override
  protected void onCreate(Bundle state) {
    super.onCreate(state);
    setContentView(R.layout.activity_browse);

    actionBar = getSkyActionBar();
    actionBar.setOnSkyActionItemClickListener(this);
    actionBar.setOnMenuEnabledListenerListener(this);
    browseContentController.initialize(getFragmentManager(), actionBar, findViewById(android.R.id.content));
    cmpConsentView = findViewById(R.id.cmp_consents);
    cmpTranslucentBackground = findViewById(R.id.translucent_bg);
    GDPRConsentLibController.consentLibController().buildCMP(this);
    if (state == null) {
      // On first creation the animation is skipped when the intent requests a menu item or is a
      // VIEW action. After recreation the saved flag is used, and the saved sub-menu position is
      // written back into the intent.
      skipInitialAnimation = getIntent().hasExtra(StringLookup.get(200)) || (getIntent().getAction() != null
          && getIntent().getAction().equals(Intent.ACTION_VIEW));
    } else {
      skipInitialAnimation = state.getBoolean("stateSkipAnim", false);
      getIntent().putExtra("initialSubMenuItem",
          state.getInt("submenuitempos", -1));
    }
    callbackListener = getAnimationCallbackListener();
    logoFadeOut = AnimationModule.logoFadeOut();
    revealActionbar = AnimationModule.contentReveal();
    // Only the reveal animation reports to this activity, so onAnimationEnd runs once per played
    // sequence.
    revealActionbar.setAnimationListener(this);
    logo = findViewById(R.id.img_logo);
    progressBar = findViewById(R.id.prg_logo);
    drawerLayout = findViewById(R.id.drawer_layout);
    drawerLayout.setScrimColor(ApplicationModule.resources()
        .getColor(R.color.drawer_dim_color));
    resetDrawerLock();
    // Overrides the lock just computed and leaves the drawer locked closed until the animation
    // sequence or setMenuEnabled changes it.
    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
      @Override
      public void onDrawerSlide(View drawerView, float slideOffset) {
      }

      // Runs when the drawer is opened by gesture as well as by button, and repeats the connected,
      // signed-in payment check from toggleNavDrawer.
      @Override
      public void onDrawerOpened(View drawerView) {
        drawerLayout.openDrawer(Gravity.START);
        SkyAccountManager skyAccountManager = AccountManagerModule.skyAccountManager();

        if (connectivityChecker.isConnected() && skyAccountManager.isSignedIn()) {
          getMenuFragment().processPayment();
        }
      }

      @Override
      public void onDrawerClosed(View drawerView) {
        drawerLayout.closeDrawers();
      }

      @Override
      public void onDrawerStateChanged(int newState) {}
    });

    initialiseMenu(getIntent());

    rateAppController.initialize(this);
    dialogHelper.initialize(this);
    presenter.init();
  }

  /**
   * Drops the login receiver registered through registerLoginReceiver and cancels any pending work
   * in the error handler.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    unregisterLoginReceiver();
    errorHandler.cancelAll();
  }

  /**
   * Logs the HTTP status when a network response exists; the error handler receives the error even
   * when it carries no response or is null.
   */
  public void onDispatchError(VolleyError error) {
    if (error != null && error.networkResponse != null) {
      Log.e(TAG, String.format("Failed load Browse Menu. Status Code [%s]", error.networkResponse.statusCode));
    }
    errorHandler.handleError(error);
  }

  /**
   * Switches the drawer selection to My Downloads, but only when the menu placeholder actually
   * holds the browse menu fragment.
   */
  @Override
  public void onDownloadedAssetComplete() {
    Fragment fragment = getFragmentManager().findFragmentById(R.id.menu_placeholder);
    if (fragment instanceof BrowseMenuFragment) {
      ((BrowseMenuFragment) fragment).selectMenuItem(false, ContentType.MyDownloads);
    }
  }

  @Override
  public void onError() {
    GDPRConsentLibController.consentLibController().clearListeners();
  }

  /**
   * Returns the sign-in state as it was before the tap, so it returns false when it has just
   * started a sign-in. Sign-in starts only when not signed in and the connectivity check passes,
   * and it closes the drawer and tracks a sign_in action.
   */
  @Override
  public boolean onLoginTextClicked() {
    boolean isSignedIn = skyAccountManager.isSignedIn();

    if (!isSignedIn && ViewUtils.connectivityForSignInCheck(connectivityChecker,
        dialogHelper,
        ApplicationModule.resources())) {
      closeDrawer();
      skyAccountManager.signIn();

      currentFragmentAnalyticsContext().newContext()
              .put(AnalyticDataKey.LINK_AREA, "burger_menu_navigation")
              .put(AnalyticDataKey.LINK_NAME, "sign_in")
              .trackAction();
    }
    return isSignedIn;
  }

  /**
   * Optionally tracks the label of the first item in the path, using null for an empty path. It
   * then hands the whole path to the content controller and closes the drawer.
   */
  @Override
  public void onMenuItemSelected(ArrayList<MenuItemVO> menuPath, boolean trackLink) {
    if (trackLink) {
      Optional<MenuItemVO> menuItem = StreamSupport.stream(menuPath).findFirst();
      currentFragmentAnalyticsContext().newContext()
              .put(AnalyticDataKey.LINK_AREA, "burger_menu_navigation")
              .put(AnalyticDataKey.LINK_NAME, menuItem.isPresent() ? menuItem.get().getLabel() : null)
              .trackAction();
    }

    browseContentController.handleMenuItemSelected(menuPath);
    closeDrawer();
  }

  /**
   * Passes the new menu to the fragment together with whether this reload came from sign-out, then
   * clears that flag so the next ordinary reload is not treated as a sign-out.
   */
  public void onMenuLoaded(MenuContentVO data) {
    Log.i(TAG, "onMenuLoaded");
    BrowseMenuFragment menuFragment = getMenuFragment();

    if (menuFragment != null) {
      menuFragment.selectionBeforeRedraw(data, isSignOutAction);
      isSignOutAction = false;
    }
  }

  /**
   * Replaces the stored intent first, so that initialiseMenu's getIntent() reads the new extras. A
   * sub-menu position of -1 means none was requested.
   */
  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);

    setIntent(intent);
    int initialSubMenuPosition = getIntent().getIntExtra("initialSubMenuItem", -1);
    if (initialSubMenuPosition != -1) {
      browseContentController.highlightSubMenuItem(initialSubMenuPosition);
    }
    initialiseMenu(intent);
  }

  /**
   * The consent manager is shown on each resume only when it is enabled for the environment and
   * the app is not acting as a player; this activity registers as its listener first.
   */
  @Override
  protected void onResume() {
    super.onResume();

    if (EnvironmentHelper.getCmpEnabled(MainAppModule.mainAppContext())
        && !NavigationController.getInstance().isActAsPlayer()) {
      GDPRConsentLibController.consentLibController().addListener(this);
      GDPRConsentLibController.consentLibController().showPM();
    }
  }

  /**
   * Saves what onCreate needs to restore after recreation: the animation skip flag and the current
   * sub-menu position.
   */
  @Override
  public void onSaveInstanceState(Bundle state) {
    super.onSaveInstanceState(state);

    state.putBoolean("stateSkipAnim", skipInitialAnimation);
    state.putInt("submenuitempos", browseContentController.getCurrentSubMenuItem());
  }

  /**
   * Toggles the search suggestions overlay, removing it if it is visible and otherwise replacing
   * the placeholder with a new instance. It always reports the request as handled.
   */
  @Override
  public boolean onSearchRequested() {
    FragmentManager manager = getFragmentManager();
    Fragment search = manager.findFragmentById(R.id.suggestions_placeholder);
    if (search != null && search.isVisible()) {
      manager.beginTransaction().remove(search).commitAllowingStateLoss();
    } else {
      search = SearchSuggestionsFragment.newInstance();
      manager.beginTransaction().replace(R.id.suggestions_placeholder, search).commitAllowingStateLoss();
    }
    return true;
  }

  public void onSettingsButtonClicked() {
    Intent intent = NavigationController.getSettingsIntent(this, null);
    startActivityForResult(intent, 1004);
  }

  /**
   * Drawer settings entry: the parent item and sub-items are not used. It clears the initial menu
   * extras so that returning here does not re-apply an old request, then opens settings with the
   * same 1004 request code.
   */
  @Override
  public void onSettingsButtonClicked(MenuItemVO parentMenuItem, List<MenuItemVO> subMenuItems) {
    closeDrawer();
    getIntent().removeExtra("initialSubMenuItem");
    getIntent().removeExtra(StringLookup.get(200));
    Intent intent = NavigationController.getSettingsIntent(this, null);
    startActivityForResult(intent, 1004);
  }

  /**
   * Each start prepares the error handler for popups, reloads navigation, and registers a new
   * no-entitlement receiver, which onStop unregisters. Registration and removal are therefore
   * paired per start/stop cycle.
   */
  @Override
  protected void onStart() {
    super.onStart();
    errorHandler.initialize(this, ErrorMessageType.Popup);
    loadNavigation();
    IntentFilter noEntitlementFilter = new IntentFilter("deeplinkDownloadNoEntitlement");
    noEntitlementReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        Intent genericDialogIntent = NavigationController
            .getSkyGenericDialogIntent(BrowseActivity.this, R.string.deeplinkErrorNoEntitlementPlayTitle,
                R.string.deeplinkErrorNoEntitlementPlayDetail, AlertType.ERROR);
        startActivity(genericDialogIntent);
      }
    };
    LocalBroadcastManager.getInstance(this).registerReceiver(noEntitlementReceiver, noEntitlementFilter);
  }

  @Override
  protected void onStop() {
    LocalBroadcastManager.getInstance(this).unregisterReceiver(noEntitlementReceiver);
    super.onStop();
  }

  @Override
  public void onSubMenuSelectionRequest(int position) {
    browseContentController.highlightSubMenuItem(position);
  }

  /**
   * Closes the drawer at most once after an activity result, and only when focus has returned and
   * the drawer is visible.
   */
  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);

    if (bForceCloseDrawerOnFocus && hasFocus && isDrawerOpen()) {
        closeDrawer();
        bForceCloseDrawerOnFocus = false;
    }
  }

  @Override
  public void refreshSubMenu(Fragment fragment) {
    Log.i(TAG, "refreshSubMenu");
    browseContentController.refreshSubMenu(fragment);
  }

  /**
   * Sign-in success fires pending actions. Every login broadcast refreshes payment state in the
   * menu, and a sign-out also reloads navigation with the sign-out flag set for onMenuLoaded. The
   * receiver stays registered until onDestroy.
   */
  @Override
  public void registerLoginReceiver() {
    loginReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        // A broadcast without an action falls back to a looked-up string, so the comparisons below
        // never run on null.
        String action = intent.getAction() != null
                ? intent.getAction() : StringLookup.get(929);

        if (action.equalsIgnoreCase("signInSuccess.action")) {
          firePendingActions();
        }

        getMenuFragment().processPayment();
        isSignOutAction = !action.isEmpty() && action.equals("signOut.action");

        if (isSignOutAction) {
            loadNavigation();
        }
      }
    };

    IntentFilter filter = new IntentFilter("signInSuccess.action");
    filter.addAction("signOut.action");
    LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, filter);
  }

  /**
   * Lets the action bar lock or unlock the drawer directly; this overrides whatever
   * resetDrawerLock last chose.
   */
  @Override
  public void setMenuEnabled(boolean isEnabled) {
    if (isEnabled) {
      unlockDrawer();
    } else {
      lockDrawer();
    }
  }
}
