/*
 * Serves the DRM agent's license and domain callbacks by posting the request body built by the
 * agent to the request's server URL and storing the reply in the response object. Each of the four
 * operations sets a SOAPAction and a text/xml content type and then calls postRequest.
 * acquireLicense also passes a hook that starts an asynchronous deletion of the content's stored
 * rights. cancelEntitlementRequest does nothing, so a post that has started runs to completion.
 */
package com.welravel.skystore.player.module;

import android.util.Log;

import com.welravel.skystore.support.arrow.optional.Optional;
import com.lannebex.drmagent.DRMContent;
import com.lannebex.drmagent.DRMError;
import com.lannebex.drmagent.entitlements.EntitlementRequest;
import com.lannebex.drmagent.entitlements.EntitlementResponse;
import com.lannebex.drmagent.entitlements.PlayReadyEntitlementDelegate;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import lua.StringLookup;

public class SkyPlayReadyEntitlementDelegate implements PlayReadyEntitlementDelegate {
    private static final String TAG = null;

    // runtime initialization of this class's strings
    static {
        // Runs once when the class loads, before any StringLookup.get call in this class.
        StringLookup.initialize(SkyPlayReadyEntitlementDelegate.class, 619);
    }

    @Override
    public DRMError acknowledgeLicense(DRMContent content, EntitlementRequest request, EntitlementResponse response) {
        final Map<String, String> headers = new HashMap<>();
        // The header name comes from the string lookup; the value is the acknowledge action, with
        // the same content type as the other operations.
        headers.put(StringLookup.get(1902), "http://schemas.microsoft.com/DRM/2007/03/protocols/AcknowledgeLicense");
        headers.put("Content-type", "text/xml");

        return postRequest(request, response, headers);
    }

    @Override
    public DRMError acquireLicense(final DRMContent content,
                                   final EntitlementRequest request,
                                   final EntitlementResponse response) {
        final Map<String, String> headers = new HashMap<>();
        headers.put("SOAPAction", "http://schemas.microsoft.com/DRM/2007/03/protocols/AcquireLicense");
        headers.put("Content-type", "text/xml");

        // postRequest calls this hook as its first step, before it opens the connection, so the
        // rights deletion starts while the license request is still pending; the deletion result
        // is not used.
        return postRequest(
                request,
                response,
                headers,
                Optional.of(new RequestEvents() {
                    @Override
                    public void onResponseReceived() {
                        content.deleteRightsAsync(new DRMContent.DeleteRightsCallback() {
                            @Override
                            public void deleteRightsComplete(DRMError drmError) {
                            }
                        });
                    }
                }));
    }

    @Override
    public void cancelEntitlementRequest() {}

    @Override
    public DRMError joinDomain(EntitlementRequest request, EntitlementResponse response) {
        final Map<String, String> headers = new HashMap<>();
        headers.put("SOAPAction", "http://schemas.microsoft.com/DRM/2007/03/protocols/JoinDomain");
        headers.put("Content-type", "text/xml");

        return postRequest(request, response, headers);
    }

    @Override
    public DRMError leaveDomain(EntitlementRequest request, EntitlementResponse response) {
        final Map<String, String> headers = new HashMap<>();
        headers.put("SOAPAction", "http://schemas.microsoft.com/DRM/2007/03/protocols/LeaveDomain");
        headers.put("Content-type", "text/xml");

        return postRequest(request, response, headers);
    }


    /**
     * Overload with no hook, used by the acknowledge, join and leave operations.
     */
    public DRMError postRequest(final EntitlementRequest request,
                                final EntitlementResponse response,
                                final Map<String, String> headers) {
        return postRequest(request, response, headers, Optional.<RequestEvents>absent());
    }

    /**
     * Opens a POST connection, adds the headers, sends the body if there is one, and then chooses
     * a response stream by status code. It returns SUCCESS after a body has been read and IO_ERROR
     * for any other status or any exception.
     */
    public DRMError postRequest(final EntitlementRequest request,
                                final EntitlementResponse response,
                                final Map<String, String> headers,
                                final Optional<RequestEvents> maybeRequestEvents) {
        // The hook runs before any network work, even if the request later fails.
        maybeRequestEvents.ifPresent(RequestEvents::onResponseReceived);

        final byte[] requestData = request.getEntitlementRequestData();
        try {
            // A null body means no output stream is requested, and the POST is sent with no
            // content.
            final boolean doOutput = requestData != null;
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getServerURL()).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(doOutput);

            // A null or empty map adds no headers, so only the connection's default headers are
            // sent.
            if (null != headers && !headers.isEmpty()) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connection.addRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            connection.connect();
            try {
                // write postData
                if (doOutput) {
                    OutputStream outputStream = connection.getOutputStream();
                    outputStream.write(request.getEntitlementRequestData());
                    outputStream.flush();
                    outputStream.close();
                }

                // load response data
                int responseCode = connection.getResponseCode();
                InputStream responseStream;

                // prepare response stream
                if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_NO_CONTENT) {
                    responseStream = connection.getInputStream();
                } else {
                    if (responseCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                        responseStream = connection.getErrorStream();
                    } else return DRMError.IO_ERROR;
                }

                try {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Copies the body in 16 * 1024 = 16384-byte chunks until read returns -1; an
                    // empty body gives a zero-length array.
                    byte[] buf = new byte[16 * 1024];
                    int lastBytesReadCount = responseStream.read(buf, 0, buf.length);
                    while (lastBytesReadCount != -1) {
                        baos.write(buf, 0, lastBytesReadCount);
                        lastBytesReadCount = responseStream.read(buf, 0, buf.length);
                    }
                    baos.flush();
                    baos.close();
                    // The whole reply is buffered in memory before it is handed to the agent.
                    response.setEntitlementResponseData(baos.toByteArray());

                } finally {
                    responseStream.close();
                }
            } finally {
                // Runs on the early IO_ERROR return as well as on success, so the connection is
                // always released.
                connection.disconnect();
            }

            return DRMError.SUCCESS;

        } catch (Exception e) {
            Log.e(TAG, "Error while making request: " + e.getMessage(), e);
        }

        return DRMError.IO_ERROR;
    }


    /**
     * Package-private hook; postRequest calls it once per request when it is present.
     */
    interface RequestEvents {
        void onResponseReceived();
    }
}
