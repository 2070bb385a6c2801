// Stand-in for Volley's ServerError (the app uses a modified Volley that no registry serves).
package com.android.volley;

/** Error: the server answered with an error status. */
public class ServerError extends VolleyError {
    public ServerError() {
    }

    public ServerError(NetworkResponse response) {
        super(response);
    }

    public ServerError(Throwable cause) {
        super(cause);
    }
}
