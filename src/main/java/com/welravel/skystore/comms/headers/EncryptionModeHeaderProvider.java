/*
 * Adds the encryption mode to the headers produced by its AuthenticatedAcetraxHeaderProvider
 * parent, under the key from StringLookup.get(1270); a null or empty mode leaves the parent's
 * headers as they are.
 */
package com.welravel.skystore.comms.headers;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.welravel.skystore.support.arrow.strings.Strings;
import com.welravel.skystore.support.preferences.SkyPreferences;

import java.util.Map;

import lua.StringLookup;

public class EncryptionModeHeaderProvider extends AuthenticatedAcetraxHeaderProvider {

    private final String encryptionMode;
    public static final String HEADER_ENCRYPTION_MODE = null;

    // Static field values are filled in when the class is loaded.
    static {
        StringLookup.loadFields(EncryptionModeHeaderProvider.class, 978);
    }

    public EncryptionModeHeaderProvider(HeaderProvider baseHeaderProvider, SkyPreferences skyPreferences,
                                        String encryptionMode) {
        super(baseHeaderProvider, skyPreferences);
        this.encryptionMode = encryptionMode;
    }

    @Override
    public <T> Map<String, String> getHeaders(Request<T> req) throws AuthFailureError {
        Map<String, String> headers = super.getHeaders(req);

        if (!Strings.isNullOrEmpty(encryptionMode)) {
            // Runs after the parent's headers are built, so this value replaces any header the
            // parent set under the same key.
            headers.put(StringLookup.get(1270), encryptionMode);
        }

        return headers;
    }
}
