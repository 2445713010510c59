/*
 * Computes, for each symbol, the set of symbols it reaches through the rules that Ctrs selects for
 * it. It then groups the symbols that reach themselves into mutually recursive sets, and renders
 * these results as strings. compute_dependency_124 builds an association list from each symbol to
 * its transitively depended symbols, using the worklist in compute_dep_118 over
 * compute_directly_depended_107. compute_mutually_recursion_147 partially applies
 * depended_symbols_86 to that list and feeds the resulting lookup function, through closure
 * environments, into the grouping loop and insert_symbol_151. Lists are blocks with the head in
 * field 0 and the tail in field 1, and the empty list is the integer zero. entry has to run before
 * the grouping code, because that code reads field 2 of the "Dependency" global that entry fills.
 */
package pack;

import fr.x9c.cadmium.kernel.AbstractNativeRunner;
import fr.x9c.cadmium.kernel.Block;
import fr.x9c.cadmium.kernel.Fail;
import fr.x9c.cadmium.kernel.Fatal;
import fr.x9c.cadmium.kernel.Value;
import fr.x9c.cadmium.primitives.stdlib.Str;

import ocaml.stdlib.List;
import ocaml.stdlib.Pervasives;

final public class Dependency
{
  /**
   * Body of the predicate built in insert_symbol_151, where field 2 of env holds the dependency
   * lookup function and field 3 holds the symbol being inserted. The result is true when element's
   * depended symbols contain that symbol, i.e. when element depends on it.
   */
  static final public Value fun_234(AbstractNativeRunner runner, Value element, Value env) throws Fail.Exception, Fatal.Exception {
    try {
      Value symbol = env.asBlock().get(3);
      // Applying the lookup function to element yields element's depended-symbol list, which is
      // empty for an element missing from the dependency list.
      Value depended = runner.apply1(element, env.asBlock().get(2));
      runner.checkSignals();
      return List.mem_189(runner, symbol, depended);
    }
    catch (Throwable exn) {
      throw rethrow(exn);
    }
  }

  /**
   * Folds the symbol list into a list of groups, starting from acc (zero on the first call). Field
   * 3 of env is the dependency lookup and field 4 is the insert closure, which is passed on as the
   * environment of insert_symbol_151. The loop replaces tail recursion, so long symbol lists do
   * not grow the Java stack.
   */
  static final public Value compute_mutually_recursion0_156(AbstractNativeRunner runner, Value acc, Value symbols, Value env) throws Fail.Exception, Fatal.Exception {
    try {
      Value rest;
      Value current = acc;
      Value remaining = symbols;
      for (;;) {
        if (remaining.asLong() != 0) {
          rest = remaining.asBlock().get(1);
          Value symbol = remaining.asBlock().get(0);
          // A symbol's depended set contains the symbol itself only if some chain of direct
          // dependencies leads back to it, because compute_dep_118 never adds the starting symbol
          // on its own.
          Value depended = runner.apply1(symbol, env.asBlock().get(3));
          runner.checkSignals();
          // only symbols depending on themselves are recursive
          if (List.mem_189(runner, symbol, depended).asLong() != 0) {
            current = insert_symbol_151(runner, symbol, current, env.asBlock().get(4));
            remaining = rest;
            // Tail-call
          }
          else {
            remaining = rest;
            // Tail-call
          }
        }
        else {
          return current;
        }
      }
    }
    catch (Throwable exn) {
      throw rethrow(exn);
    }
  }

