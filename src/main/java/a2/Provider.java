/*
 * Generic interface with one no-argument get method returning a T.
 */
package a2;

public interface Provider<T> {

    public T get();
}
