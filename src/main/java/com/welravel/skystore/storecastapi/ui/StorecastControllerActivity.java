package com.welravel.skystore.storecastapi.ui;

import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;
import com.welravel.skystore.storecastapi.utils.MessageBus;

import strings.StringDecoder;

/**
 * The remote control of the cast playback; closing it tells the plug-in, which then reports the
 * end of playback.
 */
public class StorecastControllerActivity extends ExpandedControllerActivity {

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageBus.publish(StringDecoder.decode(27181), null);
    }
}