  /**
   * Places symbol into the first group it is mutually recursive with, or appends a new singleton
   * group at the end. A group qualifies when it shares a member with symbol's depended set and
   * some member of the group depends on symbol. Once symbol joins a group, the remaining groups
   * are kept as they are, so a symbol joins at most one group per call. The groups before the
   * insertion point are rebuilt as new cells rather than shared.
   */
  static final public Value insert_symbol_151(AbstractNativeRunner runner, Value symbol, Value groups, Value env) throws Fail.Exception, Fatal.Exception {
    try {
      Value result;
      if (groups.asLong() != 0) {
        Value rest = groups.asBlock().get(1);
        Value group = groups.asBlock().get(0);
        Value depended = runner.apply1(symbol, env.asBlock().get(3));
        runner.checkSignals();
        // A true result from Util.is_intersectionEmpty_86 means symbol depends on no member of
        // this group, so the group can be skipped without building the predicate closure.
        if (Util.is_intersectionEmpty_86(runner, group, depended).asLong() != 0) {
          Value inserted = insert_symbol_151(runner, symbol, rest, env);
          Value cell = AbstractNativeRunner.createBlock(group, inserted, 0);
          result = cell;
        }
        else {
          // The closure environment puts the dependency lookup in field 2 and the symbol in field
          // 3, which is exactly where fun_234 reads them.
          Value closureEnv =
            AbstractNativeRunner.foldClosure2(env.asBlock().get(3), symbol,
                                        AbstractNativeRunner.createClosureVars(2, 2));
          {
            Block closure = Block.createClosure(4);
            closure.setCustom(closure);
            closure.setCode(runner.registerClosure(Dependency.class, "fun_234"));
            closure.set(1, Value.ONE);
            Value dependsOnSymbol = AbstractNativeRunner.returnClosure(closure, closureEnv);
            Value exists = List.exists_169(runner, dependsOnSymbol, group);
            if (exists.asLong() != 0) {
              // The symbol goes at the head of the matched group. Insertion then stops, and the
              // untouched rest is shared.
              Value extended = AbstractNativeRunner.createBlock(symbol, group, 0);
              Value cell = AbstractNativeRunner.createBlock(extended, rest, 0);
              result = cell;
            }
            else {
              Value inserted = insert_symbol_151(runner, symbol, rest, env);
              Value cell = AbstractNativeRunner.createBlock(group, inserted, 0);
              result = cell;
            }
          }
        }
      }
      else {
        // No existing group matched, including the case of an empty group list, so the result ends
        // with the new group [symbol].
        Value singleton = AbstractNativeRunner.createBlock(symbol, Value.ZERO, 0);
        Value cell = AbstractNativeRunner.createBlock(singleton, Value.ZERO, 0);
        result = cell;
      }
      return result;
    }
    catch (Throwable exn) {
      throw rethrow(exn);
    }
  }

  /**
   * Renders each group with string_of_mutually_recursion_symbols_134 and places constant 0 between
   * neighbouring groups. For three groups A, B, C the result is A, c0, B, c0, C. The last group is
   * returned without a trailing separator. Constant 1 is used only when the whole list is empty.
   */
  static final public Value string_of_mutually_recursion_set0_143(AbstractNativeRunner runner, Value groups) throws Fail.Exception, Fatal.Exception {
    Value result;
    if (groups.asLong() != 0) {
      Value rest = groups.asBlock().get(1);
      Value group = groups.asBlock().get(0);
      if (rest.asLong() != 0) {
        Value groupString = string_of_mutually_recursion_symbols_134(runner, group);
        Value restString = string_of_mutually_recursion_set0_143(runner, rest);
        Value tail = Pervasives.__136(runner, runner.getConstant(Dependency.class, 0), restString);
        Value joined = Pervasives.__136(runner, groupString, tail);
        result = joined;
      }
      else {
        Value groupString = string_of_mutually_recursion_symbols_134(runner, group);
        result = groupString;
      }
    }
    else {
      result = runner.getConstant(Dependency.class, 1);
    }
    return result;
  }

