/*
 * Unravels conditional rewrite rules into unconditional ones. Each rule that has conditions
 * becomes a chain of rules linked by fresh function symbols, and every other statement passes
 * through as a one-element list. Module state lives in the ten-slot runtime global "Unraveling",
 * which entry fills with an object class, one object of that class that supplies fresh symbol
 * names, a one-field mode cell, and closures for the public functions. unraveling_159 must first
 * give that object the rule set's symbols and variables through init_gen_usym_113, so that
 * generated names avoid them, and only then map unraveling_rule_133 over the statements.
 * gen_args_129 reads the mode cell, which the three set_ functions write, to decide which
 * variables each generated symbol carries.
 */
package pack;

import fr.x9c.cadmium.kernel.AbstractNativeRunner;
import fr.x9c.cadmium.kernel.Block;
import fr.x9c.cadmium.kernel.Fail;
import fr.x9c.cadmium.kernel.Fatal;
import fr.x9c.cadmium.kernel.Value;
import fr.x9c.cadmium.primitives.stdlib.Compare;
import fr.x9c.cadmium.primitives.stdlib.Obj;

import ocaml.stdlib.CamlinternalOO;
import ocaml.stdlib.List;
import ocaml.stdlib.Pervasives;

/**
 * All members are static; the mutable state sits in the runtime global and in the generator
 * object's fields, not in Java fields.
 */
public final class Unraveling
{
    /**
     * Wraps vid into an argument term: a tag-0 symbol block holding vid, paired with an empty
     * argument list. unraveling_rule0_140 maps it over the chosen variables to build the arguments
     * of each generated left side.
     */
    public static Value fun_278(AbstractNativeRunner runner, Value vid) throws Fail.Exception, Fatal.Exception {
        return AbstractNativeRunner.createBlock(AbstractNativeRunner.createBlock(vid, 0), Value.ZERO, 0);
    }

    /**
     * Builds the same shape as fun_278, here for the variable arguments of each generated right
     * side.
     */
    public static Value fun_276(AbstractNativeRunner runner, Value vid) throws Fail.Exception, Fatal.Exception {
        return AbstractNativeRunner.createBlock(AbstractNativeRunner.createBlock(vid, 0), Value.ZERO, 0);
    }

    /**
     * fun_251 maps this over the variable list, so the string form of every variable is counted as
     * a taken name when a new generator object is built.
     */
    public static Value fun_257(AbstractNativeRunner runner, Value vid) throws Fail.Exception, Fatal.Exception {
        return Variable.string_of_vid_59(runner, vid);
    }

    // Bumps the counter and builds prefix ^ counter until the name is not already taken.
    public static Value generate0_110(AbstractNativeRunner runner, Value unit, Value self) throws Fail.Exception, Fatal.Exception {
        // self is the closure built by fun_238. Slot 5 is the generator object, and slots 2, 3 and
        // 4 hold the field indices of its prefix string, its taken-name list and its counter. The
        // loop ends once a candidate is missing from the taken list, which always happens after
        // finitely many rounds because the counter rises on every round.
        while (true) {
            // The counter is raised before the name is built, so after fun_218 or fun_251 zeroes
            // it, the first candidate uses 1. Example with prefix p and taken list [p1]: the first
            // round builds p1 and finds it, and the second round builds p2 and returns it.
            self.asBlock().get(5).asBlock().set(self.asBlock().get(4).asLong(), Value.createFromLong(self.asBlock().get(5).asBlock().get(self.asBlock().get(4).asLong()).asLong() + 1));
            Value newUsym = Pervasives.__136(runner, self.asBlock().get(5).asBlock().get(self.asBlock().get(2).asLong()), Pervasives.string_of_int_154(runner, self.asBlock().get(5).asBlock().get(self.asBlock().get(4).asLong())));
            // The returned name is not added to the taken list. Later calls stay distinct only
            // because the counter keeps rising.
            Value exists = List.mem_189(runner, newUsym, self.asBlock().get(5).asBlock().get(self.asBlock().get(3).asLong()));
            if (exists.asLong() != 0L) {
                continue;
            }
            return newUsym;
        }
    }

    /**
     * Gives the same string conversion as fun_224; fun_227 registers it as a closure.
     */
    public static Value fun_234(AbstractNativeRunner runner, Value vid) throws Fail.Exception, Fatal.Exception {
        return Variable.string_of_vid_59(runner, vid);
    }

