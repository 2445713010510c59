/*
 * Implements first-order term and rewrite-rule utilities over runtime values: printing terms,
 * rules, conditions, theories and whole systems; collecting variables, function symbols, depths,
 * positions and arities; and substitution, one-way matching and unification with an occurs check.
 * entry must run first, because it creates the 88-slot global "Ctrs" whose slot 61 (the
 * apply_subst_to_term_373 closure) and slot 75 (the matching-failure exception) many methods read
 * at call time. Substitutions are lists of (variable, term) pairs searched front to back.
 * apply_subst_to_term_373 rewrites terms with them, and combine_subst_390 merges them and raises
 * Not_found on a clash. The match functions turn that Not_found into the slot-75 exception, which
 * is_variant_525 and more_general_subst0_533 catch.
 */
package pack;

import fr.x9c.cadmium.kernel.AbstractNativeRunner;
import fr.x9c.cadmium.kernel.Block;
import fr.x9c.cadmium.kernel.Fail;
import fr.x9c.cadmium.kernel.Fatal;
import fr.x9c.cadmium.kernel.Value;
import fr.x9c.cadmium.primitives.stdlib.Compare;
import fr.x9c.cadmium.primitives.stdlib.Str;

import ocaml.stdlib.List;
import ocaml.stdlib.Pervasives;

/**
 * Terms are blocks whose field 0 is a root symbol and whose field 1 is an argument list. A root
 * with tag 0 is a variable holding a vid, and a root with tag 1 is a function symbol holding its
 * name string. Lists are ZERO when empty, otherwise a tag-0 block of head and tail. Rules and
 * conditions are blocks of tag 0 or 1 whose first two fields are terms; rules add a condition list
 * in field 2.
 */
public final class Ctrs {
  /**
   * Walks bindings and checks that each target term, used as a pattern, matches the term that the
   * same variable has in the substitution held in env field 3. All the matches are merged into one
   * accumulated subst. Returns true when every binding passes, and false when a variable is
   * missing from that substitution, the matches clash, or a match fails. Example: bindings [(x,
   * f(y))] against [(x, f(a))] yield [(y, a)] and true; against [(x, g(a))] the roots differ and
   * the result is false.
   */
  public static Value more_general_subst0_533(AbstractNativeRunner vm, Value subst, Value bindings, Value env)
      throws Fail.Exception, Fatal.Exception {
    Value rest;
    Value term;
    Value var;
    Value result;
    while(true) {
      // Every remaining binding has passed, so one accumulated substitution covers them all.
      if (bindings.asLong() == 0) {
        result = Value.ONE;
        return result;
      }
      rest = bindings.asBlock().get(1);
      Value binding = bindings.asBlock().get(0);
      term = binding.asBlock().get(1);
      var = binding.asBlock().get(0);
      // bindings of a variable to itself are skipped
      if (Compare.caml_equal(vm, term.asBlock().get(0),
                             AbstractNativeRunner.createBlock(var, 0)).asLong() == 0) {
        break;
      }
      bindings = rest;
    }
    // The recursion sits inside the try, so a lookup miss, clash or match failure at any later
    // binding also ends as false here.
    try {
      // List.assoc_197 raises Not_found when var has no binding in env field 3, and
      // combine_subst_390 raises Not_found when the new match binds a variable differently from
      // subst.
      result =
        more_general_subst0_533
        (vm, combine_subst_390(vm, subst,
                               match_term_448(vm, term, List.assoc_197(vm, var, env.asBlock().get(3)))),
         rest, env);
    } catch (Fail.Exception exc) {
      Value exn = exc.asValue(vm);
      if (AbstractNativeRunner.equalValues
          (exn.asBlock().get(0), vm.getGlobal("caml_exn_Not_found"))) {
        result = Value.ZERO;
      }
      else if (AbstractNativeRunner.equalValues
               (exn.asBlock().get(0), vm.getGlobal("Ctrs").asBlock().get(75))) {
        result = Value.ZERO;
      }
      else {
        // Any other exception is passed on unchanged. Fail.raise throws, so the UNIT assignment
        // after it only gives result a value for Java.
        Fail.raise(exn);
        result = Value.UNIT;
      }
    }
    return result;

  }

  /**
   * usub_496 maps this over the existing substitution. It applies the one-binding substitution
   * formed from env fields 3 and 2, the variable and term captured there, to each binding's term
   * and keeps the binding's variable. The captured term has passed the occurs check, so the
   * captured variable no longer appears in the rewritten bindings.
   */
  public static Value fun_944(AbstractNativeRunner vm, Value binding,
                              Value env) throws Fail.Exception, Fatal.Exception {
    return
      AbstractNativeRunner.createBlock
      (binding.asBlock().get(0),
       apply_subst_to_term_373
       (vm,
        AbstractNativeRunner.createBlock
        (AbstractNativeRunner.createBlock
         (env.asBlock().get(3),
          env.asBlock().get(2), 0), Value.ZERO, 0), binding.asBlock().get(1),
        vm.getGlobal("Ctrs").asBlock().get(61)), 0);

  }

  /**
   * Same body as fun_944. usub_496 installs it in the branch where the variable comes from term2
   * and is bound to term1.
   */
  public static Value fun_941(AbstractNativeRunner vm, Value binding,
                              Value env) throws Fail.Exception, Fatal.Exception {
    return
      AbstractNativeRunner.createBlock
      (binding.asBlock().get(0),
       apply_subst_to_term_373
       (vm,
        AbstractNativeRunner.createBlock
        (AbstractNativeRunner.createBlock
         (env.asBlock().get(3),
          env.asBlock().get(2), 0), Value.ZERO, 0), binding.asBlock().get(1),
        vm.getGlobal("Ctrs").asBlock().get(61)), 0);

  }

  /**
   * Prepends the argument index captured in env field 2 to a position, so a position p found
   * inside the i-th argument becomes i :: p.
   */
  public static Value fun_925(AbstractNativeRunner vm, Value position,
                              Value env) throws Fail.Exception, Fatal.Exception {
    return AbstractNativeRunner.createBlock(env.asBlock().get(2), position, 0);

  }

  /**
   * compose_subst_396 uses this. It keeps the binding's variable and applies the substitution
   * captured in env field 2 (subst2) to its term, one level deep, as apply_subst_to_term_373 does.
   */
  public static Value fun_913(AbstractNativeRunner vm, Value binding,
                              Value env) throws Fail.Exception, Fatal.Exception {
    return
      AbstractNativeRunner.createBlock
      (binding.asBlock().get(0),
       apply_subst_to_term_373
       (vm, env.asBlock().get(2), binding.asBlock().get(1),
        vm.getGlobal("Ctrs").asBlock().get(61)), 0);

  }

  /**
   * Returns true only when every binding's term has a variable root and those variables are
   * pairwise distinct and absent from the initial seen list; a function-symbol root gives false at
   * once. Only the root is inspected, so argument lists are ignored. Example: with seen empty,
   * [(x, y); (z, w)] is true, while [(x, y); (z, y)] is false on the second y.
   */
  public static Value is_renaming0_368(AbstractNativeRunner vm, Value seen,
                                       Value subst) throws Fail.Exception, Fatal.Exception {
    while(true) {
      Value result;
      if (subst.asLong() == 0) {
        result = Value.ONE;
        return result;
      }
      Value symbol =
        subst.asBlock().get(0).asBlock().get(1).asBlock().get(0);

      switch(symbol.asBlock().getTag()) {
      case 0:
        {
          Value var = symbol.asBlock().get(0);
          // A target variable that was already used, or that is in the starting list, makes the
          // result false.
          if (List.mem_189(vm, var, seen).asLong() != 0) {
            result = Value.ZERO;
            break;
          }
          subst = subst.asBlock().get(1);
          // Recording the target lets later bindings be checked against it.
          seen = AbstractNativeRunner.createBlock(var, seen, 0);
          continue;
        }
      case 1:
        result = Value.ZERO;
        break;
      default:
        result = Value.UNIT;
        break;
      }
      return result;
    }
  }

  /**
   * Renders bindings as vid, constant 0, term, then constant 1 before the next entry. The last
   * entry uses constant 2 and then the empty-list case, so constant 3 ends every result, including
   * the result for an empty substitution.
   */
  public static Value string_of_subst0_350(AbstractNativeRunner vm, Value subst) throws Fail.Exception, Fatal.Exception {
    Value result;
    if (subst.asLong() != 0) {
      Value rest = subst.asBlock().get(1), binding = subst.asBlock().get(0);
      Value term = binding.asBlock().get(1), var = binding.asBlock().get(0);
      // The last binding takes a different joining constant and no trailing constant 1.
      if (rest.asLong() != 0)
        result =
          Pervasives.__136
          (vm, Variable.string_of_vid_59(vm, var),
           Pervasives.__136
           (vm, vm.getConstant(Ctrs.class, 0),
            Pervasives.__136
            (vm, string_of_term_107(vm, term),
             Pervasives.__136(vm, vm.getConstant(Ctrs.class, 1),
                              string_of_subst0_350(vm, rest)))));
      else
        result =
          Pervasives.__136
          (vm, Variable.string_of_vid_59(vm, var),
           Pervasives.__136
           (vm, vm.getConstant(Ctrs.class, 2),
            Pervasives.__136(vm, string_of_term_107(vm, term),
                             string_of_subst0_350(vm, Value.ZERO))));

    }
    else result = vm.getConstant(Ctrs.class, 3);
    return result;

  }

  /**
   * Builds an association list from function-symbol name to argument count, using the root of each
   * rule's left-hand side and skipping variable roots. A name seen for the first time is prepended
   * with its count. A later rule that uses the same name with a different count raises Failure
   * built from constants 4 and 5 around the name. Example: left-hand sides f(x) then f(y, z) add
   * (f, 1) and then fail on 2.
   */
  public static Value compute_arity_332(AbstractNativeRunner vm, Value table,
                                        Value rules) throws Fail.Exception, Fatal.Exception {
    while(true) {
      Value result;
      if (rules.asLong() == 0) {
        result = table;
        return result;
      }
      Value rest = rules.asBlock().get(1);
      Value lhs = rules.asBlock().get(0).asBlock().get(0);
      Value root = lhs.asBlock().get(0);
      switch(root.asBlock().getTag()) {
      // A variable-rooted left-hand side contributes no arity.
      case 0:
        rules = rest;
        continue;
      case 1:
        {
          Value args = lhs.asBlock().get(1);
          Value name = root.asBlock().get(0);
          // The Failure raised below is caught by this handler too and rethrown, since only
          // Not_found is treated as an unknown name.
          try {
            Value arity = List.assoc_197(vm, name, table);
            if (AbstractNativeRunner.equalValues(List.length_aux_58(vm, Value.ZERO, args), arity)) {
              // This is not a tail call, so stack depth grows with the number of function-rooted
              // rules.
              result = compute_arity_332(vm, table, rest);
              break;
            }
            Fail.raise(AbstractNativeRunner.createBlock
                       (vm.getGlobal("caml_exn_Failure"),
                        Pervasives.__136
                        (vm, vm.getConstant(Ctrs.class, 4),
                         Pervasives.__136(vm, name, vm.getConstant(Ctrs.class, 5))), 0));
            result = Value.UNIT;
            break;
          }
          catch (Fail.Exception exc) {
            Value exn = exc.asValue(vm);
            if (AbstractNativeRunner.equalValues(exn.asBlock().get(0), vm.getGlobal("caml_exn_Not_found"))) {
              // Not_found means the name is new, so its count is prepended and the remaining rules
              // are checked against the extended table.
              result =
                compute_arity_332
                (vm, AbstractNativeRunner.createBlock
                 (AbstractNativeRunner.createBlock(name, List.length_aux_58(vm, Value.ZERO, args), 0),
                  table, 0), rest);
              break;
            }
            Fail.raise(exn);
            result = Value.UNIT;
            break;
          }
        }
      default:
        result = Value.UNIT;
        break;
      }
      return result;
    }
  }

  /**
   * Returns true when sub equals term, or, for a term with arguments, when self applied to sub
   * holds for any argument; self is expected to recurse in the same way. A term with no arguments
   * is compared to sub directly. The catch around the body hands any Throwable to rethrow$, which
   * throws it again unchanged.
   */
  public static Value is_subterm_540(AbstractNativeRunner vm, Value sub,
                                     Value term, Value self) throws Fail.Exception, Fatal.Exception {
    try {
      Value args = term.asBlock().get(1);
      Value result;
      if (args.asLong() != 0) {
        long found;
        if (Compare.caml_equal(vm, sub, term).asLong() == 0) {
          // Fixing sub as self's first argument gives the predicate that List.exists_169 tests on
          // each argument in turn.
          Value predicate = vm.apply1(sub, self);
          // Pending runtime signals are handled right after the closure call and before the scan
          // of the arguments.
          vm.checkSignals();
          found = List.exists_169(vm, predicate, args).asLong();
        }
        else
          found = 1;
        result = Value.createFromLong(found);
      }
      else
        result = Compare.caml_equal(vm, sub, term);
      return result;
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }

  }

