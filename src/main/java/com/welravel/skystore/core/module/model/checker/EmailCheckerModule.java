/*
 * Each call returns a new Android email checker, which takes no dependencies, behind the
 * EmailChecker interface.
 */
package com.welravel.skystore.core.module.model.checker;

import com.welravel.skystore.core.model.checker.AndroidEmailChecker;
import com.welravel.skystore.core.model.checker.EmailChecker;

public class EmailCheckerModule {

    public static EmailChecker androidEmailChecker() {
        return new AndroidEmailChecker();
    }
}
