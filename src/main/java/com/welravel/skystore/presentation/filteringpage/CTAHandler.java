/*
 * Declares the filtering page's call-to-action callbacks and a Dispatcher that forwards screen
 * events to one handler. The NO_OP dispatcher has a null target, so each fire method checks the
 * target and then does nothing.
 */
package com.welravel.skystore.presentation.filteringpage;

import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.phenix.model.vo.Template;
import com.welravel.skystore.models.Option;

import java.util.ArrayList;

import lua.StringLookup;

public interface CTAHandler {

    void fireApplyFilters(Template template, ContentType contentType);

    void onClosePage();

    void fireClearFilters(Template template, ContentType contentType);

    void fireUpdateFilters(Template template, ArrayList<Option> filters, ContentType contentType);

    class Dispatcher {
        public static final Dispatcher NO_OP = new Dispatcher(null);
        private final CTAHandler target;

        private Dispatcher(final CTAHandler target) {
            this.target = target;
        }

        public static Dispatcher newInstance(final CTAHandler target) {
            // Unlike NO_OP, a real dispatcher must have a handler, so a null target throws
            // IllegalArgumentException instead of yielding a silent dispatcher.
            if (target == null) {
                throw new IllegalArgumentException(StringLookup.lookup(186));
            }
            return new Dispatcher(target);
        }

        public void fireApplyFilters(final Template template, final ContentType contentType) {
            if (target != null) {
                target.fireApplyFilters(template, contentType);
            }
        }

        /**
         * Forwards to the handler's fireClearFilters; the dispatcher method and the handler method
         * have different names here.
         */
        public void fireButtonClearFilters(final Template template, final ContentType contentType) {
            if (target != null) {
                target.fireClearFilters(template, contentType);
            }
        }

        public void fireClosePage() {
            if (target != null) {
                target.onClosePage();
            }
        }

        /**
         * The filters list is passed through as given, so the handler sees the caller's own list.
         */
        public void fireUpdateFilters(final Template template, ArrayList<Option> filters, ContentType contentType) {
            if (target != null) {
                target.fireUpdateFilters(template, filters, contentType);
            }
        }
    }
}