  /**
   * Builds a closure whose environment field 3 holds otherSubst, which is where
   * more_general_subst0_533 looks up each variable. It then starts that walk with an empty
   * accumulated substitution. The closure is passed only as the environment argument here.
   */
  public static Value more_general_subst_530(AbstractNativeRunner vm, Value bindings,
                                             Value otherSubst) throws Fail.Exception, Fatal.Exception {
    Block closure = Block.createClosure(4);

    closure.setCustom(closure);
    closure.setCode(-3);

    closure.set(1, Value.TWO);
    closure.set(2, Value.createFromLong(vm.registerClosure(Ctrs.class, "more_general_subst0_533")));

    Value partial =
      AbstractNativeRunner.returnClosure(closure, AbstractNativeRunner.foldClosure1
                                         (otherSubst, AbstractNativeRunner.createClosureVars(3, 1)));

    return
      more_general_subst0_533
      (vm, Value.ZERO, bindings, partial);

  }

  /**
   * Matches rule against other, then checks with is_renaming_364 that the matching substitution
   * has distinct variable targets relative to the rule's variables. A match failure, raised as the
   * slot-75 exception, gives false; other exceptions pass out unchanged. Example: f(x) -> x
   * against f(y) -> y gives [(x, y)], whose only target is a variable, while against f(a) -> a the
   * target a has a function root, so the result is false.
   */
  public static Value is_variant_525(AbstractNativeRunner vm, Value rule,
                                     Value other) throws Fail.Exception, Fatal.Exception {
    Value result;
    try {
      Value subst = match_rule_481(vm, rule, other);
      result = is_renaming_364(vm, vars_in_rule_166(vm, rule), subst);
    }
    catch (Fail.Exception exc) {
      Value exn = exc.asValue(vm);
      if (AbstractNativeRunner.equalValues(exn.asBlock().get(0), vm.getGlobal("Ctrs").asBlock().get(75)))
        result = Value.ZERO;
      else {
        Fail.raise(exn);
        result = Value.UNIT;
      }
    }
    return result;

  }

  /**
   * Runs usub_496 from the empty substitution and discards the unifier. Returns true when it
   * succeeds and false when it raises Not_found, which covers clashing symbols, unequal argument
   * counts and the occurs check.
   */
  public static Value is_unifiable_522(AbstractNativeRunner vm, Value term1,
                                       Value term2) throws Fail.Exception, Fatal.Exception {
    Value result;
    try {
      usub_496(vm, Value.ZERO, term1, term2);
      result = Value.ONE;
    }
    catch (Fail.Exception exc) {
      Value exn = exc.asValue(vm);
      if (AbstractNativeRunner.equalValues
          (exn.asBlock().get(0), vm.getGlobal("caml_exn_Not_found")))
        result = Value.ZERO;
      else {
        Fail.raise(exn);
        result = Value.UNIT;
      }
    }
    return result;

  }

  /**
   * Same unification as is_unifiable_522, but it returns the substitution and lets Not_found reach
   * the caller when the terms do not unify.
   */
  public static Value unify_519(AbstractNativeRunner vm, Value term1,
                                Value term2) throws Fail.Exception, Fatal.Exception {
    return usub_496(vm, Value.ZERO, term1, term2);

  }

  /**
   * Unifies two argument lists pair by pair, passing each result into the next pair, whose terms
   * it is first applied to. When both lists are empty, subst is returned.
   */
  public static Value usublist_497(AbstractNativeRunner vm, Value subst,
                                   Value list1, Value list2) throws Fail.Exception, Fatal.Exception {
    if (list1.asLong() != 0) {
      if (list2.asLong() != 0) {
        // Slot 61 holds the apply_subst_to_term_373 closure, which is passed so that function
        // terms can map it over their arguments.
        Value self = vm.getGlobal("Ctrs").asBlock().get(61);
        // Applying subst to the next pair first makes bindings from earlier pairs constrain it.
        // Example: f(x, x) against f(a, b): the first pair gives [(x, a)], the second pair becomes
        // a against b, whose roots differ, so Not_found is raised.
        return usublist_497(vm, usub_496(vm, subst,
                                         apply_subst_to_term_373(vm, subst, list1.asBlock().get(0), self),
                                         apply_subst_to_term_373(vm, subst, list2.asBlock().get(0), self)),
                            list1.asBlock().get(1), list2.asBlock().get(1));
      }
    }
    else if (list2.asLong() == 0) {
      return subst;
    }
    // lists of different lengths cannot be unified
    Fail.raise(AbstractNativeRunner.createBlock
               (vm.getGlobal("caml_exn_Not_found"), 0));
    return Value.UNIT;
  }

  /**
   * Unifies term1 with term2 and adds the result to subst. A variable on either side, unless it is
   * the same variable as the other root, is bound to the other term after the occurs check. The
   * new binding goes in front and is also applied to every existing binding's term. Two function
   * roots must be equal, and then their argument lists are unified by usublist_497. subst is not
   * applied to the two terms here; usublist_497 does that before each call. Every failure raises
   * Not_found.
   */
  public static Value usub_496(AbstractNativeRunner vm, Value subst,
                               Value term1, Value term2) throws Fail.Exception, Fatal.Exception {
    Value root2 = term2.asBlock().get(0);
    Value root1 = term1.asBlock().get(0);
    Value result;
    switch(root1.asBlock().getTag()) {
    case 0:
      {
        // Both roots are the same variable, so nothing needs binding.
        if (Compare.caml_equal(vm, root1, root2).asLong() != 0) {
          result = subst;
          break;
        }
        Value var = root1.asBlock().get(0);
        // occurs check
        if (List.mem_189(vm, var, vars_in_term0_89(vm, Value.ZERO, term2)).asLong() != 0) {
          // Example: x against f(x) finds x among the variables of f(x), so no binding is made and
          // Not_found is raised.
          Fail.raise(AbstractNativeRunner.createBlock
                     (vm.getGlobal("caml_exn_Not_found"), 0));
          result = Value.UNIT;
          break;
        }
        // Example: x against f(y) gives the binding (x, f(y)), and existing bindings that mention
        // x get f(y) in its place.
        Value binding = AbstractNativeRunner.createBlock(var, term2, 0);

        Block closure = Block.createClosure(4);
        closure.setCustom(closure);
        closure.setCode(vm.registerClosure(Ctrs.class, "fun_944"));
        closure.set(1, Value.ONE);

        // The mapping closure captures term2 and var for fun_944. List.map_90 rebuilds the old
        // bindings, and the new binding becomes the head of the result.
        result =
          AbstractNativeRunner.createBlock
          (binding, List.map_90
           (vm, AbstractNativeRunner.returnClosure
            (closure, AbstractNativeRunner.foldClosure2
             (term2, var, AbstractNativeRunner.createClosureVars(2, 2))), subst), 0);
        break;
      }
    case 1:
      {
        switch(root2.asBlock().getTag()) {
        case 0:
          {
            // Here term1 has a function root and term2 is a variable, so term2's variable is bound
            // to term1 with the same occurs check, and fun_941 rewrites the old bindings.
            Value var = root2.asBlock().get(0);
            // occurs check
            if (List.mem_189(vm, var, vars_in_term0_89(vm, Value.ZERO, term1)).asLong() != 0) {
              Fail.raise(AbstractNativeRunner.createBlock
                         (vm.getGlobal("caml_exn_Not_found"), 0));
              result = Value.UNIT;
              break;
            }
            Value binding = AbstractNativeRunner.createBlock(var, term1, 0);

            Block closure = Block.createClosure(4);
            closure.setCustom(closure);
            closure.setCode(vm.registerClosure(Ctrs.class, "fun_941"));
            closure.set(1, Value.ONE);

            result =
              AbstractNativeRunner.createBlock
              (binding, List.map_90
               (vm, AbstractNativeRunner.returnClosure
                (closure, AbstractNativeRunner.foldClosure2
                 (term1, var, AbstractNativeRunner.createClosureVars(2, 2))), subst), 0);
            break;
          }
        case 1:
          // Roots are compared structurally, so the names must be equal. A difference in argument
          // count is then caught by usublist_497, which raises Not_found.
          if (Compare.caml_equal(vm, root1, root2).asLong() != 0) {
            result = usublist_497(vm, subst, term1.asBlock().get(1), term2.asBlock().get(1));
            break;
          }
          // Two different function symbols do not unify.
          Fail.raise(AbstractNativeRunner.createBlock
                     (vm.getGlobal("caml_exn_Not_found"), 0));
          result = Value.UNIT;
          break;
        default:
          result = Value.UNIT;
          break;
        }
        break;
      }
    default:
      result = Value.UNIT;
      break;
    }
    return result;
  }

  /**
   * Matches rule1 as a pattern against rule2. Both rules must have the same tag. The lhs and rhs
   * are matched as a two-term list, the condition lists are matched next, and the two
   * substitutions are merged by combine_subst_390. A tag mismatch, or a Not_found from the merge,
   * becomes the slot-75 exception, so a clash surfaces like any other failed match.
   */
  public static Value match_rule_481(AbstractNativeRunner vm, Value rule1,
                                     Value rule2) throws Fail.Exception, Fatal.Exception {
    switch(rule1.asBlock().getTag()) {
    case 0:
      switch(rule2.asBlock().getTag()) {
      case 0:
        try {
          // Java evaluates the term match before the condition match, so a term failure is raised
          // before the conditions are looked at.
          return
            combine_subst_390
            (vm, match_terms_449
             (vm, AbstractNativeRunner.createBlock
              (rule1.asBlock().get(0), AbstractNativeRunner.createBlock(rule1.asBlock().get(1), Value.ZERO, 0), 0),
              AbstractNativeRunner.createBlock
              (rule2.asBlock().get(0), AbstractNativeRunner.createBlock(rule2.asBlock().get(1), Value.ZERO, 0), 0)),
             match_conditions_474(vm, rule1.asBlock().get(2), rule2.asBlock().get(2)));
        }
        catch (Fail.Exception exc) {
          Value exn = exc.asValue(vm);
          if (AbstractNativeRunner.equalValues(exn.asBlock().get(0), vm.getGlobal("caml_exn_Not_found"))) {
            Fail.raise(AbstractNativeRunner.createBlock(vm.getGlobal("Ctrs").asBlock().get(75), 0));
            return Value.UNIT;
          }
          Fail.raise(exn);
          return Value.UNIT;
        }
      // Rules of different tags do not match.
      case 1:
        Fail.raise(AbstractNativeRunner.createBlock
                   (vm.getGlobal("Ctrs").asBlock().get(75), 0));
        return Value.UNIT;
      default:
        return Value.UNIT;
      }
    // Tag 1 repeats the tag-0 logic; only pairs with the same tag reach a match.
    case 1:
      switch(rule2.asBlock().getTag()) {
      case 0:
        Fail.raise(AbstractNativeRunner.createBlock
                   (vm.getGlobal("Ctrs").asBlock().get(75), 0));
        return Value.UNIT;
      case 1:
        try {
          return
            combine_subst_390
            (vm, match_terms_449
             (vm, AbstractNativeRunner.createBlock
              (rule1.asBlock().get(0), AbstractNativeRunner.createBlock(rule1.asBlock().get(1), Value.ZERO, 0), 0),
              AbstractNativeRunner.createBlock
              (rule2.asBlock().get(0), AbstractNativeRunner.createBlock(rule2.asBlock().get(1), Value.ZERO, 0), 0)),
             match_conditions_474(vm, rule1.asBlock().get(2), rule2.asBlock().get(2)));
        }
        catch (Fail.Exception exc) {
          Value exn = exc.asValue(vm);
          if (AbstractNativeRunner.equalValues(exn.asBlock().get(0), vm.getGlobal("caml_exn_Not_found"))) {
            Fail.raise(AbstractNativeRunner.createBlock(vm.getGlobal("Ctrs").asBlock().get(75), 0));
            return Value.UNIT;
          }
          Fail.raise(exn);
          return Value.UNIT;
        }
      default:
        return Value.UNIT;
      }
    default:
      return Value.UNIT;
    }

  }

  /**
   * Matches two condition lists pairwise and merges each condition's substitution with that of the
   * rest. Two empty lists give the empty substitution. Unequal lengths, a merge conflict
   * (Not_found) or a failed condition match raise the slot-75 exception.
   */
  public static Value match_conditions_474(AbstractNativeRunner vm, Value conds1,
                                           Value conds2) throws Fail.Exception, Fatal.Exception {
    if (conds1.asLong() != 0) {
      if (conds2.asLong() != 0) {
        try {
          // The head match is computed before the rest, and the rest's bindings are merged into
          // the head's bindings.
          return
            combine_subst_390
            (vm, match_condition_463(vm, conds1.asBlock().get(0), conds2.asBlock().get(0)),
             match_conditions_474(vm, conds1.asBlock().get(1), conds2.asBlock().get(1)));
        }
        catch (Fail.Exception exc) {
          Value exn = exc.asValue(vm);
          if (AbstractNativeRunner.equalValues(exn.asBlock().get(0), vm.getGlobal("caml_exn_Not_found"))) {
            Fail.raise(AbstractNativeRunner.createBlock(vm.getGlobal("Ctrs").asBlock().get(75), 0));
            return Value.UNIT;
          }
          Fail.raise(exn);
          return Value.UNIT;
        }
      }
    }
    else if (conds2.asLong() == 0) {
      return Value.ZERO;
    }
    Fail.raise(AbstractNativeRunner.createBlock
               (vm.getGlobal("Ctrs").asBlock().get(75), 0));
    return Value.UNIT;

  }

