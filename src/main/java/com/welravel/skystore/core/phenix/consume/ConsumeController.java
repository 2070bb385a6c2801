package com.welravel.skystore.core.phenix.consume;

import android.app.Activity;
import android.os.Bundle;

import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;

/**
 * Prepares one way of consuming an asset (stream, cast, play a download, start a download) and
 * reports the outcome to the preparation listener.
 */
public interface ConsumeController {

    void start(Activity activity, PreparationListener listener, AssetPlayable playableAsset, boolean fromBingeViewing);

    void onAlertDialogResult(int requestCode, int resultCode, boolean dontShowAgain, Bundle extras);

    void onParentalPinValidated();
}
