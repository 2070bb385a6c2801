// Stand-in for the player SDK's transport types: the one protocol the code names.
package transport;

public final class TransportTypes {

    private TransportTypes() {
    }

    public enum TransportProtocol {
        DASH
    }
}