  /**
   * Conditions must share a tag. Their two terms are then matched as a two-element list by
   * match_terms_449, so a variable used in both terms must match equal subterms in both.
   */
  public static Value match_condition_463(AbstractNativeRunner vm, Value cond1,
                                          Value cond2) throws Fail.Exception, Fatal.Exception {
    switch(cond1.asBlock().getTag()) {
    case 0:
      switch(cond2.asBlock().getTag()) {
      case 0:
        return
          match_terms_449
          (vm,
           AbstractNativeRunner.createBlock
           (cond1.asBlock().get(0), AbstractNativeRunner.createBlock
            (cond1.asBlock().get(1), Value.ZERO, 0), 0),
           AbstractNativeRunner.createBlock
           (cond2.asBlock().get(0), AbstractNativeRunner.createBlock
            (cond2.asBlock().get(1), Value.ZERO, 0), 0));
      case 1:
        Fail.raise(AbstractNativeRunner.createBlock
                   (vm.getGlobal("Ctrs").asBlock().get(75), 0));
        return Value.UNIT;
      default:
        return Value.UNIT;
      }
    case 1:
      switch(cond2.asBlock().getTag()) {
      case 0:
        Fail.raise(AbstractNativeRunner.createBlock
                   (vm.getGlobal("Ctrs").asBlock().get(75), 0));
        return Value.UNIT;
      case 1:
        return
          match_terms_449
          (vm,
           AbstractNativeRunner.createBlock
           (cond1.asBlock().get(0), AbstractNativeRunner.createBlock
            (cond1.asBlock().get(1), Value.ZERO, 0), 0),
           AbstractNativeRunner.createBlock
           (cond2.asBlock().get(0), AbstractNativeRunner.createBlock
            (cond2.asBlock().get(1), Value.ZERO, 0), 0));
      default:
        return Value.UNIT;
      }
    default:
      return Value.UNIT;
    }

  }

  /**
   * Matches each pattern in terms1 against the term at the same place in terms2 and merges the
   * results, so a variable repeated across patterns must match equal terms. Example: [x; x]
   * against [a; b] gives [(x, a)] and [(x, b)]; the merge raises Not_found, and that becomes the
   * slot-75 exception. Lists of unequal length raise Failure with constant 6 instead, and handlers
   * that test only for the slot-75 exception pass that Failure on.
   */
  public static Value match_terms_449(AbstractNativeRunner vm, Value terms1,
                                      Value terms2) throws Fail.Exception, Fatal.Exception {
    if (terms1.asLong() != 0) {
      if (terms2.asLong() != 0) {
        try {
          return
            combine_subst_390(vm, match_term_448(vm, terms1.asBlock().get(0), terms2.asBlock().get(0)),
                              match_terms_449(vm, terms1.asBlock().get(1), terms2.asBlock().get(1)));
        }
        catch (Fail.Exception exc) {
          Value exn = exc.asValue(vm);
          if (AbstractNativeRunner.equalValues(exn.asBlock().get(0), vm.getGlobal("caml_exn_Not_found"))) {
            Fail.raise(AbstractNativeRunner.createBlock(vm.getGlobal("Ctrs").asBlock().get(75), 0));
            return Value.UNIT;
          }
          Fail.raise(exn);
          return Value.UNIT;
        }
      }
    }
    else if (terms2.asLong() == 0) {
      // Two empty lists match with no bindings.
      return Value.ZERO;
    }
    Fail.raise(AbstractNativeRunner.createBlock
               (vm.getGlobal("caml_exn_Failure"), vm.getConstant(Ctrs.class, 6), 0));
    return Value.UNIT;

  }

  /**
   * Matching is one-way: only variables in pattern get bound. A variable root in pattern takes the
   * whole term, and the pattern's own argument list is ignored. A function root in pattern needs
   * the same function root in term and then matches the arguments. A variable in term opposite a
   * function in pattern fails with the slot-75 exception. Example: f(x, g(y)) against f(a, g(b))
   * gives [(y, b); (x, a)].
   */
  public static Value match_term_448(AbstractNativeRunner vm, Value pattern,
                                     Value term) throws Fail.Exception, Fatal.Exception {
    Value root = pattern.asBlock().get(0);
    Value result;
    switch(root.asBlock().getTag()) {
    case 0:
      result =
        AbstractNativeRunner.createBlock
        (AbstractNativeRunner.createBlock(root.asBlock().get(0), term, 0),
         Value.ZERO, 0);
      break;
    case 1:
      {
        Value termRoot = term.asBlock().get(0);
        switch(termRoot.asBlock().getTag()) {
        case 0:
          Fail.raise(AbstractNativeRunner.createBlock
                     (vm.getGlobal("Ctrs").asBlock().get(75), 0));
          result = Value.UNIT;
          return result;
        case 1:
          if (Compare.caml_equal(vm, root, termRoot).asLong() != 0) {
            result = match_terms_449(vm, pattern.asBlock().get(1), term.asBlock().get(1));
            return result;
          }
          Fail.raise(AbstractNativeRunner.createBlock
                     (vm.getGlobal("Ctrs").asBlock().get(75), 0));
          result = Value.UNIT;
          return result;
        default:
          result = Value.UNIT;
          return result;
        }
      }
    default:
      result = Value.UNIT;
      break;
    }
    return result;

  }

  /**
   * Filters positions, keeping in order only those that do not start with prefix. Example: prefix
   * [1] with positions [[1; 2]; [2]; [1]] gives [[2]]. An empty prefix starts every position, so
   * that call returns an empty list.
   */
  public static Value remove_postfix_443(AbstractNativeRunner vm, Value prefix,
                                         Value positions) throws Fail.Exception, Fatal.Exception {
    Value rest;
    Value position;
    Value result;
    while(true) {
      if (positions.asLong() == 0) {
        result = Value.ZERO;
        return result;
      }
      rest = positions.asBlock().get(1);
      position = positions.asBlock().get(0);
      // positions below the prefix are dropped
      if (is_prefix_436(vm, prefix, position).asLong() == 0) {
        break;
      }
      positions = rest;
    }
    // This is not a tail call: each kept position is consed onto the filtered rest.
    result = AbstractNativeRunner.createBlock(position, remove_postfix_443(vm, prefix, rest), 0);
    return result;
  }

  /**
   * True when list1 is an initial segment of list2, comparing elements with structural equality.
   * The empty list is a prefix of every list, including the empty one. Example: [1; 2] against [1;
   * 2; 3] is true, and against [1] it is false.
   */
  public static Value is_prefix_436(AbstractNativeRunner vm, Value list1,
                                    Value list2) throws Fail.Exception, Fatal.Exception {
    return
      list1.asLong() != 0
      ? list2.asLong() != 0
        ? Value.createFromLong(Compare.caml_equal
                               (vm, list1.asBlock().get(0),
                                list2.asBlock().get(0)).asLong() != 0
                               ? is_prefix_436(vm, list1.asBlock().get
                                               (1), list2.asBlock().get(1)).asLong()
                               : 0)
        : Value.ZERO
      : Value.ONE;

  }

  /**
   * Collects positions inside a list of argument terms, numbering the terms from index. Each
   * position from the term at index i gets i in front through fun_925. An empty list gives no
   * positions.
   */
  public static Value vpos_in_terms_428(AbstractNativeRunner vm, Value index,
                                        Value terms) throws Fail.Exception, Fatal.Exception {
    Value result;
    if (terms.asLong() != 0) {
      Block closure = Block.createClosure(3);
      closure.setCustom(closure);
      closure.setCode(vm.registerClosure(Ctrs.class, "fun_925"));
      closure.set(1, Value.ONE);
      // The positions of the first term are combined by Pervasives.__167 with those of the
      // remaining terms, which are numbered from index + 1, so arguments are numbered 1, 2, ...
      // when called from vpos_in_term_427.
      result =
        Pervasives.__167
        (vm, List.map_90
         (vm, AbstractNativeRunner.returnClosure
          (closure, AbstractNativeRunner.foldClosure1(index, AbstractNativeRunner.createClosureVars(2, 1))),
          vpos_in_term_427(vm, terms.asBlock().get(0))),
         vpos_in_terms_428(vm, Value.createFromLong(index.asLong() + 1), terms.asBlock().get(1)));
    }
    else
      result = Value.ZERO;
    return result;

  }

  /**
   * A variable term returns the stored constant 7. A function term returns the positions found in
   * its arguments, numbered from 1, so a function with no arguments yields an empty list and
   * function-symbol positions themselves are not listed.
   */
  public static Value vpos_in_term_427(AbstractNativeRunner vm, Value term) throws Fail.Exception, Fatal.Exception {
    Value result;
    switch(term.asBlock().get(0).asBlock().getTag()) {
    case 0:
      result = vm.getConstant(Ctrs.class, 7); break;
    case 1:
      result =
        vpos_in_terms_428
        (vm, Value.ONE, term.asBlock().get(1)); break;
    default:
      result = Value.UNIT;
    }
    return result;

  }

  /**
   * Joins rendered positions with constant 8 between them and no trailing separator; an empty list
   * renders as constant 9.
   */
  public static Value string_of_positions_423(AbstractNativeRunner vm, Value positions) throws Fail.Exception, Fatal.Exception {
    Value result;
    if (positions.asLong() != 0) {
      Value rest = positions.asBlock().get(1), position = positions.asBlock().get(0);
      if (rest.asLong() != 0)
        result =
          Pervasives.__136
          (vm, string_of_position_418(vm, position),
           Pervasives.__136(vm, vm.getConstant(Ctrs.class, 8),
                            string_of_positions_423(vm, rest)));
      else
        result = string_of_position_418(vm, position);

    }
    else result = vm.getConstant(Ctrs.class, 9);
    return result;

  }

  /**
   * Renders each index with string_of_int_154 and puts constant 10 between indices. A one-index
   * position is just the number, and an empty position renders as constant 11.
   */
  public static Value string_of_position_418(AbstractNativeRunner vm, Value position) throws Fail.Exception, Fatal.Exception {
    Value result;
    if (position.asLong() != 0) {
      Value rest = position.asBlock().get(1), index = position.asBlock().get(0);
      if (rest.asLong() != 0)
        result =
          Pervasives.__136
          (vm, Pervasives.string_of_int_154(vm, index),
           Pervasives.__136(vm, vm.getConstant(Ctrs.class, 10),
                            string_of_position_418(vm, rest)));
      else
        result = Pervasives.string_of_int_154(vm, index);

    }
    else result = vm.getConstant(Ctrs.class, 11);
    return result;

  }

  /**
   * Applies subst to the lhs, the rhs and every condition of a rule and rebuilds the rule with the
   * same tag, 0 or 1. Substitution is one level deep, as in apply_subst_to_term_373.
   */
  public static Value apply_subst_to_rule_408(AbstractNativeRunner vm, Value subst,
                                              Value rule) throws Fail.Exception, Fatal.Exception {
    Value result;
    switch(rule.asBlock().getTag()) {
    case 0:
      result =
        AbstractNativeRunner.createBlock
        (apply_subst_to_term_373(vm, subst,
                                 rule.asBlock().get(0), vm.getGlobal("Ctrs").asBlock().get(61)),
         apply_subst_to_term_373(vm, subst,
                                 rule.asBlock().get(1), vm.getGlobal("Ctrs").asBlock().get(61)),
         apply_subst_to_conditions_404(vm, subst,
                                       rule.asBlock().get(2)), 0);

      break;
    case 1:
      result =
        AbstractNativeRunner.createBlock
        (apply_subst_to_term_373(vm, subst,
                                 rule.asBlock().get(0), vm.getGlobal("Ctrs").asBlock().get(61)),
         apply_subst_to_term_373(vm, subst,
                                 rule.asBlock().get(1), vm.getGlobal("Ctrs").asBlock().get(61)),
         apply_subst_to_conditions_404(vm, subst,
                                       rule.asBlock().get(2)), 1);

      break;
    default:
      result = Value.UNIT;
    }
    return
      result;

  }

  /**
   * Maps apply_subst_to_condition_379 over the list in order; an empty list stays empty.
   */
  public static Value apply_subst_to_conditions_404(AbstractNativeRunner vm, Value subst,
                                                    Value conditions) throws Fail.Exception, Fatal.Exception {
    return
      conditions.asLong() != 0
      ? AbstractNativeRunner.createBlock
        (apply_subst_to_condition_379(vm, subst, conditions.asBlock()
                                      .get(0)), apply_subst_to_conditions_404
         (vm, subst, conditions.asBlock().
          get(1)), 0)
      : Value.ZERO;

  }

