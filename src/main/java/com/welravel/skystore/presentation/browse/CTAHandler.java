/*
 * Lets a screen report clicks on its call-to-action elements (menu, search, top logo) to a
 * handler. Dispatcher forwards each fire call to its target. NO_OP has a null target, so its calls
 * do nothing.
 */
package com.welravel.skystore.presentation.browse;

import androidx.drawerlayout.widget.DrawerLayout;

import lua.StringLookup;

public interface CTAHandler {
    void onMenuOpen(DrawerLayout drawerLayout);
    void openSearch();
    void onClickTopLogo();

    class Dispatcher {
        /**
         * Shared dispatcher to use before a real handler exists; newInstance never returns one
         * with a null target.
         */
        public static final Dispatcher NO_OP = new Dispatcher(null);

        private final CTAHandler target;

        /**
         * A null target is rejected here with an IllegalArgumentException, so only NO_OP can hold
         * null.
         */
        public static Dispatcher newInstance(CTAHandler target) {
            if (target == null) {
                throw new IllegalArgumentException(StringLookup.lookup(279));
            }

            return new Dispatcher(target);
        }

        private Dispatcher(CTAHandler target) {
            this.target = target;
        }

        /**
         * Each fire method checks for null first, so calls on NO_OP are ignored.
         */
        public void fireOnMenuOpen(DrawerLayout drawerLayout) {
            if (target != null) {
                target.onMenuOpen(drawerLayout);
            }
        }

        public void fireSearchOpen() {
            if (target != null) {
                target.openSearch();
            }
        }

        public void fireTopLogo() {
            if (target != null) {
                target.onClickTopLogo();
            }
        }
    }
}
