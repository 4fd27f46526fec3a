/*
 * Two fixed Constraint values, MAIN and OTHER.
 */
package unnamed;

public enum Kind implements Constraint {
    MAIN, OTHER
}
