/*
 * Binds a ViewPager of season pages to a TabLayout of season tabs for a box set and forwards data
 * updates to the pager's SeasonPagerAdapter. initialize must run first: it looks up both views and
 * stores the listeners that setDetails later hands to the adapter it builds. setDetails creates
 * the adapter only on the first call or on a forced reset, links the tabs, and picks the opening
 * season. lastTouchedPosition is shared state between the page listener, setAssetPlayableSeasonTab
 * and setDetails, so a rebuilt pager reopens the season last shown. The update methods cast the
 * adapter to SeasonPagerAdapter and delegate to it.
 */
package com.welravel.skystore.presentation.pdp.indicators;

import android.app.FragmentManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.dispatcher.listener.BoxSetSeasonDetailsDispatcherListener;
import com.welravel.skystore.core.model.vo.client.EntitlementContentVO;
import com.welravel.skystore.core.model.vo.client.EntitlementVO;
import com.welravel.skystore.core.model.vo.client.FranchiseVO;
import com.welravel.skystore.core.model.vo.client.ProgrammeDetailsWrapperVO;
import com.welravel.skystore.core.model.vo.client.enumeration.EntitlementType;
import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.core.view.adapter.pager.SeasonPagerAdapter;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.OfferModel;
import com.welravel.skystore.models.user.entitlement.UserOptionsContent;
import com.welravel.skystore.presentation.pdp.fragments.BoxSetSeasonDetailsFragment;
import com.welravel.skystore.presentation.pdp.listeners.OnBoxSetSeasonListActionListener;
import com.welravel.skystore.presentation.pdp.listeners.OnPdpDetailsActionListener;
import com.welravel.skystore.presentation.pdp.listeners.PDPBoxSetSeasonsIndicator;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class PDPBoxSetSeasonViewIndicator implements PDPBoxSetSeasonsIndicator {

    private ViewPager pager;
    private TabLayout seasonListTabLayout;
    private OnBoxSetSeasonListActionListener actionListener;
    private OnPdpDetailsActionListener onPdpDetailsActionListener;
    private BoxSetSeasonDetailsDispatcherListener requestListener;
    /**
     * Index of the season page last selected, or -1 if none yet; setDetails prefers it over the
     * last-played season when it rebuilds the adapter.
     */
    private int lastTouchedPosition = -1;

    /**
     * Linear search for the season whose core id equals assetId, ignoring case; returns 0 when
     * nothing matches, so an unknown id opens the first season. The bound comes from
     * getIncludedAssets while elements come from getIncludedAssetsVO, so both lists are expected
     * to line up index for index.
     */
    private int getSeasonIndexById(ProgrammeDetailsWrapperVO detailsWrapperVO, String assetId) {
        for (int i = 0; i < detailsWrapperVO.getIncludedAssets().size(); i++) {
            if (assetId.equalsIgnoreCase(detailsWrapperVO.getIncludedAssetsVO().get(i).getCoreData().getId())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Replaces each tab's default view with a custom_tab_item TextView titled from the adapter's
     * page title; it needs setupWithViewPager to have created the tabs first, and marks the
     * currently selected tab so its styling matches.
     */
    private void setCustomTabs() {
        Context context = pager.getContext();
        PagerAdapter adapter = pager.getAdapter();
        LayoutInflater inflater = LayoutInflater.from(context);
        int tabCount = seasonListTabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            // attachToRoot is false because setCustomView below places the view inside the tab.
            TextView tab = (TextView)inflater.inflate(R.layout.custom_tab_item, seasonListTabLayout, false);
            CharSequence pageTitle = adapter.getPageTitle(i);
            tab.setText(pageTitle);
            if (i == seasonListTabLayout.getSelectedTabPosition()) {
                tab.setSelected(true);
            }
            seasonListTabLayout.getTabAt(i).setCustomView(tab);
        }
    }

    @Override
    public void clearListeners() {
        // Removes every page change listener on the pager, including the one setDetails adds to
        // record lastTouchedPosition.
        pager.clearOnPageChangeListeners();
    }

    /**
     * Must be called before any other method; if an id is missing from view the field is null,
     * which the null checks in several methods tolerate.
     */
    @Override
    public void initialize(View view, OnBoxSetSeasonListActionListener actionListener,
        BoxSetSeasonDetailsDispatcherListener requestListener, OnPdpDetailsActionListener onPdpDetailsActionListener) {
        this.actionListener = actionListener;
        this.requestListener = requestListener;
        this.onPdpDetailsActionListener = onPdpDetailsActionListener;
        this.seasonListTabLayout = (TabLayout) view.findViewById(R.id.season_selector_list);
        this.pager = (ViewPager) view.findViewById(R.id.pager);
    }

    @Override
    public void notifyDataSetChanged() {
        if (pager != null && pager.getAdapter() != null) {
            pager.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void scrollActiveToPosition(int position) {
        if (pager != null && pager.getAdapter() != null) {
            // Asks the adapter for the fragment registered at the current page and casts it; a
            // null result means no scrolling happens.
            BoxSetSeasonDetailsFragment activeFragment =
                (BoxSetSeasonDetailsFragment) BoxSetSeasonDetailsFragment.class.cast(
                    SeasonPagerAdapter.class.cast(pager.getAdapter()).getRegisteredFragmentForPosition(pager.getCurrentItem()));
            if (activeFragment != null) {
                activeFragment.scrollToPosition(position);
            }
        }
    }

    @Override
    public void selectSeason(int position) {
        // No null check, so initialize must have found the pager.
        pager.setCurrentItem(position);
    }

    @Override
    public int setAssetPlayableSeasonTab(ProgrammeDetailsWrapperVO detailsWrapperVO, String assetId) {
        if (detailsWrapperVO.getIncludedAssets() != null) {
            for (int i = 0; i < detailsWrapperVO.getIncludedAssets().size(); i++) {
                ProgrammeDetailsWrapperVO detailsForSeason = detailsWrapperVO.getIncludedAssetsVO().get(i);
                if (detailsForSeason != null && detailsForSeason instanceof ProgrammeDetailsWrapperVO) {
                    for (int j = 0; j < ProgrammeDetailsWrapperVO.class.cast(detailsForSeason).getIncludedAssetsVO().size(); j++) {
                        ProgrammeDetailsWrapperVO detailsForEpisode =
                            ProgrammeDetailsWrapperVO.class.cast(detailsForSeason).getIncludedAssetsVO().get(j);
                        if (detailsForEpisode != null && detailsForEpisode.getCoreData().getId().equalsIgnoreCase(assetId)) {
                            lastTouchedPosition = i;
                            pager.setCurrentItem(i);
                            return i;
                        }
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public void setDetails(FragmentManager fragmentManager, ProgrammeDetailsWrapperVO programmeDetailsWrapperVO,
        EntitlementVO entitlement, FranchiseVO franchise, boolean forceReset, List<OfferModel> offers,
        List<EntitlementType> entitlements, Optional<UserOptionsContent> userOptionsContent, AssetDetailModel currentAsset) {
        // A new adapter is built only when none exists or forceReset is true; otherwise just the
        // entitlement is pushed to the existing adapter.
        if (this.pager != null && (pager.getAdapter() == null || forceReset)) {

            this.pager.setAdapter(new SeasonPagerAdapter(fragmentManager, programmeDetailsWrapperVO, entitlement,
                franchise, requestListener, offers, onPdpDetailsActionListener, actionListener, entitlements, currentAsset,
                userOptionsContent));
            seasonListTabLayout.setupWithViewPager(this.pager);
            setCustomTabs();

            // Records each page the user lands on so a later forced reset reopens that season
            // instead of the last-played one.
            ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    lastTouchedPosition = position;
                }
            };

            pager.addOnPageChangeListener(pageChangeListener);

            // The initial season is derived only when last-played data exists: getParentVOById
            // maps the last-played id to its parent content, whose asset id is then looked up
            // among the seasons. Example: after the user moved to page 2, a forced reset opens
            // page 2 rather than the last-played season.
            if (entitlement != null && entitlement.getContentVO() != null && entitlement.getContentVO().getContentsVO() != null &&
                entitlement.getLastPlayed() != null) {
                EntitlementContentVO entitlementContentVO =
                    EntitlementContentVO.getParentVOById(entitlement.getContentVO().getContentsVO(), entitlement.getLastPlayedId());
                int initialSeason = -1;
                if (lastTouchedPosition != -1) {
                    initialSeason = lastTouchedPosition;
                } else {
                    initialSeason = getSeasonIndexById(programmeDetailsWrapperVO, entitlementContentVO.getAssetId());
                }
                pager.setCurrentItem(initialSeason);
                final int position = initialSeason;
                // Posting defers the tab strip scroll until the queued layout work runs, so the
                // selected season tab is brought into view.
                seasonListTabLayout.post(new Runnable() {
                    public void run() {
                        if (seasonListTabLayout != null) {
                            seasonListTabLayout.setScrollPosition(position, 0f, false);
                        }
                    }
                });
            } else {
                // Without last-played data the first season always opens, even if
                // lastTouchedPosition is set.
                pager.setCurrentItem(0);
            }

        } else if (entitlement != null) {
            // Any other arguments are ignored on this path; a null entitlement leaves the adapter
            // untouched.
            updateEntitlement(entitlement);
        }
    }

    @Override
    public void updateEntitlement(EntitlementVO entitlement) {
        // Silently does nothing until setDetails has installed an adapter.
        if (pager != null && pager.getAdapter() != null) {
            SeasonPagerAdapter.class.cast(pager.getAdapter()).updateSeasonEntitlements(entitlement);
        }
    }

    @Override
    public void updateFranchise(FranchiseVO franchise) {
        // Same guard as updateEntitlement: no adapter means no update.
        if (pager != null && pager.getAdapter() != null) {
            SeasonPagerAdapter.class.cast(pager.getAdapter()).updateFranchise(franchise);
        }
    }

    @Override
    public void updateWithAssetPlayables(List<AssetPlayable> assetPlayables) {
        // Unlike the other update methods there is no guard, so setDetails must already have
        // installed an adapter.
        SeasonPagerAdapter adapter = SeasonPagerAdapter.class.cast(pager.getAdapter());
        for (AssetPlayable assetPlayable : assetPlayables) {
            adapter.updateProgessFor(assetPlayable);
        }
    }
}
