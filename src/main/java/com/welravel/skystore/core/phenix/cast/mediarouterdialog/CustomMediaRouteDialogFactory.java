/*
 * Subclass of the androidx media route dialog factory that overrides nothing.
 */
package com.welravel.skystore.core.phenix.cast.mediarouterdialog;

import androidx.mediarouter.app.MediaRouteDialogFactory;

public class CustomMediaRouteDialogFactory extends MediaRouteDialogFactory {
}
