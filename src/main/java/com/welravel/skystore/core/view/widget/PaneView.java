package com.welravel.skystore.core.view.widget;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.welravel.skystore.core.R;

/**
 * Up to three levels of fragments, one pane each; the deepest level set is shown and back returns
 * to the level above it. The action bar shows the title of the level shown.
 */
public class PaneView extends FrameLayout {

    private static final int[] PANE_IDS = {R.id.first_pane, R.id.second_pane, R.id.third_pane};

    private final String[] titles = new String[PANE_IDS.length];
    private FragmentManager fragmentManager;
    private SkyActionBar actionBar;
    /**
     * Index of the pane shown, -1 before the first is set.
     */
    private int level = -1;

    public PaneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_pane, this, true);
    }

    /**
     * onLoaded runs once the view is laid out.
     */
    public void initialize(FragmentManager fragmentManager, SkyActionBar actionBar, Runnable onLoaded) {
        this.fragmentManager = fragmentManager;
        this.actionBar = actionBar;
        post(onLoaded);
    }

    public void setFirstPaneFragment(Fragment fragment, String title) {
        setPaneFragment(0, fragment, title);
    }

    public void setSecondPaneFragment(Fragment fragment, String title) {
        setPaneFragment(1, fragment, title);
    }

    public void setThirdPaneFragment(Fragment fragment, String title) {
        setPaneFragment(2, fragment, title);
    }

    /**
     * Drops the deeper levels and shows the first.
     */
    public void backToFirstPane() {
        while (level > 0) {
            handleBackPressed();
        }
    }

    /**
     * @return false on the first level, where back is left to the caller
     */
    public boolean handleBackPressed() {
        if (level <= 0) {
            return false;
        }
        Fragment fragment = fragmentManager.findFragmentById(PANE_IDS[level]);
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        titles[level] = null;
        show(level - 1);
        return true;
    }

    private void setPaneFragment(int index, Fragment fragment, String title) {
        // Deeper levels belong to the one replaced.
        for (int deeper = PANE_IDS.length - 1; deeper > index; deeper--) {
            Fragment old = fragmentManager.findFragmentById(PANE_IDS[deeper]);
            if (old != null) {
                fragmentManager.beginTransaction().remove(old).commitAllowingStateLoss();
            }
            titles[deeper] = null;
        }
        fragmentManager.beginTransaction().replace(PANE_IDS[index], fragment).commitAllowingStateLoss();
        titles[index] = title;
        show(index);
    }

    private void show(int index) {
        level = index;
        for (int i = 0; i < PANE_IDS.length; i++) {
            findViewById(PANE_IDS[i]).setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
        if (actionBar != null) {
            actionBar.setTitle(titles[index], false);
        }
    }
}