  /**
   * Same shape as the group renderer, one level down. Symbol strings are joined with constant 2
   * between them, and an empty list yields constant 3. For [f; g] the result is f, c2, g.
   */
  static final public Value string_of_mutually_recursion_symbols0_136(AbstractNativeRunner runner, Value symbols) throws Fail.Exception, Fatal.Exception {
    Value result;
    if (symbols.asLong() != 0) {
      Value rest = symbols.asBlock().get(1);
      Value symbol = symbols.asBlock().get(0);
      if (rest.asLong() != 0) {
        Value restString = string_of_mutually_recursion_symbols0_136(runner, rest);
        Value tail = Pervasives.__136(runner, runner.getConstant(Dependency.class, 2), restString);
        Value joined = Pervasives.__136(runner, symbol, tail);
        result = joined;
      }
      else {
        result = symbol;
      }
    }
    else {
      result = runner.getConstant(Dependency.class, 3);
    }
    return result;
  }

  /**
   * Pairs each symbol with its transitively depended symbols and keeps the input order. Field 2 of
   * env holds the full symbol list and field 3 holds the rules, and both are passed to every
   * lookup. The recursion is not tail recursive, so its stack depth grows with the number of
   * symbols.
   */
  static final public Value compute_dependency0_127(AbstractNativeRunner runner, Value symbols, Value env) throws Fail.Exception, Fatal.Exception {
    Value result;
    if (symbols.asLong() != 0) {
      Value symbol = symbols.asBlock().get(0);
      Value dependedSymbols =
        compute_depended_symbols_114(runner, env.asBlock().get(2),
                                     env.asBlock().get(3), symbol);
      Value entry = AbstractNativeRunner.createBlock(symbol, dependedSymbols, 0);
      Value restDependency = compute_dependency0_127(runner, symbols.asBlock().get(1), env);
      Value cell = AbstractNativeRunner.createBlock(entry, restDependency, 0);
      result = cell;
    }
    else {
      result = Value.ZERO;
    }
    return result;
  }

  static final public Value compute_dep_118(AbstractNativeRunner runner, Value acc, Value visited, Value pending, Value env) throws Fail.Exception, Fatal.Exception {
    Value result;
    Value current = acc;
    Value seen = visited;
    Value todo = pending;
    for (;;) {
      if (todo.asLong() != 0) {
        Value rest = todo.asBlock().get(1);
        Value symbol = todo.asBlock().get(0);
        // Skipping symbols already expanded keeps cycles from looping forever. The same symbol can
        // still be queued twice before its first expansion, so this check has to happen at dequeue
        // time.
        Value alreadySeen = List.mem_189(runner, symbol, seen);
        if (alreadySeen.asLong() != 0) {
          todo = rest;
          // Tail-call
        }
        else {
          Value direct =
            compute_directly_depended_107(runner, env.asBlock().get(3),
                                          symbol, env.asBlock().get(4));
          // Field 3 of env holds the symbol list and field 4 the rules, matching the closure built
          // in compute_depended_symbols_114.
          Value united = Util.union_73(runner, current, direct);
          Value extendedSeen = AbstractNativeRunner.createBlock(symbol, seen, 0);
          // The current symbol is removed as well as the seen ones, so a symbol that depends
          // directly on itself is not queued again.
          Value unseen =
            Util.setminus_77(runner, direct,
                             AbstractNativeRunner.createBlock(symbol, seen, 0));
          Value appended = Pervasives.__167(runner, rest, unseen);
          current = united;
          seen = extendedSeen;
          todo = appended;
          // Tail-call
        }
      }
      else {
        result = current;
        break;
      }
    }
    return result;
  }

  /**
   * Unions the per-rule direct dependencies over the given rules. Field 2 of env holds the symbol
   * list and field 3 holds the symbol whose rules these are. An empty rule list gives the empty
   * list, which is the identity for the union.
   */
  static final public Value compute_directly_depended0_111(AbstractNativeRunner runner, Value rules, Value env) throws Fail.Exception, Fatal.Exception {
    Value result;
    if (rules.asLong() != 0) {
      Value rest = rules.asBlock().get(1);
      Value rule = rules.asBlock().get(0);
      Value inRule =
        compute_directly_depended_in_rule_93(runner, env.asBlock().get(2),
                                             env.asBlock().get(3), rule);
      Value inRest = compute_directly_depended0_111(runner, rest, env);
      Value united = Util.union_73(runner, inRule, inRest);
      result = united;
    }
    else {
      result = Value.ZERO;
    }
    return result;
  }

