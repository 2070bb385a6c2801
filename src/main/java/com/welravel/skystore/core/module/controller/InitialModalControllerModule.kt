/*
 * Builds a new SkyModalController on each call, giving it the preferences from
 * SkyPreferencesModule.skyPreferences().
 */
package com.welravel.skystore.core.module.controller

import com.welravel.skystore.core.controller.ModalController
import com.welravel.skystore.core.controller.SkyModalController
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule

fun skyInitialModalController(): ModalController =
    SkyModalController(SkyPreferencesModule.skyPreferences())
