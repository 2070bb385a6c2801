package com.welravel.skystore.core.model.checker;

import android.content.Context;

import com.welravel.skystore.core.model.vo.client.DrmDownload;

/**
 * Tells whether download licences are close to expiring.
 */
public interface ExpiredChecker {

    boolean isAnyLicenseNearExpiration(Context context);

    boolean isNearExpiration(DrmDownload download, Context context);
}
