/*
 * Supplies the licence-based expiry checker, a new dependency-free instance on every call, typed
 * as ExpiredChecker.
 */
package com.welravel.skystore.core.module.model.checker;

import com.welravel.skystore.core.model.checker.ExpiredChecker;
import com.welravel.skystore.core.model.checker.LicenseExpiredChecker;

public class ExpiredCheckerModule {

    public static ExpiredChecker licenseExpiredChecker() {
        return new LicenseExpiredChecker();
    }
}
