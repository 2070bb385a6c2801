/*
 * Tracks one main screen and at most one dialog screen for a page, hands each the page's
 * dispatcher while it is in use, and swaps in the empty dispatcher from getEmptyCTADispatcher when
 * a screen is replaced or dismissed. Screens are saved into a Bundle by class name under fixed
 * keys and rebuilt through each class's public static CREATOR field, so a recreated page shows the
 * same screens again. PageController drives the save and restore calls and passes itself to every
 * screen callback. Screens receive whatever dispatcher is set at the moment they are shown, so
 * setCTADispatcher needs to run before any screen is shown.
 */
package com.welravel.skystore.presentation.common.controller;

import android.os.Bundle;

import com.welravel.skystore.support.arrow.checks.Preconditions;
import com.welravel.skystore.support.arrow.strings.Strings;
import com.welravel.skystore.support.util.Log;

import lua.StringLookup;

public abstract class Page<CTADispatcherT> {
    private static final String TAG = null;
    private static final String SCREEN_TYPE = null;
    private static final String DIALOG_TYPE = null;

    static {
        StringLookup.init(Page.class, 447);
    }

    /**
     * If you need to override this class to handle click events ensure
     * that the CTADispatcherT contains this method and it returns an instance
     * with no-operation functionality
     *
     * This method should be used to help ease  handling of null pointer scenarios at runTime
     * and de-serializing the dispatcher when restoreViewState).
     */
    protected abstract CTADispatcherT getEmptyCTADispatcher();
    /**
     * Passed on to screens and component fragments as they are wired up; stays null unless
     * setCTADispatcher or a subclass assigns it.
     */
    protected CTADispatcherT dispatcher;
    private ScreenController<CTADispatcherT> currentScreen;
    /**
     * Non-null while a dialog is up; setCurrentScreenDialog refuses a second dialog until
     * dismissCurrentScreenDialog clears this.
     */
    private ScreenController<CTADispatcherT> currentScreenDialog;
    /**
     * Called from PageController.onAttachFragment, so every attached component fragment gets the
     * page's current dispatcher.
     */
    public void setScreenComponentControllerCTADispatcher(ScreenComponentController<CTADispatcherT> childScreenController) {
        childScreenController.setCTADispatcher(this.dispatcher);
    }

    /**
     * The main screen is rebuilt and shown first, then the dialog, so the dialog's onShow runs
     * last and sits on top. A restored dialog is given the empty dispatcher, not the live one that
     * setCurrentScreenDialog would give it.
     */
    public void restoreViewState(PageController pageController, Bundle pageState) {
        currentScreen = createFromBundle(pageState, "CurrentScreenType");
        currentScreenDialog = createFromBundle(pageState, "CurrentDialogType");

        if (this.currentScreen != null) {
            this.currentScreen.setCTADispatcher(dispatcher);
            this.currentScreen.onShow(pageController);
        }

        if (this.currentScreenDialog != null) {
            this.currentScreenDialog.setCTADispatcher(getEmptyCTADispatcher());
            this.currentScreenDialog.onShow(pageController);
        }
    }

    /**
     * Reads a class name stored under key, loads that class and builds the screen with its static
     * CREATOR, passing the whole bundle. Returns null for a null bundle, a missing or empty name,
     * or when the class or the CREATOR field cannot be loaded or read; those last three cases are
     * logged.
     */
    private ScreenController<CTADispatcherT> createFromBundle(Bundle bundle, String key){
        final String tag = StringLookup.get(206);
        ScreenController<CTADispatcherT> sc = null;

        if (bundle == null) {
            return null;
        }

        final String className = bundle.getString(key);
        if (!Strings.isNullOrEmpty(className)) {
            try {
                final Class clazz = Class.forName(className);
                final ScreenController.Creator<ScreenController<CTADispatcherT>> creator =
                        (ScreenController.Creator<ScreenController<CTADispatcherT>>) clazz.getField("CREATOR").get(null);
                sc = creator.createFromBundle(bundle);
            } catch (ClassNotFoundException e) {
                Log.e(tag, "Could not load class " + className);
            } catch (IllegalAccessException e) {
                Log.e(tag, "Make public the CREATOR field for screen " + className);
            } catch (NoSuchFieldException e) {
                Log.e(tag, "Please provide a public static CREATOR field for screen " + className);
            }
        }
        return sc;
    }

    /**
     * Each screen's class name goes under the key createFromBundle reads, then the screen writes
     * its own state into the same bundle, so the main screen and the dialog share one key space
     * and must not use the same keys.
     */
    public void saveViewState(PageController pageController, Bundle pageState) {
        if(currentScreen != null) {
            pageState.putString("CurrentScreenType", currentScreen.getClass().getName());
            currentScreen.saveScreenState(pageState);
        }
        if(currentScreenDialog != null) {
            pageState.putString("CurrentDialogType", currentScreenDialog.getClass().getName());
            currentScreenDialog.saveScreenState(pageState);
        }
    }

    public ScreenController getCurrentScreen(){
        return currentScreen;
    }

    public final CTADispatcherT getCTADispatcher() {
        return dispatcher;
    }

    public final void setCTADispatcher(CTADispatcherT dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * Throws IllegalStateException if a dialog is already showing; otherwise the dialog gets the
     * live dispatcher and is shown at once.
     */
    public final void setCurrentScreenDialog(
            PageController pageController,
            ScreenController<CTADispatcherT> newView) {
        Preconditions.checkNotNull(pageController);
        Preconditions.checkNotNull(newView);

        if (this.currentScreenDialog != null) {
            throw new IllegalStateException();
        }

        this.currentScreenDialog = newView;
        this.currentScreenDialog.setCTADispatcher(dispatcher);
        this.currentScreenDialog.onShow(pageController);
    }

    /**
     * Throws IllegalStateException when no dialog is showing. The dialog is cleaned up and given
     * the empty dispatcher, and then the main screen's onShow runs again.
     */
    public final void dismissCurrentScreenDialog(PageController pageController) {
        Preconditions.checkNotNull(pageController);
        if (this.currentScreenDialog == null) {
            throw new IllegalStateException();
        }

        currentScreenDialog.onCleanup(pageController);
        currentScreenDialog.setCTADispatcher(getEmptyCTADispatcher());
        this.currentScreenDialog = null;
        currentScreen.onShow(pageController);

    }

    /**
     * The old screen is cleaned up and moved to the empty dispatcher before the new one is wired,
     * so events from the old screen no longer reach the page. Any dialog is left in place.
     */
    public final void changeCurrentScreen(
            PageController pageController,
            ScreenController<CTADispatcherT> newView) {
        Preconditions.checkNotNull(pageController);
        Preconditions.checkNotNull(newView);

        if(this.currentScreen != null) {
            currentScreen.onCleanup(pageController);
            currentScreen.setCTADispatcher(getEmptyCTADispatcher());
        }

        this.currentScreen = newView;
        this.currentScreen.setCTADispatcher(dispatcher);
        this.currentScreen.onShow(pageController);
    }
}
