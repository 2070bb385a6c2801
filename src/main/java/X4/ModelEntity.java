/*
 * Extends ModelBase without adding members, so it has only inherited ones.
 */
package X4;

public interface ModelEntity extends ModelBase {
}
