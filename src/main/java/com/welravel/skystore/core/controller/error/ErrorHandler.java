/*
 * Set up through one of two initialize overloads, on an activity or on a FragmentWrapper, each
 * with a default ErrorMessageType. Errors then come in as Volley errors or integer codes; each
 * form has an overload that overrides the message type, and every handleError returns an ErrorVO.
 * configurePopup takes a message resource id and a goToDownloads flag.
 */
package com.welravel.skystore.core.controller.error;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.welravel.skystore.core.controller.ErrorMessageType;
import com.welravel.skystore.core.controller.fragment.FragmentWrapper;
import com.welravel.skystore.core.model.vo.client.ErrorVO;

/**
 * Shows the errors of a screen as a dialog or a toast.
 */
public interface ErrorHandler {

    void initialize(Activity activity, ErrorMessageType messageType);

    void initialize(FragmentWrapper fragment, ErrorMessageType messageType);

    ErrorVO handleError(VolleyError error);

    ErrorVO handleError(VolleyError error, ErrorMessageType messageType);

    ErrorVO handleError(int errorCode);

    ErrorVO handleError(int errorCode, ErrorMessageType messageType);

    boolean handleAlertDialogResult(int requestCode, int resultCode, boolean goHome);

    void configurePopup(int connectionErrorMessageResId, boolean goToDownloads);

    void cancelAll();
}
