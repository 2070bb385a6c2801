/*
 * Receives an alert dialog's request code, result code, don't-ask-again choice and extras; NO_OP
 * ignores all of them.
 */
package com.welravel.skystore.core.controller.listener;

import android.os.Bundle;

public interface AlertDialogResultListener {

    AlertDialogResultListener NO_OP = (requestCode, resultCode, dontAskAgain, extras) -> {};

    void onAlertDialogResult(int requestCode, int resultCode, boolean dontAskAgain, Bundle extras);
}
