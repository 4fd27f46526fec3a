package unnamed;

import java.util.Collection;

/**
 * A rule for one key, for a collection of keys, or for the keys a pattern matches, with its
 * constraints in order and one extra check (DefaultRule.INSTANCE when none is given).
 */
public final class Rule {
    public final RuleKey key;
    public final RuleKey pattern;
    public final Collection keys;
    public final Constraint check;
    public final Constraint[] constraints;

    public Rule(RuleKey key, RuleKey pattern, Collection keys, Constraint check, Constraint[] constraints) {
        this.key = key;
        this.pattern = pattern;
        this.keys = keys;
        this.check = check;
        this.constraints = constraints;
    }

    public Rule(RuleKey key, Constraint[] constraints) {
        this(key, null, null, DefaultRule.INSTANCE, constraints);
    }

    public Rule(RuleKey key, Constraint[] constraints, Constraint check) {
        this(key, null, null, check, constraints);
    }

    public Rule(Collection keys, Constraint[] constraints, Constraint check) {
        this(null, null, keys, check, constraints);
    }
}