  /**
   * Joins the rendered entries of an association list with constant 4 between them. An empty list
   * yields constant 5, and a single entry is returned as rendered.
   */
  static final public Value string_of_dependency0_82(AbstractNativeRunner runner, Value dependency) throws Fail.Exception, Fatal.Exception {
    Value result;
    if (dependency.asLong() != 0) {
      Value rest = dependency.asBlock().get(1);
      Value entry = dependency.asBlock().get(0);
      if (rest.asLong() != 0) {
        Value entryString = string_of_depend_on_76(runner, entry);
        Value restString = string_of_dependency0_82(runner, rest);
        Value tail = Pervasives.__136(runner, runner.getConstant(Dependency.class, 4), restString);
        Value joined = Pervasives.__136(runner, entryString, tail);
        result = joined;
      }
      else {
        Value entryString = string_of_depend_on_76(runner, entry);
        result = entryString;
      }
    }
    else {
      result = runner.getConstant(Dependency.class, 5);
    }
    return result;
  }

  /**
   * Keeps, in their original order, the symbols that the exists test finds in none of the groups.
   * Skipped symbols are consumed by the loop, while each kept symbol costs one recursive call.
   */
  static final public Value compute_nonrecursion_164(AbstractNativeRunner runner, Value groups, Value symbols) throws Fail.Exception, Fatal.Exception {
    try {
      Value result;
      Value remaining = symbols;
      for (;;) {
        if (remaining.asLong() != 0) {
          Value rest = remaining.asBlock().get(1);
          Value symbol = remaining.asBlock().get(0);
          // The function in field 23 of the List global, applied to symbol, gives the per-group
          // predicate handed to List.exists_169.
          Value memberOf = runner.apply1(symbol, runner.getGlobal("List").asBlock().get(23));
          runner.checkSignals();
          Value exists = List.exists_169(runner, memberOf, groups);
          // keep symbols that belong to no recursive group
          if (exists.asLong() == 0) {
            Value restNonrecursion = compute_nonrecursion_164(runner, groups, rest);
            Value cell = AbstractNativeRunner.createBlock(symbol, restNonrecursion, 0);
            result = cell;
            break;
          }
          else {
            remaining = rest;
            // Tail-call
          }
        }
        else {
          result = Value.ZERO;
          break;
        }
      }
      return result;
    }
    catch (Throwable exn) {
      throw rethrow(exn);
    }
  }

  /**
   * Reads the rules from field 2 of system, collects symbols from them with Ctrs.get_dsym0_263
   * starting from the empty list, and returns the mutually recursive groups for those symbols.
   */
  static final public Value compute_dependency_161(AbstractNativeRunner runner, Value system) throws Fail.Exception, Fatal.Exception {
    Value mutuallyRecursion = compute_mutually_recursion_147(runner, Ctrs.get_dsym0_263(runner, Value.ZERO, system.asBlock().get(2)), system.asBlock().get(2));
    return mutuallyRecursion;
  }

