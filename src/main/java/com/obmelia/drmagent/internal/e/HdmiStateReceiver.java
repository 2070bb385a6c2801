/*
 * Broadcast receiver that turns HDMI, HDCP and wireless-display intents into three-state Booleans,
 * where null means the intent said nothing about that output. The action name and the presence of
 * extras decide which of the three values are set. Only the Miracast value is passed to the native
 * layer through setAVOutputState.
 */
package com.obmelia.drmagent.internal.e;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.obmelia.drmagent.internal.DRMAgentNativeBridge;

import java.util.Objects;

import lua.y;

public final class HdmiStateReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle extras = intent.getExtras();
        Boolean hdmiState = null;
        Boolean hdcpState;
        Boolean miracastState;
        if (extras != null) {
            // This action, whose name is resolved at run time, carries int extras "hdmi" and
            // "hdcp"; any nonzero value means true.
            if (action.equals(y.a(1530))) {
                hdmiState = Boolean.valueOf(extras.getInt("hdmi") != 0);
                hdcpState = Boolean.valueOf(extras.getInt("hdcp") != 0);
                miracastState = null;
            } else if (action.equals("android.intent.action.HDMI_PLUGGED")) {
                Boolean pluggedState = Boolean.valueOf(extras.getBoolean("state"));
                try {
                    Class cls = Class.forName("android.os.SystemProperties");
                    String wfdStatus = (String) cls.getDeclaredMethod("get", String.class).invoke(null, "wlan.wfd.status");
                    if (wfdStatus != null) {
                        if (wfdStatus.equals("connected")) {
                            miracastState = Boolean.TRUE;
                        } else if (wfdStatus.equals("disconnected")) {
                            miracastState = Boolean.FALSE;
                        } else {
                            miracastState = null;
                        }
                    } else {
                        miracastState = null;
                    }
                } catch (Exception e) {
                    e.getMessage();
                    miracastState = null;
                }
                // On this one device model the plugged flag is ignored. Instead, Miracast becomes
                // TRUE or FALSE depending on whether any presentation display exists, overriding
                // the property result. If the display service is missing or reflection fails, the
                // property result stays.
                if (Build.MANUFACTURER.equals("asus") && Build.MODEL.equals("K00E")) {
                    try {
                        Class cls = Class.forName("android.hardware.display.DisplayManager");
                        Object systemService = context.getSystemService("display");
                        if (systemService != null) {
                            if (((Object[]) cls.getDeclaredMethod("getDisplays", String.class).invoke(systemService, "android.hardware.display.category.PRESENTATION")).length > 0) {
                                miracastState = Boolean.TRUE;
                            } else {
                                miracastState = Boolean.FALSE;
                            }
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                    hdcpState = null;
                } else {
                    hdmiState = pluggedState;
                    hdcpState = null;
                }
            } else if (action.equals("android.intent.action.HDMI_PLUG")) {
                // Any nonzero int "state" counts as plugged.
                hdmiState = Boolean.valueOf(extras.getInt("state") != 0);
                hdcpState = null;
                miracastState = null;
            } else if (action.equals("android.intent.action.WIDI_TURNED")) {
                // Only the Miracast value is set here; for example, state 1 sends TRUE to the
                // native layer and 0 sends FALSE.
                miracastState = Boolean.valueOf(extras.getInt("state") != 0);
                hdcpState = null;
            } else {
                hdcpState = null;
                miracastState = null;
            }
        } else if (action.equals("HDMI_CONNECTED")) {
            hdmiState = Boolean.TRUE;
            hdcpState = null;
            miracastState = null;
        } else if (action.equals("HDMI_DISCONNECTED")) {
            hdmiState = Boolean.FALSE;
            hdcpState = null;
            miracastState = null;
        } else {
            hdcpState = null;
            miracastState = null;
        }
        if (hdmiState != null) {
            Objects.toString(hdmiState);
        }
        if (hdcpState != null) {
            Objects.toString(hdcpState);
        }
        // A null Miracast value leaves the native state as it was.
        if (miracastState != null) {
            Objects.toString(miracastState);
            DRMAgentNativeBridge.setAVOutputState(DRMAgentNativeBridge.AVOutputType.DAClientAVOutputType_Miracast, miracastState.booleanValue());
        }
    }
}
