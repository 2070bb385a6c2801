/*
 * Empty marker interface that declares no methods or fields.
 */
package X4;

public interface ModelKey {
}