  /**
   * Builds the dependency list once and turns it into a lookup function by applying field 2 of the
   * "Dependency" global (depended_symbols_86) to it. That function is then captured in two closure
   * environments: one for the insert step and one for the loop, which also captures the insert
   * closure. The result lists the groups in the order their first member was found to be
   * self-dependent.
   */
  static final public Value compute_mutually_recursion_147(AbstractNativeRunner runner, Value symbols, Value rules) throws Fail.Exception, Fatal.Exception {
    try {
      Value dependency = compute_dependency_124(runner, symbols, rules);
      Value dependencyFunction = runner.apply1(dependency, runner.getGlobal("Dependency").asBlock().get(2));
      runner.checkSignals();
      Value insertEnv =
        AbstractNativeRunner.foldClosure1(dependencyFunction,
                                    AbstractNativeRunner.createClosureVars(3, 1));
      {
        Block insertClosure = Block.createClosure(4);
        insertClosure.setCustom(insertClosure);
        // Closure fields 1 and 2 record a two-argument function registered as insert_symbol_151.
        // Field 3 of the folded environment then holds the lookup function, which is where
        // insert_symbol_151 reads it.
        insertClosure.setCode(-3);
        insertClosure.set(1, Value.TWO);
        insertClosure.set(2, Value.createFromLong(runner.registerClosure(Dependency.class, "insert_symbol_151")));
        Value insertSymbol = AbstractNativeRunner.returnClosure(insertClosure, insertEnv);
        Value loopEnv =
          AbstractNativeRunner.foldClosure2(dependencyFunction,
                                      insertSymbol, AbstractNativeRunner.createClosureVars(3, 2));
        {
          Block loopClosure = Block.createClosure(5);
          loopClosure.setCustom(loopClosure);
          loopClosure.setCode(-3);
          loopClosure.set(1, Value.TWO);
          loopClosure.set(2, Value.createFromLong(runner.registerClosure(Dependency.class, "compute_mutually_recursion0_156")));
          Value loop = AbstractNativeRunner.returnClosure(loopClosure, loopEnv);
          // The loop closure is passed directly as env, so the loop reads the lookup from field 3
          // and the insert closure from field 4.
          Value mutuallyRecursion =
            compute_mutually_recursion0_156(runner, Value.ZERO,
                                            symbols, loop);
          return mutuallyRecursion;
        }
      }
    }
    catch (Throwable exn) {
      throw rethrow(exn);
    }
  }

  /**
   * Wraps the rendered group list between constants 6 and 7.
   */
  static final public Value string_of_mutually_recursion_set_141(AbstractNativeRunner runner, Value groups) throws Fail.Exception, Fatal.Exception {
    runner.registerClosure1(Dependency.class, "string_of_mutually_recursion_set0_143");
    Value prefix = runner.getConstant(Dependency.class, 6);
    Value body = string_of_mutually_recursion_set0_143(runner, groups);
    Value suffix = runner.getConstant(Dependency.class, 7);
    Value bodyWithSuffix = Pervasives.__136(runner, body, suffix);
    Value joined = Pervasives.__136(runner, prefix, bodyWithSuffix);
    return joined;
  }

  /**
   * Wraps the rendered symbol list between constants 8 and 9. Each group in a set is therefore
   * enclosed on its own.
   */
  static final public Value string_of_mutually_recursion_symbols_134(AbstractNativeRunner runner, Value symbols) throws Fail.Exception, Fatal.Exception {
    runner.registerClosure1(Dependency.class, "string_of_mutually_recursion_symbols0_136");
    Value prefix = runner.getConstant(Dependency.class, 8);
    Value body = string_of_mutually_recursion_symbols0_136(runner, symbols);
    Value suffix = runner.getConstant(Dependency.class, 9);
    Value bodyWithSuffix = Pervasives.__136(runner, body, suffix);
    Value joined = Pervasives.__136(runner, prefix, bodyWithSuffix);
    return joined;
  }

  /**
   * Returns the dependency lookup function on its own. It is built exactly as the first two steps
   * of compute_mutually_recursion_147 build it, so it also depends on entry having filled field 2
   * of the global.
   */
  static final public Value mk_dependency_function_130(AbstractNativeRunner runner, Value symbols, Value rules) throws Fail.Exception, Fatal.Exception {
    try {
      Value dependency = compute_dependency_124(runner, symbols, rules);
      Value dependencyFunction = runner.apply1(dependency, runner.getGlobal("Dependency").asBlock().get(2));
      runner.checkSignals();
      return dependencyFunction;
    }
    catch (Throwable exn) {
      throw rethrow(exn);
    }
  }

