package com.welravel.skystore.comms.request;

import com.android.volley.VolleyError;

/**
 * A signed response whose signature header is missing or does not match its body.
 */
public class BadServerSignature extends VolleyError {
}
