/*
 * Keeps a module-wide table named "Du". Its even cells 0 to 8 each remember one rule of a fixed
 * shape, and cell 10 holds all five as one list once every shape has been found. set_du_rules_99
 * walks a rule list, stores each rule that matches a shape into its cell through set_rule1_76 to
 * set_rule5_88, and returns the rules that match none. is_duCTRS_119 runs that walk and then
 * check_du_91, which fills cell 10 only when cells 0, 2, 4, 6 and 8 are all filled. The mk_
 * methods build terms as a head constant plus an argument list, and du_result_153 and
 * du_rooted_149 take such terms apart, raising the value in cell 21 when a recognised head has the
 * wrong shape. entry must run first, because it creates the table and fills every cell the other
 * methods read.
 */
package pack;

import fr.x9c.cadmium.kernel.AbstractNativeRunner;
import fr.x9c.cadmium.kernel.Fail;
import fr.x9c.cadmium.kernel.Fatal;
import fr.x9c.cadmium.kernel.Value;
import fr.x9c.cadmium.primitives.stdlib.Compare;
import fr.x9c.cadmium.primitives.stdlib.Str;

/**
 * Every method except entry takes the runner and one Value and returns a Value, matching the
 * one-argument closures that entry registers. All shared state lives in the runner's global "Du",
 * not in Java fields.
 */
public final class Du {
    /**
     * Reads a term as a block whose field 0 is its head and field 1 its argument list. A list is
     * ZERO when empty, or else a cell with the element in field 0 and the rest of the list in
     * field 1. A head with tag 0 gives ZERO. A head with tag 1 carries a string in field 0, which
     * is compared with constants 0 and 1. Constant 0 needs exactly two arguments and yields a
     * tag-1 block of both. Constant 1 needs exactly one and yields a tag-0 block holding it. Any
     * other string yields ZERO.
     */
    public static Value du_result_153(AbstractNativeRunner runner, Value term) throws Fail.Exception, Fatal.Exception {
        Value head = term.asBlock().get(0);

        // A tag-0 head returns ZERO at once, without looking at the argument list.
        switch (head.asBlock().getTag()) {
            case 0:
                return Value.ZERO;
            case 1: {
                Value headValue = head.asBlock().get(0);
                // caml_string_notequal returns nonzero when the strings differ, so this branch
                // runs for every head other than constant 0, and the else branch below handles
                // constant 0.
                if (Str.caml_string_notequal(runner, headValue, runner.getConstant(Du.class, 0)).asLong() != 0) {
                    if (Str.caml_string_notequal(runner, headValue, runner.getConstant(Du.class, 1)).asLong() != 0) {
                        return Value.ZERO;
                    }
                    // Constant-1 head: the argument list must be non-empty and its rest must be
                    // empty, which means exactly one argument. For arguments [t] the result is a
                    // one-field block holding t. No arguments, or two or more, fall through to the
                    // raise.
                    Value tail = term.asBlock().get(1);
                    if (tail.asLong() != 0 && tail.asBlock().get(1).asLong() == 0) {
                        return AbstractNativeRunner.createBlock(tail.asBlock().get(0), 0);
                    }
                } else {
                    Value tail = term.asBlock().get(1);
                    if (tail.asLong() != 0) {
                        Value tailTail = tail.asBlock().get(1);
                        // Exactly two arguments: the first cell is non-empty, its rest is
                        // non-empty, and the rest after that is empty. For [a; b] the result is
                        // the tag-1 block (a, b), so callers can tell this outcome from the
                        // one-argument case by tag. One argument or three arguments raise instead.
                        if (tailTail.asLong() != 0 && tailTail.asBlock().get(1).asLong() == 0) {
                            return AbstractNativeRunner.createBlock(tail.asBlock().get(0), tailTail.asBlock().get(0), 1);
                        }
                    }
                }
                // Raises the exception stored in slot 21
                Fail.raise(AbstractNativeRunner.createBlock(runner.getGlobal("Du").asBlock().get(21), 0));
                return Value.UNIT;
            }
        }
        return Value.UNIT;
    }

