// Stand-in for Volley's AuthFailureError (the app uses a modified Volley that no registry serves).
package com.android.volley;

/** Error: the server refused the request's credentials (401, 403). */
public class AuthFailureError extends VolleyError {
    public AuthFailureError() {
    }

    public AuthFailureError(NetworkResponse response) {
        super(response);
    }

    public AuthFailureError(Throwable cause) {
        super(cause);
    }
}
