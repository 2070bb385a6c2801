package com.welravel.skystore.core.controller.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service the manifest declares for the account type: it hands the system the authenticator.
 */
public class SkyAuthenticatorService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new SkyAuthenticator(this).getIBinder();
    }
}
