// Stand-in for the NexPlayer engine's NexPlayerException: an engine failure.
package com.lanlaza.nexplayerengine;

public class NexPlayerException extends RuntimeException {
    public NexPlayerException(String message) {
        super(message);
    }
}
