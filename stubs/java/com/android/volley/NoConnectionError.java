// Stand-in for Volley's NoConnectionError (the app uses a modified Volley that no registry serves).
package com.android.volley;

/** Error: no connection to the server could be made. */
public class NoConnectionError extends NetworkError {
    public NoConnectionError() {
    }

    public NoConnectionError(NetworkResponse response) {
        super(response);
    }

    public NoConnectionError(Throwable cause) {
        super(cause);
    }
}
