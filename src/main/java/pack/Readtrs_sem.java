/*
 * Checks a parsed rewriting specification in two passes over its declarations, working on OCaml
 * values run by the Cadmium runtime. The first pass (spec_315 folding decl_146) builds a symbol
 * table. The table is an association list that maps each name either to the immediate 0, for a
 * declared variable, or to a block holding a mutable arity cell, where -1 means the arity is not
 * yet known. Terms, equations, conditions and rules all thread that list from left to right. The
 * second pass (post_check_306) uses the finished table to check strategies, a declaration whose
 * name must be one of six fixed strings, and that variables used later in a rule occur earlier in
 * it. Problems go through error_83, which raises the module's exception, or warning_86, which only
 * reports; entry must run first, because every method reads closures and the string-set module
 * from the 20-slot global it fills.
 */
package pack;

import fr.x9c.cadmium.kernel.AbstractNativeRunner;
import fr.x9c.cadmium.kernel.Block;
import fr.x9c.cadmium.kernel.Fail;
import fr.x9c.cadmium.kernel.Fatal;
import fr.x9c.cadmium.kernel.Value;
import fr.x9c.cadmium.primitives.stdlib.Str;

import ocaml.stdlib.Format;
import ocaml.stdlib.List;
import ocaml.stdlib.Pervasives;
import ocaml.stdlib.Set;

/**
 * All members are static; shared state lives in the runtime global named "Readtrs_sem", not in
 * Java fields.
 */
public final class Readtrs_sem {
    /**
     * Two-argument adapter that spec_315 registers as its fold function, so List.fold_left can
     * call decl_146 with the table as accumulator and one declaration.
     */
    public static Value fun_446(AbstractNativeRunner anr, Value symbols, Value decl) throws Fail.Exception, Fatal.Exception {
        return decl_146(anr, symbols, decl);
    }

    // Closure body folded over the conditions of a rule; the symbol table is captured at index 3.
    public static Value fun_441(AbstractNativeRunner anr, Value vars, Value condition, Value closure) throws Fail.Exception, Fatal.Exception {
        Value result;
        // A tag 0 condition must use only bound variables in its left term, and the variables of
        // its right term join the set passed to the next fold step. A tag 1 condition checks both
        // sides and binds nothing. Slots 16 and 15 of the global are passed as the self closure so
        // the helpers can recurse into arguments.
        switch (condition.asBlock().getTag()) {
            case 0:
                check_vars_of_term_282(anr, closure.asBlock().get(3), vars, condition.asBlock().get(0), anr.getGlobal("Readtrs_sem").asBlock().get(16));
                result = new_vars_of_term_247(anr, closure.asBlock().get(3), vars, condition.asBlock().get(1), anr.getGlobal("Readtrs_sem").asBlock().get(15));
                break;
            case 1:
                check_vars_of_term_282(anr, closure.asBlock().get(3), vars, condition.asBlock().get(0), anr.getGlobal("Readtrs_sem").asBlock().get(16));
                check_vars_of_term_282(anr, closure.asBlock().get(3), vars, condition.asBlock().get(1), anr.getGlobal("Readtrs_sem").asBlock().get(16));
                result = vars;
                break;
            default:
                result = Value.UNIT;
                break;
        }
        return result;
    }

    // Checks that a strategy position lies between 1 and the arity captured in the closure.
    public static Value fun_430(AbstractNativeRunner anr, Value position, Value closure) throws Fail.Exception, Fatal.Exception {
        // The position block holds its source location in field 0 and the index in field 1. The
        // bound comes from the arity cell captured at closure index 3, and the name at index 2 is
        // used in the message.
        var index = position.asBlock().get(1);
        Value result;
        // Both bounds are inclusive: for arity 2, indexes 1 and 2 pass, while 0 or 3 raise an
        // error at that position's location. On success the method returns true, so List.for_all
        // goes on; on failure it raises instead of returning false.
        if (!AbstractNativeRunner.lowerEqualValue(Value.ONE, index) || (!AbstractNativeRunner.lowerEqualValue(index, closure.asBlock().get(3).asBlock().get(0)))) {
            var loc = position.asBlock().get(0);
            var prefix = anr.getConstant(Readtrs_sem.class, 0);
            result = Readtrs_sem.error_83(anr, loc, Pervasives.__136(anr, prefix, closure.asBlock().get(2)));
        } else {
            result = Value.ONE;
        }
        return result;
    }

