/*
 * Joins the Contract and Tracked interfaces into one type, adding no members.
 */
package Q4;

public interface CompositeContract extends Contract, Tracked {
}
