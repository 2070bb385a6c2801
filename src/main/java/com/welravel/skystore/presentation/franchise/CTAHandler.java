/*
 * Callback for screen navigation actions, with Dispatcher as the object a screen calls to reach
 * it. Dispatcher forwards fireOnNavigateBack to its target. NO_OP, the only instance with a null
 * target, ignores the call. newInstance rejects null, so every other dispatcher has a target.
 */
package com.welravel.skystore.presentation.franchise;

import com.welravel.skystore.presentation.common.controller.ScreenController;
import com.welravel.skystore.support.arrow.checks.Preconditions;

public interface CTAHandler {

    void onNavigateBack(ScreenController<Dispatcher> screen, int position);

    public static class Dispatcher {

        public static final Dispatcher NO_OP = new Dispatcher(null);

        private final CTAHandler target;

        private Dispatcher(CTAHandler target) {
            this.target = target;
        }

        public static Dispatcher newInstance(CTAHandler target) {
            Preconditions.checkNotNull(target);
            return new Dispatcher(target);
        }

        public void fireOnNavigateBack(ScreenController<Dispatcher> screen, int position) {
            if (target != null) {
                target.onNavigateBack(screen, position);
            }
        }

    }
}