    /**
     * Folds one declared variable into the table. A name already present under any entry, whether
     * variable or function symbol, is an error. Otherwise the name is prepended with the immediate
     * 0 that marks it as a variable for both passes.
     */
    public static Value fun_424(AbstractNativeRunner anr, Value vars, Value variable) throws Fail.Exception, Fatal.Exception {
        var name = variable.asBlock().get(1);
        Value result;
        try {
            // Only a Not_found from this lookup means the name is free. The error_83 raised just
            // below is also a Fail.Exception, so it lands in the catch and is re-raised because
            // its tag differs.
            List.assoc_197(anr, name, vars);
            var loc = variable.asBlock().get(0);
            var prefix = anr.getConstant(Readtrs_sem.class, 1);
            var message = Pervasives.__136(anr, prefix, name);
            result = Readtrs_sem.error_83(anr, loc, message);
        } catch (Fail.Exception exception) {
            var exn = exception.asValue(anr);
            if (AbstractNativeRunner.equalValues(exn.asBlock().get(0), anr.getGlobal("caml_exn_Not_found"))) {
                // The new pair goes at the head, so later lookups find it before any older entry.
                var entry = AbstractNativeRunner.createBlock(name, Value.ZERO, 0);
                result = AbstractNativeRunner.createBlock(entry, vars, 0);
            } else {
                Fail.raise(exn);
                result = Value.UNIT;
            }
        }
        return result;
    }

    public static Value spec_315(AbstractNativeRunner anr, Value decls) throws Fail.Exception, Fatal.Exception {
        try {
            // The table starts as the empty list, and each declaration extends it in input order,
            // so a symbol's arity is fixed by its first occurrence anywhere in the input.
            var symbols = List.fold_left_106(anr, anr.registerClosureN(Readtrs_sem.class, "fun_446", 2), Value.ZERO, decls);
            // Partially applying post_check to the finished table gives a one-argument function
            // for List.iter. This second pass must follow the fold, because strategies and
            // variable checks look up names that may only be declared later.
            var postCheck = anr.apply1(symbols, anr.getGlobal("Readtrs_sem").asBlock().get(18));
            anr.checkSignals();
            List.iter_102(anr, postCheck, decls);
            return symbols;
        } catch (java.lang.Throwable thrown) {
            // Any Throwable, including OCaml Fail exceptions, leaves unwrapped through
            // sneakyThrow.
            throw sneakyThrow(thrown);
        }

    }

    public static Value post_check_306(AbstractNativeRunner anr, Value symbols, Value decl) throws Fail.Exception, Fatal.Exception {
        try {
            Value result;
            // Tags 0 and 1, which decl_146 handles as variable and theory declarations, need no
            // second check. Tag 2 holds a list of rules, tag 3 a strategy and tag 4 an identifier.
            switch (decl.asBlock().getTag()) {
                case 0:
                case 1:
                    return Value.ZERO;
                case 2:
                    var extraVarConditions = anr.apply1(symbols, anr.getGlobal("Readtrs_sem").asBlock().get(17));
                    anr.checkSignals();
                    // Each rule in the declaration's list goes through extra_var_conditions_290
                    // with the complete table.
                    result = List.iter_102(anr, extraVarConditions, decl.asBlock().get(0));
                    break;
                case 3:
                    result = Readtrs_sem.strategy_161(anr, symbols, decl.asBlock().get(0));
                    break;
                case 4:
                    var ident = decl.asBlock().get(0);
                    var name = ident.asBlock().get(1);
                    Value checked;
                    // The name passes if it equals any of the six string constants 2 to 7. Only
                    // when every comparison reports not-equal is the error raised, with the name
                    // placed between constants 8 and 9.
                    if (Str.caml_string_notequal(anr, name, anr.getConstant(Readtrs_sem.class, 2)).asLong() != 0 && (Str.caml_string_notequal(anr, name, anr.getConstant(Readtrs_sem.class, 3)).asLong() != 0 && (Str.caml_string_notequal(anr, name, anr.getConstant(Readtrs_sem.class, 4)).asLong() != 0 && (Str.caml_string_notequal(anr, name, anr.getConstant(Readtrs_sem.class, 5)).asLong() != 0 && (Str.caml_string_notequal(anr, name, anr.getConstant(Readtrs_sem.class, 6)).asLong() != 0 && Str.caml_string_notequal(anr, name, anr.getConstant(Readtrs_sem.class, 7)).asLong() != 0))))) {
                        var loc = ident.asBlock().get(0);
                        var prefix = anr.getConstant(Readtrs_sem.class, 8);
                        var suffix = anr.getConstant(Readtrs_sem.class, 9);
                        var tail = Pervasives.__136(anr, name, suffix);
                        var message = Pervasives.__136(anr, prefix, tail);
                        checked = Readtrs_sem.error_83(anr, loc, message);
                    } else {
                        checked = Value.ZERO;
                    }
                    result = checked;
                    break;
                default:
                    result = Value.UNIT;
                    break;
            }
            return result;
        } catch (java.lang.Throwable thrown) {
            throw sneakyThrow(thrown);
        }

    }