  /**
   * The closure environment holds symbols in field 2 and rules in field 3, and
   * compute_dependency0_127 reads them from there while walking the same symbols list.
   */
  static final public Value compute_dependency_124(AbstractNativeRunner runner, Value symbols, Value rules) throws Fail.Exception, Fatal.Exception {
    Value closureEnv =
      AbstractNativeRunner.foldClosure2(symbols, rules, AbstractNativeRunner.createClosureVars(2, 2));
    Value env;
    {
      Block closure = Block.createClosure(4);
      closure.setCustom(closure);
      closure.setCode(runner.registerClosure(Dependency.class, "compute_dependency0_127"));
      closure.set(1, Value.ONE);
      env = AbstractNativeRunner.returnClosure(closure, closureEnv);
    }
    Value dependency = compute_dependency0_127(runner, symbols, env);
    return dependency;
  }

  /**
   * Starts the worklist with [symbol], an empty accumulator and an empty visited list. The
   * environment holds symbols in field 3 and rules in field 4. The result excludes symbol unless
   * some chain of dependencies leads back to it.
   */
  static final public Value compute_depended_symbols_114(AbstractNativeRunner runner, Value symbols, Value rules, Value symbol) throws Fail.Exception, Fatal.Exception {
    Value closureEnv =
      AbstractNativeRunner.foldClosure2(symbols, rules, AbstractNativeRunner.createClosureVars(3, 2));
    Value env;
    {
      Block closure = Block.createClosure(5);
      closure.setCustom(closure);
      closure.setCode(-4);
      closure.set(1, Value.createFromLong(3));
      closure.set(2, Value.createFromLong(runner.registerClosure(Dependency.class, "compute_dep_118")));
      env = AbstractNativeRunner.returnClosure(closure, closureEnv);
    }
    Value pending = AbstractNativeRunner.createBlock(symbol, Value.ZERO, 0);
    Value depended = compute_dep_118(runner, Value.ZERO, Value.ZERO, pending, env);
    return depended;
  }

  /**
   * Only the rules that Ctrs.get_rules_277 returns for symbol are examined. Each of them is then
   * checked again against symbol's name in compute_directly_depended_in_rule_93.
   */
  static final public Value compute_directly_depended_107(AbstractNativeRunner runner, Value symbols, Value symbol, Value rules) throws Fail.Exception, Fatal.Exception {
    Value closureEnv =
      AbstractNativeRunner.foldClosure2(symbols, symbol, AbstractNativeRunner.createClosureVars(2, 2));
    Value env;
    {
      Block closure = Block.createClosure(4);
      closure.setCustom(closure);
      closure.setCode(runner.registerClosure(Dependency.class, "compute_directly_depended0_111"));
      closure.set(1, Value.ONE);
      env = AbstractNativeRunner.returnClosure(closure, closureEnv);
    }
    Value symbolRules = Ctrs.get_rules_277(runner, symbol, rules);
    Value directlyDepended =
      compute_directly_depended0_111(runner, symbolRules, env);
    return directlyDepended;
  }

