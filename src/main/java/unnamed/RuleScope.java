/*
 * Two constraint values that a Rule can carry among its constraints.
 */
package unnamed;

public enum RuleScope implements Constraint {
    STANDARD, RESTRICTED
}