    /**
     * fun_218 maps this over the variable list, so variable names join the taken names when an
     * existing generator is reconfigured.
     */
    public static Value fun_224(AbstractNativeRunner runner, Value vid) throws Fail.Exception, Fatal.Exception {
        return Variable.string_of_vid_59(runner, vid);
    }

    /**
     * Emits the chain for one conditional rule. self holds the original lhs in slot 3 and the
     * original rhs in slot 4, and vars are the variables carried from the previous step. Example:
     * l -> r <= s1 == t1, s2 == t2 yields l -> U1(s1, X1), U1(t1, X1) -> U2(s2, X2), U2(t2, X2) ->
     * r, where U1 and U2 are fresh symbols and X1 and X2 are lists from gen_args_129.
     */
    public static Value unraveling_rule0_140(AbstractNativeRunner runner, Value lhs, Value vars, Value conds, Value self) throws Fail.Exception, Fatal.Exception {
        try {
            // An empty conds closes the chain with a rule from the current lhs to the original
            // right side held in self slot 4.
            if (conds.asLong() != 0L) {
                Value cond = conds.asBlock().get(0);
                switch (cond.asBlock().getTag()) {
                    case 0: {
                        Value condRhs = cond.asBlock().get(1);
                        Value condCdr = conds.asBlock().get(1);
                        // A fresh symbol is drawn from the generator in global slot 1 for each
                        // condition, so every step in the chain gets its own symbol.
                        Value unravelingObj = runner.getGlobal("Unraveling").asBlock().get(1);
                        Value methodId = Obj.caml_get_public_method(runner, unravelingObj, Value.createFromLong(-643670219));
                        Value newUsym = runner.apply1(unravelingObj, methodId);
                        runner.checkSignals();
                        Value lhsVars = Value.ZERO;
                        // Only later steps (whose lhs differs from the original rule's lhs) pick up the variables of the previous condition's term.
                        if (Compare.caml_equal(runner, lhs, self.asBlock().get(3)).asLong() == 0L) {
                            // Here lhs is a generated left side newUsym(condRhs, vars...), so its
                            // first argument is the previous condition's right term. A tag-0 root
                            // symbol or an empty argument list raises Failure carrying constant 0.
                            switch (lhs.asBlock().get(0).asBlock().getTag()) {
                                case 0: {
                                    Fail.raise(AbstractNativeRunner.createBlock(runner.getGlobal("caml_exn_Failure"), runner.getConstant(Unraveling.class, 0), 0));
                                    return Value.UNIT;
                                }
                                case 1: {
                                    Value lhsArgs = lhs.asBlock().get(1);
                                    if (lhsArgs.asLong() != 0L) {
                                        Value firstArg = lhsArgs.asBlock().get(0);
                                        lhsVars = Ctrs.vars_in_term0_89(runner, Value.ZERO, firstArg);
                                    } else {
                                        Fail.raise(AbstractNativeRunner.createBlock(runner.getGlobal("caml_exn_Failure"), runner.getConstant(Unraveling.class, 0), 0));
                                        return Value.UNIT;
                                    }
                                    break;
                                }
                                default: {
                                    lhsVars = Value.UNIT;
                                    break;
                                }
                            }
                        }
                        // The third argument is the set of variables that are still needed: those
                        // of the original right side, this condition's right term and the
                        // remaining conditions. Only mode 2 filters by it, so in that mode a
                        // variable used solely by earlier conditions stops being passed along.
                        Value condVarsArgs = gen_args_129(runner, vars, lhsVars, Util.union_73(runner, Ctrs.vars_in_terms0_90(runner, Value.ZERO, AbstractNativeRunner.createBlock(self.asBlock().get(4), AbstractNativeRunner.createBlock(condRhs, Value.ZERO, 0), 0)), Ctrs.vars_in_conditions0_130(runner, Value.ZERO, condCdr)));
                        // Builds newUsym applied to the condition's left term, followed by the
                        // chosen variables as terms. The tag-1 block marks newUsym as a function
                        // symbol.
                        Value newRhs = AbstractNativeRunner.createBlock(AbstractNativeRunner.createBlock(newUsym, 1), AbstractNativeRunner.createBlock(cond.asBlock().get(0), List.map_90(runner, runner.registerClosure1(Unraveling.class, "fun_276"), condVarsArgs), 0), 0);
                        // Uses the same symbol and the same argument order as newRhs, but puts the
                        // condition's right term first. The next rule therefore matches the
                        // previous right side once its first argument has become that term.
                        Value nextLhs = AbstractNativeRunner.createBlock(AbstractNativeRunner.createBlock(newUsym, 1), AbstractNativeRunner.createBlock(condRhs, List.map_90(runner, runner.registerClosure1(Unraveling.class, "fun_278"), condVarsArgs), 0), 0);
                        // Each emitted rule is a three-field tag-0 block with an empty condition
                        // list. condVarsArgs is passed on as vars, so the chosen variables carry
                        // into the next step.
                        return AbstractNativeRunner.createBlock(AbstractNativeRunner.createBlock(lhs, newRhs, Value.ZERO, 0), unraveling_rule0_140(runner, nextLhs, condVarsArgs, condCdr, self), 0);
                    }
                    case 1: {
                        // Conditions with tag 1 are not unraveled; they raise Failure carrying
                        // constant 1.
                        Fail.raise(AbstractNativeRunner.createBlock(runner.getGlobal("caml_exn_Failure"), runner.getConstant(Unraveling.class, 1), 0));
                        return Value.UNIT;
                    }
                    default: {
                        return Value.UNIT;
                    }
                }
            }
            return AbstractNativeRunner.createBlock(AbstractNativeRunner.createBlock(lhs, self.asBlock().get(4), Value.ZERO, 0), Value.ZERO, 0);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Creates a new generator object when the class is instantiated. meta holds the field indices
     * in slots 3 to 6 and the class in slot 7. data has the same four-field layout that
     * unraveling_159 builds: two values first, then the variable list and then the symbol-name
     * list.
     */
    public static Value fun_251(AbstractNativeRunner runner, Value unit, Value cloned, Value data, Value meta) throws Fail.Exception, Fatal.Exception {
        try {
            Value names = data.asBlock().get(3);
            Value vids = data.asBlock().get(2);
            Value clone = CamlinternalOO.create_object_opt_326(runner, cloned, meta.asBlock().get(7));
            // Fills the fields in the order prefix, taken names, sub-object, counter. The field at
            // meta slot 4 starts as names joined with the string forms of vids.
            clone.asBlock().set(meta.asBlock().get(3).asLong(), data.asBlock().get(0));
            clone.asBlock().set(meta.asBlock().get(4).asLong(), Pervasives.__167(runner, names, List.map_90(runner, runner.registerClosure1(Unraveling.class, "fun_257"), vids)));
            Block block = clone.asBlock();
            int index = meta.asBlock().get(5).asLong();
            // The sub-object comes from the constructor in slot 10 of the Variable global, applied
            // to data field 1, vids and names.
            Value subObject = runner.apply2(Value.ZERO, AbstractNativeRunner.createBlock(data.asBlock().get(1), vids, names, 0), runner.getGlobal("Variable").asBlock().get(10).asBlock().get(0));
            runner.checkSignals();
            block.set(index, subObject);
            // Starting the counter at zero makes the first name generated use 1.
            clone.asBlock().set(meta.asBlock().get(6).asLong(), Value.ZERO);
            return clone;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Produces one fresh name per call. It captures the three field indices and the receiving
     * object (the unit parameter) in a closure, and then runs generate0_110 once.
     */
    public static Value fun_238(AbstractNativeRunner runner, Value unit, Value self) throws Fail.Exception, Fatal.Exception {
        Block fn0 = Block.createClosure(6);
        fn0.setCustom(fn0);
        fn0.setCode(runner.registerClosure(Unraveling.class, "generate0_110"));
        fn0.set(1, Value.ONE);
        // Resulting layout: slot 2 holds the prefix index, slot 3 the taken-list index, slot 4 the
        // counter index and slot 5 the object, which is how generate0_110 reads them.
        Value self0 = AbstractNativeRunner.returnClosure(fn0, AbstractNativeRunner.foldClosure4(self.asBlock().get(2), self.asBlock().get(3), self.asBlock().get(4), unit, AbstractNativeRunner.createClosureVars(2, 4)));
        return generate0_110(runner, Value.ZERO, self0);
    }

    /**
     * Draws a value from the sub-object stored at the field whose index is in meta slot 3. It does
     * this through the same method hash that unraveling_rule0_140 uses on the generator.
     */
    public static Value fun_227(AbstractNativeRunner runner, Value self, Value meta) throws Fail.Exception, Fatal.Exception {
        try {
            Value subObject = self.asBlock().get(meta.asBlock().get(3).asLong());
            Value methodId = Obj.caml_get_public_method(runner, subObject, Value.createFromLong(-643670219));
            Value vid = runner.apply1(subObject, methodId);
            runner.checkSignals();
            runner.registerClosure1(Unraveling.class, "fun_234");
            Value name = Variable.string_of_vid_59(runner, vid);
            // Conses the string form onto the taken list (field index in meta slot 2), so later
            // generated names skip it.
            self.asBlock().set(meta.asBlock().get(2).asLong(), AbstractNativeRunner.createBlock(name, self.asBlock().get(meta.asBlock().get(2).asLong()), 0));
            return Value.UNIT;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Reconfigures an existing object in place. It writes the same four fields as fun_251 in the
     * same order, but it reinitializes the existing sub-object instead of creating a new one.
     */
    public static Value fun_218(AbstractNativeRunner runner, Value self, Value data, Value meta) throws Fail.Exception, Fatal.Exception {
        try {
            Value names = data.asBlock().get(3);
            Value vids = data.asBlock().get(2);
            self.asBlock().set(meta.asBlock().get(3).asLong(), data.asBlock().get(0));
            self.asBlock().set(meta.asBlock().get(4).asLong(), Pervasives.__167(runner, names, List.map_90(runner, runner.registerClosure1(Unraveling.class, "fun_224"), vids)));
            Value subObject = self.asBlock().get(meta.asBlock().get(5).asLong());
            Value methodId = Obj.caml_get_public_method(runner, subObject, Value.createFromLong(-423081521));
            // The sub-object receives a three-field block of data field 1, vids and names, through
            // the method hash that init_gen_usym_113 uses on the generator.
            runner.apply2(subObject, AbstractNativeRunner.createBlock(data.asBlock().get(1), vids, names, 0), methodId);
            runner.checkSignals();
            // Zeroing the counter here means that names restart from 1 for each rule set.
            self.asBlock().set(meta.asBlock().get(6).asLong(), Value.ZERO);
            return Value.UNIT;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Resets the generator for this rule set and unravels each statement.
     */
    public static Value unraveling_159(AbstractNativeRunner runner, Value stmts) throws Fail.Exception, Fatal.Exception {
        Value svids = Ctrs.allfids_in_rules_327(runner, stmts);
        Value vars = Ctrs.vars_in_rules_173(runner, stmts);
        // The names of every function symbol and every variable in the rules go into the config,
        // so no generated symbol can collide with them.
        Value config = AbstractNativeRunner.createBlock(runner.getConstant(Unraveling.class, 2), runner.getConstant(Unraveling.class, 3), vars, svids, 0);
        init_gen_usym_113(runner, config);
        // Each statement yields a list of rules, so the mapped lists are flattened into one list.
        return List.flatten_86(runner, List.map_90(runner, runner.getGlobal("Unraveling").asBlock().get(8), stmts));
    }

    /**
     * A tag-0 statement carries lhs, rhs and conditions in fields 0 to 2.
     */
    public static Value unraveling_rule_133(AbstractNativeRunner runner, Value stmt) throws Fail.Exception, Fatal.Exception {
        switch (stmt.asBlock().getTag()) {
            case 0: {
                Value conds = stmt.asBlock().get(2);
                Value rhs = stmt.asBlock().get(1);
                Value lhs = stmt.asBlock().get(0);
                if (conds.asLong() != 0L) {
                    // On the first step, the variables of the original lhs are the carried
                    // variables.
                    Value lhsVars = Ctrs.vars_in_term0_89(runner, Value.ZERO, lhs);
                    Block fn0 = Block.createClosure(5);
                    fn0.setCustom(fn0);
                    fn0.setCode(-4);
                    fn0.set(1, Value.createFromLong(3));
                    fn0.set(2, Value.createFromLong(runner.registerClosure(Unraveling.class, "unraveling_rule0_140")));
                    // The closure stores lhs in slot 3 and rhs in slot 4; unraveling_rule0_140
                    // compares against slot 3 and closes the chain with slot 4.
                    Value self = AbstractNativeRunner.returnClosure(fn0, AbstractNativeRunner.foldClosure2(lhs, rhs, AbstractNativeRunner.createClosureVars(3, 2)));
                    return unraveling_rule0_140(runner, lhs, lhsVars, conds, self);
                }
                // An unconditional rule is returned unchanged as a one-element list.
                return AbstractNativeRunner.createBlock(stmt, Value.ZERO, 0);
            }
            case 1: {
                return AbstractNativeRunner.createBlock(stmt, Value.ZERO, 0);
            }
            default: {
                return Value.UNIT;
            }
        }
    }

    // Chooses the argument variables according to the mode stored in global slot 3 (0: standard, 1: original, 2: optimized).
    public static Value gen_args_129(AbstractNativeRunner runner, Value lhsVars, Value rhsVars, Value condVars) throws Fail.Exception, Fatal.Exception {
        // The mode is read from the one-field cell in global slot 3 on every call, so a setter
        // call affects all later unravelings. Any value other than 0, 1 or 2 yields unit.
        int mode = runner.getGlobal("Unraveling").asBlock().get(3).asBlock().get(0).asLong();
        switch (mode) {
            case 0: {
                return Util.union_73(runner, lhsVars, rhsVars);
            }
            case 1: {
                return Pervasives.__167(runner, lhsVars, rhsVars);
            }
            case 2: {
                // Example: lhsVars x,y, rhsVars y,z and condVars z,w keep only the variables in
                // both the union and condVars, so z is the only one passed on.
                Value unionVars = Util.union_73(runner, lhsVars, rhsVars);
                return Util.intersection_82(runner, unionVars, condVars);
            }
            default: {
                return Value.UNIT;
            }
        }
    }

    /**
     * Each setter ignores its argument and overwrites field 0 of the shared mode cell; the value
     * stays until another setter runs.
     */
    public static Value set_optimized_128(AbstractNativeRunner runner, Value data) throws Fail.Exception, Fatal.Exception {
        runner.getGlobal("Unraveling").asBlock().get(3).asBlock().set(0, Value.TWO);
        return Value.UNIT;
    }

    public static Value set_original_127(AbstractNativeRunner runner, Value data) throws Fail.Exception, Fatal.Exception {
        runner.getGlobal("Unraveling").asBlock().get(3).asBlock().set(0, Value.ONE);
        return Value.UNIT;
    }

    public static Value set_standard_126(AbstractNativeRunner runner, Value data) throws Fail.Exception, Fatal.Exception {
        runner.getGlobal("Unraveling").asBlock().get(3).asBlock().set(0, Value.ZERO);
        return Value.UNIT;
    }

    /**
     * Repacks the four config fields into a new block and sends it to the generator object in
     * global slot 1. The generator must be built by entry first.
     */
    public static Value init_gen_usym_113(AbstractNativeRunner runner, Value config) throws Fail.Exception, Fatal.Exception {
        try {
            Value unraveling = runner.getGlobal("Unraveling").asBlock().get(1);
            Value methodId = Obj.caml_get_public_method(runner, unraveling, Value.createFromLong(-423081521));
            Value result = runner.apply2(unraveling, AbstractNativeRunner.createBlock(config.asBlock().get(0), config.asBlock().get(1), config.asBlock().get(2), config.asBlock().get(3), 0), methodId);
            runner.checkSignals();
            return result;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Sets up the generator class. new_methods_variables returns seven labels: the first three
     * serve as method labels and the last four as field indices captured in closures.
     */
    public static Value usymbol_init_200(AbstractNativeRunner runner, Value self) throws Fail.Exception, Fatal.Exception {
        Value tag = CamlinternalOO.new_methods_variables_266(runner, self, runner.getConstant(Unraveling.class, 4), runner.getConstant(Unraveling.class, 5));
        Value unit = tag.asBlock().get(0);
        Value data = tag.asBlock().get(1);
        Value create = tag.asBlock().get(2);
        Value set_config = tag.asBlock().get(3);
        Value initFields = tag.asBlock().get(4);
        Value updateName = tag.asBlock().get(5);
        Value generate = tag.asBlock().get(6);
        Block fn0 = Block.createClosure(7);
        fn0.setCustom(fn0);
        fn0.setCode(-3);
        fn0.set(1, Value.TWO);
        fn0.set(2, Value.createFromLong(runner.registerClosure(Unraveling.class, "fun_218")));
        Value fn0Self = AbstractNativeRunner.returnClosure(fn0, AbstractNativeRunner.foldClosure4(set_config, initFields, updateName, generate, AbstractNativeRunner.createClosureVars(3, 4)));
        Block fn1 = Block.createClosure(4);
        fn1.setCustom(fn1);
        fn1.setCode(runner.registerClosure(Unraveling.class, "fun_227"));
        fn1.set(1, Value.ONE);
        Value fn1Self = AbstractNativeRunner.returnClosure(fn1, AbstractNativeRunner.foldClosure2(initFields, updateName, AbstractNativeRunner.createClosureVars(2, 2)));
        Block fn2 = Block.createClosure(5);
        fn2.setCustom(fn2);
        fn2.setCode(runner.registerClosure(Unraveling.class, "fun_238"));
        fn2.set(1, Value.ONE);
        Value fn2Self = AbstractNativeRunner.returnClosure(fn2, AbstractNativeRunner.foldClosure3(set_config, initFields, generate, AbstractNativeRunner.createClosureVars(2, 3)));
        // Registers three methods: fun_218 under the label in tag slot 0, fun_227 under slot 2,
        // and fun_238 under slot 1.
        CamlinternalOO.set_methods_609(runner, self, AbstractNativeRunner.returnValues(AbstractNativeRunner.foldValues2(unit, fn0Self, AbstractNativeRunner.foldValues4(create, fn1Self, data, fn2Self, AbstractNativeRunner.createValues(0, 6)))));
        Block fn3 = Block.createClosure(8);
        fn3.setCustom(fn3);
        fn3.setCode(-4);
        fn3.set(1, Value.createFromLong(3));
        fn3.set(2, Value.createFromLong(runner.registerClosure(Unraveling.class, "fun_251")));
        // Returns the constructor closure for fun_251. Its environment holds the four field
        // indices in slots 3 to 6 and the class in slot 7.
        return AbstractNativeRunner.returnClosure(fn3, AbstractNativeRunner.foldClosure1(set_config, AbstractNativeRunner.foldClosure4(initFields, updateName, generate, self, AbstractNativeRunner.createClosureVars(3, 5))));
    }

    /**
     * Fills the ten global slots in dependency order. The class must exist before slot 1 is built
     * from it, and later functions look up slots 1, 3 and 8 at run time.
     */
    public static Value entry(AbstractNativeRunner runner) throws Fail.Exception, Fatal.Exception {
        try {
            runner.createGlobal("Unraveling", 10);
            Value methods = runner.registerClosure1(Unraveling.class, "usymbol_init_200");
            Value uKlass = CamlinternalOO.make_class_304(runner, runner.getConstant(Unraveling.class, 6), methods);
            runner.getGlobal("Unraveling").asBlock().set(0, uKlass);
            // Builds the single generator object by applying field 0 of the class to constant 7.
            Value generator = runner.apply2(Value.ZERO, runner.getConstant(Unraveling.class, 7), runner.getGlobal("Unraveling").asBlock().get(0).asBlock().get(0));
            runner.checkSignals();
            runner.getGlobal("Unraveling").asBlock().set(1, generator);
            Value genUsym = runner.registerClosure1(Unraveling.class, "init_gen_usym_113");
            runner.getGlobal("Unraveling").asBlock().set(2, genUsym);
            // The mode cell starts at 0, the mode that gen_args_129 handles with Util.union_73
            // alone.
            runner.getGlobal("Unraveling").asBlock().set(3, AbstractNativeRunner.createBlock(Value.ZERO, 0));
            Value standard = runner.registerClosure1(Unraveling.class, "set_standard_126");
            runner.getGlobal("Unraveling").asBlock().set(4, standard);
            Value original = runner.registerClosure1(Unraveling.class, "set_original_127");
            runner.getGlobal("Unraveling").asBlock().set(5, original);
            Value optimized = runner.registerClosure1(Unraveling.class, "set_optimized_128");
            runner.getGlobal("Unraveling").asBlock().set(6, optimized);
            Value genArgs = runner.registerClosureN(Unraveling.class, "gen_args_129", 3);
            runner.getGlobal("Unraveling").asBlock().set(7, genArgs);
            Value unravelingRule = runner.registerClosure1(Unraveling.class, "unraveling_rule_133");
            runner.getGlobal("Unraveling").asBlock().set(8, unravelingRule);
            Value unravelingFn = runner.registerClosure1(Unraveling.class, "unraveling_159");
            runner.getGlobal("Unraveling").asBlock().set(9, unravelingFn);
            return Value.ZERO;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Throws thrown unchanged. T is inferred as an unchecked type at each call site, so checked
     * exceptions pass through without being declared or wrapped, and the returned RuntimeException
     * is never produced.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