    public static Value extra_var_conditions_290(AbstractNativeRunner anr, Value symbols, Value rule) throws Fail.Exception, Fatal.Exception {
        var newVarsOfTerm = anr.getGlobal("Readtrs_sem").asBlock().get(15);
        var lhs = rule.asBlock().get(1);
        // The variables of the left-hand side, collected starting from the empty set (immediate
        // 0), form the initial bound set. In a rule, field 1 is the left side, field 0 the list of
        // conditions and field 2 the right side.
        var lhsVars = new_vars_of_term_247(anr, symbols, Value.ZERO, lhs, newVarsOfTerm);
        // Closure over fun_441 capturing the symbol table.
        var closure = Block.createClosure(4);
        closure.setCustom(closure);
        closure.setCode(-3);
        closure.set(1, Value.TWO);
        // fun_441 reads the symbol table from closure slot 3, so the captured value must land at
        // that index. The resulting closure takes the current set and one condition.
        closure.set(2, Value.createFromLong(anr.registerClosure(Readtrs_sem.class, "fun_441")));
        var conditionFolder = AbstractNativeRunner.returnClosure(closure, AbstractNativeRunner.foldClosure1(symbols, AbstractNativeRunner.createClosureVars(3, 1)));
        var conditions = rule.asBlock().get(0);
        // Conditions are folded in list order. A variable bound by one condition's right term is
        // therefore visible to later conditions and to the right-hand side, but not to earlier
        // conditions.
        var vars = List.fold_left_106(anr, conditionFolder, lhsVars, conditions);
        var rhs = rule.asBlock().get(2);
        var checkVarsOfTerm = anr.getGlobal("Readtrs_sem").asBlock().get(16);
        // The right-hand side only reads the final set. Unbound variables there give warnings, not
        // errors.
        var result = check_vars_of_term_282(anr, symbols, vars, rhs, checkVarsOfTerm);
        return result;

    }

    public static Value check_vars_of_term_282(AbstractNativeRunner anr, Value symbols, Value vars, Value term, Value self) throws Fail.Exception, Fatal.Exception {
        try {
            var head = term.asBlock().get(0);
            var name = head.asBlock().get(1);
            // Partially applying self (slot 16, this same method) to the table and the set gives
            // the per-argument check. Arguments are therefore checked before the head, depth
            // first.
            var checkArgument = anr.apply2(symbols, vars, self);
            anr.checkSignals();
            var args = term.asBlock().get(1);
            List.iter_102(anr, checkArgument, args);
            try {
                var found = List.assoc_197(anr, name, symbols);
                Value result;
                // A zero value marks a declared variable; function symbols carry a block and need
                // no binding check.
                if (found.asLong() == 0) {
                    var stringSet = anr.getGlobal("Readtrs_sem").asBlock().get(14);
                    var mem = stringSet.asBlock().get(2);
                    // mem is field 2 of the string-set module in slot 14. A variable missing from
                    // the set is reported with warning_86, which does not raise here, so checking
                    // of the remaining terms continues.
                    var isVar = Set.mem_186(anr, name, vars, mem);
                    if (isVar.asLong() == 0) {
                        var loc = head.asBlock().get(0);
                        var prefix = anr.getConstant(Readtrs_sem.class, 10);
                        result = Readtrs_sem.warning_86(anr, loc, Pervasives.__136(anr, prefix, Pervasives.__136(anr, name, anr.getConstant(Readtrs_sem.class, 11))));
                    } else {
                        result = Value.ZERO;
                    }
                } else {
                    result = Value.ZERO;
                }
                return result;
            } catch (Fail.Exception exception) {
                var exn = exception.asValue(anr);
                // Not_found means the first pass never recorded this name. rule_136 already ran
                // term_98 over these same terms, so this case is treated as a broken invariant and
                // raised as Assert_failure with location constant 12.
                if (!AbstractNativeRunner.equalValues(exn.asBlock().get(0), anr.getGlobal("caml_exn_Not_found"))) {
                    Fail.raise(exn);
                }
                var assertFailure = anr.getGlobal("caml_exn_Assert_failure");
                var location = anr.getConstant(Readtrs_sem.class, 12);
                Fail.raise(AbstractNativeRunner.createBlock(assertFailure, location, 0));
                return Value.UNIT;
            }
        } catch (java.lang.Throwable thrown) {
            throw sneakyThrow(thrown);
        }

    }

