/*
 * Holds an immutable set of entitlement flags and available actions, assembled through the nested
 * Builder and then read through plain accessors. Builder flags all start false and its action set
 * starts empty. build() hands the builder to the private constructor, which copies every flag and
 * takes its own copy of the action set. Later changes to the builder, or to the set given to it,
 * therefore never reach a built object. actions() hands out a fresh copy, and postHeaderActions()
 * narrows the stored actions to a fixed subset.
 */
package com.welravel.skystore.core.model.vo.client;

import com.welravel.skystore.core.model.vo.client.enumeration.Action;

import java.util.HashSet;
import java.util.Set;

@Deprecated
public class EntitlementStateVO {

    private final boolean isSignedIn;

    private final boolean isRentable;
    private final boolean isPurchasable;
    private final boolean isPurchased;
    private final boolean isRented;
    private final boolean isPlaybackInProgress;
    private final boolean isUnavailableInLocale;
    private final boolean isUnavailableOnDevice;
    private final boolean canDownload;
    private final boolean isDownload;
    private final boolean isPlayed;
    private final boolean blockDownloadPlayback;
    private final Set<Action> actions;
    private final boolean isUnfullfiled;

    private EntitlementStateVO(Builder builder) {
        isSignedIn = builder.isSignedIn;
        isRentable = builder.isRentable;
        isPurchasable = builder.isPurchasable;
        isPurchased = builder.isPurchased;
        isRented = builder.isRented;
        isPlaybackInProgress = builder.isPlaybackInProgress;
        isUnavailableInLocale = builder.isUnavailableInLocale;
        isUnavailableOnDevice = builder.isUnavailableOnDevice;
        canDownload = builder.canDownload;
        isDownload = builder.isDownload;
        isPlayed = builder.isPlayed;
        blockDownloadPlayback = builder.blockDownloadPlayback;
        // Builder.actions keeps the caller's set by reference, so this copy is what detaches the
        // built object from it. A null passed to Builder.actions makes this HashSet constructor
        // throw a NullPointerException during build().
        actions = new HashSet<>(builder.actions);
        isUnfullfiled = builder.isUnfullfiled;
    }

    /**
     * Returns a new HashSet on each call, so callers may add or remove entries without touching
     * the stored set.
     */
    public Set<Action> actions() {
        return new HashSet<>(actions);
    }

    public boolean canDownload() {
        return canDownload;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public boolean isPlaybackInProgress() {
        return isPlaybackInProgress;
    }

    public boolean isPlayed() {
        return isPlayed;
    }

    public boolean isPurchasable() {
        return isPurchasable;
    }

    public boolean isPurchased() {
        return isPurchased;
    }

    public boolean isRentable() {
        return isRentable;
    }

    public boolean isRented() {
        return isRented;
    }

    public boolean isSignedIn() {
        return isSignedIn;
    }

    public boolean isUnavailableInLocale() {
        return isUnavailableInLocale;
    }

    public boolean isUnavailableOnDevice() {
        return isUnavailableOnDevice;
    }

    public boolean isUnfullfiled() {
        return isUnfullfiled;
    }

    /**
     * Keeps only PLAY, SEND_TO_STB, BUY and RENT, each one only if it is present in the stored
     * actions, and drops any other action. For example, stored {PLAY, RENT, X} yields {PLAY,
     * RENT}, and an empty stored set yields an empty set. The result is a HashSet, so the order of
     * these checks does not give the result an order.
     */
    public Set<Action> postHeaderActions() {
        Set<Action> actions = new HashSet<>();
        if(this.actions.contains(Action.PLAY)) {
            actions.add(Action.PLAY);
        }
        if(this.actions.contains(Action.SEND_TO_STB)) {
            actions.add(Action.SEND_TO_STB);
        }
        if(this.actions.contains(Action.BUY)) {
            actions.add(Action.BUY);
        }
        if(this.actions.contains(Action.RENT)) {
            actions.add(Action.RENT);
        }
        return actions;
    }

    public boolean shouldBlockDownloadPlayback() {
        return blockDownloadPlayback;
    }

    public static class Builder {

        private boolean isSignedIn = false;
        private boolean isRentable = false;
        private boolean isPurchasable = false;
        private boolean isPurchased = false;
        private boolean isRented = false;
        private boolean isPlaybackInProgress = false;
        private boolean isUnavailableInLocale = false;
        private boolean isUnavailableOnDevice = false;
        private boolean canDownload = false;
        private boolean isDownload = false;
        private boolean isPlayed = false;
        /**
         * Has no initializer, but as a boolean it still starts false like the explicitly
         * initialised flags above.
         */
        private boolean blockDownloadPlayback;
        private Set<Action> actions = new HashSet<>();
        /**
         * Also defaults to false without an initializer.
         */
        private boolean isUnfullfiled;

        public static Builder aViewStateVO() {
            return new Builder();
        }

        /**
         * Stores the given set by reference, and the copy is only taken in build(). Edits made to
         * that set before build() are therefore included.
         */
        public Builder actions(Set<Action> actions) {
            this.actions = actions;
            return this;
        }

        public Builder blockDownloadPlayback(boolean blockDownloadPlayback) {
            this.blockDownloadPlayback = blockDownloadPlayback;
            return this;
        }

        /**
         * Each call makes a new object from the builder's current values, so one builder can
         * produce several independent instances.
         */
        public EntitlementStateVO build() {
            return new EntitlementStateVO(this);
        }

        public Builder canDownload(boolean canDownload) {
            this.canDownload = canDownload;
            return this;
        }

        public Builder isDownload(boolean isDownload) {
            this.isDownload = isDownload;
            return this;
        }

        public Builder isPlaybackInProgress(boolean isPlaybackInProgress) {
            this.isPlaybackInProgress = isPlaybackInProgress;
            return this;
        }

        public Builder isPlayed(boolean isPlayed) {
            this.isPlayed = isPlayed;
            return this;
        }

        public Builder isPurchasable(boolean isPurchasable) {
            this.isPurchasable = isPurchasable;
            return this;
        }

        public Builder isPurchased(boolean isPurchased) {
            this.isPurchased = isPurchased;
            return this;
        }

        public Builder isRentable(boolean isRentable) {
            this.isRentable = isRentable;
            return this;
        }

        public Builder isRented(boolean isRented) {
            this.isRented = isRented;
            return this;
        }

        public Builder isSignedIn(boolean isSignedIn) {
            this.isSignedIn = isSignedIn;
            return this;
        }

        public Builder isUnavailableInLocale(boolean isUnavailableInLocale) {
            this.isUnavailableInLocale = isUnavailableInLocale;
            return this;
        }

        public Builder isUnavailableOnDevice(boolean isUnavailableOnDevice) {
            this.isUnavailableOnDevice = isUnavailableOnDevice;
            return this;
        }

        public Builder isUnfullfiled(boolean isUnfullfiled) {
            this.isUnfullfiled = isUnfullfiled;
            return this;
        }
    }
}