  /**
   * Applies subst2 through fun_913 to each term of subst1. It then merges in, with
   * combine_subst_390, the bindings of subst2 that restrict_subst_385 selects for the variables
   * Util.setminus_77 yields from the two domains. A merge conflict, raised as Not_found, becomes
   * Failure with constant 12. Example: subst1 [(x, f(y))] with subst2 [(y, a)] turns the first
   * part into [(x, f(a))].
   */
  public static Value compose_subst_396(AbstractNativeRunner vm, Value subst1,
                                        Value subst2) throws Fail.Exception, Fatal.Exception {
    Block closure = Block.createClosure(3);
    closure.setCustom(closure);
    closure.setCode(vm.registerClosure(Ctrs.class, "fun_913"));
    closure.set(1, Value.ONE);
    Value applied =
      List.map_90(vm, AbstractNativeRunner.returnClosure
                  (closure, AbstractNativeRunner.foldClosure1(subst2, AbstractNativeRunner.createClosureVars(2, 1))),
                  subst1);
    // restrict_subst_385 keeps the order of the variable list and drops variables that subst2 does
    // not bind.
    Value remaining =
      restrict_subst_385
      (vm, Util.setminus_77(vm, domain_360(vm, subst2), domain_360(vm, subst1)), subst2);
    Value result;
    try {
      result = combine_subst_390(vm, applied, remaining);
    }
    catch (Fail.Exception exc) {
      Value exn = exc.asValue(vm);
      if (AbstractNativeRunner.equalValues(exn.asBlock().get(0), vm.getGlobal("caml_exn_Not_found"))) {
        Fail.raise(AbstractNativeRunner.createBlock
                   (vm.getGlobal("caml_exn_Failure"), vm.getConstant(Ctrs.class, 12), 0));
        result = Value.UNIT;
      }
      else {
        Fail.raise(exn);
        result = Value.UNIT;
      }
    }
    return result;

  }

  /**
   * Adds the entries of bindings to subst one at a time by prepending, so later entries end up in
   * front. An entry whose variable already maps to an equal term is not added again, one whose
   * variable maps to another term raises Not_found, and empty bindings returns subst unchanged.
   * Example: combining [(x, a)] with [(y, b); (x, a)] gives [(y, b); (x, a)].
   */
  public static Value combine_subst_390(AbstractNativeRunner vm, Value subst,
                                        Value bindings) throws Fail.Exception, Fatal.Exception {
    Value result;
    if (bindings.asLong() != 0) {
      Value rest = bindings.asBlock().get(1);
      Value binding = bindings.asBlock().get(0);
      Value term = binding.asBlock().get(1);
      Value var = binding.asBlock().get(0);
      Value known;
      // Only the lookup sits in the try, so a Not_found raised by a conflict deeper in the
      // recursion passes out unchanged instead of being read as an unbound variable.
      try {
        known = List.assoc_197(vm, var, subst);
      }
      catch (Fail.Exception exc) {
        Value exn = exc.asValue(vm);
        if (AbstractNativeRunner.equalValues(exn.asBlock().get(0), vm.getGlobal("caml_exn_Not_found")))
          return
            combine_subst_390
            (vm, AbstractNativeRunner.createBlock
             (AbstractNativeRunner.createBlock(var, term, 0), subst, 0), rest);
        Fail.raise(exn);
        return Value.UNIT;
      }
      // a variable already bound must be bound to the same term: a conflict raises Not_found
      if (Compare.caml_equal(vm, term, known).asLong() != 0)
        result = combine_subst_390(vm, subst, rest);
      else {
        Fail.raise(AbstractNativeRunner.createBlock
                   (vm.getGlobal("caml_exn_Not_found"), 0));
        result = Value.UNIT;
      }
    }
    else
      result = subst;
    return result;
  }

  /**
   * Keeps the bindings of subst for the variables in vars, in the order of vars, taking the first
   * binding List.assoc_197 finds and skipping variables that subst does not bind. Example: vars
   * [y; z] with subst [(x, a); (y, b)] gives [(y, b)].
   */
  public static Value restrict_subst_385(AbstractNativeRunner vm, Value vars,
                                         Value subst) throws Fail.Exception, Fatal.Exception {
    Value result;
    if (vars.asLong() != 0) {
      Value rest = vars.asBlock().get(1), var = vars.asBlock().get(0);
      // The lookup runs before the recursive call, so a miss goes straight to the recursion in the
      // handler; each recursive call handles its own misses.
      try {
        result =
          AbstractNativeRunner.createBlock
          (AbstractNativeRunner.createBlock(var, List.assoc_197
                                            (vm, var, subst), 0), restrict_subst_385
           (vm, rest, subst), 0);

      }
      catch (Fail.Exception exc) {
        Value exn = exc.asValue(vm);
        if (AbstractNativeRunner.equalValues(exn.asBlock().get(0), vm.getGlobal("caml_exn_Not_found")))
          result = restrict_subst_385(vm, rest, subst);
        else {
          Fail.raise(exn);
          result = Value.UNIT;
        }
      }
    }
    else result = Value.ZERO;
    return result;

  }

  /**
   * Applies subst to both terms of a condition and keeps its tag, 0 or 1.
   */
  public static Value apply_subst_to_condition_379(AbstractNativeRunner vm, Value subst,
                                                   Value condition) throws Fail.Exception, Fatal.Exception {
    Value result;
    switch(condition.asBlock().getTag()) {
    case 0:
      result =
        AbstractNativeRunner.createBlock
        (apply_subst_to_term_373(vm, subst,
                                 condition.asBlock().get(0), vm.getGlobal("Ctrs").asBlock().get(61)),
         apply_subst_to_term_373(vm, subst,
                                 condition.asBlock().get(1), vm.getGlobal("Ctrs").asBlock().get(61)), 0);

      break;
    case 1:
      result =
        AbstractNativeRunner.createBlock
        (apply_subst_to_term_373(vm, subst,
                                 condition.asBlock().get(0), vm.getGlobal("Ctrs").asBlock().get(61)),
         apply_subst_to_term_373(vm, subst,
                                 condition.asBlock().get(1), vm.getGlobal("Ctrs").asBlock().get(61)), 1);

      break;
    default:
      result = Value.UNIT;
    }
    return
      result;

  }

  /**
   * Replaces each variable of term that subst binds with its term, taking the first binding in the
   * list, and leaves unbound variables as they are. Substituted terms are not rewritten again, so
   * with [(x, f(y)); (y, a)] the variable x becomes f(y), not f(a). Function terms keep their root
   * and get self, the slot-61 closure for this method, mapped over their arguments. Any Throwable
   * from the body is thrown again unchanged through rethrow$.
   */
  public static Value apply_subst_to_term_373(AbstractNativeRunner vm, Value subst, Value term,
                                              Value self) throws Fail.Exception, Fatal.Exception {
    try {
      Value root = term.asBlock().get(0);
      Value result;
      switch(root.asBlock().getTag()) {
      case 0:
        try {
          result = List.assoc_197(vm, root.asBlock().get(0), subst);
          break;
        }
        catch (Fail.Exception exc) {
          Value exn = exc.asValue(vm);
          if (AbstractNativeRunner.equalValues(exn.asBlock().get(0), vm.getGlobal("caml_exn_Not_found"))) {
            result = term;
            break;
          }
          Fail.raise(exn);
          result = Value.UNIT;
          break;
        }
      case 1:
        {
          // self with subst fixed is the one-argument function that List.map_90 applies to each
          // argument.
          Value applySubst = vm.apply1(subst, self);
          vm.checkSignals();
          result = AbstractNativeRunner.createBlock(root, List.map_90(vm, applySubst, term.asBlock().get(1)), 0);
          break;
        }
      default:
        result = Value.UNIT;
        break;
      }
      return result;
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }

  }

  /**
   * Passes the list that Util.setminus_77 returns for vars and the domain of subst as the starting
   * seen list of is_renaming0_368, so a target variable found in that list also gives false.
   */
  public static Value is_renaming_364(AbstractNativeRunner vm, Value vars,
                                      Value subst) throws Fail.Exception, Fatal.Exception {
    Value unbound =
      Util.setminus_77(vm, vars, domain_360
                       (vm, subst));

    vm.registerClosureN(Ctrs.class, "is_renaming0_368", 2);
    return is_renaming0_368(vm, unbound, subst);

  }

  /**
   * Lists the variable of each binding in the substitution's order, duplicates included.
   */
  public static Value domain_360(AbstractNativeRunner vm, Value subst) throws Fail.Exception, Fatal.Exception {
    return
      subst.asLong() != 0
      ? AbstractNativeRunner.createBlock
        (subst.asBlock().get(0).asBlock().get
         (0), domain_360(vm, subst.asBlock().get
                         (1)), 0)
      : Value.ZERO;

  }

  /**
   * Joins rendered substitutions with constant 13 between them; an empty list renders as constant
   * 14.
   */
  public static Value string_of_substs_356(AbstractNativeRunner vm, Value substs) throws Fail.Exception, Fatal.Exception {
    Value result;
    if (substs.asLong() != 0) {
      Value rest = substs.asBlock().get(1), subst = substs.asBlock().get(0);
      if (rest.asLong() != 0)
        result =
          Pervasives.__136
          (vm, string_of_subst_348(vm, subst),
           Pervasives.__136(vm, vm.getConstant(Ctrs.class, 13),
                            string_of_substs_356(vm, rest)));
      else
        result = string_of_subst_348(vm, subst);

    }
    else result = vm.getConstant(Ctrs.class, 14);
    return result;

  }

  /**
   * Puts constant 15 before the rendering from string_of_subst0_350.
   */
  public static Value string_of_subst_348(AbstractNativeRunner vm, Value subst) throws Fail.Exception, Fatal.Exception {
    vm.registerClosure1(Ctrs.class, "string_of_subst0_350");
    return
      Pervasives.__136
      (vm, vm.getConstant(Ctrs.class, 15), string_of_subst0_350
       (vm, subst));

  }

  /**
   * Looks up fid's argument count in a table built from the rules in ctrs field 2; the table is
   * rebuilt on each call. Raises Not_found if fid is not the root of any rule's lhs, and Failure
   * if the rules use a symbol with two different counts.
   */
  public static Value mk_dsymarity_function_343(AbstractNativeRunner vm, Value ctrs,
                                                Value fid) throws Fail.Exception, Fatal.Exception {
    return List.assoc_197(vm, fid, dsym_arity_table_330(vm, ctrs.asBlock().get(2)));

  }

  /**
   * Starts compute_arity_332 from an empty table. The result lists each function root once, the
   * most recently added first.
   */
  public static Value dsym_arity_table_330(AbstractNativeRunner vm, Value rules) throws Fail.Exception, Fatal.Exception {
    vm.registerClosureN(Ctrs.class, "compute_arity_332", 2);
    return compute_arity_332(vm, Value.ZERO, rules);

  }

  /**
   * Collects the function-symbol names of every rule and joins the per-rule lists with
   * Util.union_73; no rules gives an empty list.
   */
  public static Value allfids_in_rules_327(AbstractNativeRunner vm, Value rules) throws Fail.Exception, Fatal.Exception {
    return
      rules.asLong() != 0
      ? Util.union_73
        (vm, allfids_in_rule_320(vm, rules.asBlock().get(0)), allfids_in_rules_327
         (vm, rules.asBlock().get(1)))
      : Value.ZERO;

  }

  /**
   * Gathers symbol names from the lhs and rhs, taken as a two-term list, and from the conditions.
   */
  public static Value allfids_in_rule_320(AbstractNativeRunner vm, Value rule) throws Fail.Exception, Fatal.Exception {
    return
      Util.union_73
      (vm, allfids_in_terms_306
       (vm, AbstractNativeRunner.createBlock
        (rule.asBlock().get(0), AbstractNativeRunner.createBlock
         (rule.asBlock().get(1), Value.ZERO, 0), 0)), allfids_in_conditions_317
       (vm, rule.asBlock().get(2)));

  }

  /**
   * Each condition contributes the names found in both of its terms.
   */
  public static Value allfids_in_conditions_317(AbstractNativeRunner vm, Value conditions) throws Fail.Exception, Fatal.Exception {
    return
      conditions.asLong() != 0
      ? Util.union_73
        (vm, allfids_in_condition_312
         (vm, conditions.asBlock().get(0)), allfids_in_conditions_317
         (vm, conditions.asBlock().get(1)))
      : Value.ZERO;

  }

  public static Value allfids_in_condition_312(AbstractNativeRunner vm, Value condition) throws Fail.Exception, Fatal.Exception {
    return
      allfids_in_terms_306(vm, AbstractNativeRunner.createBlock
                           (condition.asBlock().get(0), AbstractNativeRunner.createBlock
                            (condition.asBlock().get(1), Value.ZERO, 0), 0));

  }