    public static Value new_vars_of_term_247(AbstractNativeRunner anr, Value symbols, Value vars, Value term, Value self) throws Fail.Exception, Fatal.Exception {
        try {
            var head = term.asBlock().get(0);
            var name = head.asBlock().get(1);
            // self is slot 15, this same method. Applying it to the table gives the folder that
            // threads the set through the arguments.
            var argumentFolder = anr.apply1(symbols, self);
            anr.checkSignals();
            var args = term.asBlock().get(1);
            var argsVars = List.fold_left_106(anr, argumentFolder, vars, args);
            try {
                var found = List.assoc_197(anr, name, symbols);
                Value result;
                // Only names whose table entry is the immediate 0 (declared variables) are added;
                // function symbols leave the set unchanged. For example, with x declared as a
                // variable, f(x, c) yields the set {x}.
                if (found.asLong() == 0) {
                    var stringSet = anr.getGlobal("Readtrs_sem").asBlock().get(14);
                    var add = stringSet.asBlock().get(3);
                    // add is field 3 of the string-set module. Adding a name that is already
                    // present leaves the set equal to before.
                    result = Set.add_125(anr, name, argsVars, add);
                } else {
                    result = argsVars;
                }
                return result;
            } catch (Fail.Exception exception) {
                var exn = exception.asValue(anr);
                // As in check_vars_of_term_282, a name missing from the table breaks the
                // first-pass invariant, and Assert_failure is raised with location constant 13.
                if (!AbstractNativeRunner.equalValues(exn.asBlock().get(0), anr.getGlobal("caml_exn_Not_found"))) {
                    Fail.raise(exn);
                }
                var assertFailure = anr.getGlobal("caml_exn_Assert_failure");
                var location = anr.getConstant(Readtrs_sem.class, 13);
                Fail.raise(AbstractNativeRunner.createBlock(assertFailure, location, 0));
                return Value.UNIT;
            }
        } catch (java.lang.Throwable thrown) {
            throw sneakyThrow(thrown);
        }

    }

    public static Value strategy_161(AbstractNativeRunner anr, Value symbols, Value strategy) throws Fail.Exception, Fatal.Exception {
        try {
            Value result;
            // An immediate strategy value carries no symbol list and is accepted as it is. A block
            // holds the list of per-symbol strategies in field 0, and each one is checked by
            // csstrat_153.
            if (strategy.isLong()) {
                result = Value.ZERO;
            } else {
                var csstrat = anr.apply1(symbols, anr.getGlobal("Readtrs_sem").asBlock().get(12));
                anr.checkSignals();
                var strats = strategy.asBlock().get(0);
                result = List.iter_102(anr, csstrat, strats);
            }
            return result;
        } catch (java.lang.Throwable thrown) {
            throw sneakyThrow(thrown);
        }

    }

    public static Value csstrat_153(AbstractNativeRunner anr, Value symbols, Value strat) throws Fail.Exception, Fatal.Exception {
        // Field 0 is the symbol's identifier (location in field 0, name in field 1), and field 1
        // is its list of argument positions.
        var decl = strat.asBlock().get(0);
        var name = decl.asBlock().get(1);
        var loc = decl.asBlock().get(0);
        Value result;
        try {
            var found = List.assoc_197(anr, name, symbols);
            if (found.asLong() != 0) {
                var info = found.asBlock().get(0);
                // Arity -1 means the symbol was named, for example in a theory, but never appeared
                // in a term. Its positions cannot be bounded, so only a warning is given.
                if (AbstractNativeRunner.equalValues(info.asBlock().get(0), Value.MINUS_ONE)) {
                    result = Readtrs_sem.warning_86(anr, loc, Pervasives.__136(anr, name, anr.getConstant(Readtrs_sem.class, 14)));
                } else {
                    // Closure over fun_430 capturing the symbol name and its info.
                    var closure = Block.createClosure(4);
                    closure.setCustom(closure);
                    closure.setCode(anr.registerClosure(Readtrs_sem.class, "fun_430"));
                    closure.set(1, Value.ONE);
                    // The name and the arity cell are captured at closure indices 2 and 3, where
                    // fun_430 reads them.
                    var positionCheck = AbstractNativeRunner.returnClosure(closure, AbstractNativeRunner.foldClosure2(name, info, AbstractNativeRunner.createClosureVars(2, 2)));
                    var positions = strat.asBlock().get(1);
                    // for_all runs fun_430 on each position in order, and the first out-of-range
                    // position raises its own error.
                    if (List.for_all_165(anr, positionCheck, positions).asLong() != 0) {
                        result = Value.ZERO;
                    } else {
                        var prefix = anr.getConstant(Readtrs_sem.class, 15);
                        var suffix = anr.getConstant(Readtrs_sem.class, 16);
                        result = Readtrs_sem.error_83(anr, loc, Pervasives.__136(anr, prefix, Pervasives.__136(anr, name, suffix)));
                    }
                }
            } else {
                // A declared variable cannot take a strategy, so this is an error, not a warning.
                result = Readtrs_sem.error_83(anr, loc, Pervasives.__136(anr, name, anr.getConstant(Readtrs_sem.class, 17)));
            }
        } catch (Fail.Exception exception) {
            var exn = exception.asValue(anr);
            // A name unknown to the table only gives a warning. Errors raised above also reach
            // this catch and are re-raised because their tag is not Not_found.
            if (AbstractNativeRunner.equalValues(exn.asBlock().get(0), anr.getGlobal("caml_exn_Not_found"))) {
                result = Readtrs_sem.warning_86(anr, loc, Pervasives.__136(anr, name, anr.getConstant(Readtrs_sem.class, 18)));
            } else {
                Fail.raise(exn);
                result = Value.UNIT;
            }
        }
        return result;
    }

