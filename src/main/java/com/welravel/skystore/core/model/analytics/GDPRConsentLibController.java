package com.welravel.skystore.core.model.analytics;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Consent (GDPR) prompts and privacy manager. The consent message platform can't be had here, so
 * no consent UI ever loads: building the prompt leaves consent as it is, and opening the privacy
 * manager reports an error to the listeners.
 */
public class GDPRConsentLibController {

    public interface GDPRConsentLibListener {
        void onConsentReady();

        void onConsentUIReady(View view);

        void onConsentUIFinished(View view);

        void onError();
    }

    private static GDPRConsentLibController instance;

    private final List<GDPRConsentLibListener> listeners = new ArrayList<>();

    public static synchronized GDPRConsentLibController consentLibController() {
        if (instance == null) {
            instance = new GDPRConsentLibController();
        }
        return instance;
    }

    public void addListener(GDPRConsentLibListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(GDPRConsentLibListener listener) {
        listeners.remove(listener);
    }

    public void clearListeners() {
        listeners.clear();
    }

    /**
     * Prepares the consent prompt for the activity; with no consent platform there is nothing to
     * show.
     */
    public void buildCMP(Activity activity) {
    }

    public void showPM() {
        onDemandPM();
    }

    public void onDemandPM() {
        for (GDPRConsentLibListener listener : new ArrayList<>(listeners)) {
            listener.onError();
        }
    }
}
