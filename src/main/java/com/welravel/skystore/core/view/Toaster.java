package com.welravel.skystore.core.view;

/**
 * Shows short messages from a resource id or text. One success variant lets the caller turn
 * analytics tracking off.
 */
public interface Toaster {

    void toastMessage(int textId);

    void toastMessage(String text);

    void toastSuccessMessage(int textId);

    void toastSuccessMessage(String text);

    void toastSuccessMessage(String text, boolean trackAnalytics);
}
