// Stand-in for Volley's TimeoutError (the app uses a modified Volley that no registry serves).
package com.android.volley;

/** Error: the server did not answer in time. */
public class TimeoutError extends VolleyError {
    public TimeoutError() {
    }

    public TimeoutError(NetworkResponse response) {
        super(response);
    }

    public TimeoutError(Throwable cause) {
        super(cause);
    }
}
