/*
 * Callback for a close-page action, with a Dispatcher that forwards fireClosePage to an optional
 * handler; NO_OP holds no handler, so firing it does nothing.
 */
package com.welravel.skystore.core.phenix.devtools;

public interface CTAHandler {
    void onClosePage();

    class Dispatcher {

        public static final Dispatcher NO_OP = new Dispatcher(null);

        private final CTAHandler target;

        private Dispatcher(CTAHandler target) {
            this.target = target;
        }

        public static Dispatcher newInstance(CTAHandler target) {
            return new Dispatcher(target);
        }

        public void fireClosePage() {
            if (target != null) {
                target.onClosePage();
            }
        }

    }


}
