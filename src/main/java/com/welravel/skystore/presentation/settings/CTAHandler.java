/*
 * Defines the three settings call-to-action callbacks and a Dispatcher that forwards each fire
 * call to the handler it wraps, dropping the call when it wraps none. The shared NO_OP instance
 * wraps no handler, so events can be fired before a real handler is attached.
 */
package com.welravel.skystore.presentation.settings;

import android.view.View;

import com.welravel.skystore.core.model.vo.client.MenuItemVO;

public interface CTAHandler {

    void onItemSelected(View view, MenuItemVO item);

    void onOpenDevInfo();

    void onSignOut();

    class Dispatcher {

        public static final Dispatcher NO_OP = new Dispatcher(null);
        private final CTAHandler target;

        private Dispatcher(final CTAHandler target) {
            this.target = target;
        }

        public static Dispatcher newInstance(final CTAHandler target) {
            return new Dispatcher(target);
        }

        public void fireOnItemSelected(View view, MenuItemVO item) {
            if (target != null) {
                target.onItemSelected(view, item);
            }
        }

        public void fireOpenDevInfo() {
            if (target != null) {
                target.onOpenDevInfo();
            }
        }

        public void fireSignOut() {
            if (target != null) {
                target.onSignOut();
            }
        }
    }
}