    public static Value decl_146(AbstractNativeRunner anr, Value symbols, Value decl) throws Fail.Exception, Fatal.Exception {
        Value result;
        // Tag 0 declares variables, tag 1 carries theories and tag 2 carries rules, and each is
        // folded into the table. Tags 3 and 4 add nothing in this pass; post_check_306 checks them
        // later.
        switch (decl.asBlock().getTag()) {
            case 0:
                var vars = Readtrs_sem.vars_123(anr, symbols, decl.asBlock().get(0));
                result = vars;
                break;
            case 1:
                var theories = decl.asBlock().get(0);
                var theory = anr.getGlobal("Readtrs_sem").asBlock().get(7);
                // Slot 7 is theory_110, folded over the list of theories in order.
                var withTheories = List.fold_left_106(anr, theory, symbols, theories);
                return withTheories;
            case 2:
                var rules = decl.asBlock().get(0);
                // Slot 10 is rule_136; every rule's terms enter the table here, which the second
                // pass relies on.
                var rule = anr.getGlobal("Readtrs_sem").asBlock().get(10);
                var withRules = List.fold_left_106(anr, rule, symbols, rules);
                return withRules;
            case 3:
            case 4:
                return symbols;
            default:
                result = Value.UNIT;
                break;
        }
        return result;
    }

    public static Value rule_136(AbstractNativeRunner anr, Value symbols, Value rule) throws Fail.Exception, Fatal.Exception {
        var term = anr.getGlobal("Readtrs_sem").asBlock().get(5);
        var lhs = rule.asBlock().get(1);
        // The left-hand side goes first, so its symbols fix their arities before the conditions
        // and the right side are compared against them.
        var withLhs = Readtrs_sem.term_98(anr, symbols, lhs, term);
        var cond = anr.getGlobal("Readtrs_sem").asBlock().get(9);
        var conditions = rule.asBlock().get(0);
        var withConditions = List.fold_left_106(anr, cond, withLhs, conditions);
        var rhsTerm = anr.getGlobal("Readtrs_sem").asBlock().get(5);
        var rhs = rule.asBlock().get(2);
        var withRhs = Readtrs_sem.term_98(anr, withConditions, rhs, rhsTerm);
        return withRhs;
    }

    public static Value cond_129(AbstractNativeRunner anr, Value symbols, Value condition) throws Fail.Exception, Fatal.Exception {
        var leftTerm = anr.getGlobal("Readtrs_sem").asBlock().get(5);
        var left = condition.asBlock().get(0);
        // The left term is processed before the right, threading the table, so an arity set by the
        // left term is checked against uses in the right.
        var withLeft = Readtrs_sem.term_98(anr, symbols, left, leftTerm);
        var rightTerm = anr.getGlobal("Readtrs_sem").asBlock().get(5);
        var right = condition.asBlock().get(1);
        var withRight = Readtrs_sem.term_98(anr, withLeft, right, rightTerm);
        return withRight;
    }

    public static Value vars_123(AbstractNativeRunner anr, Value symbols, Value vars) throws Fail.Exception, Fatal.Exception {
        // fun_424 prepends each declared variable in turn, so a name repeated within one list
        // fails on its second occurrence.
        var varFolder = anr.registerClosureN(Readtrs_sem.class, "fun_424", 2);
        return List.fold_left_106(anr, varFolder, symbols, vars);
    }

    public static Value theory_110(AbstractNativeRunner anr, Value symbols, Value theory) throws Fail.Exception, Fatal.Exception {
        try {
            Value result;
            // Tag 0 names a theory by identifier and lists its symbols in field 1; tag 1 carries a
            // list of equations in field 0.
            switch (theory.asBlock().getTag()) {
                case 0:
                    var ident = theory.asBlock().get(0);
                    var name = ident.asBlock().get(1);
                    // The three string constants 19 to 21 route the symbols to check_binary_93,
                    // which forces arity 2. Any other name is reported, and its symbols are then
                    // only declared through ident_89, with unknown arity.
                    if (Str.caml_string_notequal(anr, name, anr.getConstant(Readtrs_sem.class, 19)).asLong() != 0) {
                        if (Str.caml_string_notequal(anr, name, anr.getConstant(Readtrs_sem.class, 20)).asLong() != 0) {
                            if (Str.caml_string_notequal(anr, name, anr.getConstant(Readtrs_sem.class, 21)).asLong() != 0) {
                                var report = anr.getGlobal("Readtrs_ast").asBlock().get(0);
                                var loc = ident.asBlock().get(0);
                                var printer = Format.eprintf_798(anr, anr.getConstant(Readtrs_sem.class, 22));
                                // The report uses the Readtrs_ast reporting closure with an
                                // eprintf printer built from constant 22. Once it returns, the
                                // fold below still runs.
                                anr.apply3(report, loc, name, printer);
                                anr.checkSignals();
                                var identFolder = anr.getGlobal("Readtrs_sem").asBlock().get(3);
                                result = List.fold_left_106(anr, identFolder, symbols, theory.asBlock().get(1));
                                break;
                            }
                            result = List.fold_left_106(anr, anr.getGlobal("Readtrs_sem").asBlock().get(4), symbols, theory.asBlock().get(1));
                            break;
                        }
                        result = List.fold_left_106(anr, anr.getGlobal("Readtrs_sem").asBlock().get(4), symbols, theory.asBlock().get(1));
                        break;
                    }
                    result = List.fold_left_106(anr, anr.getGlobal("Readtrs_sem").asBlock().get(4), symbols, theory.asBlock().get(1));
                    break;
                case 1:
                    var equation = anr.getGlobal("Readtrs_sem").asBlock().get(6);
                    var equations = theory.asBlock().get(0);
                    // Slot 6 is equation_106, so both sides of every equation pass through
                    // term_98.
                    result = List.fold_left_106(anr, equation, symbols, equations);
                    break;
                default:
                    result = Value.UNIT;
                    break;
            }
            return result;
        } catch (java.lang.Throwable thrown) {
            throw sneakyThrow(thrown);
        }

    }

