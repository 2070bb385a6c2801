// Stand-in for the Conviva SDK (not served on Maven Central): records what it is given to the log.
package com.conviva.api;

public class ConvivaException extends Exception {
    public ConvivaException(String message) {
        super(message);
    }
}
