/*
 * Defines the callback run when a user confirms an environment and a shop, plus Dispatcher, which
 * wraps an optional handler so callers can fire the event without checking whether one is set.
 */
package com.welravel.skystore.core.phenix.devtools.envselection;

import com.welravel.skystore.core.phenix.devtools.admin.model.Environment;
import com.welravel.skystore.core.phenix.devtools.admin.model.Shop;

public interface CTAHandler {

    void onEnvironmentSelected(Environment env, Shop shop);

    class Dispatcher {

        /**
         * Shared dispatcher with no target; firing it does nothing.
         */
        public static final Dispatcher NO_OP = new Dispatcher(null);

        private final CTAHandler target;

        private Dispatcher(CTAHandler target) {
            this.target = target;
        }

        public static Dispatcher newInstance(CTAHandler target) {
            return new Dispatcher(target);
        }

        public void fireEnvironmentSelected(Environment environment, Shop shop) {
            if (target != null) {
                target.onEnvironmentSelected(environment, shop);
            }
        }
    }
}
