/*
 * A Constraint with exactly one value, INSTANCE.
 */
package unnamed;

public enum Tag implements Constraint {
    INSTANCE
}
