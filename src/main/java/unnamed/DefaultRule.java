/*
 * A single-value enum that serves as one shared Constraint instance.
 */
package unnamed;

public enum DefaultRule implements Constraint {
    INSTANCE
}
