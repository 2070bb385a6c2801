/*
 * Lets callers drive any packshot view through one type: they get its ImageView, call initialize
 * and reset, set a title, and fill it with setAssetInfo. That call carries everything the image
 * depends on: the asset, optional user options, the ImageUrlGenerator, the configured PackshotType
 * and an optional side view.
 */
package com.welravel.skystore.presentation.view.widget;

import android.widget.ImageView;

import com.welravel.skystore.core.phenix.devtools.admin.model.ConfigUI;
import com.welravel.skystore.core.util.ImageUrlGenerator;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.user.entitlement.UserOptionsContent;
import com.welravel.skystore.support.arrow.optional.Optional;

/**
 * A packshot view as the grids, the PDP and the transact screens use it.
 */
public interface BridgePackshotModule {

    ImageView getPackShotImage();

    void initialize();

    void reset();

    void setAssetInfo(AssetDetailModel assetDetailModel,
                      Optional<UserOptionsContent> userOptions,
                      ImageUrlGenerator imageUrlGenerator,
                      ConfigUI.PackshotType packshotType,
                      Optional<String> sideView);

    void setTitle(String title);
}