  static final public Value compute_directly_depended_in_rule_93(AbstractNativeRunner runner, Value symbols, Value symbol, Value rule) throws Fail.Exception, Fatal.Exception {
    // A rule is a three-field block: field 0 is the left side, field 1 the term and field 2 the
    // conditions. Field 0 of the left side is the root that gets inspected.
    Value ruleCopy = AbstractNativeRunner.createBlock(rule.asBlock().get(0), rule.asBlock().get(1), rule.asBlock().get(2), 0);
    Value lhs = ruleCopy.asBlock().get(0);
    Value root = lhs.asBlock().get(0);
    Value result;
    switch (root.asBlock().getTag()) {
    case 0:
      // A root with tag 0 raises Failure carrying constant 10, so the whole dependency computation
      // stops at such a rule.
      Value failure = AbstractNativeRunner.createBlock(runner.getGlobal("caml_exn_Failure"), runner.getConstant(Dependency.class, 10), 0);
      Fail.raise(failure);
      result = Value.UNIT;
      break;

    case 1:
      // Only a rule whose root name is string-equal to symbol contributes. Its term and condition
      // identifiers, as found by Ctrs among symbols, are unioned.
      Value sameSymbol = Str.caml_string_equal(runner, symbol, root.asBlock().get(0));
      if (sameSymbol.asLong() != 0) {
        Value termFids = Ctrs.fids_in_term_286(runner, symbols, ruleCopy.asBlock().get(1));
        Value conditionFids = Ctrs.fids_in_conditions_296(runner, symbols, ruleCopy.asBlock().get(2));
        Value united = Util.union_73(runner, termFids, conditionFids);
        result = united;
      }
      else {
        result = Value.ZERO;
      }
      break;

    default:
      // Roots with any other tag produce unit in place of a list.
      result = Value.UNIT;
      break;
    }
    return result;
  }

  /**
   * Returns true when other appears in symbol's depended set. A symbol missing from the dependency
   * list depends on nothing, so the answer is false for it.
   */
  static final public Value depend_on_89(AbstractNativeRunner runner, Value dependency, Value symbol, Value other) throws Fail.Exception, Fatal.Exception {
    Value depended = depended_symbols_86(runner, dependency, symbol);
    Value member = List.mem_189(runner, other, depended);
    return member;
  }

  static final public Value depended_symbols_86(AbstractNativeRunner runner, Value dependency, Value symbol) throws Fail.Exception, Fatal.Exception {
    Value result;
    try {
      // dependency is an association list of (symbol, depended list) pairs, and List.assoc_197
      // returns the list paired with symbol.
      Value found = List.assoc_197(runner, symbol, dependency);
      result = found;
    }
    catch (Fail.Exception failure) {
      Value exception = failure.asValue(runner);
      Value exceptionTag = exception.asBlock().get(0);
      Value notFound = runner.getGlobal("caml_exn_Not_found");
      // Only Not_found is turned into the empty list. Any other failure is raised again unchanged,
      // so errors are not mistaken for an empty dependency set.
      if (AbstractNativeRunner.equalValues(exceptionTag, notFound)) {
        result = Value.ZERO;
      }
      else {
        Fail.raise(exception); return null;
      }
    }
    return result;
  }

  /**
   * Wraps the rendered association list between constants 11 and 12.
   */
  static final public Value string_of_dependency_80(AbstractNativeRunner runner, Value dependency) throws Fail.Exception, Fatal.Exception {
    runner.registerClosure1(Dependency.class, "string_of_dependency0_82");
    Value prefix = runner.getConstant(Dependency.class, 11);
    Value body = string_of_dependency0_82(runner, dependency);
    Value suffix = runner.getConstant(Dependency.class, 12);
    Value bodyWithSuffix = Pervasives.__136(runner, body, suffix);
    Value joined = Pervasives.__136(runner, prefix, bodyWithSuffix);
    return joined;
  }

  /**
   * An entry is a pair whose field 0 is the symbol name and field 1 its identifier list. It is
   * rendered as constant 13, the symbol, constant 14, the identifiers as Ctrs.string_of_fids_61
   * prints them, then constant 15.
   */
  static final public Value string_of_depend_on_76(AbstractNativeRunner runner, Value dependOn) throws Fail.Exception, Fatal.Exception {
    Value fidsString = Ctrs.string_of_fids_61(runner, dependOn.asBlock().get(1));
    Value prefix = runner.getConstant(Dependency.class, 13);
    Value separator = runner.getConstant(Dependency.class, 14);
    Value suffix = runner.getConstant(Dependency.class, 15);
    Value fidsWithSuffix = Pervasives.__136(runner, fidsString, suffix);
    Value withSeparator = Pervasives.__136(runner, separator, fidsWithSuffix);
    Value withSymbol = Pervasives.__136(runner, dependOn.asBlock().get(0), withSeparator);
    Value joined = Pervasives.__136(runner, prefix, withSymbol);
    return joined;
  }

