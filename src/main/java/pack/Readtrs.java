/*
 * Turns a list of parsed declarations into converted variables, theories, rules, a strategy and
 * other pairs, returned together as five values. read_decl0_104 walks the declarations and fills
 * five accumulators that all start as ZERO, the empty list. At the end it maps the variable names
 * through slot 2 of the Variable global, theories through toTheory and rules through toRule. Those
 * conversions reach toTerm_79, which uses the collected variable names to decide whether each name
 * is a variable or a function symbol. The converters look each other up in the "Readtrs" global
 * block, so entry must fill that block before any of them runs.
 */
package pack;

import fr.x9c.cadmium.kernel.AbstractNativeRunner;
import fr.x9c.cadmium.kernel.Block;
import fr.x9c.cadmium.kernel.Fail;
import fr.x9c.cadmium.kernel.Fatal;
import fr.x9c.cadmium.kernel.Value;

import ocaml.stdlib.List;
import ocaml.stdlib.Pervasives;

/**
 * The TRS parser.
 */

public final class Readtrs {

  /** Appends to vars every name of vs that it does not contain yet. */
  public static Value read_vardecl_75 (AbstractNativeRunner runner, Value vars, Value vs) throws Fail.Exception, Fatal.Exception {
    // A list is either 0 for [] or a block with the head in field 0 and the tail in field 1. Names
    // already in vars are skipped, and vars grows as the loop runs, so repeats inside vs are
    // dropped too: vars [x] and vs [y;x;y] give [x;y].
    while (vs.asLong() != 0) {
      Value rest = vs.asBlock().get(1);
      Value name = vs.asBlock().get(0);
      if (List.mem_189(runner, name, vars).asLong() != 0) {
        vs = rest;
      } else {
        // name is wrapped in a one-element list, so __167 receives two lists and vars keeps
        // declaration order.
        Value appended = Pervasives.__167(runner, vars, AbstractNativeRunner.createBlock(name, Value.ZERO, 0));
        vs = rest;
        vars = appended;
      }
    }
    return vars;
  }

  /**
   * Field 0 of t is a block whose field 1 is the name f, and field 1 of t is the argument list. A
   * name in vars becomes a variable term. Any other name becomes a function term whose arguments
   * are converted by self, the toTerm closure taken from global slot 1, so recursion goes through
   * the registered closure.
   */
  public static Value toTerm_79(AbstractNativeRunner runner, Value vars, Value t, Value self) throws Fail.Exception, Fatal.Exception {
    try {

      Value ts = t.asBlock().get(1);
      Value f = t.asBlock().get(0).asBlock().get(1);
      Value isVariable = List.mem_189(runner, f, vars);
      if (isVariable.asLong() != 0) {
        if (ts.asLong() != 0) {
          // a declared variable must not have arguments
          Value prefix = runner.getConstant(Readtrs.class, 3);
          // The Failure message is constant 3, then f, then constant 4, joined by two __136 calls.
          Value suffix = runner.getConstant(Readtrs.class, 4);
          Value tail = Pervasives.__136(runner, f, suffix);
          Value message = Pervasives.__136(runner, prefix, tail);
          Fail.raise(AbstractNativeRunner.createBlock(runner.getGlobal("caml_exn_Failure"), message, 0));
          return Value.UNIT;
        } else {
          Value vid = Variable.vid_of_string_67(runner, f);
          // A variable head is a tag-0 block holding the vid, and the term pairs it with ZERO, an
          // empty argument list.
          Value head = AbstractNativeRunner.createBlock(vid, 0);
          return AbstractNativeRunner.createBlock(head, Value.ZERO, 0);
        }
      } else {
        // A non-variable name keeps its raw string inside a tag-1 head.
        Value head = AbstractNativeRunner.createBlock(f, 1);
        // Applying self to vars alone gives a one-argument converter that List.map_90 applies to
        // each argument.
        Value convert = runner.apply1(vars, self);
        runner.checkSignals();
        Value args = List.map_90(runner, convert, ts);
        return AbstractNativeRunner.createBlock(head, args, 0);
      }
    } catch (Throwable t$) { throw rethrow(t$); }
  }