    /**
     * Works like du_result_153 but one level deeper. The root head must be the string in constant
     * 2, otherwise ZERO comes back, and a tag-0 root head also gives ZERO. That root must have
     * exactly one argument, whose head is either constant 3 with two arguments or constant 4 with
     * one. The inner arguments come back as a tag-1 pair or a tag-0 single block. Any other shape
     * under a constant-2 root raises the value in cell 21.
     */
    public static Value du_rooted_149(AbstractNativeRunner runner, Value term) throws Fail.Exception, Fatal.Exception {
        Value head = term.asBlock().get(0);

        switch (head.asBlock().getTag()) {
            case 0:
                return Value.ZERO;
            case 1: {
                Value headValue = head.asBlock().get(0);
                // A root string other than constant 2 gives ZERO rather than an error.
                if (Str.caml_string_notequal(runner, headValue, runner.getConstant(Du.class, 2)).asLong() != 0) {
                    return Value.ZERO;
                }
                // An empty root argument list skips all matching and goes straight to the raise.
                Value tail = term.asBlock().get(1);
                if (tail.asLong() != 0) {
                    Value pair = tail.asBlock().get(0);
                    Value pairHead = pair.asBlock().get(0);

                    // A tag-0 inner head breaks out of this switch and so ends in the raise, as
                    // does every other break inside it.
                    switch (pairHead.asBlock().getTag()) {
                        case 0:
                            break;
                        case 1: {
                            Value pairHeadValue = pairHead.asBlock().get(0);
                            // Inner head strings pick the case: constant 4 expects one inner
                            // argument, constant 3 expects two, and any other string breaks out to
                            // the raise.
                            if (Str.caml_string_notequal(runner, pairHeadValue, runner.getConstant(Du.class, 3)).asLong() != 0) {
                                if (Str.caml_string_notequal(runner, pairHeadValue, runner.getConstant(Du.class, 4)).asLong() != 0) {
                                    break;
                                }
                                Value pairTail = pair.asBlock().get(1);
                                // Needs exactly one inner argument and nothing after the inner
                                // term in the root's list. For a root whose only argument has the
                                // constant-4 head and arguments [t], the result is a one-field
                                // block holding t.
                                if (pairTail.asLong() != 0 && pairTail.asBlock().get(1).asLong() == 0 && tail.asBlock().get(1).asLong() == 0) {
                                    return AbstractNativeRunner.createBlock(pairTail.asBlock().get(0), 0);
                                }
                            } else {
                                Value pairTail = pair.asBlock().get(1);
                                if (pairTail.asLong() != 0) {
                                    Value pairTailTail = pairTail.asBlock().get(1);
                                    // Constant-3 inner head: needs inner arguments [a; b] and an
                                    // empty rest in the root's list, giving the tag-1 block (a,
                                    // b). Three inner arguments, or a second root argument, lead
                                    // to the raise.
                                    if (pairTailTail.asLong() != 0 && pairTailTail.asBlock().get(1).asLong() == 0 && tail.asBlock().get(1).asLong() == 0) {
                                        return AbstractNativeRunner.createBlock(pairTail.asBlock().get(0), pairTailTail.asBlock().get(0), 1);
                                    }
                                }
                            }
                            break;
                        }
                        default:
                            return Value.UNIT;
                    }
                }
                // Raises the exception stored in slot 21
                Fail.raise(AbstractNativeRunner.createBlock(runner.getGlobal("Du").asBlock().get(21), 0));
                return Value.UNIT;
            }
        }
        return Value.UNIT;
    }

    /**
     * Returns ONE once check_du_91 has succeeded and ZERO before that, by testing whether field 0
     * of cell 10 is still ZERO. Nothing in this class except entry puts ZERO back, so a later
     * failing check still leaves ONE.
     */
    public static Value use_du_133(AbstractNativeRunner runner, Value unused) throws Fail.Exception, Fatal.Exception {
        return runner.getGlobal("Du").asBlock().get(10).asBlock().get(0).asLong() != 0 ? Value.ONE : Value.ZERO;
    }

    /**
     * Returns constant 5 as it is; no table cell is read.
     */
    public static Value get_du_symbol_132(AbstractNativeRunner runner, Value unused) throws Fail.Exception, Fatal.Exception {
        return runner.getConstant(Du.class, 5);
    }

    public static Value mk_DuPair_129(AbstractNativeRunner runner, Value pair) throws Fail.Exception, Fatal.Exception {
        // Builds a term whose head field is constant 6 and whose argument list has one element:
        // the term mk_Pair_124 makes from fields 0 and 1 of pair. The fields are first packed into
        // a new tag-0 block, and only those two fields are read. This means the tag-1 pairs
        // returned by du_result_153 and du_rooted_149 can be passed in directly.
        return AbstractNativeRunner.createBlock(
            runner.getConstant(Du.class, 6),
            AbstractNativeRunner.createBlock(
                mk_Pair_124(runner, AbstractNativeRunner.createBlock(pair.asBlock().get(0), pair.asBlock().get(1), 0)),
                Value.ZERO,
                0
            ),
            0
        );
    }

    public static Value mk_DuSingle_127(AbstractNativeRunner runner, Value value) throws Fail.Exception, Fatal.Exception {
        // Builds a term with head field constant 7 and a single argument, the term mk_Single_122
        // builds from value. value therefore ends up two term levels down.
        return AbstractNativeRunner.createBlock(
            runner.getConstant(Du.class, 7),
            AbstractNativeRunner.createBlock(
                mk_Single_122(runner, value),
                Value.ZERO,
                0
            ),
            0
        );
    }

