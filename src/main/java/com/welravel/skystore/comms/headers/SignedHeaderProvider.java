/*
 * Signs each request on top of the authorized headers: it computes Crypto.hmacSha1 over the
 * request URL with the configured key, then adds the signature and the configured name as two
 * headers.
 */
package com.welravel.skystore.comms.headers;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.welravel.skystore.support.util.Crypto;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import lua.StringLookup;

public class SignedHeaderProvider extends AuthorizedAcetraxHeaderProvider {

    public static final String HEADER_SIGNATURE_AUTHORITY = null;
    public static final String HEADER_SIGNATURE_VALUE = null;

    private final String name;
    private final String key;

    // Static field values are filled in when the class is loaded.
    static {
        StringLookup.loadFields(SignedHeaderProvider.class, 795);
    }

    public SignedHeaderProvider(HeaderProvider baseHeaderProvider, String authorization, String name, String key) {
        super(baseHeaderProvider, authorization);
        this.name = name;
        this.key = key;
    }

    @Override
    public <T> Map<String, String> getHeaders(Request<T> req) throws AuthFailureError {
        Map<String, String> headers = super.getHeaders(req);
        try {
            String signature = Crypto.hmacSha1(req.getUrl(), key);
            // A null signature adds neither header, so the name and the signature always appear
            // together.
            if(signature != null) {
                headers.put(StringLookup.get(1078), name);
                headers.put("X-CC-Signature", signature);
            }
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            throw new Error(e);
        }
        return headers;
    }
}