  public static Value toCondition_90 (AbstractNativeRunner runner, Value vars, Value condition) throws Fail.Exception, Fatal.Exception {
    // Tags 0 and 1 both carry two terms, in fields 0 and 1. Both are converted with the same vars,
    // and the input's tag is kept on the new block. Any tag above 1 yields UNIT.
    int tag = condition.asBlock().getTag();
    Value t;
    if (tag > 1) {
      t = Value.UNIT;
    } else if (tag != 0) {
      Value t2 = condition.asBlock().get(1);
      Value t1 = condition.asBlock().get(0);
      Value self = runner.getGlobal("Readtrs").asBlock().get(1 /* toTerm */);
      // The left term is converted first, so a Failure in it is raised before the right term is
      // looked at.
      Value left = toTerm_79(runner, vars, t1, self);
      Value self0 = runner.getGlobal("Readtrs").asBlock().get(1 /* toTerm */);
      Value right = toTerm_79(runner, vars, t2, self0);
      t = AbstractNativeRunner.createBlock(left, right, 1);
    } else {
      Value t2 = condition.asBlock().get(1);
      Value t1 = condition.asBlock().get(0);
      Value self = runner.getGlobal("Readtrs").asBlock().get(1 /* toTerm */);
      Value left = toTerm_79(runner, vars, t1, self);
      Value self0 = runner.getGlobal("Readtrs").asBlock().get(1 /* toTerm */);
      Value right = toTerm_79(runner, vars, t2, self0);
      t = AbstractNativeRunner.createBlock(left, right, 0);
    }
    return t;
  }

  public static Value toTheory_83(AbstractNativeRunner runner, Value vars, Value theory) throws Fail.Exception, Fatal.Exception {
    // Tag 1 holds a list of term pairs, each converted by fun_168. Tag 0 holds a block whose field
    // 1 is a name, plus a list reduced by fun_166 to each item's field 1. The result keeps the
    // input's tag.
    int tag = theory.asBlock().getTag();
    Value t;
    if (tag > 1) {
      t = Value.UNIT;
    } else if (tag != 0) {
      // closure over vars converting both terms of each pair
      Block closure = Block.createClosure(3);
      closure.setCustom(closure);
      closure.setCode(runner.registerClosure(Readtrs.class, "fun_168"));
      closure.set(1, Value.ONE);
      // vars is stored in the closure environment at slot 2, which is where fun_168 reads it back.
      Value convertPair = AbstractNativeRunner.returnClosure(closure, AbstractNativeRunner.foldClosure1(vars, AbstractNativeRunner.createClosureVars(2, 1)));
      Value pairs = List.map_90(runner, convertPair, theory.asBlock().get(0));
      t = AbstractNativeRunner.createBlock(pairs, 1);
    } else {
      Value name = theory.asBlock().get(0).asBlock().get(1);
      Value names = List.map_90(runner, runner.registerClosure1(Readtrs.class, "fun_166"), theory.asBlock().get(1));
      t = AbstractNativeRunner.createBlock(name, names, 0);
    }
    return t;
  }