    public static Value mk_Pair_124(AbstractNativeRunner runner, Value pair) throws Fail.Exception, Fatal.Exception {
        // Builds a term with head field constant 8 and the two-element argument list [field 0;
        // field 1] of pair. The tag of pair is never read.
        return AbstractNativeRunner.createBlock(
            runner.getConstant(Du.class, 8),
            AbstractNativeRunner.createBlock(
                pair.asBlock().get(0),
                AbstractNativeRunner.createBlock(pair.asBlock().get(1), Value.ZERO, 0),
                0
            ),
            0
        );
    }

    public static Value mk_Single_122(AbstractNativeRunner runner, Value value) throws Fail.Exception, Fatal.Exception {
        // Builds a term with head field constant 9 and the one-element argument list [value].
        // value is placed unchanged.
        return AbstractNativeRunner.createBlock(
            runner.getConstant(Du.class, 9),
            AbstractNativeRunner.createBlock(value, Value.ZERO, 0),
            0
        );
    }

    public static Value is_duCTRS_119(AbstractNativeRunner runner, Value rules) throws Fail.Exception, Fatal.Exception {
        // Must run before check_du_91, because matching rules are stored into cells 0 to 8 as a
        // side effect and the check only reads those cells. Cells filled by an earlier call are
        // not cleared here, so they still count toward the check.
        Value rulesNorm = set_du_rules_99(runner, rules);
        // Take a list holding one rule of each of the five shapes plus one other rule r: the
        // result is a one-field block holding [r]. If any shape is missing the result is ZERO,
        // even though the rules that did match have already been stored and removed from the list.
        return check_du_91(runner, Value.ZERO).asLong() != 0
            ? AbstractNativeRunner.createBlock(rulesNorm, 0)
            : Value.ZERO;
    }