    public static Value equation_106(AbstractNativeRunner anr, Value symbols, Value equation) throws Fail.Exception, Fatal.Exception {
        var leftTerm = anr.getGlobal("Readtrs_sem").asBlock().get(5);
        var left = equation.asBlock().get(0);
        // Field 0 is the left term and field 1 the right term; they use the same left-then-right
        // order as cond_129.
        var withLeft = Readtrs_sem.term_98(anr, symbols, left, leftTerm);
        var rightTerm = anr.getGlobal("Readtrs_sem").asBlock().get(5);
        var right = equation.asBlock().get(1);
        var withRight = Readtrs_sem.term_98(anr, withLeft, right, rightTerm);
        return withRight;
    }

    public static Value term_98(AbstractNativeRunner anr, Value symbols, Value term, Value self) throws Fail.Exception, Fatal.Exception {
        var args = term.asBlock().get(1);
        var head = term.asBlock().get(0);
        var name = head.asBlock().get(1);
        var loc = head.asBlock().get(0);
        // Arguments are folded first through self (slot 5, this method), so nested symbols enter
        // the table before the head. For example, f(x, g(y)) on an empty table adds x with arity
        // 0, then y with 0, g with 1 and finally f with 2, so the list reads f, g, y, x.
        var acc = List.fold_left_106(anr, self, symbols, args);
        Value result;
        try {
            var found = List.assoc_197(anr, name, acc);
            // A block value means a function symbol with an arity cell; the immediate 0 means a
            // declared variable.
            if (found.asLong() != 0) {
                var sym = found.asBlock().get(0);
                if (AbstractNativeRunner.equalValues(sym.asBlock().get(0), Value.MINUS_ONE)) {
                    // Arity not yet known: record the number of arguments.
                    var arity = List.length_aux_58(anr, Value.ZERO, args);
                    // The cell is updated in place, so the existing entry already carries the new
                    // arity and acc is returned without adding a pair.
                    sym.asBlock().set(0, arity);
                    result = acc;
                } else {
                    // With a known arity, any mismatch is an error. For example, a symbol first
                    // seen with 2 arguments and later used with 3 raises an error built from
                    // constant 23 and the name.
                    if (AbstractNativeRunner.equalValues(sym.asBlock().get(0), List.length_aux_58(anr, Value.ZERO, args))) {
                        result = acc;
                    } else {
                        var prefix = anr.getConstant(Readtrs_sem.class, 23);
                        var message = Pervasives.__136(anr, prefix, name);
                        result = Readtrs_sem.error_83(anr, loc, message);
                    }
                }
            } else {
                // A declared variable may appear only without arguments. Comparing args with the
                // immediate 0 tests for the empty list.
                if (AbstractNativeRunner.equalValues(args, Value.ZERO)) {
                    result = acc;
                } else {
                    var suffix = anr.getConstant(Readtrs_sem.class, 24);
                    var message = Pervasives.__136(anr, name, suffix);
                    result = Readtrs_sem.error_83(anr, loc, message);
                }
            }
        } catch (Fail.Exception exception) {
            var exn = exception.asValue(anr);
            if (AbstractNativeRunner.equalValues(exn.asBlock().get(0), anr.getGlobal("caml_exn_Not_found"))) {
                // An unseen name enters with its argument count as its arity, held in a one-field
                // cell inside an info block, and the pair is prepended to the table.
                var arity = List.length_aux_58(anr, Value.ZERO, args);
                var arityRef = AbstractNativeRunner.createBlock(arity, 0);
                var info = AbstractNativeRunner.createBlock(arityRef, 0);
                var entry = AbstractNativeRunner.createBlock(name, info, 0);

                result = AbstractNativeRunner.createBlock(entry, acc, 0);
            } else {
                // Fail.raise throws, so the assignment after it only satisfies Java's
                // definite-assignment rule.
                Fail.raise(exn);
                result = Value.UNIT;
            }
        }
        return result;
    }