  public static Value toRule_96(AbstractNativeRunner runner, Value vars, Value rule) throws Fail.Exception, Fatal.Exception {
    try {
      // Field 0 holds the condition list, and fields 1 and 2 hold the left and right terms. Tags 0
      // and 1 are handled identically, and the tag is copied to the result block (left, right,
      // conditions).
      int tag = rule.asBlock().getTag();
      Value result;
      if (tag > 1) {
        result = Value.UNIT;
      } else if (tag != 0) {
        Value cs = rule.asBlock().get(0);
        Value t2 = rule.asBlock().get(2);
        Value t1 = rule.asBlock().get(1);
        Value self = runner.getGlobal("Readtrs").asBlock().get(1 /* toTerm */);
        Value left = toTerm_79(runner, vars, t1, self);
        Value self0 = runner.getGlobal("Readtrs").asBlock().get(1 /* toTerm */);
        Value right = toTerm_79(runner, vars, t2, self0);
        Value toCondition = runner.getGlobal("Readtrs").asBlock().get(3 /* toCondition */);
        // toCondition from global slot 3 is partially applied to vars, then mapped over the
        // conditions.
        Value convert = runner.apply1(vars, toCondition);
        runner.checkSignals();
        Value conditions = List.map_90(runner, convert, cs);
        result = AbstractNativeRunner.createBlock(left, right, conditions, 1);
      } else {
        Value cs = rule.asBlock().get(0);
        Value t2 = rule.asBlock().get(2);
        Value t1 = rule.asBlock().get(1);
        Value self = runner.getGlobal("Readtrs").asBlock().get(1 /* toTerm */);
        Value left = toTerm_79(runner, vars, t1, self);
        Value self0 = runner.getGlobal("Readtrs").asBlock().get(1 /* toTerm */);
        Value right = toTerm_79(runner, vars, t2, self0);
        Value toCondition = runner.getGlobal("Readtrs").asBlock().get(3 /* toCondition */);
        Value convert = runner.apply1(vars, toCondition);
        runner.checkSignals();
        Value conditions = List.map_90(runner, convert, cs);
        result = AbstractNativeRunner.createBlock(left, right, conditions, 0);
      }
      return result;
    } catch (Throwable t$) { throw rethrow(t$); }
  }

