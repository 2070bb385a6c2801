/*
 * Defines the three actions a remote-download screen can raise: close the page, find out more, or
 * request a download for one option. Screens call the fire methods on a Dispatcher, which forwards
 * each one to its wrapped handler. A Dispatcher with no handler drops every call.
 */
package com.welravel.skystore.presentation.remotedownload;

import com.welravel.skystore.models.user.remotedownload.RemoteDownloadOption;

import lua.StringLookup;

public interface CTAHandler {

    void onClosePage();

    void onFindOutMore();

    void onPerformRemoteDownload(RemoteDownloadOption remoteDownloadOption);

    class Dispatcher {
        /**
         * Shared dispatcher with no target, so each fire method does nothing. It can only be built
         * here, because newInstance rejects null.
         */
        public static final Dispatcher NO_OP = new Dispatcher(null);

        private final CTAHandler target;

        private Dispatcher(final CTAHandler target) {
            this.target = target;
        }

        public static Dispatcher newInstance(final CTAHandler target) {
            // A null handler is rejected, which keeps NO_OP the only dispatcher without a target.
            if (target == null) {
                throw new IllegalArgumentException(StringLookup.lookup(512));
            }
            return new Dispatcher(target);
        }

        public void fireClosePage() {
            if (target != null) {
                target.onClosePage();
            }
        }

        public void fireOnFindOutMore() {
            if (target != null) {
                target.onFindOutMore();
            }
        }

        public void firePerformRemoteDownload(final RemoteDownloadOption remoteDownloadOption) {
            if (target != null) {
                target.onPerformRemoteDownload(remoteDownloadOption);
            }
        }
    }
}
