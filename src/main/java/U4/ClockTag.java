/*
 * Empty marker interface that declares no methods or constants.
 */
package U4;

public interface ClockTag {
}
