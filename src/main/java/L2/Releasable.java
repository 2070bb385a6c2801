/*
 * Declares a single no-argument release method for implementers to provide.
 */
package L2;

public interface Releasable {

    public void release();
}