    // Records rules that match one of the five known patterns and leaves them out of the returned list.
    public static Value set_du_rules_99(AbstractNativeRunner runner, Value rules) throws Fail.Exception, Fatal.Exception {
        // The empty list maps to the empty list. Otherwise the method recurses once per element,
        // so the recursion depth equals the list's length.
        if (rules.asLong() == 0) {
            return Value.ZERO;
        }

        Value rule = rules.asBlock().get(0);
        // The rest of the list is processed before this rule, so when several rules match the same
        // shape, the one nearest the front is stored last and stays in its cell. For [r1; r2]
        // where both have shape 3, cell 4 first gets r2 and then r1, and the result is []. Every
        // matching rule is dropped from the returned list, not only the one kept in the cell.
        Value tail = set_du_rules_99(runner, rules.asBlock().get(1));

        // A rule with tag 0 has its left term in field 0 and its right term in field 1, and field
        // 2 must be ZERO for any shape to match. Rules with tag 1 skip matching and are kept as
        // they are.
        switch (rule.asBlock().getTag()) {
            case 0: {
                Value lhs = rule.asBlock().get(0);
                Value lhsHead = lhs.asBlock().get(0);

                // Only a left side with a string head can match; a tag-0 head breaks out and keeps
                // the rule.
                switch (lhsHead.asBlock().getTag()) {
                    case 0:
                        break;
                    case 1: {
                        Value lhsHeadValue = lhsHead.asBlock().get(0);
                        // Writing kN for the string in constant N: a left head of k10 leads to
                        // shapes 1 and 2, k11 to shape 5, and k12 to shapes 3 and 4. Any other
                        // string keeps the rule.
                        if (Str.caml_string_notequal(runner, lhsHeadValue, runner.getConstant(Du.class, 10)).asLong() != 0) {
                            if (Str.caml_string_notequal(runner, lhsHeadValue, runner.getConstant(Du.class, 11)).asLong() != 0) {
                                if (Str.caml_string_notequal(runner, lhsHeadValue, runner.getConstant(Du.class, 12)).asLong() != 0) {
                                    break;
                                }
                                // k12 left side: its first argument must itself have a string
                                // head, either k14 for shape 3 or k13 for shape 4.
                                Value lhsArgs = lhs.asBlock().get(1);
                                if (lhsArgs.asLong() != 0) {
                                    Value lhsArg0 = lhsArgs.asBlock().get(0);
                                    Value lhsArg0Head = lhsArg0.asBlock().get(0);
                                    switch (lhsArg0Head.asBlock().getTag()) {
                                        case 0:
                                            break;
                                        case 1: {
                                            Value arg0HeadValue = lhsArg0Head.asBlock().get(0);
                                            if (Str.caml_string_notequal(runner, arg0HeadValue, runner.getConstant(Du.class, 13)).asLong() != 0) {
                                                if (Str.caml_string_notequal(runner, arg0HeadValue, runner.getConstant(Du.class, 14)).asLong() != 0) {
                                                    break;
                                                }
                                                Value arg0Tail = lhsArg0.asBlock().get(1);
                                                // Shape 3 needs the left side to have exactly one
                                                // argument, and that argument to have exactly one
                                                // argument x. The right side must be k15 applied to
                                                // exactly one argument, with field 2 empty.
                                                if (arg0Tail.asLong() != 0 && arg0Tail.asBlock().get(1).asLong() == 0 && lhsArgs.asBlock().get(1).asLong() == 0) {
                                                    Value rhs = rule.asBlock().get(1);
                                                    Value rhsHead = rhs.asBlock().get(0);
                                                    switch (rhsHead.asBlock().getTag()) {
                                                        case 0:
                                                            break;
                                                        case 1: {
                                                            Value rhsHeadValue = rhsHead.asBlock().get(0);
                                                            if (Str.caml_string_notequal(runner, rhsHeadValue, runner.getConstant(Du.class, 15)).asLong() == 0) {
                                                                Value rhsArgs = rhs.asBlock().get(1);
                                                                if (rhsArgs.asLong() != 0 && rhsArgs.asBlock().get(1).asLong() == 0 && rule.asBlock().get(2).asLong() == 0) {
                                                                    Value arg0TailHead = arg0Tail.asBlock().get(0);
                                                                    boolean isLeafArg;
                                                                    // x must have a tag-0 head for the rule to be
                                                                    // stored. Tag 1 or any other tag gives false, and
                                                                    // the rule is kept.
                                                                    switch (arg0TailHead.asBlock().get(0).asBlock().getTag()) {
                                                                        case 0:
                                                                            isLeafArg = true;
                                                                            break;
                                                                        case 1:
                                                                            isLeafArg = false;
                                                                            break;
                                                                        default:
                                                                            isLeafArg = false;
                                                                    }
                                                                    // caml_equal compares whole terms by structure. The
                                                                    // rule is stored only when the right side's argument
                                                                    // equals x, as in k12(k14(x)) with right side
                                                                    // k15(x).
                                                                    if (isLeafArg && Compare.caml_equal(runner, arg0TailHead, rhsArgs.asBlock().get(0)).asLong() != 0) {
                                                                        set_rule3_82(runner, rule);
                                                                        return tail;
                                                                    }
                                                                    // The rule has the right outer form but x has a
                                                                    // non-tag-0 head or differs from the right argument,
                                                                    // so the rule is kept in front of the processed
                                                                    // rest.
                                                                    return AbstractNativeRunner.createBlock(rule, tail, 0);
                                                                }
                                                            }
                                                            break;
                                                        }
                                                        default:
                                                            return Value.UNIT;
                                                    }
                                                }
                                            } else {
                                                // k13 inner head, shape 4: the left side must be
                                                // k12(k13(x, y)) and the right side k16 with two
                                                // arguments.
                                                Value arg0Tail = lhsArg0.asBlock().get(1);
                                                if (arg0Tail.asLong() != 0) {
                                                    Value arg0TailTail = arg0Tail.asBlock().get(1);
                                                    // Needs exactly two inner arguments and no second
                                                    // argument on the left side; otherwise the rule is
                                                    // kept.
                                                    if (arg0TailTail.asLong() != 0 && arg0TailTail.asBlock().get(1).asLong() == 0 && lhsArgs.asBlock().get(1).asLong() == 0) {
                                                        Value rhs = rule.asBlock().get(1);
                                                        Value rhsHead = rhs.asBlock().get(0);
                                                        switch (rhsHead.asBlock().getTag()) {
                                                            case 0:
                                                                break;
                                                            case 1: {
                                                                Value rhsHeadValue = rhsHead.asBlock().get(0);
                                                                if (Str.caml_string_notequal(runner, rhsHeadValue, runner.getConstant(Du.class, 16)).asLong() == 0) {
                                                                    Value rhsArgs = rhs.asBlock().get(1);
                                                                    if (rhsArgs.asLong() != 0) {
                                                                        Value rhsArgsTail = rhsArgs.asBlock().get(1);
                                                                        if (rhsArgsTail.asLong() != 0 && rhsArgsTail.asBlock().get(1).asLong() == 0 && rule.asBlock().get(2).asLong() == 0) {
                                                                            Value arg0TailHead = arg0Tail.asBlock().get(0);
                                                                            boolean isLeafArg;
                                                                            switch (arg0TailHead.asBlock().get(0).asBlock().getTag()) {
                                                                                case 0:
                                                                                    isLeafArg = true;
                                                                                    break;
                                                                                case 1:
                                                                                    isLeafArg = false;
                                                                                    break;
                                                                                default:
                                                                                    isLeafArg = false;
                                                                            }
                                                                            // Only x, the first inner argument, must have a
                                                                            // tag-0 head. y may be any term but must equal the
                                                                            // right side's second argument, so k12(k13(x, y))
                                                                            // with right side k16(x, y) is stored.
                                                                            if (isLeafArg && Compare.caml_equal(runner, arg0TailHead, rhsArgs.asBlock().get(0)).asLong() != 0 && Compare.caml_equal(runner, arg0TailTail.asBlock().get(0), rhsArgsTail.asBlock().get(0)).asLong() != 0) {
                                                                                set_rule4_85(runner, rule);
                                                                                return tail;
                                                                            }
                                                                            return AbstractNativeRunner.createBlock(rule, tail, 0);
                                                                        }
                                                                    }
                                                                }
                                                                break;
                                                            }
                                                            default:
                                                                return Value.UNIT;
                                                        }
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                        default:
                                            return Value.UNIT;
                                    }
                                }
                            } else {
                                // k11 left side, shape 5: needs exactly two arguments x and y, and
                                // a right side k17 with exactly one argument z.
                                Value lhsArgs = lhs.asBlock().get(1);
                                if (lhsArgs.asLong() != 0) {
                                    Value lhsArgsTail = lhsArgs.asBlock().get(1);
                                    if (lhsArgsTail.asLong() != 0 && lhsArgsTail.asBlock().get(1).asLong() == 0) {
                                        Value rhs = rule.asBlock().get(1);
                                        Value rhsHead = rhs.asBlock().get(0);
                                        switch (rhsHead.asBlock().getTag()) {
                                            case 0:
                                                break;
                                            case 1: {
                                                Value rhsHeadValue = rhsHead.asBlock().get(0);
                                                if (Str.caml_string_notequal(runner, rhsHeadValue, runner.getConstant(Du.class, 17)).asLong() == 0) {
                                                    Value rhsArgs = rhs.asBlock().get(1);
                                                    if (rhsArgs.asLong() != 0 && rhsArgs.asBlock().get(1).asLong() == 0 && rule.asBlock().get(2).asLong() == 0) {
                                                        Value rhsArgValue = rhsArgs.asBlock().get(0);
                                                        Value lhsArgValue = lhsArgs.asBlock().get(0);
                                                        boolean isLeafArg;
                                                        switch (lhsArgValue.asBlock().get(0).asBlock().getTag()) {
                                                            case 0:
                                                                isLeafArg = true;
                                                                break;
                                                            case 1:
                                                                isLeafArg = false;
                                                                break;
                                                            default:
                                                                isLeafArg = false;
                                                        }
                                                        // Stored only when x has a tag-0 head and x, y and z
                                                        // are all equal, as in k11(x, x) with right side
                                                        // k17(x). A rule k11(x, y) where y differs from x is
                                                        // kept.
                                                        if (isLeafArg && Compare.caml_equal(runner, lhsArgValue, rhsArgValue).asLong() != 0 && Compare.caml_equal(runner, lhsArgsTail.asBlock().get(0), rhsArgValue).asLong() != 0) {
                                                            set_rule5_88(runner, rule);
                                                            return tail;
                                                        }
                                                        return AbstractNativeRunner.createBlock(rule, tail, 0);
                                                    }
                                                }
                                                break;
                                            }
                                            default:
                                                return Value.UNIT;
                                        }
                                    }
                                }
                            }
                        } else {
                            // k10 left side: the first argument's string head picks shape 1 (k19)
                            // or shape 2 (k18); any other head keeps the rule.
                            Value lhsArgs = lhs.asBlock().get(1);
                            if (lhsArgs.asLong() != 0) {
                                Value lhsArg0 = lhsArgs.asBlock().get(0);
                                Value lhsArg0Head = lhsArg0.asBlock().get(0);
                                switch (lhsArg0Head.asBlock().getTag()) {
                                    case 0:
                                        break;
                                    case 1: {
                                        Value arg0HeadValue = lhsArg0Head.asBlock().get(0);
                                        if (Str.caml_string_notequal(runner, arg0HeadValue, runner.getConstant(Du.class, 18)).asLong() != 0) {
                                            if (Str.caml_string_notequal(runner, arg0HeadValue, runner.getConstant(Du.class, 19)).asLong() != 0) {
                                                break;
                                            }
                                            Value arg0Tail = lhsArg0.asBlock().get(1);
                                            // Shape 1 needs k10(k19(x)) with nothing after the
                                            // inner term, and a right side k20 with exactly two
                                            // arguments.
                                            if (arg0Tail.asLong() != 0 && arg0Tail.asBlock().get(1).asLong() == 0 && lhsArgs.asBlock().get(1).asLong() == 0) {
                                                Value rhs = rule.asBlock().get(1);
                                                Value rhsHead = rhs.asBlock().get(0);
                                                switch (rhsHead.asBlock().getTag()) {
                                                    case 0:
                                                        break;
                                                    case 1: {
                                                        Value rhsHeadValue = rhsHead.asBlock().get(0);
                                                        if (Str.caml_string_notequal(runner, rhsHeadValue, runner.getConstant(Du.class, 20)).asLong() != 0) {
                                                            break;
                                                        }
                                                        Value rhsArgs = rhs.asBlock().get(1);
                                                        if (rhsArgs.asLong() != 0) {
                                                            Value rhsArgsTail = rhsArgs.asBlock().get(1);
                                                            if (rhsArgsTail.asLong() != 0 && rhsArgsTail.asBlock().get(1).asLong() == 0 && rule.asBlock().get(2).asLong() == 0) {
                                                                Value arg0TailHead = arg0Tail.asBlock().get(0);
                                                                boolean isLeafArg;
                                                                switch (arg0TailHead.asBlock().get(0).asBlock().getTag()) {
                                                                    case 0:
                                                                        isLeafArg = true;
                                                                        break;
                                                                    case 1:
                                                                        isLeafArg = false;
                                                                        break;
                                                                    default:
                                                                        isLeafArg = false;
                                                                }
                                                                // Both right arguments must equal x, so the right
                                                                // side must be k20(x, x). For k20(x, w) with w
                                                                // different from x, the rule is kept.
                                                                if (isLeafArg && Compare.caml_equal(runner, arg0TailHead, rhsArgs.asBlock().get(0)).asLong() != 0 && Compare.caml_equal(runner, arg0TailHead, rhsArgsTail.asBlock().get(0)).asLong() != 0) {
                                                                    set_rule1_76(runner, rule);
                                                                    return tail;
                                                                }
                                                                return AbstractNativeRunner.createBlock(rule, tail, 0);
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    default:
                                                        return Value.UNIT;
                                                }
                                            }
                                        } else {
                                            Value arg0Tail = lhsArg0.asBlock().get(1);
                                            if (arg0Tail.asLong() != 0) {
                                                Value arg0TailTail = arg0Tail.asBlock().get(1);
                                                // Shape 2 needs k10(k18(x, y)) on the left. The
                                                // right side must be k21 with one argument, and that
                                                // argument must itself be k22 with exactly two
                                                // arguments.
                                                if (arg0TailTail.asLong() != 0 && arg0TailTail.asBlock().get(1).asLong() == 0 && lhsArgs.asBlock().get(1).asLong() == 0) {
                                                    Value rhs = rule.asBlock().get(1);
                                                    Value rhsHead = rhs.asBlock().get(0);
                                                    switch (rhsHead.asBlock().getTag()) {
                                                        case 0:
                                                            break;
                                                        case 1: {
                                                            Value rhsHeadValue = rhsHead.asBlock().get(0);
                                                            if (Str.caml_string_notequal(runner, rhsHeadValue, runner.getConstant(Du.class, 21)).asLong() != 0) {
                                                                break;
                                                            }
                                                            Value rhsArgs = rhs.asBlock().get(1);
                                                            if (rhsArgs.asLong() != 0) {
                                                                Value rhsArg0 = rhsArgs.asBlock().get(0);
                                                                Value rhsArg0Head = rhsArg0.asBlock().get(0);
                                                                switch (rhsArg0Head.asBlock().getTag()) {
                                                                    case 0:
                                                                        break;
                                                                    case 1: {
                                                                        Value rhsArg0HeadValue = rhsArg0Head.asBlock().get(0);
                                                                        // The nested right head must be the string k22. Any
                                                                        // other string, or a tag-0 head, breaks out and
                                                                        // keeps the rule.
                                                                        if (Str.caml_string_notequal(runner, rhsArg0HeadValue, runner.getConstant(Du.class, 22)).asLong() == 0) {
                                                                            Value rhsArg0Tail = rhsArg0.asBlock().get(1);
                                                                            if (rhsArg0Tail.asLong() != 0) {
                                                                                Value rhsArg0TailTail = rhsArg0Tail.asBlock().get(1);
                                                                                if (rhsArg0TailTail.asLong() != 0 && rhsArg0TailTail.asBlock().get(1).asLong() == 0 && rhsArgs.asBlock().get(1).asLong() == 0 && rule.asBlock().get(2).asLong() == 0) {
                                                                                    Value arg0TailHead = arg0Tail.asBlock().get(0);
                                                                                    boolean isLeafArg;
                                                                                    switch (arg0TailHead.asBlock().get(0).asBlock().getTag()) {
                                                                                        case 0:
                                                                                            isLeafArg = true;
                                                                                            break;
                                                                                        case 1:
                                                                                            isLeafArg = false;
                                                                                            break;
                                                                                        default:
                                                                                            isLeafArg = false;
                                                                                    }
                                                                                    // x must have a tag-0 head and equal the first
                                                                                    // argument of the nested k22 term, and y must equal
                                                                                    // its second argument. The stored rule is therefore
                                                                                    // k10(k18(x, y)) with right side k21(k22(x, y)).
                                                                                    if (isLeafArg && Compare.caml_equal(runner, arg0TailHead, rhsArg0Tail.asBlock().get(0)).asLong() != 0 && Compare.caml_equal(runner, arg0TailTail.asBlock().get(0), rhsArg0TailTail.asBlock().get(0)).asLong() != 0) {
                                                                                        set_rule2_79(runner, rule);
                                                                                        return tail;
                                                                                    }
                                                                                    return AbstractNativeRunner.createBlock(rule, tail, 0);
                                                                                }
                                                                            }
                                                                        }
                                                                        break;
                                                                    }
                                                                    default:
                                                                        return Value.UNIT;
                                                                }
                                                            }
                                                            break;
                                                        }
                                                        default:
                                                            return Value.UNIT;
                                                    }
                                                }
                                            }
                                        }
                                        break;
                                    }
                                    default:
                                        return Value.UNIT;
                                }
                            }
                        }
                        break;
                    }
                    default:
                        return Value.UNIT;
                }
                break;
            }
            case 1:
                break;
            default:
                return Value.UNIT;
        }
        // Every branch that breaks out of the switches ends here and puts the rule in front of the
        // processed rest, so kept rules stay in their original order.
        return AbstractNativeRunner.createBlock(rule, tail, 0);
    }

    /**
     * Returns the five-rule list that check_du_91 stored in cell 10, or the empty list ZERO while
     * no check has succeeded.
     */
    public static Value get_du_97(AbstractNativeRunner runner, Value unused) throws Fail.Exception, Fatal.Exception {
        Value du = runner.getGlobal("Du").asBlock().get(10).asBlock().get(0);
        return du.asLong() != 0 ? du.asBlock().get(0) : Value.ZERO;
    }

    /**
     * Reads the one-field cells 0, 2, 4, 6 and 8 that set_rule1_76 through set_rule5_88 fill, each
     * of which holds either ZERO or a block holding a rule.
     */
    public static Value check_du_91(AbstractNativeRunner runner, Value unused) throws Fail.Exception, Fatal.Exception {
        Value d1 = runner.getGlobal("Du").asBlock().get(0).asBlock().get(0);
        Value d2 = runner.getGlobal("Du").asBlock().get(2).asBlock().get(0);
        Value d3 = runner.getGlobal("Du").asBlock().get(4).asBlock().get(0);
        Value d4 = runner.getGlobal("Du").asBlock().get(6).asBlock().get(0);
        Value d5 = runner.getGlobal("Du").asBlock().get(8).asBlock().get(0);
        // If any cell is still ZERO it returns ZERO and leaves cell 10 untouched, so an earlier
        // success stays visible through get_du_97 and use_du_133.
        if (d1.asLong() == 0 || d2.asLong() == 0 || d3.asLong() == 0 || d4.asLong() == 0 || d5.asLong() == 0) {
            return Value.ZERO;
        } else {
            Value du = runner.getGlobal("Du").asBlock().get(10);
            // Stores a one-field block around the list [rule1; rule2; rule3; rule4; rule5], taken
            // from cells 0, 2, 4, 6 and 8 in that order. get_du_97 unwraps it, and use_du_133 only
            // tests it against ZERO.
            du.asBlock().set(0, AbstractNativeRunner.createBlock(
                AbstractNativeRunner.createBlock(
                    d1.asBlock().get(0),
                    AbstractNativeRunner.createBlock(
                        d2.asBlock().get(0),
                        AbstractNativeRunner.createBlock(
                            d3.asBlock().get(0),
                            AbstractNativeRunner.createBlock(
                                d4.asBlock().get(0),
                                AbstractNativeRunner.createBlock(d5.asBlock().get(0), Value.ZERO, 0),
                                0
                            ),
                            0
                        ),
                        0
                    ),
                    0
                ),
                0
            ));
            return Value.ONE;
        }
    }

    /**
     * Stores the shape-5 rule in cell 8 as a one-field block, replacing any rule stored there
     * before.
     */
    public static Value set_rule5_88(AbstractNativeRunner runner, Value rule) throws Fail.Exception, Fatal.Exception {
        Value du = runner.getGlobal("Du").asBlock().get(8);
        du.asBlock().set(0, AbstractNativeRunner.createBlock(rule, 0));
        return Value.UNIT;
    }

    /**
     * Stores the shape-4 rule in cell 6. The one-field wrapper lets check_du_91 read field 0 as
     * either ZERO or a block holding the rule.
     */
    public static Value set_rule4_85(AbstractNativeRunner runner, Value rule) throws Fail.Exception, Fatal.Exception {
        Value du = runner.getGlobal("Du").asBlock().get(6);
        du.asBlock().set(0, AbstractNativeRunner.createBlock(rule, 0));
        return Value.UNIT;
    }

    /**
     * Stores the shape-3 rule in cell 4, overwriting any earlier one.
     */
    public static Value set_rule3_82(AbstractNativeRunner runner, Value rule) throws Fail.Exception, Fatal.Exception {
        Value du = runner.getGlobal("Du").asBlock().get(4);
        du.asBlock().set(0, AbstractNativeRunner.createBlock(rule, 0));
        return Value.UNIT;
    }

    /**
     * Stores the shape-2 rule in cell 2, overwriting any earlier one.
     */
    public static Value set_rule2_79(AbstractNativeRunner runner, Value rule) throws Fail.Exception, Fatal.Exception {
        Value du = runner.getGlobal("Du").asBlock().get(2);
        du.asBlock().set(0, AbstractNativeRunner.createBlock(rule, 0));
        return Value.UNIT;
    }

    /**
     * Stores the shape-1 rule in cell 0, which check_du_91 places first in the list it builds.
     */
    public static Value set_rule1_76(AbstractNativeRunner runner, Value rule) throws Fail.Exception, Fatal.Exception {
        Value du = runner.getGlobal("Du").asBlock().get(0);
        du.asBlock().set(0, AbstractNativeRunner.createBlock(rule, 0));
        return Value.UNIT;
    }

    public static Value entry(AbstractNativeRunner runner) throws Fail.Exception, Fatal.Exception {
        // Creates the 24-cell global that every other method reads, so this must run before any of
        // them.
        runner.createGlobal("Du", 24);
        // Even cells 0 to 10 start as one-field blocks holding ZERO. The other methods only update
        // their field 0 in place, so the cell blocks themselves stay the ones created here.
        runner.getGlobal("Du").asBlock().set(0, AbstractNativeRunner.createBlock(Value.ZERO, 0));
        // Odd cells 1 to 9, cells 11 to 20, and cells 22 and 23 hold one-argument closures found
        // by method name. Renaming a method means changing its string here as well.
        runner.getGlobal("Du").asBlock().set(1, runner.registerClosure1(Du.class, "set_rule1_76"));
        runner.getGlobal("Du").asBlock().set(2, AbstractNativeRunner.createBlock(Value.ZERO, 0));
        runner.getGlobal("Du").asBlock().set(3, runner.registerClosure1(Du.class, "set_rule2_79"));
        runner.getGlobal("Du").asBlock().set(4, AbstractNativeRunner.createBlock(Value.ZERO, 0));
        runner.getGlobal("Du").asBlock().set(5, runner.registerClosure1(Du.class, "set_rule3_82"));
        runner.getGlobal("Du").asBlock().set(6, AbstractNativeRunner.createBlock(Value.ZERO, 0));
        runner.getGlobal("Du").asBlock().set(7, runner.registerClosure1(Du.class, "set_rule4_85"));
        runner.getGlobal("Du").asBlock().set(8, AbstractNativeRunner.createBlock(Value.ZERO, 0));
        runner.getGlobal("Du").asBlock().set(9, runner.registerClosure1(Du.class, "set_rule5_88"));
        runner.getGlobal("Du").asBlock().set(10, AbstractNativeRunner.createBlock(Value.ZERO, 0));
        runner.getGlobal("Du").asBlock().set(11, runner.registerClosure1(Du.class, "check_du_91"));
        runner.getGlobal("Du").asBlock().set(12, runner.registerClosure1(Du.class, "get_du_97"));
        runner.getGlobal("Du").asBlock().set(13, runner.registerClosure1(Du.class, "set_du_rules_99"));
        runner.getGlobal("Du").asBlock().set(14, runner.registerClosure1(Du.class, "is_duCTRS_119"));
        runner.getGlobal("Du").asBlock().set(15, runner.registerClosure1(Du.class, "mk_Single_122"));
        runner.getGlobal("Du").asBlock().set(16, runner.registerClosure1(Du.class, "mk_Pair_124"));
        runner.getGlobal("Du").asBlock().set(17, runner.registerClosure1(Du.class, "mk_DuSingle_127"));
        runner.getGlobal("Du").asBlock().set(18, runner.registerClosure1(Du.class, "mk_DuPair_129"));
        runner.getGlobal("Du").asBlock().set(19, runner.registerClosure1(Du.class, "get_du_symbol_132"));
        runner.getGlobal("Du").asBlock().set(20, runner.registerClosure1(Du.class, "use_du_133"));
        // Cell 21 holds a one-field block around constant 23. du_result_153 and du_rooted_149 wrap
        // it once more in a one-field block before raising it.
        runner.getGlobal("Du").asBlock().set(21, AbstractNativeRunner.createBlock(runner.getConstant(Du.class, 23), 0));
        runner.getGlobal("Du").asBlock().set(22, runner.registerClosure1(Du.class, "du_rooted_149"));
        runner.getGlobal("Du").asBlock().set(23, runner.registerClosure1(Du.class, "du_result_153"));
        return Value.ZERO;
    }
}
