/*
 * Stamps an entitlement value object with a time taken from a response header, falling back to the
 * device clock, and returns the same object.
 */
package com.welravel.skystore.core.model.converter;

import com.android.volley.toolbox.HttpHeaderParser;
import com.welravel.skystore.core.model.vo.client.EntitlementVO;

import java.util.Map;

import lua.StringLookup;

public class EntitlementItemConverter implements Converter<EntitlementVO, EntitlementVO> {

    /**
     * The header is read under a looked-up key and parsed by Volley's HttpHeaderParser into epoch
     * milliseconds. Null headers and a missing header both fall back to
     * System.currentTimeMillis().
     */
    private long getTimestamp(Map<String, String> headers) {
        if (headers != null) {
            String dateFromServer = headers.get(StringLookup.lookup(1976));
            return dateFromServer != null ? HttpHeaderParser.parseDateAsEpoch(dateFromServer) : System.currentTimeMillis();
        }
        return System.currentTimeMillis();
    }

    @Override
    public EntitlementVO convertFromServerVO(EntitlementVO serverVO, Map<String, String> headers) {
        // Changes and returns the input object rather than building a copy.
        serverVO.setTimestamp(getTimestamp(headers));
        return serverVO;
    }

}
