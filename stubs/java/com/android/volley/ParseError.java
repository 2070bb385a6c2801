// Stand-in for Volley's ParseError (the app uses a modified Volley that no registry serves).
package com.android.volley;

/** Error: the response could not be parsed. */
public class ParseError extends VolleyError {
    public ParseError() {
    }

    public ParseError(NetworkResponse response) {
        super(response);
    }

    public ParseError(Throwable cause) {
        super(cause);
    }
}
