/*
 * Gives each caller a new policy that keeps the screen lit, built on the application context.
 */
package com.welravel.skystore.player.module;

import com.welravel.skystore.player.media.PowerManagementPolicy;
import com.welravel.skystore.player.media.ScreenRemainsLitPolicy;

public class PowerManagementModule {

    public static PowerManagementPolicy screenAlwaysOn() {
        return new ScreenRemainsLitPolicy(ApplicationModule.application());
    }
}
