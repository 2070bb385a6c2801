// Stand-in for Volley's BadUrlError (the app uses a modified Volley that no registry serves).
package com.android.volley;

/** Error: the request's URL is missing or malformed. */
public class BadUrlError extends VolleyError {
    public BadUrlError() {
    }

    public BadUrlError(NetworkResponse response) {
        super(response);
    }

    public BadUrlError(Throwable cause) {
        super(cause);
    }
}