  /**
   * Allocates the 14-field "Dependency" global and fills every slot from 0 to 13 with a registered
   * closure. The slot order is not the declaration order: compute_dependency_124 sits in slot 13
   * and mk_dependency_function_130 in slot 7. Slot 2 has to hold depended_symbols_86, because
   * compute_mutually_recursion_147 and mk_dependency_function_130 fetch field 2 and apply it as
   * the lookup builder.
   */
  static final public Value entry(AbstractNativeRunner runner) throws Fail.Exception, Fatal.Exception {
    runner.createGlobal("Dependency", 14);
    Value stringOfDependOn = runner.registerClosure1(Dependency.class, "string_of_depend_on_76");
    runner.getGlobal("Dependency").asBlock().set(0, stringOfDependOn);
    Value stringOfDependency = runner.registerClosure1(Dependency.class, "string_of_dependency_80");
    runner.getGlobal("Dependency").asBlock().set(1, stringOfDependency);
    Value dependedSymbols = runner.registerClosureN(Dependency.class, "depended_symbols_86", 2);
    runner.getGlobal("Dependency").asBlock().set(2, dependedSymbols);
    Value dependOn = runner.registerClosureN(Dependency.class, "depend_on_89", 3);
    runner.getGlobal("Dependency").asBlock().set(3, dependOn);
    Value computeDirectlyDependedInRule = runner.registerClosureN(Dependency.class, "compute_directly_depended_in_rule_93", 3);
    runner.getGlobal("Dependency").asBlock().set(4, computeDirectlyDependedInRule);
    Value computeDirectlyDepended = runner.registerClosureN(Dependency.class, "compute_directly_depended_107", 3);
    runner.getGlobal("Dependency").asBlock().set(5, computeDirectlyDepended);
    Value computeDependedSymbols = runner.registerClosureN(Dependency.class, "compute_depended_symbols_114", 3);
    runner.getGlobal("Dependency").asBlock().set(6, computeDependedSymbols);
    Value computeDependency = runner.registerClosureN(Dependency.class, "compute_dependency_124", 2);
    runner.getGlobal("Dependency").asBlock().set(13, computeDependency);
    Value mkDependencyFunction = runner.registerClosureN(Dependency.class, "mk_dependency_function_130", 2);
    runner.getGlobal("Dependency").asBlock().set(7, mkDependencyFunction);
    Value stringOfMutuallyRecursionSymbols = runner.registerClosure1(Dependency.class, "string_of_mutually_recursion_symbols_134");
    runner.getGlobal("Dependency").asBlock().set(8, stringOfMutuallyRecursionSymbols);
    Value stringOfMutuallyRecursionSet = runner.registerClosure1(Dependency.class, "string_of_mutually_recursion_set_141");
    runner.getGlobal("Dependency").asBlock().set(9, stringOfMutuallyRecursionSet);
    Value computeMutuallyRecursion = runner.registerClosureN(Dependency.class, "compute_mutually_recursion_147", 2);
    runner.getGlobal("Dependency").asBlock().set(10, computeMutuallyRecursion);
    Value computeDependencyOfSystem = runner.registerClosure1(Dependency.class, "compute_dependency_161");
    runner.getGlobal("Dependency").asBlock().set(11, computeDependencyOfSystem);
    Value computeNonrecursion = runner.registerClosureN(Dependency.class, "compute_nonrecursion_164", 2);
    runner.getGlobal("Dependency").asBlock().set(12, computeNonrecursion);
    return Value.ZERO;
  }

  // rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable exn) throws T {
    // The cast to a type parameter is unchecked, so the original throwable propagates unchanged.
    // Callers write throw rethrow(exn) so that Java treats the catch branch as always exiting.
    throw (T)exn;
  }
}
