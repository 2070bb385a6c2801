/*
 * Lets an OkHttp chain turn real responses into error responses, driven by SkyPreferences
 * settings. The request is always sent first. Only afterwards is the response rebuilt with an
 * error status and an "Internal-Error-Marker" header, and only if the request is HTTPS with the
 * matching method, the "failNetRequests" flag is set and a random draw passes. The rebuilt
 * response keeps its body and other headers.
 */
package com.welravel.skystore.comms;

import com.welravel.skystore.support.arrow.strings.Strings;
import com.welravel.skystore.support.preferences.SkyPreferences;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import lua.StringLookup;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkErrorInjector implements Interceptor {

    public static final String ERROR_INJECTION_MARKER_HEADER = null;

    private static final String GET_REQUEST_METHOD = null;
    private final SkyPreferences skyPreferences;
    private final List<String> supportedErrorProbabilities;
    private final int[] errorsStatusCodes;

    // Static field values are filled in when the class is loaded.
    static {
        StringLookup.loadFields(NetworkErrorInjector.class, 114);
    }

    public NetworkErrorInjector(SkyPreferences skyPreferences, String[] supportedErrorProbabilities,
                                int[] errorsStatusCodes) {
        this.skyPreferences = skyPreferences;
        // Arrays.asList gives a fixed-size list backed by the array; the "errorProbability"
        // preference is an index into it.
        this.supportedErrorProbabilities = Arrays.asList(supportedErrorProbabilities);
        this.errorsStatusCodes = errorsStatusCodes;
    }


    /**
     * Picks one entry uniformly; an empty errorsStatusCodes array makes nextInt(0) throw
     * IllegalArgumentException.
     */
    private int getRandomErrorStatusCode() {
        return this.errorsStatusCodes[new SecureRandom().nextInt(this.errorsStatusCodes.length)];
    }

    private boolean isGetRequest(Request request) {
        return request.isHttps()
                && Strings.nullToEmpty(request.method()).compareToIgnoreCase(StringLookup.get(1711)) == 0;
    }

    /**
     * Example: an entry "25%" becomes 25, and nextInt(101) yields 0 to 100, so 26 of 101 draws
     * inject, while "100%" always injects. An index outside the list or a non-numeric entry
     * throws.
     */
    private boolean shouldInjectError() {
        int userChancePercent = Integer.parseInt(supportedErrorProbabilities.get(skyPreferences.getInt("errorProbability", 0))
                .replace("%",""));
        return userChancePercent >= (new Random().nextInt(101));
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        if (isGetRequest(request) && skyPreferences.getBoolean("failNetRequests", false)
                && shouldInjectError()) {
            // A fixed code from preferences (default 500), unless "errorRandom" picks one from
            // errorsStatusCodes.
            int errorCode = skyPreferences.getInt("errorCode", 500);
            if(skyPreferences.getBoolean("errorRandom", false)) {
                errorCode = getRandomErrorStatusCode();
            }
            response = response
                    .newBuilder()
                    .code(errorCode)
                    .addHeader("Internal-Error-Marker", "true")
                    .build();
        }
        return response;
    }
}