  /** Walks the declarations, collecting them in the accumulators, and converts the collected values at the end. */
  public static Value read_decl0_104 (
    AbstractNativeRunner runner,
    Value vars,
    Value theories,
    Value rules,
    Value strategy,
    Value others,
    Value ds
  )
    throws Fail.Exception, Fatal.Exception {
    try {
      while (true) {
        // Each pass either consumes one declaration and continues, or finishes on [].
        long match = ds.asLong();
        if (match == 0 /* [] */) {
          // The conversions happen only once, after all declarations are read. Every rule
          // therefore sees the full variable list, even variables declared after the rule.
          Value vidOfString = runner.getGlobal("Variable").asBlock().get(2);
          Value convertedVars = List.map_90(runner, vidOfString, vars);
          Value toTheory = runner.getGlobal("Readtrs").asBlock().get(2 /* toTheory */);
          Value convertTheory = runner.apply1(vars, toTheory);
          runner.checkSignals();
          // theories go through toTheory and rules go through toRule.
          Value convertedTheories = List.map_90(runner, convertTheory, theories);
          Value toRule = runner.getGlobal("Readtrs").asBlock().get(4 /* toRule */);
          Value convertRule = runner.apply1(vars, toRule);
          runner.checkSignals();
          Value convertedRules = List.map_90(runner, convertRule, rules);
          // The converted vars, theories, rules, strategy and others are returned together as
          // multiple values.
          return AbstractNativeRunner.returnValues(AbstractNativeRunner.foldValues1(convertedVars, AbstractNativeRunner.foldValues4(convertedTheories, convertedRules, strategy, others, AbstractNativeRunner.createValues(0, 5))));
        } else {
          Value rest = ds.asBlock().get(1);
          Value decl = ds.asBlock().get(0);
          int tag = decl.asBlock().getTag();
          // A tag above 4 matches no case and falls through to the UNIT return, so the walk stops
          // and the accumulators are discarded.
          if (tag <= 4) {
            switch (tag) {
              case 0: {
                Value decls = decl.asBlock().get(0);
                // The field 1 of each item is taken as the name. read_vardecl_75 then appends only
                // unseen names, so the order of first declaration is kept.
                Value names = List.map_90(runner, runner.registerClosure1(Readtrs.class, "fun_174"), decls);
                Value newVars = read_vardecl_75(runner, vars, names);
                ds = rest;
                vars = newVars;
                continue;
              }
              case 1: {
                Value items = decl.asBlock().get(0);
                // Theory items are appended after the ones already collected, keeping source
                // order: [a] then items [b;c] gives [a;b;c].
                Value newTheories = Pervasives.__167(runner, theories, items);
                ds = rest;
                theories = newTheories;
                continue;
              }
              case 2: {
                Value items = decl.asBlock().get(0);
                // Rules accumulate in the same order-preserving way as theories.
                Value newRules = Pervasives.__167(runner, rules, items);
                ds = rest;
                rules = newRules;
                continue;
              }
              case 3: {
                Value parsedStrategy = decl.asBlock().get(0);
                Value newStrategy;
                // strategy starts as ZERO. A later declaration of this kind, found by strategy
                // being non-zero, raises Failure with constant 0.
                if (strategy.asLong() != 0) {
                  // only one strategy declaration is accepted
                  Value message = runner.getConstant(Readtrs.class, 0);
                  Fail.raise(AbstractNativeRunner.createBlock(runner.getGlobal("caml_exn_Failure"), message, 0));
                  newStrategy = Value.UNIT;
                } else if (parsedStrategy.isLong()) {
                  // A constant-constructor strategy maps to constant 1 when it is non-zero and to
                  // constant 2 when it is zero.
                  if (AbstractNativeRunner.notEqualValues(parsedStrategy, Value.ZERO)) {
                    newStrategy = runner.getConstant(Readtrs.class, 1);
                  } else {
                    newStrategy = runner.getConstant(Readtrs.class, 2);
                  }
                } else {
                  // A block strategy holds a list in field 0. Each entry becomes a pair of its
                  // field 0's field 1 and its field 1 list reduced to field 1 values, and the
                  // whole is wrapped in two tag-0 blocks.
                  Value entries = List.map_90(runner, runner.registerClosure1(Readtrs.class, "fun_176"), parsedStrategy.asBlock().get(0));
                  newStrategy = AbstractNativeRunner.createBlock(AbstractNativeRunner.createBlock(entries, 0), 0);
                }
                ds = rest;
                strategy = newStrategy;
                continue;
              }
              case 4: {
                // The pair holds field 1 of field 0 and field 1, and it is appended to others as a
                // one-element list.
                Value first = decl.asBlock().get(0).asBlock().get(1);
                Value second = decl.asBlock().get(1);
                Value pair = AbstractNativeRunner.createBlock(first, second, 0);
                Value newOthers = Pervasives.__167(runner, others, AbstractNativeRunner.createBlock(pair, Value.ZERO, 0));
                ds = rest;
                others = newOthers;
                continue;
              }
            }
          }
        }
        // Only reached when the declaration tag is above 4.
        return Value.UNIT;
      }
    } catch (Throwable t$) { throw rethrow(t$); }
  }

  public static Value read_decl_129(AbstractNativeRunner runner, Value ds) throws Fail.Exception, Fatal.Exception {
    
    // All accumulators start as ZERO, so the first strategy declaration is accepted.
    return read_decl0_104(runner, Value.ZERO, Value.ZERO, Value.ZERO, Value.ZERO, Value.ZERO, ds);
  }

  public static Value readtrs_131(AbstractNativeRunner runner, Value informat) throws Fail.Exception, Fatal.Exception {
    
    // Declarations come from Readtrs_check.check_trs_185 applied to informat. Any Failure from
    // that check or from the conversion propagates to the caller.
    Value decls = Readtrs_check.check_trs_185(runner, informat);
    return read_decl0_104(runner, Value.ZERO, Value.ZERO, Value.ZERO, Value.ZERO, Value.ZERO, decls);
  }

  public static Value readtrs_from_string_134(AbstractNativeRunner runner, Value s) throws Fail.Exception, Fatal.Exception {
    
    // Same as readtrs_131, but the declarations are checked from the string s.
    Value decls = Readtrs_check.check_trs_from_string_194(runner, s);
    return read_decl0_104(runner, Value.ZERO, Value.ZERO, Value.ZERO, Value.ZERO, Value.ZERO, decls);
  }

  public static Value fun_166(AbstractNativeRunner runner, Value item) throws Fail.Exception, Fatal.Exception {
    return item.asBlock().get(1);
  }

