/*
 * Receives a click on a hero banner with its BannerModel.
 */
package com.welravel.skystore.core.controller.listener;

import com.welravel.skystore.models.platform.content.BannerModel;

public interface OnHeroClickListener {

    void onHeroItemClicked(BannerModel model);
}
