/*
 * Decides whether rules overlap, meaning their left-hand sides (field 0) unify at the root or one
 * unifies with a proper subterm of the other. Booleans are returned as Value.ONE and Value.ZERO.
 * entry must run first, because it builds the "Cpair" global: field 0 holds a logger object and
 * fields 1 to 3 hold closures over is_overlapping_rule_76, is_overlapping_92 and
 * is_overlapping_in_rules_95. The list checks reach the pairwise test only through field 1, and
 * every log message re-reads field 0. The subterm walks in is_ol_83 and is_inner_ol_88 use
 * List.find, turn Not_found into false and re-raise any other exception.
 */
package pack;

import fr.x9c.cadmium.kernel.AbstractNativeRunner;
import fr.x9c.cadmium.kernel.Block;
import fr.x9c.cadmium.kernel.Fail;
import fr.x9c.cadmium.kernel.Fatal;
import fr.x9c.cadmium.kernel.Value;
import fr.x9c.cadmium.primitives.stdlib.Obj;

import ocaml.stdlib.List;
import ocaml.stdlib.Pervasives;

public final class Cpair {
    /**
     * Tests outer against each direct subterm of inner, never against inner itself. When the block
     * in inner's field 0 has tag 1, inner's field 1 is the list searched, and each element x is
     * tested as f outer x, where f is env's field 3. Tag 0 gives false and any other tag gives
     * unit.
     */
    public static Value is_inner_ol_88(AbstractNativeRunner runner, Value outer, Value inner, Value env) throws Fail.Exception, Fatal.Exception {
        Value result;
        switch (inner.asBlock().get(0).asBlock().getTag()) {
        case 0: {
            result = Value.ZERO;
            break;
        }
        case 1: {
            try {
                Value predicate;
                // runner.apply1 takes the argument first and the function second, so this builds a
                // one-argument predicate: env's field 3 with outer already supplied.
                predicate = runner.apply1(outer, env.asBlock().get(3));
                runner.checkSignals();
                List.find_229(runner, predicate, inner.asBlock().get(1));
                // Reached only if List.find returned, meaning some subterm satisfied the
                // predicate; the element it found is not used.
                result = Value.ONE;
            } catch (Fail.Exception e) {
                Value raised;
                raised = e.asValue(runner);
                // Not_found from List.find means nothing matched
                if (AbstractNativeRunner.equalValues(raised.asBlock().get(0), runner.getGlobal("caml_exn_Not_found"))) {
                    result = Value.ZERO;
                } else {
                    // Any exception other than Not_found, including one raised inside the
                    // predicate, propagates unchanged.
                    Fail.raise(raised);
                    result = Value.UNIT;
                }
            }
            break;
        }
        default:
            result = Value.UNIT;
        }
        return result;
    }
    /**
     * Like is_inner_ol_88 but also tests the root. For tag 1 it first asks Ctrs.is_unifiable_522
     * about outer and inner, and descends only when that fails, applying env itself rather than
     * one of its fields to outer. Example: an inner whose field 1 is [a; b] and which has no root
     * unifier tests a first, and tests b only if a gave false.
     */
    public static Value is_ol_83(AbstractNativeRunner runner, Value outer, Value inner, Value env) throws Fail.Exception, Fatal.Exception {
        Value result;
        switch (inner.asBlock().get(0).asBlock().getTag()) {
        case 0: {
            result = Value.ZERO;
            break;
        }
        case 1: {
            if (Ctrs.is_unifiable_522(runner, outer, inner).asLong() != 0) {
                result = Value.ONE;
                break;
            }
            try {
                Value predicate;
                predicate = runner.apply1(outer, env);
                runner.checkSignals();
                List.find_229(runner, predicate, inner.asBlock().get(1));
                result = Value.ONE;
            } catch (Fail.Exception e) {
                Value raised;
                raised = e.asValue(runner);
                // Not_found from List.find means nothing matched
                if (AbstractNativeRunner.equalValues(raised.asBlock().get(0), runner.getGlobal("caml_exn_Not_found"))) {
                    result = Value.ZERO;
                } else {
                    Fail.raise(raised);
                    result = Value.UNIT;
                }
            }
            break;
        }
        default:
            result = Value.UNIT;
        }
        return result;
    }
    /**
     * Searches rules for the first r where is_overlapping_rule_76 rule r holds, using global field
     * 1. It logs either the pair found or that none was, with three logger calls in each case.
     */
    public static Value is_overlapping_in_rules_95(AbstractNativeRunner runner, Value rule, Value rules) throws Fail.Exception, Fatal.Exception {
        Value result;
        try {
            Value predicate;
            predicate = runner.apply1(rule, runner.getGlobal("Cpair").asBlock().get(1));
            runner.checkSignals();
            Value found;
            found = List.find_229(runner, predicate, rules);
            Value logger, method;
            logger = runner.getGlobal("Cpair").asBlock().get(0);
            // The logger is read from global field 0, and its method is looked up by hashed label
            // before every message. The first argument to apply3 is 0 or 1 and the second is the
            // message string.
            method = Obj.caml_get_public_method(runner, logger, Value.createFromLong(-1002738359));
            runner.apply3(logger, Value.ZERO, runner.getConstant(Cpair.class, 0), method);
            runner.checkSignals();
            logger = runner.getGlobal("Cpair").asBlock().get(0);
            method = Obj.caml_get_public_method(runner, logger, Value.createFromLong(-1002738359));
            // The message is joined right to left with Pervasives.__136: rule's text, constant 1,
            // the found rule's text, then constant 2.
            runner.apply3(logger, Value.ONE, Pervasives.__136(runner, Ctrs.string_of_rule_149(runner, rule), Pervasives.__136(runner, runner.getConstant(Cpair.class, 1), Pervasives.__136(runner, Ctrs.string_of_rule_149(runner, found), runner.getConstant(Cpair.class, 2)))), method);
            runner.checkSignals();
            logger = runner.getGlobal("Cpair").asBlock().get(0);
            method = Obj.caml_get_public_method(runner, logger, Value.createFromLong(-1002738359));
            runner.apply3(logger, Value.ZERO, runner.getConstant(Cpair.class, 3), method);
            runner.checkSignals();
            result = Value.ONE;
        } catch (Fail.Exception e) {
            Value raised;
            raised = e.asValue(runner);
            // Not_found means no rule in the list overlaps with rule; only in that case is the
            // negative result logged before returning false.
            if (AbstractNativeRunner.equalValues(raised.asBlock().get(0), runner.getGlobal("caml_exn_Not_found"))) {
                Value logger, method;
                logger = runner.getGlobal("Cpair").asBlock().get(0);
                method = Obj.caml_get_public_method(runner, logger, Value.createFromLong(-1002738359));
                runner.apply3(logger, Value.ZERO, runner.getConstant(Cpair.class, 4), method);
                runner.checkSignals();
                logger = runner.getGlobal("Cpair").asBlock().get(0);
                method = Obj.caml_get_public_method(runner, logger, Value.createFromLong(-1002738359));
                runner.apply3(logger, Value.ONE, Pervasives.__136(runner, Ctrs.string_of_rule_149(runner, rule), runner.getConstant(Cpair.class, 5)), method);
                runner.checkSignals();
                logger = runner.getGlobal("Cpair").asBlock().get(0);
                method = Obj.caml_get_public_method(runner, logger, Value.createFromLong(-1002738359));
                runner.apply3(logger, Value.ZERO, runner.getConstant(Cpair.class, 6), method);
                runner.checkSignals();
                result = Value.ZERO;
            } else {
                Fail.raise(raised);
                result = Value.UNIT;
            }
        }
        return result;
    }
    /**
     * Checks every ordered pair in the list. The head is tested as is_overlapping_rule_76 head r
     * against each later r, and on Not_found the tail is checked the same way. So [r1; r2; r3]
     * tests (r1,r2), (r1,r3), then (r2,r3), stopping at the first true. An empty list, the
     * immediate 0, gives false.
     */
    public static Value is_overlapping_92(AbstractNativeRunner runner, Value rules) throws Fail.Exception, Fatal.Exception {
        Value result;
        if (rules.asLong() != 0) {
            Value tail;
            tail = rules.asBlock().get(1);
            try {
                Value predicate;
                predicate = runner.apply1(rules.asBlock().get(0), runner.getGlobal("Cpair").asBlock().get(1));
                runner.checkSignals();
                List.find_229(runner, predicate, tail);
                result = Value.ONE;
            } catch (Fail.Exception e) {
                Value raised;
                raised = e.asValue(runner);
                // no overlap for the head rule: continue with the remaining rules
                if (AbstractNativeRunner.equalValues(raised.asBlock().get(0), runner.getGlobal("caml_exn_Not_found"))) {
                    // Uses one Java stack frame per rule, so recursion depth grows with the length
                    // of the list.
                    result = is_overlapping_92(runner, tail);
                } else {
                    Fail.raise(raised);
                    result = Value.UNIT;
                }
            }
        } else {
            result = Value.ZERO;
        }
        return result;
    }
    /**
     * Renames other, then reports an overlap if the two left-hand sides unify at the root, or if
     * one of them unifies with a proper subterm of the other.
     */
    public static Value is_overlapping_rule_76(AbstractNativeRunner runner, Value rule, Value other) throws Fail.Exception, Fatal.Exception {
        Value ruleVars;
        ruleVars = Ctrs.vars_in_rule_166(runner, rule);
        Value generator;
        generator = runner.getGlobal("Variable").asBlock().get(11);
        // Calls a method on the object in field 11 of the Variable global with rule's variables.
        // It runs before other is renamed, so any state it keeps is in place when
        // Rename.rename_rule_78 runs.
        runner.apply2(generator, ruleVars, Obj.caml_get_public_method(runner, generator, Value.createFromLong(-410386998)));
        runner.checkSignals();
        Value renamed;
        renamed = Rename.rename_rule_78(runner, other);
        Value lhs;
        lhs = rule.asBlock().get(0);
        Value renamedLhs;
        renamedLhs = renamed.asBlock().get(0);
        Value isOl, innerClosure;
        // innerClosure joins is_ol_83 (arity 2) and is_inner_ol_88 into one closure block, which
        // is passed as env; is_inner_ol_88 applies its field 3 to each subterm.
        isOl = runner.registerClosureN(Cpair.class, "is_ol_83", 2);
        Block closure = Block.createClosure(4);
        closure.setCustom(closure);
        closure.setCode(-3);
        closure.set(1, Value.TWO);
        closure.set(2, Value.createFromLong(runner.registerClosure(Cpair.class, "is_inner_ol_88")));
        innerClosure = AbstractNativeRunner.returnClosure(closure, AbstractNativeRunner.foldClosure1(isOl, AbstractNativeRunner.createClosureVars(3, 1)));
        Value logger, method;
        logger = runner.getGlobal("Cpair").asBlock().get(0);
        method = Obj.caml_get_public_method(runner, logger, Value.createFromLong(-1002738359));
        runner.apply3(logger, Value.ZERO, runner.getConstant(Cpair.class, 7), method);
        runner.checkSignals();
        logger = runner.getGlobal("Cpair").asBlock().get(0);
        method = Obj.caml_get_public_method(runner, logger, Value.createFromLong(-1002738359));
        // Logs both left-hand sides, the second one after renaming, between constant pieces 8, 9
        // and 10.
        runner.apply3(logger, Value.ONE, Pervasives.__136(runner, runner.getConstant(Cpair.class, 8), Pervasives.__136(runner, Ctrs.string_of_term_107(runner, lhs), Pervasives.__136(runner, runner.getConstant(Cpair.class, 9), Pervasives.__136(runner, Ctrs.string_of_term_107(runner, renamedLhs), runner.getConstant(Cpair.class, 10))))), method);
        runner.checkSignals();
        logger = runner.getGlobal("Cpair").asBlock().get(0);
        method = Obj.caml_get_public_method(runner, logger, Value.createFromLong(-1002738359));
        runner.apply3(logger, Value.ZERO, runner.getConstant(Cpair.class, 11), method);
        runner.checkSignals();
        Value result;
        // For variants only the subterm check with lhs outside runs, so a root unifier is not
        // counted. Otherwise a root unifier gives true. With no root unifier, lhs is tested
        // against renamedLhs's subterms first, then the reverse.
        if (Ctrs.is_variant_525(runner, rule, renamed).asLong() != 0) {
            result = is_inner_ol_88(runner, lhs, renamedLhs, innerClosure);
        } else if (Ctrs.is_unifiable_522(runner, lhs, renamedLhs).asLong() == 0) {
            if (is_inner_ol_88(runner, lhs, renamedLhs, innerClosure).asLong() == 0) {
                result = is_inner_ol_88(runner, renamedLhs, lhs, innerClosure);
            } else {
                result = Value.ONE;
            }
        } else {
            result = Value.ONE;
        }
        return result;
    }
    /**
     * Allocates the four-field Cpair global that every other method here reads, so it must run
     * before any of them.
     */
    public static Value entry(AbstractNativeRunner runner) throws Fail.Exception, Fatal.Exception {
        Value current;
        runner.createGlobal("Cpair", 4);
        // Field 0 is the logger: the result of applying field 0 of field 10 of the Verbose global
        // to 0.
        current = runner.apply1(Value.ZERO, runner.getGlobal("Verbose").asBlock().get(10).asBlock().get(0));
        runner.checkSignals();
        runner.getGlobal("Cpair").asBlock().set(0, current);
        current = runner.registerClosureN(Cpair.class, "is_overlapping_rule_76", 2);
        runner.getGlobal("Cpair").asBlock().set(1, current);
        current = runner.registerClosure1(Cpair.class, "is_overlapping_92");
        runner.getGlobal("Cpair").asBlock().set(2, current);
        current = runner.registerClosureN(Cpair.class, "is_overlapping_in_rules_95", 2);
        runner.getGlobal("Cpair").asBlock().set(3, current);
        return Value.ZERO;
    }
}
