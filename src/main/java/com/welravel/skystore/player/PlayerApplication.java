/*
 * Application that loads native code when the class initializes and installs MultiDex while
 * attaching its base context. It registers itself with ApplicationModule in onCreate and releases
 * the DRM agent instance in onTerminate. If MultiDex installation throws, startup continues only
 * when a class whose name is built by decodeChars can be loaded; otherwise the original exception
 * is rethrown.
 */
package com.welravel.skystore.player;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.welravel.skystore.player.module.ApplicationModule;
import com.lannebex.drmagent.DRMAgent;

import lua.BaseApplication;
import lua.NativeLoader;

public class PlayerApplication extends BaseApplication {

    static {
        // Runs once at class initialization, before attachBaseContext or onCreate.
        NativeLoader.load();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context must be attached before MultiDex.install reads application info from
        // it.
        super.attachBaseContext(base);
        boolean success = false;
        try {
            MultiDex.install(this);
        } catch (RuntimeException ex) {
            // Carry on only if the class named by the decoded characters can be loaded
            try {
                final char[] charClass = decodeChars(
                        1248358828 - 691164310 - 66);
                // Class.forName throws ClassNotFoundException for a missing class, which leaves
                // success false and leads to rethrowing ex.
                if (Class.forName(new String(charClass).intern()) != null) {
                    success = true;
                }
            } catch (ClassNotFoundException ex2) {
            }
            if (!success) {
                throw ex;
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationModule.setApplication(this);
    }

    /**
     * Builds 27 characters from the single int argument. One slot is the argument XORed with a
     * constant, and every other slot is an earlier slot XORed with a constant, so the statement
     * order matters.
     */
    private char[] decodeChars(int played_at) {
        final char[] chars = new char[27];

        chars[7] = (char) (7355 ^ played_at);
        chars[10] = (char) (chars[7] ^ 12);
        chars[24] = (char) (chars[7] ^ 29);
        chars[17] = (char) (chars[7] ^ 0);
        chars[18] = (char) (chars[7] ^ 13);
        chars[0] = (char) (chars[17] ^ 0);
        chars[9] = (char) (chars[17] ^ 10);
        chars[1] = (char) (chars[9] ^ 23);
        chars[2] = (char) (chars[24] ^ 21);
        chars[6] = (char) (chars[7] ^ 13);
        chars[25] = (char) (chars[18] ^ 11);
        chars[4] = (char) (chars[10] ^ 17);
        chars[11] = (char) (chars[9] ^ 17);
        chars[5] = (char) (chars[2] ^ 8);
        chars[14] = (char) (chars[5] ^ 12);
        chars[15] = (char) (chars[10] ^ 77);
        chars[13] = (char) (chars[17] ^ 6);
        chars[23] = (char) (chars[13] ^ 29);
        chars[8] = (char) (chars[15] ^ 66);
        chars[22] = (char) (chars[4] ^ 17);
        chars[20] = (char) (chars[4] ^ 30);
        chars[21] = (char) (chars[10] ^ 6);
        chars[16] = (char) (chars[25] ^ 59);
        chars[3] = (char) (chars[11] ^ 90);
        chars[19] = (char) (chars[8] ^ 3);
        chars[12] = (char) (chars[6] ^ 16);
        chars[26] = (char) (chars[16] ^ 49);

        return chars;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Releases the shared agent held by the factory.
        DRMAgent.DRMAgentFactory.releaseInstance();
    }
}
