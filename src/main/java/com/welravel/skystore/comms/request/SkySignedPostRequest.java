/*
 * Accepts a POST reply only if it carries a signature header equal to a value that Crypto.hmacSha1
 * computes from the reply body and a secret. The secret is the given key followed by a token taken
 * from the request URL's path. Only a matching reply reaches the parent's JSON parsing.
 */
package com.welravel.skystore.comms.request;

import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.welravel.skystore.comms.headers.HeaderProvider;
import com.welravel.skystore.support.util.Crypto;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import lua.StringLookup;

public class SkySignedPostRequest<F, T> extends SkyPostRequest<F, T> {
    private final String key;

    private final String token;

    public SkySignedPostRequest( ObjectMapper objMapper, Class<T> responseClass, String spId, int postMethod, F bodyObject, final Response.Listener<T> listener, Response.ErrorListener errorListener, HeaderProvider headerProvider, String key) {
        super(objMapper, responseClass, spId, postMethod, bodyObject, listener, errorListener, headerProvider);
        this.key = key;
        // The token is the sixth path segment, e.g. f for /a/b/c/d/e/f/g. With fewer than six
        // segments it is empty, so the key alone is used.
        Uri uri = Uri.parse(spId);
        List<String> segments = uri.getPathSegments();
        if (segments.size() > 5) {
            this.token = segments.get(5);
        } else {
            this.token = "";
        }
    }

    /**
     * Intercept the response from the server, getting the signature present in header. Construct the same signature on the
     * server response to check for equality.
     */
    @Override
    protected Response<T> parseNetworkResponse( NetworkResponse response) {
        // A missing header, a mismatch, or any exception while computing the signature all reject
        // the reply with BadServerSignature before the body is parsed.
        String messageSignedByServer = response.headers.get(StringLookup.lookup(670));
        if (messageSignedByServer != null) {
            String stringToCreateSignatureOnThisSide = key + this.token;
            try {
                // The body is decoded with the platform default charset before it is signed.
                String serverStringThatWasSigned = new String(response.data);
                String signatureOnThisSide = Crypto.hmacSha1(serverStringThatWasSigned, stringToCreateSignatureOnThisSide);
                if (!messageSignedByServer.equals(signatureOnThisSide)) {
                    return Response.error(new BadServerSignature());
                }
            } catch (Exception e) {
                return Response.error(new BadServerSignature());
            }
        } else {
            return Response.error(new BadServerSignature());
        }
        return super.parseNetworkResponse(response);
    }
}
