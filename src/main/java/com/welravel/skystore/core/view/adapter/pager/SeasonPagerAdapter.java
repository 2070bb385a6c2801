/*
 * Pages through the seasons of a box set, creating one BoxSetSeasonDetailsFragment for each
 * included asset of the programme details. It keeps a position-keyed map of the fragments that are
 * currently instantiated: instantiateItem fills it, destroyItem empties it, and every broadcast
 * method walks it to push new data into live pages. The update methods also replace the stored
 * details, entitlement, franchise data and user options, so fragments that getItem builds later
 * start from the latest values.
 */
package com.welravel.skystore.core.view.adapter.pager;

import android.app.Fragment;
import android.app.FragmentManager;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.welravel.skystore.core.model.dispatcher.listener.BoxSetSeasonDetailsDispatcherListener;
import com.welravel.skystore.core.model.vo.client.EntitlementVO;
import com.welravel.skystore.core.model.vo.client.FranchiseVO;
import com.welravel.skystore.core.model.vo.client.ProgrammeDetailsWrapperVO;
import com.welravel.skystore.core.model.vo.client.enumeration.EntitlementType;
import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.core.view.adapter.SkyFragmentStatePagerAdapter;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.OfferModel;
import com.welravel.skystore.models.user.entitlement.UserOptionsContent;
import com.welravel.skystore.presentation.pdp.fragments.BoxSetSeasonDetailsFragment;
import com.welravel.skystore.presentation.pdp.listeners.OnBoxSetSeasonListActionListener;
import com.welravel.skystore.presentation.pdp.listeners.OnPdpDetailsActionListener;
import com.welravel.skystore.support.arrow.optional.Optional;

import java.util.List;

public class SeasonPagerAdapter extends SkyFragmentStatePagerAdapter implements RegisteredFragmentAdapter {
    /**
     * Strong references, keyed by page position; an entry exists only between instantiateItem and
     * destroyItem for that position.
     */
    private final SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();
    private final BoxSetSeasonDetailsDispatcherListener callbackListener;
    private ProgrammeDetailsWrapperVO details;
    private EntitlementVO entitlement;
    private FranchiseVO franchiseData;
    private List<OfferModel> availableOffers;
    private final OnPdpDetailsActionListener onPdpDetailsActionListener;
    private final OnBoxSetSeasonListActionListener boxsetListener;
    private final List<EntitlementType> entitlementTypes;
    private final AssetDetailModel assetDetailModel;
    private Optional<UserOptionsContent> userOptions;

    public SeasonPagerAdapter(
            FragmentManager fragmentMgr,
            ProgrammeDetailsWrapperVO details,
            EntitlementVO entitlement,
            FranchiseVO franchiseData,
            BoxSetSeasonDetailsDispatcherListener callbackListener,
            List<OfferModel> availableOffers,
            OnPdpDetailsActionListener onPdpDetailsActionListener,
            OnBoxSetSeasonListActionListener boxsetListener,
            List<EntitlementType> entitlementTypes,
            AssetDetailModel assetDetailModel,
            Optional<UserOptionsContent> userOptions
    ) {
        super(fragmentMgr);

        this.details = details;
        this.entitlement = entitlement;
        this.franchiseData = franchiseData;
        this.callbackListener = callbackListener;
        this.availableOffers = availableOffers;
        this.onPdpDetailsActionListener = onPdpDetailsActionListener;
        this.boxsetListener = boxsetListener;
        this.entitlementTypes = entitlementTypes;
        this.assetDetailModel = assetDetailModel;
        this.userOptions = userOptions;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the registration is removed here; the superclass destroyItem is not called.
        this.registeredFragments.remove(position);
    }

    @Override
    public int getCount() {
        // The count comes from getIncludedAssets, but getItem, getPageTitle and update index
        // getIncludedAssetsVO, so the two lists must have the same length.
        return details != null ? details.getIncludedAssets().size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        ProgrammeDetailsWrapperVO programmeDetailsWrapperVO = this.details.getIncludedAssetsVO().get(position);

        if (programmeDetailsWrapperVO != null) {
            // A season that already holds its episodes is passed whole; otherwise only its asset
            // endpoint is passed. For example, a season with 8 included assets takes the first
            // branch, and one with none takes the second.
            if (programmeDetailsWrapperVO.getIncludedAssetsVO().size() > 0) {
                fragment = (BoxSetSeasonDetailsFragment) BoxSetSeasonDetailsFragment.newInstance(
                        this.callbackListener, programmeDetailsWrapperVO, this.entitlement, this.franchiseData,
                        position, this.availableOffers, this.onPdpDetailsActionListener, this.entitlementTypes, userOptions, assetDetailModel
                );
            } else {
                fragment = (BoxSetSeasonDetailsFragment) BoxSetSeasonDetailsFragment.newInstance(
                        this.callbackListener, programmeDetailsWrapperVO.getCoreData().getAssetEndpoint(), this.entitlement, this.franchiseData,
                        position, this.availableOffers, this.onPdpDetailsActionListener, this.entitlementTypes, userOptions, assetDetailModel
                );
            }
        }
        ((BoxSetSeasonDetailsFragment) fragment).setBoxSetListener(this.boxsetListener);


        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.details.getIncludedAssetsVO().get(position).getCoreData().getTitle();
    }

