// Stand-in for Volley's NetworkError (the app uses a modified Volley that no registry serves).
package com.android.volley;

/** Error: the request could not be carried out over the network. */
public class NetworkError extends VolleyError {
    public NetworkError() {
    }

    public NetworkError(NetworkResponse response) {
        super(response);
    }

    public NetworkError(Throwable cause) {
        super(cause);
    }
}
