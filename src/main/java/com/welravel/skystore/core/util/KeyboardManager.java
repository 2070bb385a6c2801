package com.welravel.skystore.core.util;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardManager {

    /**
     * Hides the soft keyboard shown for the view's window; a null view (nothing focused) is ignored.
     */
    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager inputMethodManager = view.getContext().getSystemService(InputMethodManager.class);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
