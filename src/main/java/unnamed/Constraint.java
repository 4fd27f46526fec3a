package unnamed;

/**
 * One condition of a Rule; a Rule also takes one as its extra check.
 */
public interface Constraint {
}
