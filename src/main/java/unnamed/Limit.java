/*
 * Two fixed Constraint values, BASIC and EXTENDED.
 */
package unnamed;

public enum Limit implements Constraint {
    BASIC, EXTENDED
}