    public static Value check_binary_93(AbstractNativeRunner anr, Value symbols, Value ident) throws Fail.Exception, Fatal.Exception {
        var name = ident.asBlock().get(1);
        var loc = ident.asBlock().get(0);
        Value result;
        try {
            var found = List.assoc_197(anr, name, symbols);
            if (found.asLong() != 0) {
                var sym = found.asBlock().get(0);
                // Arity 2 is already correct. Arity -1, left by ident_89, is set to 2 in place.
                // Any other arity is an error built from constant 25.
                if (AbstractNativeRunner.equalValues(sym.asBlock().get(0), Value.TWO)) {
                    result = symbols;
                } else if (AbstractNativeRunner.equalValues(sym.asBlock().get(0), Value.MINUS_ONE)) {
                    var arity = Value.TWO;
                    sym.asBlock().set(0, arity);
                    result = symbols;
                } else {
                    var prefix = anr.getConstant(Readtrs_sem.class, 25);
                    var message = Pervasives.__136(anr, prefix, name);
                    result = Readtrs_sem.error_83(anr, loc, message);
                }
            } else {
                // A declared variable listed as a symbol of such a theory is an error.
                var suffix = anr.getConstant(Readtrs_sem.class, 26);
                var message = Pervasives.__136(anr, name, suffix);
                result = Readtrs_sem.error_83(anr, loc, message);
            }
        } catch (Fail.Exception exception) {
            var exn = exception.asValue(anr);
            if (AbstractNativeRunner.equalValues(exn.asBlock().get(0), anr.getGlobal("caml_exn_Not_found"))) {
                // An unseen name enters directly with arity 2.
                var arityRef = AbstractNativeRunner.createBlock(Value.TWO, 0);
                var info = AbstractNativeRunner.createBlock(arityRef, 0);
                var entry = AbstractNativeRunner.createBlock(name, info, 0);

                result = AbstractNativeRunner.createBlock(entry, symbols, 0);
            } else {
                Fail.raise(exn);
                result = Value.UNIT;
            }
        }
        return result;
    }

    public static Value ident_89(AbstractNativeRunner anr, Value symbols, Value ident) throws Fail.Exception, Fatal.Exception {
        var name = ident.asBlock().get(1);
        try {
            var found = List.assoc_197(anr, name, symbols);
            Value result;
            // An existing function symbol is accepted whatever its arity; a declared variable is
            // an error built with constant 27.
            if (found.asLong() != 0) {
                result = symbols;
            } else {
                var loc = ident.asBlock().get(0);
                var suffix = anr.getConstant(Readtrs_sem.class, 27);
                var message = Pervasives.__136(anr, name, suffix);
                result = Readtrs_sem.error_83(anr, loc, message);
            }
            return result;
        } catch (Fail.Exception exception) {
            var exn = exception.asValue(anr);
            Value entry;
            if (AbstractNativeRunner.equalValues(exn.asBlock().get(0), anr.getGlobal("caml_exn_Not_found"))) {
                // A new name gets arity -1. term_98 or check_binary_93 may later fix that arity,
                // and csstrat_153 warns if it is still unknown.
                var arityRef = AbstractNativeRunner.createBlock(Value.MINUS_ONE, 0);
                var info = AbstractNativeRunner.createBlock(arityRef, 0);
                entry = AbstractNativeRunner.createBlock(name, info, 0);
            } else {
                Fail.raise(exn);
                return Value.UNIT;
            }
            return AbstractNativeRunner.createBlock(entry, symbols, 0);
        }

    }

    public static Value warning_86(AbstractNativeRunner anr, Value loc, Value message) throws Fail.Exception, Fatal.Exception {
        try {
            // Slot 0 of the Readtrs_ast global is called with the location, the message and an
            // eprintf printer built from constant 28. Its result is returned, and nothing is
            // raised by this method itself.
            var report = anr.getGlobal("Readtrs_ast").asBlock().get(0);
            var printer = Format.eprintf_798(anr, anr.getConstant(Readtrs_sem.class, 28));
            var result = anr.apply3(report, loc, message, printer);
            anr.checkSignals();
            return result;
        } catch (java.lang.Throwable thrown) {
            throw sneakyThrow(thrown);
        }

    }

    public static Value error_83(AbstractNativeRunner anr, Value loc, Value message) throws Fail.Exception, Fatal.Exception {
        var errorExn = anr.getGlobal("Readtrs_sem").asBlock().get(0);
        // The exception block holds the constructor from slot 0, followed by the location and the
        // message. Fail.raise throws it, so callers' assignments of this result never complete on
        // this path.
        var exn = AbstractNativeRunner.createBlock(errorExn, loc, message, 0);
        Fail.raise(exn);
        return Value.UNIT;
    }

