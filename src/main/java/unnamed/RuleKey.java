package unnamed;

/**
 * What a Rule applies to, or the pattern it matches.
 */
public interface RuleKey {
}