  /**
   * Both components of the pair are converted with toTerm from global slot 1, the first component
   * before the second.
   */
  public static Value fun_168(AbstractNativeRunner runner, Value pair, Value closure_environment) throws Fail.Exception, Fatal.Exception {
    Value vars = closure_environment.asBlock().get(2);
    return AbstractNativeRunner.createBlock(toTerm_79(runner, vars, pair.asBlock().get(0), runner.getGlobal("Readtrs").asBlock().get(1 /* toTerm */)), toTerm_79(runner, vars, pair.asBlock().get(1), runner.getGlobal("Readtrs").asBlock().get(1 /* toTerm */)), 0);
  }

  public static Value fun_174(AbstractNativeRunner runner, Value item) throws Fail.Exception, Fatal.Exception {
    return item.asBlock().get(1);
  }

  public static Value fun_176(AbstractNativeRunner runner, Value decl) throws Fail.Exception, Fatal.Exception {
    // Gives the pair of field 1 of field 0 and the field 1 list mapped through fun_178.
    Value loc = decl.asBlock().get(0).asBlock().get(1);
    Value cont = decl.asBlock().get(1);
    return AbstractNativeRunner.createBlock(loc, List.map_90(runner, runner.registerClosure1(Readtrs.class, "fun_178"), cont), 0);
  }

  public static Value fun_178(AbstractNativeRunner runner, Value pair) throws Fail.Exception, Fatal.Exception {
    return pair.asBlock().get(1);
  }

  public static Value entry(AbstractNativeRunner runner) throws Fail.Exception, Fatal.Exception {
    // The slot indexes set here must match the ones read elsewhere: 1 for toTerm, 2 for toTheory,
    // 3 for toCondition and 4 for toRule. The arities 2, 6 and 1 match the number of OCaml
    // arguments each method takes after the runner.
    runner.createGlobal("Readtrs", 9);
    Value readVardecl = runner.registerClosureN(Readtrs.class, "read_vardecl_75", 2);
    runner.getGlobal("Readtrs").asBlock().set(0 /* read_vardecl */, readVardecl);
    Value toTerm = runner.registerClosureN(Readtrs.class, "toTerm_79", 2);
    runner.getGlobal("Readtrs").asBlock().set(1 /* toTerm */, toTerm);
    Value toTheory = runner.registerClosureN(Readtrs.class, "toTheory_83", 2);
    runner.getGlobal("Readtrs").asBlock().set(2 /* toTheory */, toTheory);
    Value toCondition = runner.registerClosureN(Readtrs.class, "toCondition_90", 2);
    runner.getGlobal("Readtrs").asBlock().set(3 /* toCondition */, toCondition);
    Value toRule = runner.registerClosureN(Readtrs.class, "toRule_96", 2);
    runner.getGlobal("Readtrs").asBlock().set(4 /* toRule */, toRule);
    Value readDecl0 = runner.registerClosureN(Readtrs.class, "read_decl0_104", 6);
    runner.getGlobal("Readtrs").asBlock().set(5 /* read_decl0 */, readDecl0);
    Value readDecl = runner.registerClosure1(Readtrs.class, "read_decl_129");
    runner.getGlobal("Readtrs").asBlock().set(6 /* read_decl */, readDecl);
    Value readtrs = runner.registerClosure1(Readtrs.class, "readtrs_131");
    runner.getGlobal("Readtrs").asBlock().set(7 /* readtrs */, readtrs);
    Value readtrsFromString = runner.registerClosure1(Readtrs.class, "readtrs_from_string_134");
    runner.getGlobal("Readtrs").asBlock().set(8 /* readtrs_from_string */, readtrsFromString);
    return Value.ZERO;
  }

  /**
   * The unchecked cast to T lets any Throwable, including checked ones, leave a method without
   * being wrapped. Callers write "throw rethrow(t)", so the original exception reaches the caller
   * unchanged.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T { 
    throw (T) x;
  }
}
