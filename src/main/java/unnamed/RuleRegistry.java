/*
 * Builds a fixed list of nineteen Rule objects once, at class initialization, and exposes it
 * through the static rules field in declaration order. Each rule pairs a key, or for rule
 * seventeen a list of two keys, with a Constraint array drawn from RuleScope, Level, Limit, Kind,
 * Mark, Tag and StampConstraint values. Three rules also take an Option, and rule nineteen is
 * built through a different constructor.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public abstract class RuleRegistry {
    public static final List rules;

    static {
        // Every rule but rule thirteen starts with RuleScope.STANDARD. Rule thirteen uses
        // RuleScope.RESTRICTED.
        Object ruleOne = new Rule(RuleKeys.RULE_ONE, new Constraint[]{RuleScope.STANDARD, new Level(1)});
        Object ruleTwo = new Rule(RuleKeys.RULE_TWO, new Constraint[]{RuleScope.STANDARD, new Level(2)},
                Option.PRIMARY);
        Object ruleThree = new Rule(RuleKeys.RULE_THREE,
                new Constraint[]{RuleScope.STANDARD, Limit.BASIC, new Level(2), Limit.EXTENDED});
        Object ruleFour = new Rule(RuleKeys.RULE_FOUR,
                new Constraint[]{RuleScope.STANDARD, Limit.BASIC, new Level(3), Limit.EXTENDED});
        Object ruleFive = new Rule(RuleKeys.RULE_FIVE,
                new Constraint[]{RuleScope.STANDARD, Limit.BASIC, new Level(), Limit.EXTENDED});
        Object ruleSix = new Rule(RuleKeys.RULE_SIX, new Constraint[]{RuleScope.STANDARD});
        Object ruleSeven = new Rule(RuleKeys.RULE_SEVEN,
                new Constraint[]{RuleScope.STANDARD, Kind.MAIN, Limit.BASIC, Mark.INSTANCE});
        Object ruleEight = new Rule(RuleKeys.RULE_EIGHT, new Constraint[]{RuleScope.STANDARD, Kind.OTHER});
        Object ruleNine = new Rule(RuleKeys.RULE_NINE, new Constraint[]{RuleScope.STANDARD, Kind.OTHER});
        Object ruleTen = new Rule(RuleKeys.RULE_TEN,
                new Constraint[]{RuleScope.STANDARD, Kind.OTHER, Mark.INSTANCE});
        Object ruleEleven = new Rule(RuleKeys.RULE_ELEVEN,
                new Constraint[]{RuleScope.STANDARD, Kind.MAIN, Limit.BASIC});
        Object ruleTwelve = new Rule(RuleKeys.RULE_TWELVE,
                new Constraint[]{RuleScope.STANDARD, Kind.MAIN, Limit.BASIC});
        Object ruleThirteen = new Rule(RuleKeys.RULE_THIRTEEN, new Constraint[]{RuleScope.RESTRICTED},
                Option.SECONDARY);
        Object ruleFourteen = new Rule(RuleKeys.RULE_FOURTEEN,
                new Constraint[]{RuleScope.STANDARD, Tag.INSTANCE, Kind.MAIN, Limit.BASIC});
        Object ruleFifteen = new Rule(RuleKeys.RULE_FIFTEEN,
                new Constraint[]{RuleScope.STANDARD, Kind.MAIN, Limit.BASIC});
        Object ruleSixteen = new Rule(RuleKeys.RULE_SIXTEEN, new Constraint[]{RuleScope.STANDARD, Kind.OTHER});
        // Rule seventeen covers two keys through one rule, given as a single collection.
        Collection idleLevels = (Collection) ListUtils.listOf(
                new RuleKey[]{RuleKeys.RULE_SEVENTEEN_FIRST, RuleKeys.RULE_SEVENTEEN_SECOND});
        Object ruleSeventeen = new Rule(idleLevels, new Constraint[]{RuleScope.STANDARD}, Option.TERTIARY);
        Object ruleEighteen = new Rule(RuleKeys.RULE_EIGHTEEN,
                new Constraint[]{RuleScope.STANDARD, StampConstraint.INSTANCE, Kind.MAIN, Limit.BASIC});
        // Rule nineteen uses the five-argument constructor with null first and third arguments and
        // DefaultRule.INSTANCE; Arrays.copyOf to length 2 keeps both constraints as they are.
        Object ruleNineteen = new Rule(null, RuleKeys.RULE_NINETEEN, null, DefaultRule.INSTANCE,
                Arrays.copyOf(new Constraint[]{RuleScope.STANDARD, Kind.OTHER}, 2));

        // List order is the declaration order, rule one through rule nineteen.
        rules = ListUtils.listOf(new Object[]{
                ruleOne,
                ruleTwo,
                ruleThree,
                ruleFour,
                ruleFive,
                ruleSix,
                ruleSeven,
                ruleEight,
                ruleNine,
                ruleTen,
                ruleEleven,
                ruleTwelve,
                ruleThirteen,
                ruleFourteen,
                ruleFifteen,
                ruleSixteen,
                ruleSeventeen,
                ruleEighteen,
                ruleNineteen
        });
    }
}