  public static Value allfids_in_terms_306(AbstractNativeRunner vm, Value terms) throws Fail.Exception, Fatal.Exception {
    return
      terms.asLong() != 0
      ? Util.union_73(vm, allfids_in_term_305
                      (vm, terms.asBlock().get(0)),
                      allfids_in_terms_306(vm, terms.asBlock().get(1)))
      : Value.ZERO;

  }

  /**
   * Variables contribute nothing. A function term adds its own name to its arguments' names unless
   * List.mem_189 already finds it there. Example: f(g(x), f(a)) yields the names f, g and a.
   */
  public static Value allfids_in_term_305(AbstractNativeRunner vm, Value term) throws Fail.Exception, Fatal.Exception {
    Value root = term.asBlock().get(0);
    Value result;
    switch(root.asBlock().getTag()) {
    case 0:
      result = Value.ZERO; break;
    case 1:
      {
        Value fid = root.asBlock().get(0);
        Value fids = allfids_in_terms_306
          (vm, term.asBlock().get(1));

        if (List.mem_189(vm, fid, fids).asLong() != 0)
          result = fids;
        else
          result =
            AbstractNativeRunner.createBlock(fid, fids, 0);

        break;
      }
    default:
      result = Value.UNIT;
    }
    return
      result;

  }

  /**
   * Works like allfids_in_conditions_317 but keeps only names listed in fids, scanning both terms
   * of each condition.
   */
  public static Value fids_in_conditions_296(AbstractNativeRunner vm, Value fids,
                                             Value conditions) throws Fail.Exception, Fatal.Exception {
    Value result;
    if (conditions.asLong() != 0) {
      Value condition = conditions.asBlock().get(0);
      result =
        Util.union_73
        (vm, fids_in_terms_287
         (vm, fids, AbstractNativeRunner.createBlock
          (condition.asBlock().get(0), AbstractNativeRunner.createBlock
           (condition.asBlock().get(1), Value.ZERO, 0), 0))
         , fids_in_conditions_296
         (vm, fids, conditions.asBlock().get(1)));

    }
    else result = Value.ZERO;
    return result;

  }

  public static Value fids_in_terms_287(AbstractNativeRunner vm, Value fids,
                                        Value terms) throws Fail.Exception, Fatal.Exception {
    return
      terms.asLong() != 0
      ? Util.union_73(vm, fids_in_term_286
                      (vm, fids, terms.asBlock().get
                       (0)), fids_in_terms_287
                      (vm, fids, terms.asBlock().get
                       (1)))
      : Value.ZERO;

  }

  /**
   * Collects the names in fids that occur in term at any depth. A root outside fids is skipped,
   * but its arguments are still searched. Example: with fids [f], f(g(f(x))) gives [f].
   */
  public static Value fids_in_term_286(AbstractNativeRunner vm, Value fids,
                                       Value term) throws Fail.Exception, Fatal.Exception {
    Value args = term.asBlock().get(1);
    Value root = term.asBlock().get(0);
    Value result;
    switch(root.asBlock().getTag()) {
    case 0:
      result = Value.ZERO; break;
    case 1:
      {
        Value fid = root.asBlock().get(0);
        if (List.mem_189(vm, fid, fids).asLong() != 0) {
          Value found =
            fids_in_terms_287
            (vm, fids, args);

          if (List.mem_189(vm, fid, found).asLong() != 0)
            result = found;
          else
            result = AbstractNativeRunner.createBlock(fid, found, 0);
          break;
        }
        result =
          fids_in_terms_287
          (vm, fids, args);

        break;
      }
    default:
      result = Value.UNIT;
    }
    return
      result;

  }

  /**
   * Returns the rules in ctrs field 2 whose lhs root is the function symbol fid, in their order;
   * get_rules_277 does the work and raises its Failure.
   */
  public static Value rules_283(AbstractNativeRunner vm, Value ctrs, Value fid) throws Fail.Exception, Fatal.Exception {
    return
      get_rules_277(vm, fid, ctrs.asBlock().get(2));

  }

  /**
   * Keeps the rules whose lhs root name equals fid by string equality. Every rule is visited, so a
   * variable-rooted lhs anywhere in the list raises Failure with constant 16, even after matches
   * have been found.
   */
  public static Value get_rules_277(AbstractNativeRunner vm, Value fid, Value rules) throws Fail.Exception, Fatal.Exception {
    while(true) {
      Value result;
      if (rules.asLong() == 0) {
        result = Value.ZERO;
        return result;
      }
      Value rest = rules.asBlock().get(1);
      Value rule = rules.asBlock().get(0);
      Value root = rule.asBlock().get(0).asBlock().get(0);
      switch(root.asBlock().getTag()) {
      case 0:
        Fail.raise(AbstractNativeRunner.createBlock
                   (vm.getGlobal("caml_exn_Failure"), vm.getConstant(Ctrs.class, 16), 0));
        result = Value.UNIT;
        break;
      case 1:
        if (Str.caml_string_equal
            (vm, fid, root.asBlock().get(0)).asLong() != 0) {
          result = AbstractNativeRunner.createBlock(rule, get_rules_277(vm, fid, rest), 0);
          break;
        }
        rules = rest;
        continue;
      default:
        result = Value.UNIT;
        break;
      }
      return result;
    }
  }

  /**
   * Starts get_dsym0_263 with no names.
   */
  public static Value get_dsym_275(AbstractNativeRunner vm, Value rules) throws Fail.Exception, Fatal.Exception {
    return get_dsym0_263(vm, Value.ZERO, rules);

  }

  /**
   * Collects the distinct lhs root names and prepends each new one, so the list comes out in
   * reverse order of first appearance: roots f, g, f give [g; f]. A variable-rooted lhs raises
   * Failure with constant 17.
   */
  public static Value get_dsym0_263(AbstractNativeRunner vm, Value fids, Value rules) throws Fail.Exception, Fatal.Exception {
    while(true) {
      Value result;
      if (rules.asLong() == 0) {
        result = fids;
        return result;
      }
      Value rest = rules.asBlock().get(1);
      Value root = rules.asBlock().get(0).asBlock().get(0).asBlock().get(0);
      switch(root.asBlock().getTag()) {
      case 0:
        Fail.raise(AbstractNativeRunner.createBlock
                   (vm.getGlobal("caml_exn_Failure"), vm.getConstant(Ctrs.class, 17), 0));
        result = Value.UNIT;
        break;
      case 1:
        {
          Value fid = root.asBlock().get(0);
          if (List.mem_189(vm, fid, fids).asLong() != 0) {
            rules = rest;
            continue;
          }
          rules = rest;
          fids = AbstractNativeRunner.createBlock(fid, fids, 0);
          continue;
        }
      default:
        result = Value.UNIT;
        break;
      }
      return result;
    }
  }

  /**
   * Builds a five-field value holding vars_in_rules_173 of the rules, the rules themselves and
   * three ZERO values, which string_of_ctrs_256 renders as empty sections.
   */
  public static Value mkFromRules_260(AbstractNativeRunner vm, Value rules) throws Fail.Exception, Fatal.Exception {
    return
      AbstractNativeRunner.returnValues
      (AbstractNativeRunner.foldValues1
       (vars_in_rules_173(vm, rules), AbstractNativeRunner.foldValues4
        (Value.ZERO, rules, Value.ZERO, Value.ZERO,
         AbstractNativeRunner.createValues(0, 5))));

  }

  /**
   * Renders the five fields in order: variables (field 0), theories (1), rules (2), strategy (3)
   * and other declarations (4). Each of the first three appears only when its list is non-empty
   * and otherwise renders as its own constant. Theories and rules are indented one level deeper
   * than indent. When field 3 is not ZERO, the strategy inside it is rendered at indent 1,
   * whatever indent is.
   */
  public static Value string_of_ctrs_256(AbstractNativeRunner vm, Value indent,
                                         Value ctrs) throws Fail.Exception, Fatal.Exception {
    // The variable section is built only for a non-empty list; otherwise constant 20 is used.
    Value varsPart =
      ctrs.asBlock().get(0).asLong() != 0
      ? Pervasives.__136
        (vm, Util.string_of_indent_98(vm, indent),
         Pervasives.__136
         (vm, vm.getConstant(Ctrs.class, 18),
          Pervasives.__136
          (vm, Variable.string_of_vids_86
           (vm, ctrs.asBlock().get
            (0)), vm.getConstant(Ctrs.class, 19)))) : vm.getConstant(Ctrs.class, 20);
    Value theoriesPart =
      ctrs.asBlock().get(1).asLong() != 0
      ? Pervasives.__136
        (vm, Util.string_of_indent_98(vm, indent),
         Pervasives.__136
         (vm, vm.getConstant(Ctrs.class, 21),
          Pervasives.__136
          (vm, string_of_theories_199
           (vm, Value.createFromLong(indent.asLong() +
                                     1), ctrs.asBlock().get
            (1)), Pervasives.__136
           (vm, Util.string_of_indent_98(vm, indent), vm.getConstant(Ctrs.class, 22)))))
      : vm.getConstant(Ctrs.class, 23);
    Value rulesPart =
      ctrs.asBlock().get(2).asLong() != 0
      ? Pervasives.__136
        (vm, Util.string_of_indent_98(vm, indent),
         Pervasives.__136
         (vm, vm.getConstant(Ctrs.class, 24),
          Pervasives.__136
          (vm, string_of_rules_177
           (vm, Value.createFromLong(indent.asLong() +
                                     1), ctrs.asBlock().get
            (2)), Pervasives.__136
           (vm, Util.string_of_indent_98(vm, indent), vm.getConstant(Ctrs.class, 25)))))
      : vm.getConstant(Ctrs.class, 26);
    // Field 3 is either ZERO or a block that wraps the strategy in its field 0.
    Value strategy = ctrs.asBlock().get(3);
    // The sections are joined in field order, with the strategy framed by constants 27 and 28 and
    // the other declarations last.
    return
      Pervasives.__136
      (vm, varsPart, Pervasives.__136
       (vm, theoriesPart, Pervasives.__136
        (vm, rulesPart, Pervasives.__136
         (vm, strategy.asLong() != 0
          ? Pervasives.__136
            (vm, vm.getConstant(Ctrs.class, 27),
             Pervasives.__136
             (vm, string_of_strategy_223
              (vm, Value.ONE, strategy.asBlock().get(0)), vm.getConstant(Ctrs.class, 28)))
          : vm.getConstant(Ctrs.class, 29), string_of_otherdecls_234
          (vm, ctrs.asBlock().get(4))))));

  }

  /**
   * Returns the largest condition count over all rules, or 0 for no rules. Example: rules with 2,
   * 0 and 3 conditions give 3.
   */
  public static Value max_of_conditions_248(AbstractNativeRunner vm, Value rules) throws Fail.Exception, Fatal.Exception {
    Value result;
    if (rules.asLong() != 0) {
      Value conditions = rules.asBlock().get(0).asBlock().get(2);
      Value restMax = max_of_conditions_248(vm, rules.asBlock().get(1));
      Value count = List.length_aux_58(vm, Value.ZERO, conditions);
      // On a tie the current rule's count is kept; the two values are equal either way.
      result =
        AbstractNativeRunner.greaterThanValue(restMax, count)
        ? restMax
        : count;
    }
    else result = Value.ZERO;
    return result;

  }

  /**
   * Wraps each declaration between constants 30 and 31 and ends the whole list with constant 32,
   * which is also the result for an empty list.
   */
  public static Value string_of_otherdecls_234(AbstractNativeRunner vm, Value decls) throws Fail.Exception, Fatal.Exception {
    return
      decls.asLong() != 0
      ? Pervasives.__136
        (vm, vm.getConstant(Ctrs.class, 30),
         Pervasives.__136
         (vm, string_of_otherdecl_231
          (vm, decls.asBlock().get(0)),
          Pervasives.__136
          (vm, vm.getConstant(Ctrs.class, 31), string_of_otherdecls_234
           (vm, decls.asBlock().get(1)))))
      : vm.getConstant(Ctrs.class, 32);

  }

  /**
   * Renders the declaration's field 0 string, then constant 33, then its string list.
   */
  public static Value string_of_otherdecl_231(AbstractNativeRunner vm, Value decl) throws Fail.Exception, Fatal.Exception {
    return
      Pervasives.__136
      (vm, decl.asBlock().get(0), Pervasives.__136
       (vm, vm.getConstant(Ctrs.class, 33), string_of_strings_227
        (vm, decl.asBlock().get(1))));

  }

  /**
   * Joins strings with constant 34 between them; an empty list gives constant 35.
   */
  public static Value string_of_strings_227(AbstractNativeRunner vm, Value strings) throws Fail.Exception, Fatal.Exception {
    Value result;
    if (strings.asLong() != 0) {
      Value rest = strings.asBlock().get(1), first = strings.asBlock().get(0);
      if (rest.asLong() != 0)
        result =
          Pervasives.__136
          (vm, first, Pervasives.__136
           (vm, vm.getConstant(Ctrs.class, 34), string_of_strings_227
            (vm, rest)));
      else
        result = first;

    }
    else result = vm.getConstant(Ctrs.class, 35);
    return result;

  }

