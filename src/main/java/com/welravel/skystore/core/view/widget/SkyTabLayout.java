/*
 * Material tab layout that, right after being bound to a ViewPager, applies the app font to every
 * tab label and switches to scrollable mode when there are more tabs than a resource limit allows.
 */
package com.welravel.skystore.core.view.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.module.view.TypefaceModule;
import com.google.android.material.tabs.TabLayout;

public class SkyTabLayout extends TabLayout {

  private Typeface typeface;

  public SkyTabLayout(Context context) {
    super(context);
    init();
  }

  public SkyTabLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public SkyTabLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  private void init() {
    typeface = TypefaceModule.skyFont();
  }

  private void setCustomTabs() {
    // Assumes the first child is the tab strip and that each tab inside it is a ViewGroup; any
    // TextView directly inside a tab gets the typeface.
    ViewGroup vg = (ViewGroup) getChildAt(0);
    int tabsCount = vg.getChildCount();
    for (int j = 0; j < tabsCount; j++) {
      ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
      int tabChildCount = vgTab.getChildCount();
      for (int i = 0; i < tabChildCount; i++) {
        View tabViewChild = vgTab.getChildAt(i);
        if (tabViewChild instanceof TextView) {
          ((TextView) tabViewChild).setTypeface(typeface);
        }
      }
    }

    // If max_fixed_tab_number were 4, five tabs would switch to MODE_SCROLLABLE while four would
    // keep the current mode; nothing here switches back.
    if (tabsCount > getResources().getInteger(R.integer.max_fixed_tab_number)) {
      setTabMode(MODE_SCROLLABLE);
    }
  }

  @Override
  public void setupWithViewPager(ViewPager viewPager) {
    // The super call runs first so the tabs exist before setCustomTabs walks them.
    super.setupWithViewPager(viewPager);
    setCustomTabs();
  }
}