    public static Value entry(AbstractNativeRunner anr) throws Fail.Exception, Fatal.Exception {
        // The slot numbers are fixed by the readers throughout this class: 5 is term_98, 14 the
        // string set, 15 and 16 the variable walkers, 18 post_check. Reordering these stores would
        // break every getGlobal(...).get(n) call.
        anr.createGlobal("Readtrs_sem", 20);
        // The exception constructor is a block holding constant 29. error_83 uses this constructor
        // for every error it raises.
        var errorExn = AbstractNativeRunner.createBlock(anr.getConstant(Readtrs_sem.class, 29), 0);
        anr.getGlobal("Readtrs_sem").asBlock().set(0, errorExn);
        var error = anr.registerClosureN(Readtrs_sem.class, "error_83", 2);
        anr.getGlobal("Readtrs_sem").asBlock().set(1, error);
        var warning = anr.registerClosureN(Readtrs_sem.class, "warning_86", 2);
        anr.getGlobal("Readtrs_sem").asBlock().set(2, warning);
        var ident = anr.registerClosureN(Readtrs_sem.class, "ident_89", 2);
        anr.getGlobal("Readtrs_sem").asBlock().set(3, ident);
        var checkBinary = anr.registerClosureN(Readtrs_sem.class, "check_binary_93", 2);
        anr.getGlobal("Readtrs_sem").asBlock().set(4, checkBinary);
        var term = anr.registerClosureN(Readtrs_sem.class, "term_98", 2);
        anr.getGlobal("Readtrs_sem").asBlock().set(5, term);
        var equation = anr.registerClosureN(Readtrs_sem.class, "equation_106", 2);
        anr.getGlobal("Readtrs_sem").asBlock().set(6, equation);
        var theory = anr.registerClosureN(Readtrs_sem.class, "theory_110", 2);
        anr.getGlobal("Readtrs_sem").asBlock().set(7, theory);
        var vars = anr.registerClosureN(Readtrs_sem.class, "vars_123", 2);
        anr.getGlobal("Readtrs_sem").asBlock().set(8, vars);
        var cond = anr.registerClosureN(Readtrs_sem.class, "cond_129", 2);
        anr.getGlobal("Readtrs_sem").asBlock().set(9, cond);
        var rule = anr.registerClosureN(Readtrs_sem.class, "rule_136", 2);
        anr.getGlobal("Readtrs_sem").asBlock().set(10, rule);
        var decl = anr.registerClosureN(Readtrs_sem.class, "decl_146", 2);
        anr.getGlobal("Readtrs_sem").asBlock().set(11, decl);
        var csstrat = anr.registerClosureN(Readtrs_sem.class, "csstrat_153", 2);
        anr.getGlobal("Readtrs_sem").asBlock().set(12, csstrat);
        var strategy = anr.registerClosureN(Readtrs_sem.class, "strategy_161", 2);
        anr.getGlobal("Readtrs_sem").asBlock().set(13, strategy);
        // Field 19 of the String global serves as the comparison of the ordered type. Set.fun_850
        // builds from it the module whose fields 2 and 3 are read as mem and add.
        var stringCompare = anr.getGlobal("String").asBlock().get(19);
        var orderedString = AbstractNativeRunner.createBlock(stringCompare, 0);
        var stringSet = Set.fun_850(anr, orderedString);
        anr.getGlobal("Readtrs_sem").asBlock().set(14, stringSet);
        // These two closures take three arguments (table, set, term), unlike the two-argument
        // folders registered around them.
        var newVarsOfTerm = anr.registerClosureN(Readtrs_sem.class, "new_vars_of_term_247", 3);
        anr.getGlobal("Readtrs_sem").asBlock().set(15, newVarsOfTerm);
        var checkVarsOfTerm = anr.registerClosureN(Readtrs_sem.class, "check_vars_of_term_282", 3);
        anr.getGlobal("Readtrs_sem").asBlock().set(16, checkVarsOfTerm);
        var extraVarConditions = anr.registerClosureN(Readtrs_sem.class, "extra_var_conditions_290", 2);
        anr.getGlobal("Readtrs_sem").asBlock().set(17, extraVarConditions);
        var postCheck = anr.registerClosureN(Readtrs_sem.class, "post_check_306", 2);
        anr.getGlobal("Readtrs_sem").asBlock().set(18, postCheck);
        // spec takes a single argument, the list of declarations, and returns the finished table.
        var spec = anr.registerClosure1(Readtrs_sem.class, "spec_315");
        anr.getGlobal("Readtrs_sem").asBlock().set(19, spec);
        return Value.ZERO;
    }

    /**
     * Rethrows any Throwable without wrapping it. The cast to T is erased at runtime, so checked
     * exceptions pass through unchanged, and the RuntimeException return type only lets callers
     * write throw sneakyThrow(...) to end a branch.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