    @Override
    public Fragment getRegisteredFragmentForPosition(int position) {
        return this.registeredFragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);

        this.registeredFragments.put(position, fragment);
        return fragment;
    }

    /**
     * Notify data set changed on all the currently instantiated fragments
     * so it can update his data
     */
    @Override
    public void notifyDataSetChanged() {
        // The base class is notified first so the pager re-checks its pages, and then each live
        // fragment is told to reload.
        super.notifyDataSetChanged();
        Fragment fragmentItem;

        for (int i = 0; i < this.registeredFragments.size(); i++) {
            // Keys are page positions and need not be contiguous. For example, pages 2, 3 and 4
            // sit at indexes 0 to 2, so the loop walks indexes and reads each key with keyAt.
            fragmentItem = this.registeredFragments.get(this.registeredFragments.keyAt(i));

            // Fragments that are registered but no longer added to their activity are skipped.
            if (fragmentItem != null && fragmentItem.isAdded()) {
                BoxSetSeasonDetailsFragment.class.cast(fragmentItem).notifyDataSetChanged();
            }
        }
    }

    public void refresh() {
        Fragment fragmentItem;

        for (int i = 0; i < this.registeredFragments.size(); i++) {
            fragmentItem = this.registeredFragments.get(this.registeredFragments.keyAt(i));

            if (fragmentItem != null && fragmentItem.isAdded()) {
                BoxSetSeasonDetailsFragment childFragment = BoxSetSeasonDetailsFragment.class.cast(fragmentItem);
                if (childFragment != null) {
                    childFragment.refresh();
                }
            }

        }
    }

    public void update(
            ProgrammeDetailsWrapperVO details,
            EntitlementVO entitlement,
            FranchiseVO franchiseData,
            Optional<UserOptionsContent> userOptions
    ) {
        // The new values are stored before the loop so pages created later by getItem use them as
        // well.
        this.details = details;
        this.entitlement = entitlement;
        this.franchiseData = franchiseData;
        this.userOptions = userOptions;
        Fragment fragmentItem;
        ProgrammeDetailsWrapperVO programmeDetailsVO;

        for (int i = 0; i < this.registeredFragments.size(); i++) {
            int position = this.registeredFragments.keyAt(i);
            fragmentItem = this.registeredFragments.get(position);

            if (fragmentItem != null && fragmentItem.isAdded()) {
                BoxSetSeasonDetailsFragment childFragment = BoxSetSeasonDetailsFragment.class.cast(fragmentItem);
                // Each live page is matched to the same position in the new details. A missing
                // entry leaves that page as it is.
                programmeDetailsVO = this.details.getIncludedAssetsVO().get(position);

                if (programmeDetailsVO != null) {
                    // This follows the same rule as getItem, but a null episode list is also
                    // treated as empty and falls back to the asset endpoint.
                    if (programmeDetailsVO.getIncludedAssetsVO() != null && !programmeDetailsVO.getIncludedAssetsVO().isEmpty()) {
                        childFragment.update(programmeDetailsVO, entitlement, franchiseData, position, userOptions);
                    } else {
                        childFragment.update(programmeDetailsVO.getCoreData().getAssetEndpoint(), entitlement, franchiseData, position, userOptions);
                    }
                }
            }
        }
    }

    public void updateFranchise(FranchiseVO franchiseData) {
        this.franchiseData = franchiseData;

        Fragment fragmentItem;

        for (int i = 0; i < this.registeredFragments.size(); i++) {
            fragmentItem = this.registeredFragments.get(this.registeredFragments.keyAt(i));

            if (fragmentItem != null && fragmentItem.isAdded()) {
                BoxSetSeasonDetailsFragment.class.cast(fragmentItem).updateFranchise(franchiseData);
            }
        }
    }

    /**
     * Tell corresponding fragment that user progress has changed
     *
     * @param assetPlayable the playable asset for the specific item that needs to be update in the fragment
     */
    public void updateProgessFor(AssetPlayable assetPlayable) {
        // Box set item numbers start at 1 and page positions start at 0, so item 3 maps to page 2.
        int position = assetPlayable.getBoxSetItemNumber() - 1;

        // If no fragment is registered for that page, the progress update is not stored, so a page
        // built later does not receive it from here.
        if (this.registeredFragments.indexOfKey(position) > -1) {
            Fragment fragmentItem = this.registeredFragments.get(position);

            if (fragmentItem != null && fragmentItem.isAdded()) {
                BoxSetSeasonDetailsFragment.class.cast(fragmentItem).update(assetPlayable);
            }
        }
    }

    /**
     * Stores the entitlement for pages created later. Unlike the other update methods, this loop
     * does not check isAdded. Every registered fragment receives the entitlement, including
     * detached ones.
     */
    public void updateSeasonEntitlements(EntitlementVO entitlementVO) {
        this.entitlement = entitlementVO;
        Fragment fragmentItem;

        for (int i = 0; i < this.registeredFragments.size(); i++) {
            fragmentItem = this.registeredFragments.get(this.registeredFragments.keyAt(i));

            // Only null entries are skipped, so fragments that are registered but detached also
            // receive the entitlement.
            if (fragmentItem != null) {
                BoxSetSeasonDetailsFragment.class.cast(fragmentItem).updateSeasonEntitlement(entitlementVO);
            }
        }
    }
}
