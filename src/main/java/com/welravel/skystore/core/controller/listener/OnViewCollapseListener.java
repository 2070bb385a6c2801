/*
 * Reports a view collapsing or expanding; NO_OP ignores both.
 */
package com.welravel.skystore.core.controller.listener;

public interface OnViewCollapseListener {

    OnViewCollapseListener NO_OP = new OnViewCollapseListener() {
        @Override
        public void onViewCollapsed() {
        }

        @Override
        public void onViewExpanded() {
        }
    };

    void onViewCollapsed();

    void onViewExpanded();
}
