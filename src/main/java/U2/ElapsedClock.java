/*
 * Declares a single method, elapsedNanos, that returns a long value.
 */
package U2;

public interface ElapsedClock {

    long elapsedNanos();
}