  /**
   * An immediate strategy value renders as constant 36 when non-zero and constant 37 when zero. A
   * block renders as constant 38 followed by the mapping in its field 0, one level deeper. Each
   * form starts with the indent string.
   */
  public static Value string_of_strategy_223(AbstractNativeRunner vm, Value indent, Value strategy) throws Fail.Exception, Fatal.Exception {
    return
      strategy.isLong()
      ? AbstractNativeRunner.notEqualValues(strategy, Value.ZERO)
        ? Pervasives.__136(vm, Util.string_of_indent_98(vm, indent), vm.getConstant(Ctrs.class, 36))
        : Pervasives.__136(vm, Util.string_of_indent_98(vm, indent), vm.getConstant(Ctrs.class, 37))
      : Pervasives.__136
        (vm, Util.string_of_indent_98(vm, indent), Pervasives.__136
         (vm, vm.getConstant(Ctrs.class, 38), string_of_csmapping_212
          (vm, Value.createFromLong(indent.asLong() + 1), strategy.asBlock().get(0))));

  }

  /**
   * Each entry goes on its own indent prefix and is followed by constant 39, so constant 39 also
   * trails the last entry; the list ends with constant 40.
   */
  public static Value string_of_csmapping_212(AbstractNativeRunner vm, Value indent, Value mapping) throws Fail.Exception, Fatal.Exception {
    return
      mapping.asLong() != 0
      ? Pervasives.__136
        (vm, Util.string_of_indent_98(vm, indent), Pervasives.__136
         (vm, string_of_csreplace_208
          (vm, mapping.asBlock().get(0)), Pervasives.__136
          (vm, vm.getConstant(Ctrs.class, 39), string_of_csmapping_212
           (vm, indent, mapping.asBlock().get(1)))))
      : vm.getConstant(Ctrs.class, 40);

  }

  /**
   * Renders a two-field entry, its field 0 string and its int list, framed by constants 41, 42 and
   * 43.
   */
  public static Value string_of_csreplace_208(AbstractNativeRunner vm, Value replace) throws Fail.Exception, Fatal.Exception {
    return
      Pervasives.__136
      (vm, vm.getConstant(Ctrs.class, 41),
       Pervasives.__136
       (vm, replace.asBlock().get(0),
        Pervasives.__136
        (vm, vm.getConstant(Ctrs.class, 42),
         Pervasives.__136
         (vm, string_of_intlist_204(vm, replace.asBlock().get(1)),
          vm.getConstant(Ctrs.class, 43)))));

  }

  /**
   * Joins integers with constant 44 between them; an empty list gives constant 45.
   */
  public static Value string_of_intlist_204(AbstractNativeRunner vm, Value ints) throws Fail.Exception, Fatal.Exception {
    Value result;
    if (ints.asLong() != 0) {
      Value rest = ints.asBlock().get(1), first = ints.asBlock().get(0);
      if (rest.asLong() != 0)
        result =
          Pervasives.__136
          (vm, Pervasives.string_of_int_154(vm, first),
           Pervasives.__136(vm, vm.getConstant(Ctrs.class, 44),
                            string_of_intlist_204(vm, rest)));
      else
        result = Pervasives.string_of_int_154(vm, first);

    }
    else result = vm.getConstant(Ctrs.class, 45);
    return result;

  }

  /**
   * Unlike the joining functions, this puts constant 46 after every theory, the last one included,
   * and constant 47 ends the list.
   */
  public static Value string_of_theories_199(AbstractNativeRunner vm, Value indent, Value theories) throws Fail.Exception, Fatal.Exception {
    return
      theories.asLong() != 0
      ? Pervasives.__136
        (vm, string_of_theory_194
         (vm, indent, theories.asBlock().get
          (0)), Pervasives.__136
         (vm, vm.getConstant(Ctrs.class, 46),
          string_of_theories_199
          (vm, indent, theories.asBlock().get(1))))
      : vm.getConstant(Ctrs.class, 47);

  }

  /**
   * A tag-0 theory holds a string and a list of symbol names rendered by string_of_fids_61, and a
   * tag-1 theory holds equations rendered one level deeper. Both forms start with the indent
   * string.
   */
  public static Value string_of_theory_194(AbstractNativeRunner vm, Value indent, Value theory) throws Fail.Exception, Fatal.Exception {
    Value result;
    switch(theory.asBlock().getTag()) {
    case 0:
      result =
        Pervasives.__136
        (vm, Util.string_of_indent_98(vm, indent),
         Pervasives.__136
         (vm, vm.getConstant(Ctrs.class, 48),
          Pervasives.__136
          (vm, theory.asBlock().get(0), Pervasives.__136
           (vm, vm.getConstant(Ctrs.class, 49), Pervasives.__136
            (vm, string_of_fids_61
             (vm, theory.asBlock().get(1)),
             vm.getConstant(Ctrs.class, 50))))));
      break;
    case 1:
      result =
        Pervasives.__136
        (vm, Util.string_of_indent_98(vm, indent), Pervasives.__136
         (vm, vm.getConstant(Ctrs.class, 51),
          Pervasives.__136
          (vm, string_of_equations_185
           (vm, Value.createFromLong(indent.asLong() + 1), theory.asBlock().get
            (0)), vm.getConstant(Ctrs.class, 52))));

      break;
    default:
      result = Value.UNIT;
    }
    return
      result;

  }

  /**
   * Each equation is indented and followed by constant 53, and constant 54 ends the list.
   */
  public static Value string_of_equations_185(AbstractNativeRunner vm, Value indent, Value equations) throws Fail.Exception, Fatal.Exception {
    return
      equations.asLong() != 0
      ? Pervasives.__136
        (vm, Util.string_of_indent_98(vm, indent), Pervasives.__136
         (vm, string_of_equation_182
          (vm, equations.asBlock().get(0)),
          Pervasives.__136
          (vm, vm.getConstant(Ctrs.class, 53), string_of_equations_185
           (vm, indent, equations.asBlock().get(1)))))
      : vm.getConstant(Ctrs.class, 54);

  }

  /**
   * An equation is two terms with constant 55 between them.
   */
  public static Value string_of_equation_182(AbstractNativeRunner vm, Value equation) throws Fail.Exception, Fatal.Exception {
    return
      Pervasives.__136
      (vm, string_of_term_107(vm, equation.asBlock().get(0)),
       Pervasives.__136
       (vm, vm.getConstant(Ctrs.class, 55), string_of_term_107
        (vm, equation.asBlock().get(1))));

  }

  /**
   * Each rule is indented, rendered by string_of_rule_149 and followed by constant 56, and
   * constant 57 ends the list.
   */
  public static Value string_of_rules_177(AbstractNativeRunner vm, Value indent, Value rules) throws Fail.Exception, Fatal.Exception {
    return
      rules.asLong() != 0
      ? Pervasives.__136
        (vm, Util.string_of_indent_98(vm, indent), Pervasives.__136
         (vm, string_of_rule_149(vm, rules.asBlock().get(0)), Pervasives.__136
          (vm, vm.getConstant(Ctrs.class, 56), string_of_rules_177
           (vm, indent, rules.asBlock().get(1)))))
      : vm.getConstant(Ctrs.class, 57);

  }

  /**
   * Joins each rule's variables with Util.union_73; no rules gives an empty list.
   */
  public static Value vars_in_rules_173(AbstractNativeRunner vm, Value rules) throws Fail.Exception, Fatal.Exception {
    return
      rules.asLong() != 0
      ? Util.union_73(vm, vars_in_rule_166
                      (vm, rules.asBlock().get(0)),
                      vars_in_rules_173(vm, rules.asBlock().get(1)))
      : Value.ZERO;

  }

  /**
   * Collects the variables of the lhs and rhs as a two-term list and those of the conditions, each
   * from an empty accumulator, and joins the two lists with Util.union_73.
   */
  public static Value vars_in_rule_166(AbstractNativeRunner vm, Value rule) throws Fail.Exception, Fatal.Exception {
    Value sides =
      AbstractNativeRunner.createBlock
      (rule.asBlock().get(0), AbstractNativeRunner.createBlock
       (rule.asBlock().get(1), Value.ZERO, 0), 0);
    Value termVars = vars_in_terms0_90(vm, Value.ZERO, sides);
    Value conditions = rule.asBlock().get(2);
    return
      Util.union_73(vm, termVars, vars_in_conditions0_130(vm, Value.ZERO, conditions));

  }

  /**
   * Returns the largest lhs depth over the rules, measured by depth_of_term_78, or 0 for no rules.
   */
  public static Value depth_of_lhs_in_rules_161(AbstractNativeRunner vm, Value rules) throws Fail.Exception, Fatal.Exception {
    Value result;
    if (rules.asLong() != 0) {
      Value depth =
        depth_of_term_78(vm, rules.asBlock().get(0).asBlock().get
                         (0));

      Value restDepth = depth_of_lhs_in_rules_161(vm, rules.asBlock().get(1));
      result =
        AbstractNativeRunner.greaterThanValue(depth, restDepth)
        ? depth
        : restDepth;

    }
    else result = Value.ZERO;
    return result;

  }

  /**
   * Measures the depth of the rule's lhs only; the rhs is not measured.
   */
  public static Value depth_of_lhs_in_rule_159(AbstractNativeRunner vm, Value rule) throws Fail.Exception, Fatal.Exception {
    return
      depth_of_term_78(vm, rule.asBlock().get(0));

  }

  public static Value lhs_156(AbstractNativeRunner vm, Value rule) throws Fail.Exception, Fatal.Exception {
    return
      rule.asBlock().get(0);

  }

  /**
   * Renders the lhs, a tag-dependent constant and the rhs, adding a second constant and the
   * conditions only when the rule has any. Tag 0 uses constants 58 to 60 and tag 1 uses constants
   * 61 to 63, so the two rule kinds differ only in those strings.
   */
  public static Value string_of_rule_149(AbstractNativeRunner vm, Value rule) throws Fail.Exception, Fatal.Exception {
    Value result;
    switch(rule.asBlock().getTag()) {
    case 0:
      {
        Value conditions = rule.asBlock().get(2);
        result =
          Pervasives.__136
          (vm, string_of_term_107(vm, rule.asBlock().get
                                  (0)), Pervasives.__136
           (vm, vm.getConstant(Ctrs.class, 58), Pervasives.__136
            (vm, string_of_term_107
             (vm, rule.asBlock().get(1)), conditions.asLong() != 0
             ? Pervasives.__136
               (vm, vm.getConstant(Ctrs.class, 59),
                string_of_conditions_140
                (vm, conditions)) : vm.getConstant(Ctrs.class, 60))));

        break;
      }
    case 1:
      {
        Value conditions = rule.asBlock().get(2);
        result =
          Pervasives.__136
          (vm, string_of_term_107(vm, rule.asBlock().get
                                  (0)), Pervasives.__136
           (vm, vm.getConstant(Ctrs.class, 61), Pervasives.__136
            (vm, string_of_term_107
             (vm, rule.asBlock().get(1)), conditions.asLong() != 0
             ? Pervasives.__136
               (vm, vm.getConstant(Ctrs.class, 62),
                string_of_conditions_140
                (vm, conditions)) : vm.getConstant(Ctrs.class, 63))));

        break;
      }
    default:
      result = Value.UNIT;
    }
    return
      result;

  }

  /**
   * Joins conditions with constant 64 between them; an empty list gives constant 65.
   */
  public static Value string_of_conditions_140(AbstractNativeRunner vm, Value conditions) throws Fail.Exception, Fatal.Exception {
    Value result;
    if (conditions.asLong() != 0) {
      Value rest = conditions.asBlock().get(1), first = conditions.asBlock().get(0);
      if (rest.asLong() != 0)
        result =
          Pervasives.__136
          (vm, string_of_condition_119(vm, first),
           Pervasives.__136(vm, vm.getConstant(Ctrs.class, 64),
                            string_of_conditions_140(vm, rest)));
      else
        result = string_of_condition_119(vm, first);

    }
    else result = vm.getConstant(Ctrs.class, 65);
    return result;

  }

  /**
   * Starts the accumulating walk with no variables.
   */
  public static Value vars_in_conditions_137(AbstractNativeRunner vm, Value conditions) throws Fail.Exception, Fatal.Exception {
    return
      vars_in_conditions0_130(vm, Value.ZERO, conditions);

  }

  public static Value vars_in_condition_135(AbstractNativeRunner vm, Value condition) throws Fail.Exception, Fatal.Exception {
    return
      vars_in_condition0_124(vm, Value.ZERO, condition);

  }

  /**
   * Threads the accumulator through the conditions in order, so variables already present are not
   * added again.
   */
  public static Value vars_in_conditions0_130(AbstractNativeRunner vm, Value vars, Value conditions) throws Fail.Exception, Fatal.Exception {
    while (conditions.asLong() != 0) {
      Value newVars = vars_in_condition0_124(vm, vars, conditions.asBlock().get(0));
      conditions = conditions.asBlock().get(1);
      vars = newVars;
    }
    return vars;
  }

