/*
 * Declares the wishlist page's user actions and a Dispatcher that forwards each action to a single
 * handler. Screens and the adapter call the fire methods. A Dispatcher made by newInstance always
 * has a non-null target, while NO_OP has none and drops every call.
 */
package com.welravel.skystore.presentation.Wishlist;

import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.CatalogContentDto;
import com.welravel.skystore.support.arrow.checks.Preconditions;

public interface CTAHandler {
    void nextPage(CatalogContentDto catalogContentDto, int sortPosition);
    void programmeDetailClicked(AssetDetailModel assetDetailModel);
    void favoriteClickableAreaClicked(String href, int position);
    void goBack();
    void onSortSelected(String sortLink);

    class Dispatcher {
        /**
         * Shared dispatcher with no target; WishlistPage returns it as its empty dispatcher.
         */
        public static final Dispatcher NO_OP = new Dispatcher(null);

        private final CTAHandler target;

        private Dispatcher(CTAHandler target) {
            this.target = target;
        }

        /**
         * Rejects a null handler, so NO_OP is the only Dispatcher without a target.
         */
        public static Dispatcher newInstance(CTAHandler pageResolver) {
            Preconditions.checkNotNull(pageResolver);
            return new Dispatcher(pageResolver);
        }

        /**
         * Each fire method passes its arguments through unchanged, or does nothing when the target
         * is null.
         */
        public void fireNextPage(CatalogContentDto catalogContentDto, int sortPosition) {
            if (target != null) {
                target.nextPage(catalogContentDto, sortPosition);
            }
        }

        public void fireProgrammeDetailsClicked(AssetDetailModel assetDetailModel){
            if (target != null) {
                target.programmeDetailClicked(assetDetailModel);
            }
        }

        public void fireFavoriteClickableAreaClicked(final String href, int position){
            if(target != null) {
                target.favoriteClickableAreaClicked(href, position);
            }
        }

        public void fireGoBack() {
            if (target != null) {
                target.goBack();
            }
        }

        public void fireOnSortSelected(String sortLink) {
            if(target != null) {
                target.onSortSelected(sortLink);
            }
        }
    }
}