  /**
   * Walks both terms of the condition as a two-term list, adding to vars.
   */
  public static Value vars_in_condition0_124(AbstractNativeRunner vm, Value vars, Value condition) throws Fail.Exception, Fatal.Exception {
    return
      vars_in_terms0_90
      (vm, vars, AbstractNativeRunner.createBlock
       (condition.asBlock().get(0), AbstractNativeRunner.createBlock
        (condition.asBlock().get(1), Value.ZERO, 0), 0));

  }

  /**
   * Renders two terms around constant 66 for tag 0 or constant 67 for tag 1.
   */
  public static Value string_of_condition_119(AbstractNativeRunner vm, Value condition) throws Fail.Exception, Fatal.Exception {
    Value result;
    switch(condition.asBlock().getTag()) {
    case 0:
      result =
        Pervasives.__136
        (vm, string_of_term_107(vm, condition.
                                asBlock().get(0)), Pervasives.__136
         (vm, vm.getConstant(Ctrs.class, 66),
          string_of_term_107
          (vm, condition.asBlock().get(1))));

      break;
    case 1:
      result =
        Pervasives.__136
        (vm, string_of_term_107(vm, condition.
                                asBlock().get(0)), Pervasives.__136
         (vm, vm.getConstant(Ctrs.class, 67),
          string_of_term_107
          (vm, condition.asBlock().get(1))));

      break;
    default:
      result = Value.UNIT;
    }
    return
      result;

  }

  /**
   * Joins rendered terms with constant 68 between them; an empty list gives constant 69.
   */
  public static Value string_of_terms_108(AbstractNativeRunner vm, Value terms) throws Fail.Exception, Fatal.Exception {
    Value result;
    if (terms.asLong() != 0) {
      Value rest = terms.asBlock().get(1), first = terms.asBlock().get(0);
      if (rest.asLong() != 0)
        result =
          Pervasives.__136
          (vm, string_of_term_107(vm, first),
           Pervasives.__136
           (vm, vm.getConstant(Ctrs.class, 68),
            string_of_terms_108(vm, rest)));
      else
        result = string_of_term_107(vm, first);
    }
    else
      result = vm.getConstant(Ctrs.class, 69);
    return result;
  }

  /**
   * A term with arguments renders as its root name, constant 70, the argument list and constant
   * 71; a term without arguments is just the name. Variable roots use Variable.string_of_vid_59,
   * and function roots use their stored name string.
   */
  public static Value string_of_term_107(AbstractNativeRunner vm, Value term) throws Fail.Exception, Fatal.Exception {
    Value args = term.asBlock().get(1);
    Value root = term.asBlock().get(0);
    Value result;
    if (args.asLong() != 0) {
      Value name;
      switch(root.asBlock().getTag()) {
      case 0:
        name = Variable.string_of_vid_59(vm, root.asBlock().get(0));
        break;
      case 1:
        name = root.asBlock().get(0);
        break;
      default:
        name = Value.UNIT;
        break;
      }
      result =
        Pervasives.__136
        (vm, name,
         Pervasives.__136
         (vm, vm.getConstant(Ctrs.class, 70),
          Pervasives.__136(vm, string_of_terms_108(vm, args), vm.getConstant(Ctrs.class, 71))));
    }
    else {
      switch(root.asBlock().getTag()) {
      case 0:
        result = Variable.string_of_vid_59(vm, root.asBlock().get(0));
        break;
      case 1:
        result = root.asBlock().get(0);
        break;
      default:
        result = Value.UNIT;
        break;
      }
    }
    return
      result;

  }

  public static Value root_104(AbstractNativeRunner vm, Value term) throws Fail.Exception, Fatal.Exception {
    return
      term.asBlock().get(0);

  }

  public static Value vars_in_terms_102(AbstractNativeRunner vm, Value terms) throws Fail.Exception, Fatal.Exception {
    return
      vars_in_terms0_90(vm, Value.ZERO, terms);

  }

  public static Value vars_in_term_100(AbstractNativeRunner vm, Value term) throws Fail.Exception, Fatal.Exception {
    return
      vars_in_term0_89(vm, Value.ZERO, term);

  }

  /**
   * Threads the accumulator through the terms from left to right. Each new variable is prepended,
   * so the list ends up in reverse order of first appearance. Example: starting from [] over [f(x,
   * y); x], the result is [y; x].
   */
  public static Value vars_in_terms0_90(AbstractNativeRunner vm, Value vars, Value terms) throws Fail.Exception, Fatal.Exception {
    while (terms.asLong() != 0) {
      Value newVars = vars_in_term0_89(vm, vars, terms.asBlock().get(0));
      terms = terms.asBlock().get(1);
      vars = newVars;
    }
    return vars;
  }

  /**
   * Visits the arguments before the root, so a variable root is checked against the variables
   * already gathered from its arguments and from vars, and it is added at most once.
   */
  public static Value vars_in_term0_89(AbstractNativeRunner vm, Value vars, Value term) throws Fail.Exception, Fatal.Exception {
    Value root = term.asBlock().get(0);
    Value argVars = vars_in_terms0_90(vm, vars, term.asBlock().get(1));
    Value result;
    switch(root.asBlock().getTag()) {
    case 0:
      {
        Value var = root.asBlock().get(0);
        if (List.mem_189(vm, var, argVars).asLong() != 0)
          result = argVars;
        else
          result =
            AbstractNativeRunner.createBlock(var, argVars, 0);

        break;
      }
    case 1:
      result = argVars;

      break;
    default:
      result = Value.UNIT;
    }
    return
      result;

  }

  /**
   * True for a variable root (tag 0) and false for a function root.
   */
  public static Value is_var_87(AbstractNativeRunner vm, Value term) throws Fail.Exception, Fatal.Exception {
    Value result;
    switch(term.asBlock().get(0).asBlock().getTag()) {
    case 0:
      result = Value.ONE; break;
    case 1:
      result = Value.ZERO; break;
    default:
      result = Value.UNIT;
    }
    return
      result;

  }

  /**
   * Returns the largest depth among the terms, or 0 for an empty list.
   */
  public static Value depth_of_terms_79(AbstractNativeRunner vm, Value terms) throws Fail.Exception, Fatal.Exception {
    Value result;
    if (terms.asLong() != 0) {
      Value depth =
        depth_of_term_78(vm,
                         terms.asBlock().get(0));
      Value restDepth =
        depth_of_terms_79
        (vm, terms.asBlock().get(1));

      result =
        AbstractNativeRunner.greaterThanValue(depth, restDepth)
        ? depth
        : restDepth;

    }
    else result = Value.ZERO;
    return
      result;

  }

  /**
   * Variables have depth 0, a function symbol with no arguments has depth 1, and an applied symbol
   * has one more than its deepest argument. Example: f(g(x), a) gives 1 + max(1 + 0, 1) = 2.
   */
  public static Value depth_of_term_78(AbstractNativeRunner vm, Value term) throws Fail.Exception, Fatal.Exception {
    Value result;
    switch(term.asBlock().get(0).asBlock().getTag()) {
    case 0:
      result = Value.ZERO; break;
    case 1:
      {
        Value args = term.asBlock().get(1);
        // The separate no-argument case gives 1, the same as 1 plus the depth 0 of an empty list.
        if (args.asLong() != 0)
          result =
            Value.createFromLong(1 +
                                 depth_of_terms_79
                                 (vm, args).asLong());

        else
          result = Value.ONE;

        break;
      }
    default:
      result = Value.UNIT;
    }
    return
      result;

  }

  /**
   * Variables render through Variable.string_of_vid_59, and function symbols render as their
   * stored name.
   */
  public static Value string_of_symbol_72(AbstractNativeRunner vm, Value symbol) throws Fail.Exception, Fatal.Exception {
    Value result;
    switch(symbol.asBlock().getTag()) {
    case 0:
      result =
        Variable.string_of_vid_59(vm, symbol.
                                  asBlock().get(0)); break;
    case 1:
      result = symbol.asBlock().get(0); break;
    default:
      result = Value.UNIT;
    }
    return
      result;

  }

  /**
   * Symbol names are held as plain strings, so the conversion returns the value itself.
   */
  public static Value fid_of_string_65(AbstractNativeRunner vm, Value name) throws Fail.Exception, Fatal.Exception {
    return
      name;

  }

  /**
   * Joins names with constant 72 between them; an empty list gives constant 73.
   */
  public static Value string_of_fids_61(AbstractNativeRunner vm, Value fids) throws Fail.Exception, Fatal.Exception {
    Value result;
    if (fids.asLong() != 0) {
      Value rest = fids.asBlock().get(1),
        first = fids.asBlock().get(0);
      if (rest.asLong() != 0)
        result =
          Pervasives.__136
          (vm, first, Pervasives.__136
           (vm, vm.getConstant(Ctrs.class, 72),
            string_of_fids_61(vm, rest)));
      else
        result = first;

    }
    else result = vm.getConstant(Ctrs.class, 73);
    return result;

  }

  public static Value string_of_fid_59(AbstractNativeRunner vm, Value fid) throws Fail.Exception, Fatal.Exception {
    return
      fid;

  }

  /**
   * Creates the global "Ctrs" with 88 slots and fills them with closures over this class's methods
   * in a fixed order that methods here read by index: slot 61 holds apply_subst_to_term_373 and
   * slot 75 the matching-failure exception. It must run before any method that reads those slots.
   * Each pair of mutually recursive functions shares one closure block, stored in two consecutive
   * slots as the block and as a pointer into it at the second function's entry. Slots 56 and 68
   * hold ZERO.
   */
  public static Value entry(AbstractNativeRunner vm) throws Fail.Exception, Fatal.Exception {
    vm.createGlobal("Ctrs", 88);
    vm.getGlobal("Ctrs").asBlock().set(0, vm.registerClosure1(Ctrs.class, "string_of_fid_59"));
    vm.getGlobal("Ctrs").asBlock().set(1, vm.registerClosure1(Ctrs.class, "string_of_fids_61"));
    vm.getGlobal("Ctrs").asBlock().set(2, vm.registerClosure1(Ctrs.class, "fid_of_string_65"));
    vm.getGlobal("Ctrs").asBlock().set(3, vm.registerClosure1(Ctrs.class, "string_of_symbol_72"));

    // mutually recursive depth_of_term / depth_of_terms
    Block depthClosure = Block.createClosure(5);
    depthClosure.setCustom(depthClosure);
    depthClosure.setCode(vm.registerClosure(Ctrs.class, "depth_of_term_78"));
    depthClosure.set(1, Value.ONE);
    vm.registerInfix1(depthClosure, 2, Ctrs.class, "depth_of_terms_79");
    Value depthFuns = AbstractNativeRunner.returnClosure(depthClosure, AbstractNativeRunner.createClosureVars(5, 0));
    vm.getGlobal("Ctrs").asBlock().set(4, depthFuns);
    // offset(3) is the entry registered for depth_of_terms_79 at field 2 of the shared block.
    vm.getGlobal("Ctrs").asBlock().set(5, depthFuns.asBlock().offset(3));

    vm.getGlobal("Ctrs").asBlock().set(6, vm.registerClosure1(Ctrs.class, "is_var_87"));

    // mutually recursive vars_in_term0 / vars_in_terms0
    Block varsClosure = Block.createClosure(7);
    varsClosure.setCustom(varsClosure);
    varsClosure.setCode(-3);
    varsClosure.set(1, Value.TWO);
    varsClosure.set(2, Value.createFromLong(vm.registerClosure(Ctrs.class, "vars_in_term0_89")));
    vm.registerInfixN(varsClosure, 3, Ctrs.class, "vars_in_terms0_90", 2);
    Value varsFuns = AbstractNativeRunner.returnClosure(varsClosure, AbstractNativeRunner.createClosureVars(7, 0));
    vm.getGlobal("Ctrs").asBlock().set(7, varsFuns);
    vm.getGlobal("Ctrs").asBlock().set(8, varsFuns.asBlock().offset(4));

    vm.getGlobal("Ctrs").asBlock().set(9, vm.registerClosure1(Ctrs.class, "vars_in_term_100"));
    vm.getGlobal("Ctrs").asBlock().set(10, vm.registerClosure1(Ctrs.class, "vars_in_terms_102"));
    vm.getGlobal("Ctrs").asBlock().set(11, vm.registerClosure1(Ctrs.class, "root_104"));

    // mutually recursive string_of_term / string_of_terms
    Block stringClosure = Block.createClosure(5);
    stringClosure.setCustom(stringClosure);
    stringClosure.setCode(vm.registerClosure(Ctrs.class, "string_of_term_107"));
    stringClosure.set(1, Value.ONE);
    vm.registerInfix1(stringClosure, 2, Ctrs.class, "string_of_terms_108");
    Value stringFuns = AbstractNativeRunner.returnClosure(stringClosure, AbstractNativeRunner.createClosureVars(5, 0));
    vm.getGlobal("Ctrs").asBlock().set(12, stringFuns);
    vm.getGlobal("Ctrs").asBlock().set(13, stringFuns.asBlock().offset(3));

    vm.getGlobal("Ctrs").asBlock().set(14, vm.registerClosure1(Ctrs.class, "string_of_condition_119"));
    vm.getGlobal("Ctrs").asBlock().set(15, vm.registerClosureN(Ctrs.class, "vars_in_condition0_124", 2));
    vm.getGlobal("Ctrs").asBlock().set(16, vm.registerClosureN(Ctrs.class, "vars_in_conditions0_130", 2));
    vm.getGlobal("Ctrs").asBlock().set(17, vm.registerClosure1(Ctrs.class, "vars_in_condition_135"));
    vm.getGlobal("Ctrs").asBlock().set(18, vm.registerClosure1(Ctrs.class, "vars_in_conditions_137"));
    vm.getGlobal("Ctrs").asBlock().set(19, vm.registerClosure1(Ctrs.class, "string_of_conditions_140"));
    vm.getGlobal("Ctrs").asBlock().set(20, vm.registerClosure1(Ctrs.class, "string_of_rule_149"));
    vm.getGlobal("Ctrs").asBlock().set(21, vm.registerClosure1(Ctrs.class, "lhs_156"));
    vm.getGlobal("Ctrs").asBlock().set(22, vm.registerClosure1(Ctrs.class, "depth_of_lhs_in_rule_159"));
    vm.getGlobal("Ctrs").asBlock().set(23, vm.registerClosure1(Ctrs.class, "depth_of_lhs_in_rules_161"));
    vm.getGlobal("Ctrs").asBlock().set(24, vm.registerClosure1(Ctrs.class, "vars_in_rule_166"));
    vm.getGlobal("Ctrs").asBlock().set(25, vm.registerClosure1(Ctrs.class, "vars_in_rules_173"));
    vm.getGlobal("Ctrs").asBlock().set(26, vm.registerClosureN(Ctrs.class, "string_of_rules_177", 2));
    vm.getGlobal("Ctrs").asBlock().set(27, vm.registerClosure1(Ctrs.class, "string_of_equation_182"));
    vm.getGlobal("Ctrs").asBlock().set(28, vm.registerClosureN(Ctrs.class, "string_of_equations_185", 2));
    vm.getGlobal("Ctrs").asBlock().set(29, vm.registerClosureN(Ctrs.class, "string_of_theory_194", 2));
    vm.getGlobal("Ctrs").asBlock().set(30, vm.registerClosureN(Ctrs.class, "string_of_theories_199", 2));
    vm.getGlobal("Ctrs").asBlock().set(31, vm.registerClosure1(Ctrs.class, "string_of_intlist_204"));
    vm.getGlobal("Ctrs").asBlock().set(32, vm.registerClosure1(Ctrs.class, "string_of_csreplace_208"));
    vm.getGlobal("Ctrs").asBlock().set(33, vm.registerClosureN(Ctrs.class, "string_of_csmapping_212", 2));
    vm.getGlobal("Ctrs").asBlock().set(34, vm.registerClosureN(Ctrs.class, "string_of_strategy_223", 2));
    vm.getGlobal("Ctrs").asBlock().set(35, vm.registerClosure1(Ctrs.class, "string_of_strings_227"));
    vm.getGlobal("Ctrs").asBlock().set(36, vm.registerClosure1(Ctrs.class, "string_of_otherdecl_231"));
    vm.getGlobal("Ctrs").asBlock().set(37, vm.registerClosure1(Ctrs.class, "string_of_otherdecls_234"));
    vm.getGlobal("Ctrs").asBlock().set(38, vm.registerClosure1(Ctrs.class, "max_of_conditions_248"));
    vm.getGlobal("Ctrs").asBlock().set(39, vm.registerClosureN(Ctrs.class, "string_of_ctrs_256", 2));
    vm.getGlobal("Ctrs").asBlock().set(40, vm.registerClosure1(Ctrs.class, "mkFromRules_260"));
    vm.getGlobal("Ctrs").asBlock().set(41, vm.registerClosureN(Ctrs.class, "get_dsym0_263", 2));
    vm.getGlobal("Ctrs").asBlock().set(42, vm.registerClosure1(Ctrs.class, "get_dsym_275"));
    vm.getGlobal("Ctrs").asBlock().set(43, vm.registerClosureN(Ctrs.class, "get_rules_277", 2));
    vm.getGlobal("Ctrs").asBlock().set(44, vm.registerClosureN(Ctrs.class, "rules_283", 2));

    // mutually recursive fids_in_term / fids_in_terms
    Block fidsClosure = Block.createClosure(7);
    fidsClosure.setCustom(fidsClosure);
    fidsClosure.setCode(-3);
    fidsClosure.set(1, Value.TWO);
    fidsClosure.set(2, Value.createFromLong(vm.registerClosure(Ctrs.class, "fids_in_term_286")));
    vm.registerInfixN(fidsClosure, 3, Ctrs.class, "fids_in_terms_287", 2);
    Value fidsFuns = AbstractNativeRunner.returnClosure(fidsClosure, AbstractNativeRunner.createClosureVars(7, 0));
    vm.getGlobal("Ctrs").asBlock().set(45, fidsFuns);
    vm.getGlobal("Ctrs").asBlock().set(46, fidsFuns.asBlock().offset(4));

    vm.getGlobal("Ctrs").asBlock().set(47, vm.registerClosureN(Ctrs.class, "fids_in_conditions_296", 2));

    // mutually recursive allfids_in_term / allfids_in_terms
    Block allfidsClosure = Block.createClosure(5);
    allfidsClosure.setCustom(allfidsClosure);
    allfidsClosure.setCode(vm.registerClosure(Ctrs.class, "allfids_in_term_305"));
    allfidsClosure.set(1, Value.ONE);
    vm.registerInfix1(allfidsClosure, 2, Ctrs.class, "allfids_in_terms_306");
    Value allfidsFuns = AbstractNativeRunner.returnClosure(allfidsClosure, AbstractNativeRunner.createClosureVars(5, 0));
    vm.getGlobal("Ctrs").asBlock().set(48, allfidsFuns);
    vm.getGlobal("Ctrs").asBlock().set(49, allfidsFuns.asBlock().offset(3));

    vm.getGlobal("Ctrs").asBlock().set(50, vm.registerClosure1(Ctrs.class, "allfids_in_condition_312"));
    vm.getGlobal("Ctrs").asBlock().set(51, vm.registerClosure1(Ctrs.class, "allfids_in_conditions_317"));
    vm.getGlobal("Ctrs").asBlock().set(52, vm.registerClosure1(Ctrs.class, "allfids_in_rule_320"));
    vm.getGlobal("Ctrs").asBlock().set(53, vm.registerClosure1(Ctrs.class, "allfids_in_rules_327"));
    vm.getGlobal("Ctrs").asBlock().set(54, vm.registerClosure1(Ctrs.class, "dsym_arity_table_330"));
    vm.getGlobal("Ctrs").asBlock().set(55, vm.registerClosureN(Ctrs.class, "mk_dsymarity_function_343", 2));
    vm.getGlobal("Ctrs").asBlock().set(56, Value.ZERO);
    vm.getGlobal("Ctrs").asBlock().set(57, vm.registerClosure1(Ctrs.class, "string_of_subst_348"));
    vm.getGlobal("Ctrs").asBlock().set(58, vm.registerClosure1(Ctrs.class, "string_of_substs_356"));
    vm.getGlobal("Ctrs").asBlock().set(59, vm.registerClosure1(Ctrs.class, "domain_360"));
    vm.getGlobal("Ctrs").asBlock().set(60, vm.registerClosureN(Ctrs.class, "is_renaming_364", 2));
    vm.getGlobal("Ctrs").asBlock().set(61, vm.registerClosureN(Ctrs.class, "apply_subst_to_term_373", 2));
    vm.getGlobal("Ctrs").asBlock().set(62, vm.registerClosureN(Ctrs.class, "apply_subst_to_condition_379", 2));
    vm.getGlobal("Ctrs").asBlock().set(63, vm.registerClosureN(Ctrs.class, "restrict_subst_385", 2));
    vm.getGlobal("Ctrs").asBlock().set(64, vm.registerClosureN(Ctrs.class, "combine_subst_390", 2));
    vm.getGlobal("Ctrs").asBlock().set(65, vm.registerClosureN(Ctrs.class, "compose_subst_396", 2));
    vm.getGlobal("Ctrs").asBlock().set(66, vm.registerClosureN(Ctrs.class, "apply_subst_to_conditions_404", 2));
    vm.getGlobal("Ctrs").asBlock().set(67, vm.registerClosureN(Ctrs.class, "apply_subst_to_rule_408", 2));
    vm.getGlobal("Ctrs").asBlock().set(68, Value.ZERO);
    vm.getGlobal("Ctrs").asBlock().set(69, vm.registerClosure1(Ctrs.class, "string_of_position_418"));
    vm.getGlobal("Ctrs").asBlock().set(70, vm.registerClosure1(Ctrs.class, "string_of_positions_423"));

    // mutually recursive vpos_in_term / vpos_in_terms
    Block vposClosure = Block.createClosure(6);
    vposClosure.setCustom(vposClosure);
    vposClosure.setCode(vm.registerClosure(Ctrs.class, "vpos_in_term_427"));
    vposClosure.set(1, Value.ONE);
    vm.registerInfixN(vposClosure, 2, Ctrs.class, "vpos_in_terms_428", 2);
    Value vposFuns = AbstractNativeRunner.returnClosure(vposClosure, AbstractNativeRunner.createClosureVars(6, 0));
    vm.getGlobal("Ctrs").asBlock().set(71, vposFuns);
    vm.getGlobal("Ctrs").asBlock().set(72, vposFuns.asBlock().offset(3));

    vm.getGlobal("Ctrs").asBlock().set(73, vm.registerClosureN(Ctrs.class, "is_prefix_436", 2));
    vm.getGlobal("Ctrs").asBlock().set(74, vm.registerClosureN(Ctrs.class, "remove_postfix_443", 2));
    // exception raised when matching fails
    vm.getGlobal("Ctrs").asBlock().set(75, AbstractNativeRunner.createBlock(vm.getConstant(Ctrs.class, 74), 0));

    // mutually recursive match_term / match_terms
    Block matchClosure = Block.createClosure(7);
    matchClosure.setCustom(matchClosure);
    matchClosure.setCode(-3);
    matchClosure.set(1, Value.TWO);
    matchClosure.set(2, Value.createFromLong(vm.registerClosure(Ctrs.class, "match_term_448")));
    vm.registerInfixN(matchClosure, 3, Ctrs.class, "match_terms_449", 2);
    Value matchFuns = AbstractNativeRunner.returnClosure(matchClosure, AbstractNativeRunner.createClosureVars(7, 0));
    vm.getGlobal("Ctrs").asBlock().set(76, matchFuns);
    vm.getGlobal("Ctrs").asBlock().set(77, matchFuns.asBlock().offset(4));

    vm.getGlobal("Ctrs").asBlock().set(78, vm.registerClosureN(Ctrs.class, "match_condition_463", 2));
    vm.getGlobal("Ctrs").asBlock().set(79, vm.registerClosureN(Ctrs.class, "match_conditions_474", 2));
    vm.getGlobal("Ctrs").asBlock().set(80, vm.registerClosureN(Ctrs.class, "match_rule_481", 2));

    // mutually recursive usub / usublist
    Block unifyClosure = Block.createClosure(7);
    unifyClosure.setCustom(unifyClosure);
    unifyClosure.setCode(-4);
    unifyClosure.set(1, Value.createFromLong(3));
    unifyClosure.set(2, Value.createFromLong(vm.registerClosure(Ctrs.class, "usub_496")));
    // usublist_497 is registered with three arguments, like usub_496: a substitution and two
    // argument lists.
    vm.registerInfixN(unifyClosure, 3, Ctrs.class, "usublist_497", 3);
    Value unifyFuns = AbstractNativeRunner.returnClosure(unifyClosure, AbstractNativeRunner.createClosureVars(7, 0));
    vm.getGlobal("Ctrs").asBlock().set(81, unifyFuns);
    vm.getGlobal("Ctrs").asBlock().set(82, unifyFuns.asBlock().offset(4));

    vm.getGlobal("Ctrs").asBlock().set(83, vm.registerClosureN(Ctrs.class, "unify_519", 2));
    vm.getGlobal("Ctrs").asBlock().set(84, vm.registerClosureN(Ctrs.class, "is_unifiable_522", 2));
    vm.getGlobal("Ctrs").asBlock().set(85, vm.registerClosureN(Ctrs.class, "is_variant_525", 2));
    vm.getGlobal("Ctrs").asBlock().set(86, vm.registerClosureN(Ctrs.class, "more_general_subst_530", 2));
    vm.getGlobal("Ctrs").asBlock().set(87, vm.registerClosureN(Ctrs.class, "is_subterm_540", 2));
    // Returns ZERO as the unit result once every slot is filled.
    return Value.ZERO;

  }

  /**
   * Throws thrown as it is: the unchecked cast to T lets a checked exception leave without a
   * throws clause. The method never returns normally; its RuntimeException return type lets
   * callers write throw rethrow$(x), so Java treats that path as ending.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
