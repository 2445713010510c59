package pack;

import fr.x9c.cadmium.kernel.AbstractNativeRunner;
import fr.x9c.cadmium.kernel.Block;
import fr.x9c.cadmium.kernel.Fail;
import fr.x9c.cadmium.kernel.Fatal;
import fr.x9c.cadmium.kernel.Value;
import fr.x9c.cadmium.primitives.stdlib.Compare;
import fr.x9c.cadmium.primitives.stdlib.Obj;
import fr.x9c.cadmium.primitives.stdlib.Str;

import ocaml.stdlib.List;
import ocaml.stdlib.Pervasives;

public final class Msv {
  /**
   * Closure body used by fun_693: env[3] is the argument index, so for argument 2 an inner
   * position [1] becomes [2, 1].
   */
  public static Value fun_699(AbstractNativeRunner runner, Value position, Value env) throws Fail.Exception, Fatal.Exception {
    return Pervasives.__167(runner, AbstractNativeRunner.createBlock(env.asBlock().get(3), Value.ZERO, 0), position);
  }
  /**
   * Predicate for List.find in most_general_subst0: env[2] is the substitution being checked, and
   * the argument is a candidate; true when Ctrs.more_general_subst holds with the candidate as its
   * first argument.
   */
  public static Value fun_790(AbstractNativeRunner runner, Value other, Value env) throws Fail.Exception, Fatal.Exception {
    return Ctrs.more_general_subst_530(runner, other, env.asBlock().get(2));
  }
  /**
   * Turns a zipped ((left, right), var) entry into the variable term for its fresh variable, a
   * tag-0 head holding the id with an empty argument list; lgg0 uses these as the new arguments of
   * the generalization.
   */
  public static Value fun_763(AbstractNativeRunner runner, Value pair) throws Fail.Exception, Fatal.Exception {
    return AbstractNativeRunner.createBlock(AbstractNativeRunner.createBlock(pair.asBlock().get(1), 0), Value.ZERO, 0);
  }
  /**
   * Same construction as fun_763, used in the branch of lgg0 where the recurring pair carried the
   * same variable.
   */
  public static Value fun_761(AbstractNativeRunner runner, Value pair) throws Fail.Exception, Fatal.Exception {
    return AbstractNativeRunner.createBlock(AbstractNativeRunner.createBlock(pair.asBlock().get(1), 0), Value.ZERO, 0);
  }
  /**
   * Lifts a step found inside one argument up to the enclosing argument list; env holds the prefix
   * (2), the argument index (3), the arguments before it (4) and the arguments after it (5). The
   * step's substitution is applied to every sibling through the Ctrs closure in slot 61, and the
   * narrowed argument goes back between them, so the list keeps its length and order. The step's
   * conditions and substitution pass through unchanged.
   */
  public static Value fun_693(AbstractNativeRunner runner, Value state, Value env) throws Fail.Exception, Fatal.Exception {
    // The surrounding try hands every Throwable on unchanged through rethrow$.
    try {
      Value renaming = state.asBlock().get(2);
      Value head = state.asBlock().get(0);
      Value rename = runner.apply1(renaming, runner.getGlobal("Ctrs").asBlock().get(61));
      runner.checkSignals();
      Value renamedBefore = List.map_90(runner, rename, env.asBlock().get(4));
      Value headTerm = head.asBlock().get(0);
      Value renameAfter = runner.apply1(renaming, runner.getGlobal("Ctrs").asBlock().get(61));
      runner.checkSignals();
      Value terms = Pervasives.__167(runner, renamedBefore, AbstractNativeRunner.createBlock(headTerm, List.map_90(runner, renameAfter, env.asBlock().get(5)), 0));
      Block closure = Block.createClosure(4);
      closure.setCustom(closure);
      closure.setCode(runner.registerClosure(Msv.class, "fun_699"));
      closure.set(1, Value.ONE);
      // Positions reported for the narrowed argument have this argument's index put in front by
      // fun_699, making them relative to the enclosing term.
      return AbstractNativeRunner.createBlock(AbstractNativeRunner.createBlock(terms, List.map_90(runner, AbstractNativeRunner.returnClosure(closure, AbstractNativeRunner.foldClosure2(env.asBlock().get(2), env.asBlock().get(3), AbstractNativeRunner.createClosureVars(2, 2))), head.asBlock().get(1)), 0), state.asBlock().get(1), renaming, 0);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }
  /**
   * Puts the narrowed argument list back under the original head symbol of the term. The step's
   * positions, already relative to this term, are kept.
   */
  public static Value fun_683(AbstractNativeRunner runner, Value state, Value env) throws Fail.Exception, Fatal.Exception {
    Value head = state.asBlock().get(0);
    // env[3] is the term that was narrowed and env[2] its position; head[0] is the argument list
    // rebuilt by fun_693.
    Value newHead = AbstractNativeRunner.createBlock(env.asBlock().get(3).asBlock().get(0), head.asBlock().get(0), 0);
    return AbstractNativeRunner.createBlock(AbstractNativeRunner.createBlock(newHead, head.asBlock().get(1), 0), state.asBlock().get(1), state.asBlock().get(2), 0);
  }
  /**
   * Reads a derivation's index, the second field of the pair (step, index).
   */
  public static Value fun_813(AbstractNativeRunner runner, Value derivation) throws Fail.Exception, Fatal.Exception {
    return derivation.asBlock().get(1);
  }
  /**
   * Reads the substitution of a derivation's step: the derivation is (step, index) and the step is
   * (conditions, substitution).
   */
  public static Value fun_811(AbstractNativeRunner runner, Value derivation) throws Fail.Exception, Fatal.Exception {
    return derivation.asBlock().get(0).asBlock().get(1);
  }
  /**
   * Turns one generalized substitution into a rule: env[3] is the rule and env[2] the label, so
   * the rule is instantiated first and then relabeled by minimize_vlabel.
   */
  public static Value fun_808(AbstractNativeRunner runner, Value subst, Value env) throws Fail.Exception, Fatal.Exception {
    return minimize_vlabel_425(runner, env.asBlock().get(2), Ctrs.apply_subst_to_rule_408(runner, subst, env.asBlock().get(3)));
  }
  /**
   * Index accessor with the same layout as fun_813, used on the extension path of msv.
   */
  public static Value fun_806(AbstractNativeRunner runner, Value derivation) throws Fail.Exception, Fatal.Exception {
    return derivation.asBlock().get(1);
  }
  /**
   * Substitution accessor with the same layout as fun_811, used on the extension path of msv.
   */
  public static Value fun_804(AbstractNativeRunner runner, Value derivation) throws Fail.Exception, Fatal.Exception {
    return derivation.asBlock().get(0).asBlock().get(1);
  }
  /**
   * Builds a substitution that maps each variable in vars to a fresh variable term taken from the
   * generator in env[2], calling the generator's public method looked up by hash. The fresh id for
   * an element is drawn before the tail is handled, so for [x; y] the first new id goes to x and
   * the second to y. An empty list gives the empty substitution.
   */
  public static Value mk_subst_432(AbstractNativeRunner runner, Value vars, Value env) throws Fail.Exception, Fatal.Exception {
    try {
      Value result;
      if (vars.asLong() != 0) {
        Value var = vars.asBlock().get(0);
        Value generator = env.asBlock().get(2);
        Value fresh = runner.apply1(generator, Obj.caml_get_public_method(runner, generator, Value.createFromLong(-643670219)));
        runner.checkSignals();
        result = AbstractNativeRunner.createBlock(AbstractNativeRunner.createBlock(var, AbstractNativeRunner.createBlock(AbstractNativeRunner.createBlock(fresh, 0), Value.ZERO, 0), 0), mk_subst_432(runner, vars.asBlock().get(1), env), 0);
      } else {
        result = Value.ZERO;
      }
      return result;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }
  /**
   * Partition predicate of minimize_vlabel: true when the first field of a variable equals, as a
   * string, the value in env[2] read from the shared generator.
   */
  public static Value fun_795(AbstractNativeRunner runner, Value var, Value env) throws Fail.Exception, Fatal.Exception {
    return Str.caml_string_equal(runner, var.asBlock().get(0), env.asBlock().get(2));
  }
  /**
   * Keeps only substitutions that no other candidate beats. A substitution is dropped when fun_790
   * finds an element of the kept list acc, or of the still unchecked rest, for which
   * Ctrs.more_general_subst holds against it; otherwise it is pushed onto acc. The result is acc
   * itself, so the kept substitutions come out in reverse input order. Exceptions other than
   * Not_found from the search are raised again.
   */
  public static Value most_general_subst0_420(AbstractNativeRunner runner, Value acc, Value substs) throws Fail.Exception, Fatal.Exception {
    Value result;
    if (substs.asLong() != 0) {
      Value rest = substs.asBlock().get(1);
      Value subst = substs.asBlock().get(0);
      try {
        Block closure = Block.createClosure(3);
        closure.setCustom(closure);
        closure.setCode(runner.registerClosure(Msv.class, "fun_790"));
        closure.set(1, Value.ONE);
        // List.find raises Not_found when no candidate qualifies, and only then is subst kept. A
        // dropped substitution never enters acc, so later substitutions are not compared with it.
        List.find_229(runner, AbstractNativeRunner.returnClosure(closure, AbstractNativeRunner.foldClosure1(subst, AbstractNativeRunner.createClosureVars(2, 1))), Pervasives.__167(runner, acc, rest));
        result = most_general_subst0_420(runner, acc, rest);
      } catch (Fail.Exception e) {
        Value exn = e.asValue(runner);
        if (AbstractNativeRunner.equalValues(exn.asBlock().get(0), runner.getGlobal("caml_exn_Not_found"))) {
          result = most_general_subst0_420(runner, AbstractNativeRunner.createBlock(subst, acc, 0), rest);
        } else {
          Fail.raise(exn);
          result = Value.UNIT;
        }
      }
    } else {
      result = acc;
    }
    return result;
  }
  /**
   * Left fold of lgg_combine over substs. The combine closure sits in env[3] and carries the bound
   * and the variable ids. The accumulator is a list of group representatives, and its head is the
   * most recent group.
   */
  public static Value lgg_substs0_386(AbstractNativeRunner runner, Value acc, Value substs, Value env) throws Fail.Exception, Fatal.Exception {
    while (substs.asLong() != 0) {
      acc = lgg_combine_381(runner, substs.asBlock().get(0), acc, env.asBlock().get(3));
      substs = substs.asBlock().get(1);
    }
    return acc;
  }
  /**
   * Adds one substitution to the grouped list acc, comparing it only with the first element. If
   * is_orthogonal_subst finds a shared id whose two bindings do not partially unify within the
   * bound, subst starts a new group at the front. Otherwise the first element is replaced by the
   * binding-wise generalization of the two. For acc = [s1] and a non-orthogonal s2 the result is
   * [lgg_subst(s2, s1)]. An empty acc gives the empty list.
   */
  public static Value lgg_combine_381(AbstractNativeRunner runner, Value subst, Value acc, Value env) throws Fail.Exception, Fatal.Exception {
    Value result;
    if (acc.asLong() != 0) {
      Value first = acc.asBlock().get(0);
      result = is_orthogonal_subst_315(runner, env.asBlock().get(3), env.asBlock().get(4), subst, first).asLong() != 0 ? AbstractNativeRunner.createBlock(subst, acc, 0) : AbstractNativeRunner.createBlock(lgg_subst_362(runner, subst, first), acc.asBlock().get(1), 0);
    } else {
      result = Value.ZERO;
    }
    return result;
  }
  /**
   * Left fold that generalizes each substitution with the accumulated one through lgg_subst, so
   * only ids bound in all of them survive. For [s1; s2; s3] starting from s1 the result is
   * lgg_subst(lgg_subst(s1, s2), s3).
   */
  public static Value lgg_substs0_370(AbstractNativeRunner runner, Value acc, Value substs) throws Fail.Exception, Fatal.Exception {
    while (substs.asLong() != 0) {
      acc = lgg_subst_362(runner, acc, substs.asBlock().get(0));
      substs = substs.asBlock().get(1);
    }
    return acc;
  }
  /**
   * Anti-unification worklist. acc is the generalization built so far, and each entry of pairs is
   * ((left, right), v), where v is the variable that stands in acc for that pair. If the same
   * (left, right) pair occurs again later with another variable, v is replaced in acc by that
   * variable, so equal disagreements share one variable. If both sides carry the same function
   * symbol, v is replaced by that symbol applied to fresh variables, and the argument pairs join
   * the worklist. In every other case v stays a variable.
   */
  public static Value lgg0_332(AbstractNativeRunner runner, Value acc, Value pairs) throws Fail.Exception, Fatal.Exception {
    Value result;
    if (pairs.asLong() != 0) {
      Value rest = pairs.asBlock().get(1);
      Value pair = pairs.asBlock().get(0);
      Value var = pair.asBlock().get(1);
      Value terms = pair.asBlock().get(0);
      Value right = terms.asBlock().get(1);
      Value left = terms.asBlock().get(0);
      try {
        // List.assoc compares pairs structurally and raises Not_found when the pair does not occur
        // again. Trace for f(a, a) against f(b, b): x becomes f(y1, y2) with entries (a, b)/y1 and
        // (a, b)/y2. The entry (a, b)/y1 finds y2 later in the list, so acc becomes f(y2, y2). The
        // entry (a, b)/y2 has different symbols and stays a variable.
        Value known = List.assoc_197(runner, AbstractNativeRunner.createBlock(left, right, 0), rest);
        // A pair met again shares one variable: this one is replaced by the later pair's.
        if (Compare.caml_equal(runner, var, known).asLong() == 0) {
          result = lgg0_332(runner, Ctrs.apply_subst_to_term_373(runner, AbstractNativeRunner.createBlock(AbstractNativeRunner.createBlock(var, AbstractNativeRunner.createBlock(AbstractNativeRunner.createBlock(known, 0), Value.ZERO, 0), 0), Value.ZERO, 0), acc, runner.getGlobal("Ctrs").asBlock().get(61)), rest);
        } else {
          // Reached when the recurring pair carries this same variable; decomposition then works
          // as in the Not_found branch.
          Value leftHead = left.asBlock().get(0);
          switch (leftHead.asBlock().getTag()) {
            case 0:
              break;
            case 1:
              {
                Value rightHead = right.asBlock().get(0);
                switch (rightHead.asBlock().getTag()) {
                  case 0:
                    break;
                  case 1:
                    {
                      Value symbol = leftHead.asBlock().get(0);
                      // Symbols are compared by name. If the names match but the argument counts
                      // differ, zip raises Failure.
                      if (Str.caml_string_equal(runner, symbol, rightHead.asBlock().get(0)).asLong() != 0) {
                        Value zipped = zip_331(runner, left.asBlock().get(1), right.asBlock().get(1));
                        Value args = List.map_90(runner, runner.registerClosure1(Msv.class, "fun_761"), zipped);
                        // The zipped argument pairs go in front of the rest, so decomposition is
                        // depth-first: nested arguments are handled before the remaining siblings.
                        return lgg0_332(runner, Ctrs.apply_subst_to_term_373(runner, AbstractNativeRunner.createBlock(AbstractNativeRunner.createBlock(var, AbstractNativeRunner.createBlock(AbstractNativeRunner.createBlock(symbol, 1), args, 0), 0), Value.ZERO, 0), acc, runner.getGlobal("Ctrs").asBlock().get(61)), Pervasives.__167(runner, zipped, rest));
                      }
                      // Different symbol names: v stays a variable in acc.
                      return lgg0_332(runner, acc, rest);
                    }
                  default:
                    return Value.UNIT;
                }
                break;
              }
            default:
              return Value.UNIT;
          }
          // A tag-0 head (a variable) on either side ends up here, and v stays a variable in acc.
          result = lgg0_332(runner, acc, rest);
        }
      } catch (Fail.Exception e) {
        Value exn = e.asValue(runner);
        // Not_found from the lookup means the pair does not recur later, so it is decomposed
        // exactly as above.
        if (AbstractNativeRunner.equalValues(exn.asBlock().get(0), runner.getGlobal("caml_exn_Not_found"))) {
          Value leftHead = left.asBlock().get(0);
          switch (leftHead.asBlock().getTag()) {
            case 0:
              break;
            case 1:
              {
                Value rightHead = right.asBlock().get(0);
                switch (rightHead.asBlock().getTag()) {
                  case 0:
                    break;
                  case 1:
                    {
                      Value symbol = leftHead.asBlock().get(0);
                      if (Str.caml_string_equal(runner, symbol, rightHead.asBlock().get(0)).asLong() != 0) {
                        Value zipped = zip_331(runner, left.asBlock().get(1), right.asBlock().get(1));
                        Value args = List.map_90(runner, runner.registerClosure1(Msv.class, "fun_763"), zipped);
                        return lgg0_332(runner, Ctrs.apply_subst_to_term_373(runner, AbstractNativeRunner.createBlock(AbstractNativeRunner.createBlock(var, AbstractNativeRunner.createBlock(AbstractNativeRunner.createBlock(symbol, 1), args, 0), 0), Value.ZERO, 0), acc, runner.getGlobal("Ctrs").asBlock().get(61)), Pervasives.__167(runner, zipped, rest));
                      }
                      return lgg0_332(runner, acc, rest);
                    }
                  default:
                    return Value.UNIT;
                }
                break;
              }
            default:
              return Value.UNIT;
          }
          result = lgg0_332(runner, acc, rest);
        } else {
          Fail.raise(exn);
          result = Value.UNIT;
        }
      }
    } else {
      result = acc;
    }
    return result;
  }
  /**
   * Pairs two argument lists element by element and gives each pair its own fresh variable from
   * the generator in Variable slot 11, producing ((left, right), var) entries in order. Two empty
   * lists give the empty list. Lists of different lengths raise Failure with a stored message.
   */
  public static Value zip_331(AbstractNativeRunner runner, Value lefts, Value rights) throws Fail.Exception, Fatal.Exception {
    try {
      if (lefts.asLong() != 0) {
        if (rights.asLong() != 0) {
          Value pair = AbstractNativeRunner.createBlock(lefts.asBlock().get(0), rights.asBlock().get(0), 0);
          Value generator = runner.getGlobal("Variable").asBlock().get(11);
          Value fresh = runner.apply1(generator, Obj.caml_get_public_method(runner, generator, Value.createFromLong(-643670219)));
          runner.checkSignals();
          return AbstractNativeRunner.createBlock(AbstractNativeRunner.createBlock(pair, fresh, 0), zip_331(runner, lefts.asBlock().get(1), rights.asBlock().get(1)), 0);
        }
      } else if (rights.asLong() == 0) {
        return Value.ZERO;
      }
      // Reached when exactly one of the two lists is empty.
      Fail.raise(AbstractNativeRunner.createBlock(runner.getGlobal("caml_exn_Failure"), runner.getConstant(pack.Msv.class, 0), 0));
      return Value.UNIT;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }
  /**
   * Walks the variable ids and returns true (1) at the first id that is bound in both env[3] and
   * env[4] and whose two terms fail to partially unify within the bound env[2]. Ids bound in only
   * one substitution are skipped through Not_found. If every checked id unifies, or ids is empty,
   * the result is false (0).
   */
  public static Value is_orthogonal_subst0_320(AbstractNativeRunner runner, Value ids, Value env) throws Fail.Exception, Fatal.Exception {
    Value result;
    if (ids.asLong() != 0) {
      Value rest = ids.asBlock().get(1);
      Value id = ids.asBlock().get(0);
      try {
        Value leftTerm = List.assoc_197(runner, id, env.asBlock().get(3));
        Value rightTerm = List.assoc_197(runner, id, env.asBlock().get(4));
        // Both terms are renamed by one renaming built from the union of their variables, so a
        // variable shared by the two terms gets the same new name in both.
        Value renaming = Rename.gen_renaming_75(runner, Util.union_73(runner, Ctrs.vars_in_term0_89(runner, Value.ZERO, leftTerm), Ctrs.vars_in_term0_89(runner, Value.ZERO, rightTerm)));
        if (is_partially_unifiable_311(runner, env.asBlock().get(2), Ctrs.apply_subst_to_term_373(runner, renaming, leftTerm, runner.getGlobal("Ctrs").asBlock().get(61)), Ctrs.apply_subst_to_term_373(runner, renaming, rightTerm, runner.getGlobal("Ctrs").asBlock().get(61))).asLong() != 0) {
          result = is_orthogonal_subst0_320(runner, rest, env);
        } else {
          result = Value.ONE;
        }
      } catch (Fail.Exception e) {
        Value exn = e.asValue(runner);
        if (AbstractNativeRunner.equalValues(exn.asBlock().get(0), runner.getGlobal("caml_exn_Not_found"))) {
          result = is_orthogonal_subst0_320(runner, rest, env);
        } else {
          Fail.raise(exn);
          result = Value.UNIT;
        }
      }
    } else {
      result = Value.ZERO;
    }
    return result;
  }
  /**
   * Updates one binding of the current substitution by applying {env[3] := env[2]}, the binding
   * partially_usub has just made, to the binding's term; the variable id is kept.
   */
  public static Value fun_748(AbstractNativeRunner runner, Value binding, Value env) throws Fail.Exception, Fatal.Exception {
    return AbstractNativeRunner.createBlock(binding.asBlock().get(0), Ctrs.apply_subst_to_term_373(runner, AbstractNativeRunner.createBlock(AbstractNativeRunner.createBlock(env.asBlock().get(3), env.asBlock().get(2), 0), Value.ZERO, 0), binding.asBlock().get(1), runner.getGlobal("Ctrs").asBlock().get(61)), 0);
  }
  /**
   * Same update as fun_748, used when the variable came from the right-hand term.
   */
  public static Value fun_745(AbstractNativeRunner runner, Value binding, Value env) throws Fail.Exception, Fatal.Exception {
    return AbstractNativeRunner.createBlock(binding.asBlock().get(0), Ctrs.apply_subst_to_term_373(runner, AbstractNativeRunner.createBlock(AbstractNativeRunner.createBlock(env.asBlock().get(3), env.asBlock().get(2), 0), Value.ZERO, 0), binding.asBlock().get(1), runner.getGlobal("Ctrs").asBlock().get(61)), 0);
  }
  /**
   * Round loop of linbnarrowing; env holds symbols (3), the round limit (4) and rules (5). Each
   * round steps every pending derivation once: derivations that cannot be stepped go to done, and
   * all others form the new pending list. The loop ends when count reaches the limit, returning
   * done ++ pending. It also ends when a round leaves nothing pending, returning done ++ that
   * round's failures. With limit 0 the input comes back unchanged as [] ++ pending.
   */
  public static Value linbn_278(AbstractNativeRunner runner, Value count, Value done, Value pending, Value env) throws Fail.Exception, Fatal.Exception {
    Value failed;
    while (true) {
      if (!AbstractNativeRunner.lowerThanValue(count, env.asBlock().get(4))) {
        return Pervasives.__167(runner, done, pending);
      }
      Value step = linbnarrowing_step_266(runner, env.asBlock().get(3), env.asBlock().get(5), pending);
      failed = step.asBlock().get(1);
      Value next = step.asBlock().get(0);
      // A derivation without conditions is passed through by the step, so next is empty only when
      // every pending derivation failed.
      if (next.asLong() == 0) {
        break;
      }
      pending = next;
      done = Pervasives.__167(runner, done, failed);
      count = Value.createFromLong(count.asLong() + 1);
    }
    return Pervasives.__167(runner, done, failed);
  }
  /**
   * Finishes a step on the first condition of a derivation; env[2] holds the derivation's
   * conditions and env[3] its step. The new conditions from the narrowing come first, followed by
   * the remaining conditions (all but the first) with the new substitution applied. The
   * derivation's substitution is composed with the new one by Ctrs.compose_subst.
   */
  public static Value fun_732(AbstractNativeRunner runner, Value pair, Value env) throws Fail.Exception, Fatal.Exception {
    Value subst = pair.asBlock().get(1);
    return AbstractNativeRunner.createBlock(Pervasives.__167(runner, pair.asBlock().get(0), apply_subst_to_bconditions_117(runner, subst, env.asBlock().get(2).asBlock().get(1))), Ctrs.compose_subst_396(runner, env.asBlock().get(3).asBlock().get(1), subst), 0);
  }
  /**
   * Appends one child number to the parent index in env[2]: parent [1] and number 3 give [1, 3].
   */
  public static Value fun_728(AbstractNativeRunner runner, Value number, Value env) throws Fail.Exception, Fatal.Exception {
    return Pervasives.__167(runner, env.asBlock().get(2), AbstractNativeRunner.createBlock(number, Value.ZERO, 0));
  }
  /**
   * Lists the integers from number up to the bound in env[2], both included: with bound 3 and
   * number 1 it gives [1, 2, 3]. A number already at or above the bound gives the one-element list
   * [number].
   */
  public static Value mk_intlist_242(AbstractNativeRunner runner, Value number, Value env) throws Fail.Exception, Fatal.Exception {
    if (AbstractNativeRunner.lowerEqualValue(env.asBlock().get(2), number)) {
      return AbstractNativeRunner.createBlock(number, Value.ZERO, 0);
    } else {
      return AbstractNativeRunner.createBlock(number, mk_intlist_242(runner, Value.createFromLong(number.asLong() + 1), env), 0);
    }
  }
  /**
   * Renders an index list as its integers joined by a stored separator. An empty index raises
   * Failure with a stored message.
   */
  public static Value str_index_229(AbstractNativeRunner runner, Value index) throws Fail.Exception, Fatal.Exception {
    Value result;
    if (index.asLong() != 0) {
      Value tail = index.asBlock().get(1);
      Value head = index.asBlock().get(0);
      if (tail.asLong() != 0) {
        result = Pervasives.__136(runner, Pervasives.string_of_int_154(runner, head), Pervasives.__136(runner, runner.getConstant(pack.Msv.class, 1), str_index_229(runner, tail)));
      } else {
        result = Pervasives.string_of_int_154(runner, head);
      }
    } else {
      Fail.raise(AbstractNativeRunner.createBlock(runner.getGlobal("caml_exn_Failure"), runner.getConstant(pack.Msv.class, 2), 0));
      result = Value.UNIT;
    }
    return result;
  }
  /**
   * Rebuilds a two-sided (tag 1) condition after its right side was narrowed. env[2] and env[3]
   * are the unchanged left term and its positions: the step's substitution is applied to the term,
   * while the positions stay as they are. The condition keeps its left-right order and follows the
   * rule conditions the step produced.
   */
  public static Value fun_716(AbstractNativeRunner runner, Value step, Value env) throws Fail.Exception, Fatal.Exception {
    Value subst = step.asBlock().get(2);
    Value condition = step.asBlock().get(0);
    return AbstractNativeRunner.createBlock(Pervasives.__167(runner, step.asBlock().get(1), AbstractNativeRunner.createBlock(AbstractNativeRunner.createBlock(AbstractNativeRunner.createBlock(Ctrs.apply_subst_to_term_373(runner, subst, env.asBlock().get(2), runner.getGlobal("Ctrs").asBlock().get(61)), env.asBlock().get(3), 0), AbstractNativeRunner.createBlock(condition.asBlock().get(0), condition.asBlock().get(1), 0), 1), Value.ZERO, 0)), subst, 0);
  }
  /**
   * Counterpart of fun_716 with the roles swapped: the left side was narrowed, and env[2] and
   * env[3] are the right term and its positions, which receive the step's substitution.
   */
  public static Value fun_713(AbstractNativeRunner runner, Value step, Value env) throws Fail.Exception, Fatal.Exception {
    Value subst = step.asBlock().get(2);
    Value condition = step.asBlock().get(0);
    return AbstractNativeRunner.createBlock(Pervasives.__167(runner, step.asBlock().get(1), AbstractNativeRunner.createBlock(AbstractNativeRunner.createBlock(AbstractNativeRunner.createBlock(condition.asBlock().get(0), condition.asBlock().get(1), 0), AbstractNativeRunner.createBlock(Ctrs.apply_subst_to_term_373(runner, subst, env.asBlock().get(2), runner.getGlobal("Ctrs").asBlock().get(61)), env.asBlock().get(3), 0), 1), Value.ZERO, 0)), subst, 0);
  }
  /**
   * Rebuilds a one-sided (tag 0) condition: the narrowed source with its new positions, paired
   * with the target term env[2] under the step's substitution. The step's own conditions come
   * first, and the substitution becomes the second part of the result.
   */
  public static Value fun_710(AbstractNativeRunner runner, Value step, Value env) throws Fail.Exception, Fatal.Exception {
    Value subst = step.asBlock().get(2);
    Value condition = step.asBlock().get(0);
    return AbstractNativeRunner.createBlock(Pervasives.__167(runner, step.asBlock().get(1), AbstractNativeRunner.createBlock(AbstractNativeRunner.createBlock(AbstractNativeRunner.createBlock(condition.asBlock().get(0), condition.asBlock().get(1), 0), Ctrs.apply_subst_to_term_373(runner, subst, env.asBlock().get(2), runner.getGlobal("Ctrs").asBlock().get(61)), 0), Value.ZERO, 0)), subst, 0);
  }
  /**
   * Adds the positions in env[2], the blocked positions left over from linbnarrowing_step, to each
   * step's position list; the step's conditions and substitution stay as they are.
   */
  public static Value fun_703(AbstractNativeRunner runner, Value step, Value env) throws Fail.Exception, Fatal.Exception {
    Value head = step.asBlock().get(0);
    return AbstractNativeRunner.createBlock(AbstractNativeRunner.createBlock(head.asBlock().get(0), Pervasives.__167(runner, head.asBlock().get(1), env.asBlock().get(2)), 0), step.asBlock().get(1), step.asBlock().get(2), 0);
  }
  /**
   * Searches the arguments from left to right for the first one that narrows. position is the
   * 1-based index of the head of terms, prefix is the parent's position, and before holds the
   * arguments already passed. A Not_found from one argument moves on to the next, with position +
   * 1 and that argument appended to before. Running out of arguments raises Not_found. In f(a,
   * g(b)) with a not narrowable, the search enters g(b) at position prefix ++ [2].
   */
  public static Value linbnar_step_of_terms_174(AbstractNativeRunner runner, Value prefix, Value position, Value before, Value terms, Value env) throws Fail.Exception, Fatal.Exception {
    Value result;
    if (terms.asLong() != 0) {
      Value rest = terms.asBlock().get(1);
      Value term = terms.asBlock().get(0);
      try {
        Block closure = Block.createClosure(6);
        closure.setCustom(closure);
        closure.setCode(runner.registerClosure(Msv.class, "fun_693"));
        closure.set(1, Value.ONE);
        // env.offset(-4) returns to the entry of the shared closure for linbnar_step_of_term,
        // whose slots 7 to 9 hold the rules, the blocked positions and the cell for the narrowed
        // position.
        result = List.map_90(runner, AbstractNativeRunner.returnClosure(closure, AbstractNativeRunner.foldClosure4(prefix, position, before, rest, AbstractNativeRunner.createClosureVars(2, 4))), linbnar_step_of_term_173(runner, Pervasives.__167(runner, prefix, AbstractNativeRunner.createBlock(position, Value.ZERO, 0)), term, env.asBlock().offset(-4)));
      } catch (Fail.Exception e) {
        Value exn = e.asValue(runner);
        if (AbstractNativeRunner.equalValues(exn.asBlock().get(0), runner.getGlobal("caml_exn_Not_found"))) {
          result = linbnar_step_of_terms_174(runner, prefix, Value.createFromLong(position.asLong() + 1), Pervasives.__167(runner, before, AbstractNativeRunner.createBlock(term, Value.ZERO, 0)), rest, env);
        } else {
          Fail.raise(exn);
          result = Value.UNIT;
        }
      }
    } else {
      Fail.raise(AbstractNativeRunner.createBlock(runner.getGlobal("caml_exn_Not_found"), 0));
      result = Value.UNIT;
    }
    return result;
  }
  /**
   * Narrows term at position, innermost first. If no blocked position in env[8] is a prefix of
   * position, the arguments are tried first, and a step found inside is rebuilt under this term's
   * head by fun_683. Only when no argument narrows is the term itself narrowed at its root with
   * the rules in env[7]. A blocked position raises Not_found, so nothing below it is tried either.
   */
  public static Value linbnar_step_of_term_173(AbstractNativeRunner runner, Value position, Value term, Value env) throws Fail.Exception, Fatal.Exception {
    Value result;
    if (is_reducible_163(runner, position, env.asBlock().get(8)).asLong() != 0) {
      try {
        Block closure = Block.createClosure(4);
        closure.setCustom(closure);
        closure.setCode(runner.registerClosure(Msv.class, "fun_683"));
        closure.set(1, Value.ONE);
        result = List.map_90(runner, AbstractNativeRunner.returnClosure(closure, AbstractNativeRunner.foldClosure2(position, term, AbstractNativeRunner.createClosureVars(2, 2))), linbnar_step_of_terms_174(runner, position, Value.ONE, Value.ZERO, term.asBlock().get(1), env.asBlock().offset(4)));
      } catch (Fail.Exception e) {
        Value exn = e.asValue(runner);
        if (AbstractNativeRunner.equalValues(exn.asBlock().get(0), runner.getGlobal("caml_exn_Not_found"))) {
          // bnarrowing_by_rules raises Not_found when no rule applies, so the cell below is
          // written only after a root step succeeds; linbnarrowing_step reads it once this search
          // returns.
          Value steps = bnarrowing_by_rules_155(runner, env.asBlock().get(7), term);
          // remember the position narrowed at the root of a subterm
          env.asBlock().get(9).asBlock().set(0, position);
          result = steps;
        } else {
          Fail.raise(exn);
          result = Value.UNIT;
        }
      }
    } else {
      Fail.raise(AbstractNativeRunner.createBlock(runner.getGlobal("caml_exn_Not_found"), 0));
      result = Value.UNIT;
    }
    return result;
  }
  /**
   * Collects one step for each rule that narrows the term in env[3], in rule order; a rule that
   * raises Not_found is skipped. If at least one rule applied, one more step is appended that
   * keeps the term unchanged, with no new conditions, an empty substitution and the position list
   * [[]], which holds the root position. If no rule applied, Not_found is raised.
   */
  public static Value bnarrowing_by_rules0_158(AbstractNativeRunner runner, Value acc, Value rules, Value env) throws Fail.Exception, Fatal.Exception {
    Value result;
    if (rules.asLong() != 0) {
      Value rest = rules.asBlock().get(1);
      try {
        result = bnarrowing_by_rules0_158(runner, Pervasives.__167(runner, acc, AbstractNativeRunner.createBlock(bnarrowing_by_rule_145(runner, rules.asBlock().get(0), env.asBlock().get(3)), Value.ZERO, 0)), rest, env);
      } catch (Fail.Exception e) {
        Value exn = e.asValue(runner);
        if (AbstractNativeRunner.equalValues(exn.asBlock().get(0), runner.getGlobal("caml_exn_Not_found"))) {
          result = bnarrowing_by_rules0_158(runner, acc, rest, env);
        } else {
          Fail.raise(exn);
          result = Value.UNIT;
        }
      }
    } else if (acc.asLong() != 0) {
      result = Pervasives.__167(runner, acc, AbstractNativeRunner.createBlock(AbstractNativeRunner.createBlock(AbstractNativeRunner.createBlock(env.asBlock().get(3), AbstractNativeRunner.createBlock(Value.ZERO, Value.ZERO, 0), 0), Value.ZERO, Value.ZERO, 0), Value.ZERO, 0));
    } else {
      Fail.raise(AbstractNativeRunner.createBlock(runner.getGlobal("caml_exn_Not_found"), 0));
      result = Value.UNIT;
    }
    return result;
  }
  /**
   * Computes the rule set produced for rule. With depth above 0, it logs the rules and the rule,
   * builds the surviving derivations with linbnar_tree using depth as the round limit, and reads
   * their substitutions and indexes. Without the extension flag, the substitutions are merged into
   * one with lgg_substs and restricted to the left-hand-side variables. The rule then comes back
   * unchanged if that substitution only renames its variables, and as a relabeled instance
   * otherwise. With depth 0 or less, the rule is returned alone.
   */
  public static Value msv_436(AbstractNativeRunner runner, Value bound, Value label, Value symbols, Value rules, Value depth, Value rule) throws Fail.Exception, Fatal.Exception {
    try {
      Value result;
      if (AbstractNativeRunner.greaterThanValue(depth, Value.ZERO)) {
        Value logger = runner.getGlobal("Msv").asBlock().get(0);
        Value print = Obj.caml_get_public_method(runner, logger, Value.createFromLong(-1002738359));
        runner.apply3(logger, Value.ZERO, runner.getConstant(pack.Msv.class, 3), print);
        runner.checkSignals();
        logger = runner.getGlobal("Msv").asBlock().get(0);
        print = Obj.caml_get_public_method(runner, logger, Value.createFromLong(-1002738359));
        runner.apply3(logger, Value.ZERO, Ctrs.string_of_rules_177(runner, Value.ONE, rules), print);
        runner.checkSignals();
        logger = runner.getGlobal("Msv").asBlock().get(0);
        print = Obj.caml_get_public_method(runner, logger, Value.createFromLong(-1002738359));
        runner.apply3(logger, Value.ZERO, runner.getConstant(pack.Msv.class, 4), print);
        runner.checkSignals();
        logger = runner.getGlobal("Msv").asBlock().get(0);
        print = Obj.caml_get_public_method(runner, logger, Value.createFromLong(-1002738359));
        runner.apply3(logger, Value.ZERO, runner.getConstant(pack.Msv.class, 5), print);
        runner.checkSignals();
        logger = runner.getGlobal("Msv").asBlock().get(0);
        print = Obj.caml_get_public_method(runner, logger, Value.createFromLong(-1002738359));
        runner.apply3(logger, Value.ONE, Pervasives.__136(runner, runner.getConstant(pack.Msv.class, 6), Pervasives.__136(runner, Ctrs.string_of_rule_149(runner, rule), runner.getConstant(pack.Msv.class, 7))), print);
        runner.checkSignals();
        Value derivations = linbnar_tree_407(runner, symbols, depth, rules, rule);
        logger = runner.getGlobal("Msv").asBlock().get(0);
        print = Obj.caml_get_public_method(runner, logger, Value.createFromLong(-1002738359));
        runner.apply3(logger, Value.ZERO, string_of_derivations_262(runner, Value.ONE, derivations), print);
        runner.checkSignals();
        Value ruleVars = Ctrs.vars_in_rule_166(runner, rule);
        Value lhs = rule.asBlock().get(0);
        Value lhsVars = Ctrs.vars_in_term0_89(runner, Value.ZERO, lhs);
        // the extension flag selects the variant working on several substitutions
        if (runner.getGlobal("Msv").asBlock().get(2).asBlock().get(0).asLong() != 0) {
          // Extension path: the substitutions are grouped by lgg_substs_ext with the
          // partial-unification bound, each group is restricted to the left-hand-side variables
          // through the Ctrs closure in slot 63, and the result is pruned by most_general_subst.
          Value substs = List.map_90(runner, runner.registerClosure1(Msv.class, "fun_804"), derivations);
          Value indexes = List.map_90(runner, runner.registerClosure1(Msv.class, "fun_806"), derivations);
          Value restrict = runner.apply1(lhsVars, runner.getGlobal("Ctrs").asBlock().get(63));
          runner.checkSignals();
          Value general = most_general_subst_418(runner, List.map_90(runner, restrict, lgg_substs_ext_377(runner, bound, lhsVars, substs)));
          logger = runner.getGlobal("Msv").asBlock().get(0);
          print = Obj.caml_get_public_method(runner, logger, Value.createFromLong(-1002738359));
          runner.apply3(logger, Value.ONE, Pervasives.__136(runner, runner.getConstant(pack.Msv.class, 8), Pervasives.__136(runner, string_of_indexes_233(runner, indexes), Pervasives.__136(runner, runner.getConstant(pack.Msv.class, 9), Pervasives.__136(runner, Variable.string_of_vids_86(runner, lhsVars), Pervasives.__136(runner, runner.getConstant(pack.Msv.class, 10), Pervasives.__136(runner, Ctrs.string_of_substs_356(runner, general), runner.getConstant(pack.Msv.class, 11))))))), print);
          runner.checkSignals();
          logger = runner.getGlobal("Msv").asBlock().get(0);
          print = Obj.caml_get_public_method(runner, logger, Value.createFromLong(-1002738359));
          runner.apply3(logger, Value.ZERO, runner.getConstant(pack.Msv.class, 12), print);
          runner.checkSignals();
          try {
            // If the Ctrs slot 60 test, partially applied to the rule's variables, holds for any
            // general substitution, the rule is kept unchanged. Otherwise List.find raises
            // Not_found, and each general substitution yields its own relabeled instance through
            // fun_808.
            Value test = runner.apply1(ruleVars, runner.getGlobal("Ctrs").asBlock().get(60));
            runner.checkSignals();
            List.find_229(runner, test, general);
            result = AbstractNativeRunner.createBlock(rule, Value.ZERO, 0);
          } catch (Fail.Exception e) {
            Value exn = e.asValue(runner);
            if (AbstractNativeRunner.equalValues(exn.asBlock().get(0), runner.getGlobal("caml_exn_Not_found"))) {
              Block closure = Block.createClosure(4);
              closure.setCustom(closure);
              closure.setCode(runner.registerClosure(Msv.class, "fun_808"));
              closure.set(1, Value.ONE);
              result = List.map_90(runner, AbstractNativeRunner.returnClosure(closure, AbstractNativeRunner.foldClosure2(label, rule, AbstractNativeRunner.createClosureVars(2, 2))), general);
            } else {
              Fail.raise(exn);
              result = Value.UNIT;
            }
          }
        } else {
          Value substs = List.map_90(runner, runner.registerClosure1(Msv.class, "fun_811"), derivations);
          Value indexes = List.map_90(runner, runner.registerClosure1(Msv.class, "fun_813"), derivations);
          Value lgg = Ctrs.restrict_subst_385(runner, lhsVars, lgg_substs_368(runner, substs));
          logger = runner.getGlobal("Msv").asBlock().get(0);
          print = Obj.caml_get_public_method(runner, logger, Value.createFromLong(-1002738359));
          runner.apply3(logger, Value.ONE, Pervasives.__136(runner, runner.getConstant(pack.Msv.class, 13), Pervasives.__136(runner, string_of_indexes_233(runner, indexes), Pervasives.__136(runner, runner.getConstant(pack.Msv.class, 14), Pervasives.__136(runner, Ctrs.string_of_subst_348(runner, lgg), runner.getConstant(pack.Msv.class, 15))))), print);
          runner.checkSignals();
          logger = runner.getGlobal("Msv").asBlock().get(0);
          print = Obj.caml_get_public_method(runner, logger, Value.createFromLong(-1002738359));
          runner.apply3(logger, Value.ZERO, runner.getConstant(pack.Msv.class, 16), print);
          runner.checkSignals();
          // The Ctrs slot 86 test, partially applied to the merged substitution, must hold for
          // every derivation substitution; if it fails for any of them, Failure with a stored
          // message is raised instead of returning a rule.
          Value test = runner.apply1(lgg, runner.getGlobal("Ctrs").asBlock().get(86));
          runner.checkSignals();
          if (List.for_all_165(runner, test, substs).asLong() != 0) {
            // When the merged substitution only renames the rule's variables, as Ctrs.is_renaming
            // judges, the original rule is returned rather than an instance.
            if (Ctrs.is_renaming_364(runner, ruleVars, lgg).asLong() != 0) {
              result = AbstractNativeRunner.createBlock(rule, Value.ZERO, 0);
            } else {
              result = AbstractNativeRunner.createBlock(minimize_vlabel_425(runner, label, Ctrs.apply_subst_to_rule_408(runner, lgg, rule)), Value.ZERO, 0);
            }
          } else {
            Fail.raise(AbstractNativeRunner.createBlock(runner.getGlobal("caml_exn_Failure"), runner.getConstant(pack.Msv.class, 17), 0));
            result = Value.UNIT;
          }
        }
      } else {
        result = AbstractNativeRunner.createBlock(rule, Value.ZERO, 0);
      }
      return result;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }
  /**
   * Renames part of a rule's variables: those whose first field equals, as a string, the value
   * returned by a public method of the shared generator in Variable slot 11. A second generator is
   * built through the Variable slot 10 closure from the record (that value, 0, label). mk_subst
   * maps each selected variable to a fresh variable from that generator, while the other variables
   * keep their names. The resulting substitution is applied to the whole rule.
   */
  public static Value minimize_vlabel_425(AbstractNativeRunner runner, Value label, Value rule) throws Fail.Exception, Fatal.Exception {
    try {
      Value generator = runner.getGlobal("Variable").asBlock().get(11);
      Value current = runner.apply1(generator, Obj.caml_get_public_method(runner, generator, Value.createFromLong(-453559813)));
      runner.checkSignals();
      Block filter = Block.createClosure(3);
      filter.setCustom(filter);
      filter.setCode(runner.registerClosure(Msv.class, "fun_795"));
      filter.set(1, Value.ONE);
      Value split = List.partition_240(runner, AbstractNativeRunner.returnClosure(filter, AbstractNativeRunner.foldClosure1(current, AbstractNativeRunner.createClosureVars(2, 1))), Ctrs.vars_in_rule_166(runner, rule));
      Value newGenerator = runner.apply2(Value.ZERO, AbstractNativeRunner.createBlock(current, Value.ZERO, label, 0), runner.getGlobal("Variable").asBlock().get(10).asBlock().get(0));
      runner.checkSignals();
      Block substMaker = Block.createClosure(3);
      substMaker.setCustom(substMaker);
      substMaker.setCode(runner.registerClosure(Msv.class, "mk_subst_432"));
      substMaker.set(1, Value.ONE);
      Value env = AbstractNativeRunner.returnClosure(substMaker, AbstractNativeRunner.foldClosure1(newGenerator, AbstractNativeRunner.createClosureVars(2, 1)));
      return Ctrs.apply_subst_to_rule_408(runner, mk_subst_432(runner, split.asBlock().get(0), env), rule);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }
  /**
   * Starts most_general_subst0 with an empty kept list. The survivors come out in reverse input
   * order, and an empty input gives the empty list.
   */
  public static Value most_general_subst_418(AbstractNativeRunner runner, Value substs) throws Fail.Exception, Fatal.Exception {
    runner.registerClosureN(Msv.class, "most_general_subst0_420", 2);
    return most_general_subst0_420(runner, Value.ZERO, substs);
  }
  /**
   * Builds the derivations for one rule. First the variable generator is initialized from the rule
   * together with all the rules, then a fresh variable x is drawn and the root derivation is
   * formed. After at most limit rounds of linbnarrowing, only the derivations for which
   * is_not_failing holds are kept, in their order. A rule with tag 1 raises Failure with a stored
   * message.
   */
  public static Value linbnar_tree_407(AbstractNativeRunner runner, Value symbols, Value limit, Value rules, Value rule) throws Fail.Exception, Fatal.Exception {
    try {
      init_gen_var_85(runner, AbstractNativeRunner.createBlock(rule, rules, 0));
      Value result;
      switch (rule.asBlock().getTag()) {
        case 0:
          {
            Value rhs = rule.asBlock().get(1);
            Value generator = runner.getGlobal("Variable").asBlock().get(11);
            Value fresh = runner.apply1(generator, Obj.caml_get_public_method(runner, generator, Value.createFromLong(-643670219)));
            runner.checkSignals();
            Value freshVar = AbstractNativeRunner.createBlock(AbstractNativeRunner.createBlock(fresh, 0), Value.ZERO, 0);
            // Root derivation: (step, index), with step = (conditions, substitution). The
            // right-hand side, with positions from Ctrs.vpos_in_term, becomes a one-sided
            // condition whose target is x. It comes after the rule's own conditions, so those are
            // narrowed first. The substitution is empty, and the index is the root constant in Msv
            // slot 19.
            Value root = AbstractNativeRunner.createBlock(AbstractNativeRunner.createBlock(Pervasives.__167(runner, to_narrowing_conditions_137(runner, Value.ZERO, rule.asBlock().get(2)), AbstractNativeRunner.createBlock(AbstractNativeRunner.createBlock(AbstractNativeRunner.createBlock(rhs, Ctrs.vpos_in_term_427(runner, rhs), 0), freshVar, 0), Value.ZERO, 0)), Value.ZERO, 0), runner.getGlobal("Msv").asBlock().get(19), 0);
            Value logger = runner.getGlobal("Msv").asBlock().get(0);
            Value print = Obj.caml_get_public_method(runner, logger, Value.createFromLong(-1002738359));
            runner.apply3(logger, Value.ONE, Pervasives.__136(runner, runner.getConstant(pack.Msv.class, 19), Pervasives.__136(runner, string_of_derivation_257(runner, Value.ONE, root), runner.getConstant(pack.Msv.class, 20))), print);
            runner.checkSignals();
            Value derivations = linbnarrowing_273(runner, symbols, limit, rules, AbstractNativeRunner.createBlock(root, Value.ZERO, 0));
            // is_not_failing (Msv slot 37) is partially applied to symbols, the left-hand side, x
            // and the rules, leaving the derivation as the last argument for List.find_all.
            Value notFailing = runner.apply4(symbols, rule.asBlock().get(0), freshVar, rules, runner.getGlobal("Msv").asBlock().get(37));
            runner.checkSignals();
            result = runner.apply1(derivations, List.find_all_233(runner, notFailing));
            runner.checkSignals();
            break;
          }
        case 1:
          Fail.raise(AbstractNativeRunner.createBlock(runner.getGlobal("caml_exn_Failure"), runner.getConstant(pack.Msv.class, 18), 0));
          result = Value.UNIT;
          break;
        default:
          result = Value.UNIT;
          break;
      }
      return result;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }
  /**
   * Negation of is_failing, called with the same five arguments.
   */
  public static Value is_not_failing_394(AbstractNativeRunner runner, Value symbols, Value lhs, Value term, Value rules, Value derivation) throws Fail.Exception, Fatal.Exception {
    return is_failing_393(runner, symbols, lhs, term, rules, derivation) != Value.FALSE ? Value.FALSE : Value.TRUE;
  }
  /**
   * Decides whether a derivation is a dead end. With conditions left, it fails exactly when one
   * more step on its conditions raises Not_found. With no conditions left, it fails when term (the
   * fresh variable x from linbnar_tree), under the derivation's substitution, contains a symbol of
   * symbols as judged by contain.
   */
  public static Value is_failing_393(AbstractNativeRunner runner, Value symbols, Value lhs, Value term, Value rules, Value derivation) throws Fail.Exception, Fatal.Exception {
    Value step = derivation.asBlock().get(0);
    Value result;
    if (step.asBlock().get(0).asLong() != 0) {
      try {
        linbnarrowing_step_of_conditions_245(runner, symbols, rules, derivation);
        result = Value.ZERO;
      } catch (Fail.Exception e) {
        Value exn = e.asValue(runner);
        if (AbstractNativeRunner.equalValues(exn.asBlock().get(0), runner.getGlobal("caml_exn_Not_found"))) {
          result = Value.ONE;
        } else {
          Fail.raise(exn);
          result = Value.UNIT;
        }
      }
    } else {
      // step.get(1) is the substitution the derivation has accumulated.
      result = contain_81(runner, symbols, Ctrs.apply_subst_to_term_373(runner, step.asBlock().get(1), term, runner.getGlobal("Ctrs").asBlock().get(61)), runner.getGlobal("Msv").asBlock().get(6));
    }
    return result;
  }
  /**
   * Groups substitutions as lgg_combine decides, with bound and the variable ids captured in the
   * combine closure. An empty input gives [[]], a list holding one empty substitution, and a
   * single substitution is returned as is. Otherwise the fold starts from a list holding the first
   * substitution, so the accumulator is never empty. Example: s1 and s2 orthogonal, s3 not
   * orthogonal to s2, gives [lgg_subst(s3, s2); s1].
   */
  public static Value lgg_substs_ext_377(AbstractNativeRunner runner, Value bound, Value vars, Value substs) throws Fail.Exception, Fatal.Exception {
    Block combine = Block.createClosure(5);
    combine.setCustom(combine);
    combine.setCode(-3);
    combine.set(1, Value.TWO);
    combine.set(2, Value.createFromLong(runner.registerClosure(Msv.class, "lgg_combine_381")));
    Value combineClosure = AbstractNativeRunner.returnClosure(combine, AbstractNativeRunner.foldClosure2(bound, vars, AbstractNativeRunner.createClosureVars(3, 2)));
    Block fold = Block.createClosure(4);
    fold.setCustom(fold);
    fold.setCode(-3);
    fold.set(1, Value.TWO);
    fold.set(2, Value.createFromLong(runner.registerClosure(Msv.class, "lgg_substs0_386")));
    Value foldClosure = AbstractNativeRunner.returnClosure(fold, AbstractNativeRunner.foldClosure1(combineClosure, AbstractNativeRunner.createClosureVars(3, 1)));
    Value result;
    if (substs.asLong() != 0) {
      Value rest = substs.asBlock().get(1);
      if (rest.asLong() != 0) {
        result = lgg_substs0_386(runner, AbstractNativeRunner.createBlock(substs.asBlock().get(0), Value.ZERO, 0), rest, foldClosure);
      } else {
        result = substs;
      }
    } else {
      result = AbstractNativeRunner.createBlock(Value.ZERO, Value.ZERO, 0);
    }
    return result;
  }
  /**
   * Merges a whole list into one substitution: the empty list gives the empty substitution, a
   * single element is returned as is, and a longer list is folded from its first element by
   * lgg_substs0.
   */
  public static Value lgg_substs_368(AbstractNativeRunner runner, Value substs) throws Fail.Exception, Fatal.Exception {
    runner.registerClosureN(Msv.class, "lgg_substs0_370", 2);
    Value result;
    if (substs.asLong() != 0) {
      Value rest = substs.asBlock().get(1);
      Value first = substs.asBlock().get(0);
      if (rest.asLong() != 0) {
        result = lgg_substs0_370(runner, first, rest);
      } else {
        result = first;
      }
    } else {
      result = Value.ZERO;
    }
    return result;
  }
  /**
   * Generalizes two substitutions binding by binding. Each id of subst that other also binds is
   * mapped to lgg of the two terms, with subst's term on the left. Ids bound only in subst are
   * dropped, and ids bound only in other never appear; the result follows subst's order. Example:
   * {x := f(a), y := b} with other {x := f(c)} gives {x := f(v)} for a fresh v.
   */
  public static Value lgg_subst_362(AbstractNativeRunner runner, Value other, Value subst) throws Fail.Exception, Fatal.Exception {
    Value result;
    if (subst.asLong() != 0) {
      Value rest = subst.asBlock().get(1);
      Value binding = subst.asBlock().get(0);
      Value id = binding.asBlock().get(0);
      try {
        Value otherTerm = List.assoc_197(runner, id, other);
        result = AbstractNativeRunner.createBlock(AbstractNativeRunner.createBlock(id, lgg_328(runner, binding.asBlock().get(1), otherTerm), 0), lgg_subst_362(runner, other, rest), 0);
      } catch (Fail.Exception e) {
        Value exn = e.asValue(runner);
        if (AbstractNativeRunner.equalValues(exn.asBlock().get(0), runner.getGlobal("caml_exn_Not_found"))) {
          result = lgg_subst_362(runner, other, rest);
        } else {
          Fail.raise(exn);
          result = Value.UNIT;
        }
      }
    } else {
      result = Value.ZERO;
    }
    return result;
  }
  /**
   * Least general generalization of two terms: one fresh variable stands for the pair (left,
   * right), and lgg0 refines it. Equal constants come back as themselves, since zipping their
   * empty argument lists adds no pairs. A pair of variables, equal or not, ends as a fresh
   * variable, because only pairs of function symbols are decomposed.
   */
  public static Value lgg_328(AbstractNativeRunner runner, Value left, Value right) throws Fail.Exception, Fatal.Exception {
    try {
      Block closure = Block.createClosure(7);
      closure.setCustom(closure);
      closure.setCode(-3);
      closure.set(1, Value.TWO);
      closure.set(2, Value.createFromLong(runner.registerClosure(Msv.class, "zip_331")));
      runner.registerInfixN(closure, 3, Msv.class, "lgg0_332", 2);
      AbstractNativeRunner.returnClosure(closure, AbstractNativeRunner.createClosureVars(7, 0));
      Value generator = runner.getGlobal("Variable").asBlock().get(11);
      Value fresh = runner.apply1(generator, Obj.caml_get_public_method(runner, generator, Value.createFromLong(-643670219)));
      runner.checkSignals();
      return lgg0_332(runner, AbstractNativeRunner.createBlock(AbstractNativeRunner.createBlock(fresh, 0), Value.ZERO, 0), AbstractNativeRunner.createBlock(AbstractNativeRunner.createBlock(AbstractNativeRunner.createBlock(left, right, 0), fresh, 0), Value.ZERO, 0));
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }
  /**
   * Packs bound, left and right into a closure environment (slots 2 to 4) and checks the ids with
   * is_orthogonal_subst0.
   */
  public static Value is_orthogonal_subst_315(AbstractNativeRunner runner, Value bound, Value ids, Value left, Value right) throws Fail.Exception, Fatal.Exception {
    Block closure = Block.createClosure(5);
    closure.setCustom(closure);
    closure.setCode(runner.registerClosure(Msv.class, "is_orthogonal_subst0_320"));
    closure.set(1, Value.ONE);
    return is_orthogonal_subst0_320(runner, ids, AbstractNativeRunner.returnClosure(closure, AbstractNativeRunner.foldClosure3(bound, left, right, AbstractNativeRunner.createClosureVars(2, 3))));
  }
  /**
   * True when partially_usub succeeds from depth 0 with an empty substitution; Not_found means
   * false, and other exceptions pass through. Example with bound 0: f(a) and f(b) unify, because
   * only the root symbols are compared. With bound 1 the constants a and b are reached and differ,
   * so the result is false.
   */
  public static Value is_partially_unifiable_311(AbstractNativeRunner runner, Value bound, Value left, Value right) throws Fail.Exception, Fatal.Exception {
    Value result;
    try {
      partially_usub_284(runner, bound, Value.ZERO, Value.ZERO, left, right);
      result = Value.ONE;
    } catch (Fail.Exception e) {
      Value exn = e.asValue(runner);
      if (AbstractNativeRunner.equalValues(exn.asBlock().get(0), runner.getGlobal("caml_exn_Not_found"))) {
        result = Value.ZERO;
      } else {
        Fail.raise(exn);
        result = Value.UNIT;
      }
    }
    return result;
  }
  /**
   * Unifies two argument lists pairwise from left to right at the given depth, threading the
   * substitution through the calls. Lists of different lengths raise Not_found, as does any pair
   * that fails, and two empty lists return the substitution reached so far.
   */
  public static Value partially_usublist_285(AbstractNativeRunner runner, Value bound, Value depth, Value subst, Value lefts, Value rights) throws Fail.Exception, Fatal.Exception {
    if (lefts.asLong() != 0) {
      if (rights.asLong() != 0) {
        // The substitution found so far is applied to the next pair before it is unified.
        Value self = runner.getGlobal("Ctrs").asBlock().get(61);
        // Applying the substitution first makes bindings from earlier arguments constrain later
        // ones: after x := a from the first pair, the pair (x, b) is checked as (a, b).
        return partially_usublist_285(runner, bound, depth, partially_usub_284(runner, bound, depth, subst, Ctrs.apply_subst_to_term_373(runner, subst, lefts.asBlock().get(0), self), Ctrs.apply_subst_to_term_373(runner, subst, rights.asBlock().get(0), self)), lefts.asBlock().get(1), rights.asBlock().get(1));
      }
    } else if (rights.asLong() == 0) {
      return subst;
    }
    Fail.raise(AbstractNativeRunner.createBlock(runner.getGlobal("caml_exn_Not_found"), 0));
    return Value.UNIT;
  }
  /**
   * Syntactic unification cut off by depth: beyond bound a pair is accepted without any check.
   * Within it, a variable facing itself is accepted unchanged, and a variable that occurs in the
   * other term raises Not_found. Any other variable is bound to the other term, and the new
   * binding is applied to the terms already in subst. Two function terms unify when their heads
   * are equal, with their arguments handled one level deeper, and different heads raise Not_found.
   */
  public static Value partially_usub_284(AbstractNativeRunner runner, Value bound, Value depth, Value subst, Value left, Value right) throws Fail.Exception, Fatal.Exception {
    Value result;
    // below the depth bound the terms are considered unifiable
    if (AbstractNativeRunner.lowerEqualValue(depth, bound)) {
      Value rightHead = right.asBlock().get(0);
      Value leftHead = left.asBlock().get(0);
      switch (leftHead.asBlock().getTag()) {
        case 0:
          {
            if (Compare.caml_equal(runner, leftHead, rightHead).asLong() != 0) {
              result = subst;
              break;
            }
            Value id = leftHead.asBlock().get(0);
            // Occurs check: x against f(x) raises Not_found instead of producing a binding.
            if (List.mem_189(runner, id, Ctrs.vars_in_term0_89(runner, Value.ZERO, right)).asLong() != 0) {
              Fail.raise(AbstractNativeRunner.createBlock(runner.getGlobal("caml_exn_Not_found"), 0));
              result = Value.UNIT;
              break;
            }
            Value binding = AbstractNativeRunner.createBlock(id, right, 0);
            Block closure = Block.createClosure(4);
            closure.setCustom(closure);
            closure.setCode(runner.registerClosure(Msv.class, "fun_748"));
            closure.set(1, Value.ONE);
            result = AbstractNativeRunner.createBlock(binding, List.map_90(runner, AbstractNativeRunner.returnClosure(closure, AbstractNativeRunner.foldClosure2(right, id, AbstractNativeRunner.createClosureVars(2, 2))), subst), 0);
            break;
          }
        case 1:
          {
            switch (rightHead.asBlock().getTag()) {
              case 0:
                {
                  Value id = rightHead.asBlock().get(0);
                  if (List.mem_189(runner, id, Ctrs.vars_in_term0_89(runner, Value.ZERO, left)).asLong() != 0) {
                    Fail.raise(AbstractNativeRunner.createBlock(runner.getGlobal("caml_exn_Not_found"), 0));
                    result = Value.UNIT;
                    break;
                  }
                  Value binding = AbstractNativeRunner.createBlock(id, left, 0);
                  Block closure = Block.createClosure(4);
                  closure.setCustom(closure);
                  closure.setCode(runner.registerClosure(Msv.class, "fun_745"));
                  closure.set(1, Value.ONE);
                  result = AbstractNativeRunner.createBlock(binding, List.map_90(runner, AbstractNativeRunner.returnClosure(closure, AbstractNativeRunner.foldClosure2(left, id, AbstractNativeRunner.createClosureVars(2, 2))), subst), 0);
                  break;
                }
              case 1:
                // Heads are compared structurally, so both the tag and the symbol name must match;
                // a difference in argument count surfaces as Not_found in partially_usublist.
                if (Compare.caml_equal(runner, leftHead, rightHead).asLong() != 0) {
                  result = partially_usublist_285(runner, bound, Value.createFromLong(depth.asLong() + 1), subst, left.asBlock().get(1), right.asBlock().get(1));
                  break;
                }
                Fail.raise(AbstractNativeRunner.createBlock(runner.getGlobal("caml_exn_Not_found"), 0));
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
    } else {
      result = subst;
    }
    return result;
  }
  /**
   * Wraps symbols, limit and rules into the environment (slots 3 to 5) that linbn_278 reads, and
   * starts it with round count 0 and no finished derivations.
   */
  public static Value linbnarrowing_273(AbstractNativeRunner runner, Value symbols, Value limit, Value rules, Value pending) throws Fail.Exception, Fatal.Exception {
    Block closure = Block.createClosure(6);
    closure.setCustom(closure);
    closure.setCode(-4);
    closure.set(1, Value.createFromLong(3));
    closure.set(2, Value.createFromLong(runner.registerClosure(Msv.class, "linbn_278")));
    Value env = AbstractNativeRunner.returnClosure(closure, AbstractNativeRunner.foldClosure3(symbols, limit, rules, AbstractNativeRunner.createClosureVars(3, 3)));
    return linbn_278(runner, Value.ZERO, Value.ZERO, pending, env);
  }
  /**
   * Steps every pending derivation once and splits the outcome into the pair (next, failed). The
   * tail is handled first; then the head's steps go in front of the tail's next list, or the head
   * goes in front of the tail's failures, so both lists keep input order. Only Not_found counts as
   * failure, and other exceptions propagate. An empty list returns a stored constant that callers
   * read as this pair.
   */
  public static Value linbnarrowing_step_266(AbstractNativeRunner runner, Value symbols, Value rules, Value pending) throws Fail.Exception, Fatal.Exception {
    Value result;
    if (pending.asLong() != 0) {
      Value derivation = pending.asBlock().get(0);
      Value pair = linbnarrowing_step_266(runner, symbols, rules, pending.asBlock().get(1));
      Value failed = pair.asBlock().get(1);
      Value next = pair.asBlock().get(0);
      try {
        result = AbstractNativeRunner.createBlock(Pervasives.__167(runner, linbnarrowing_step_of_conditions_245(runner, symbols, rules, derivation), next), failed, 0);
      } catch (Fail.Exception e) {
        Value exn = e.asValue(runner);
        if (AbstractNativeRunner.equalValues(exn.asBlock().get(0), runner.getGlobal("caml_exn_Not_found"))) {
          result = AbstractNativeRunner.createBlock(next, AbstractNativeRunner.createBlock(derivation, failed, 0), 0);
        } else {
          Fail.raise(exn);
          result = Value.UNIT;
        }
      }
    } else {
      result = runner.getConstant(pack.Msv.class, 21);
    }
    return result;
  }
  /**
   * Concatenates the derivation texts, each followed by a stored separator and the whole ended by
   * a stored terminator, all with the same indent.
   */
  public static Value string_of_derivations_262(AbstractNativeRunner runner, Value indent, Value derivations) throws Fail.Exception, Fatal.Exception {
    if (derivations.asLong() != 0) {
      return Pervasives.__136(runner, string_of_derivation_257(runner, indent, derivations.asBlock().get(0)), Pervasives.__136(runner, runner.getConstant(pack.Msv.class, 22), string_of_derivations_262(runner, indent, derivations.asBlock().get(1))));
    } else {
      return runner.getConstant(pack.Msv.class, 23);
    }
  }
  /**
   * Text for one derivation: its index, its conditions one per indented line through
   * string_of_bconditions, then its substitution, with indentation inserted between the parts.
   */
  public static Value string_of_derivation_257(AbstractNativeRunner runner, Value indent, Value derivation) throws Fail.Exception, Fatal.Exception {
    Value step = derivation.asBlock().get(0);
    return Pervasives.__136(runner, Util.string_of_indent_98(runner, indent), Pervasives.__136(runner, string_of_index_227(runner, derivation.asBlock().get(1)), Pervasives.__136(runner, runner.getConstant(pack.Msv.class, 24), Pervasives.__136(runner, string_of_bconditions_103(runner, indent, step.asBlock().get(0)), Pervasives.__136(runner, Util.string_of_indent_98(runner, indent), Pervasives.__136(runner, runner.getConstant(pack.Msv.class, 25), Pervasives.__136(runner, Util.string_of_indent_98(runner, indent), Pervasives.__136(runner, runner.getConstant(pack.Msv.class, 26), Ctrs.string_of_subst_348(runner, step.asBlock().get(1))))))))));
  }
  /**
   * Advances one derivation by narrowing its first condition. Each resulting step becomes a child
   * derivation whose conditions and substitution come from fun_732 and whose index comes from
   * gen_index. A single child keeps the parent's index, while n > 1 children get parent ++ [1] up
   * to parent ++ [n]. A derivation without conditions is returned alone and unchanged. Not_found
   * from the first condition is raised again.
   */
  public static Value linbnarrowing_step_of_conditions_245(AbstractNativeRunner runner, Value symbols, Value rules, Value derivation) throws Fail.Exception, Fatal.Exception {
    Value step = derivation.asBlock().get(0);
    Value conditions = step.asBlock().get(0);
    Value result;
    if (conditions.asLong() != 0) {
      try {
        Block closure = Block.createClosure(4);
        closure.setCustom(closure);
        closure.setCode(runner.registerClosure(Msv.class, "fun_732"));
        closure.set(1, Value.ONE);
        Value steps = List.map_90(runner, AbstractNativeRunner.returnClosure(closure, AbstractNativeRunner.foldClosure2(conditions, step, AbstractNativeRunner.createClosureVars(2, 2))), linbnarrowing_step_of_condition_201(runner, symbols, rules, conditions.asBlock().get(0)));
        // Steps are paired with indexes in order, so the k-th step gets the k-th index.
        result = List.combine_254(runner, steps, gen_index_239(runner, derivation.asBlock().get(1), List.length_aux_58(runner, Value.ZERO, steps)));
      } catch (Fail.Exception e) {
        Value exn = e.asValue(runner);
        if (AbstractNativeRunner.equalValues(exn.asBlock().get(0), runner.getGlobal("caml_exn_Not_found"))) {
          Fail.raise(AbstractNativeRunner.createBlock(runner.getGlobal("caml_exn_Not_found"), 0));
          result = Value.UNIT;
        } else {
          Fail.raise(exn);
          result = Value.UNIT;
        }
      }
    } else {
      result = AbstractNativeRunner.createBlock(derivation, Value.ZERO, 0);
    }
    return result;
  }
  /**
   * Makes count indexes for the children of index: [index] when count is at most 1, and otherwise
   * index ++ [i] for i from 1 to count. For example, index [2] and count 3 give [[2, 1], [2, 2],
   * [2, 3]].
   */
  public static Value gen_index_239(AbstractNativeRunner runner, Value index, Value count) throws Fail.Exception, Fatal.Exception {
    Block counter = Block.createClosure(3);
    counter.setCustom(counter);
    counter.setCode(runner.registerClosure(Msv.class, "mk_intlist_242"));
    counter.set(1, Value.ONE);
    Value counterEnv = AbstractNativeRunner.returnClosure(counter, AbstractNativeRunner.foldClosure1(count, AbstractNativeRunner.createClosureVars(2, 1)));
    if (AbstractNativeRunner.lowerEqualValue(count, Value.ONE)) {
      return AbstractNativeRunner.createBlock(index, Value.ZERO, 0);
    } else {
      Block closure = Block.createClosure(3);
      closure.setCustom(closure);
      closure.setCode(runner.registerClosure(Msv.class, "fun_728"));
      closure.set(1, Value.ONE);
      return List.map_90(runner, AbstractNativeRunner.returnClosure(closure, AbstractNativeRunner.foldClosure1(index, AbstractNativeRunner.createClosureVars(2, 1))), mk_intlist_242(runner, Value.ONE, counterEnv));
    }
  }
  /**
   * Joins the index texts with a stored separator; the empty list gives a stored constant.
   */
  public static Value string_of_indexes_233(AbstractNativeRunner runner, Value indexes) throws Fail.Exception, Fatal.Exception {
    if (indexes.asLong() != 0) {
      Value tail = indexes.asBlock().get(1);
      Value head = indexes.asBlock().get(0);
      if (tail.asLong() != 0) {
        return Pervasives.__136(runner, string_of_index_227(runner, head), Pervasives.__136(runner, runner.getConstant(pack.Msv.class, 27), string_of_indexes_233(runner, tail)));
      } else {
        return string_of_index_227(runner, head);
      }
    } else {
      return runner.getConstant(pack.Msv.class, 28);
    }
  }
  /**
   * Places str_index's text between two stored strings; an empty index raises Failure from
   * str_index.
   */
  public static Value string_of_index_227(AbstractNativeRunner runner, Value index) throws Fail.Exception, Fatal.Exception {
    runner.registerClosure1(Msv.class, "str_index_229");
    return Pervasives.__136(runner, runner.getConstant(pack.Msv.class, 29), Pervasives.__136(runner, str_index_229(runner, index), runner.getConstant(pack.Msv.class, 30)));
  }
  /**
   * Narrows one positioned condition into a list of (conditions, substitution) steps. For a
   * one-sided condition (tag 0), the source side is narrowed, and if it cannot be, source and
   * target are unified, which solves the condition without new conditions. For a two-sided
   * condition (tag 1), the left side is tried first, then the right side, then unification of the
   * two. A unifier is rejected with Not_found when the instantiated target, or the right term for
   * tag 1, contains a symbol of symbols.
   */
  public static Value linbnarrowing_step_of_condition_201(AbstractNativeRunner runner, Value symbols, Value rules, Value condition) throws Fail.Exception, Fatal.Exception {
    Value result;
    switch (condition.asBlock().getTag()) {
      case 0:
        {
          Value term = condition.asBlock().get(1);
          Value positioned = condition.asBlock().get(0);
          Value source = positioned.asBlock().get(0);
          try {
            Block closure = Block.createClosure(3);
            closure.setCustom(closure);
            closure.setCode(runner.registerClosure(Msv.class, "fun_710"));
            closure.set(1, Value.ONE);
            result = List.map_90(runner, AbstractNativeRunner.returnClosure(closure, AbstractNativeRunner.foldClosure1(term, AbstractNativeRunner.createClosureVars(2, 1))), linbnarrowing_step_167(runner, symbols, rules, AbstractNativeRunner.createBlock(source, positioned.asBlock().get(1), 0)));
            break;
          } catch (Fail.Exception e) {
            Value exn = e.asValue(runner);
            if (AbstractNativeRunner.equalValues(exn.asBlock().get(0), runner.getGlobal("caml_exn_Not_found"))) {
              try {
                // Ctrs.usub starts from the empty substitution, and a Not_found from it becomes
                // this method's Not_found.
                Value unifier = Ctrs.usub_496(runner, Value.ZERO, source, term);
                if (contain_81(runner, symbols, Ctrs.apply_subst_to_term_373(runner, unifier, term, runner.getGlobal("Ctrs").asBlock().get(61)), runner.getGlobal("Msv").asBlock().get(6)).asLong() != 0) {
                  Fail.raise(AbstractNativeRunner.createBlock(runner.getGlobal("caml_exn_Not_found"), 0));
                  result = Value.UNIT;
                  break;
                }
                // A solved condition adds no new conditions and contributes only its unifier.
                result = AbstractNativeRunner.createBlock(AbstractNativeRunner.createBlock(Value.ZERO, unifier, 0), Value.ZERO, 0);
                break;
              } catch (Fail.Exception e1) {
                Value exn1 = e1.asValue(runner);
                if (AbstractNativeRunner.equalValues(exn1.asBlock().get(0), runner.getGlobal("caml_exn_Not_found"))) {
                  Fail.raise(AbstractNativeRunner.createBlock(runner.getGlobal("caml_exn_Not_found"), 0));
                  result = Value.UNIT;
                  break;
                }
                Fail.raise(exn1);
                result = Value.UNIT;
                break;
              }
            }
            Fail.raise(exn);
            result = Value.UNIT;
            break;
          }
        }
      case 1:
        {
          Value rightPair = condition.asBlock().get(1);
          Value rightPositions = rightPair.asBlock().get(1);
          Value rightTerm = rightPair.asBlock().get(0);
          Value leftPair = condition.asBlock().get(0);
          Value leftPositions = leftPair.asBlock().get(1);
          Value leftTerm = leftPair.asBlock().get(0);
          try {
            Block closure = Block.createClosure(4);
            closure.setCustom(closure);
            closure.setCode(runner.registerClosure(Msv.class, "fun_713"));
            closure.set(1, Value.ONE);
            result = List.map_90(runner, AbstractNativeRunner.returnClosure(closure, AbstractNativeRunner.foldClosure2(rightTerm, rightPositions, AbstractNativeRunner.createClosureVars(2, 2))), linbnarrowing_step_167(runner, symbols, rules, AbstractNativeRunner.createBlock(leftTerm, leftPositions, 0)));
            break;
          } catch (Fail.Exception e) {
            Value exn = e.asValue(runner);
            if (AbstractNativeRunner.equalValues(exn.asBlock().get(0), runner.getGlobal("caml_exn_Not_found"))) {
              try {
                Block closure = Block.createClosure(4);
                closure.setCustom(closure);
                closure.setCode(runner.registerClosure(Msv.class, "fun_716"));
                closure.set(1, Value.ONE);
                result = List.map_90(runner, AbstractNativeRunner.returnClosure(closure, AbstractNativeRunner.foldClosure2(leftTerm, leftPositions, AbstractNativeRunner.createClosureVars(2, 2))), linbnarrowing_step_167(runner, symbols, rules, AbstractNativeRunner.createBlock(rightTerm, rightPositions, 0)));
                break;
              } catch (Fail.Exception e1) {
                Value exn1 = e1.asValue(runner);
                if (AbstractNativeRunner.equalValues(exn1.asBlock().get(0), runner.getGlobal("caml_exn_Not_found"))) {
                  try {
                    Value unifier = Ctrs.usub_496(runner, Value.ZERO, leftTerm, rightTerm);
                    if (contain_81(runner, symbols, Ctrs.apply_subst_to_term_373(runner, unifier, rightTerm, runner.getGlobal("Ctrs").asBlock().get(61)), runner.getGlobal("Msv").asBlock().get(6)).asLong() != 0) {
                      Fail.raise(AbstractNativeRunner.createBlock(runner.getGlobal("caml_exn_Not_found"), 0));
                      result = Value.UNIT;
                      break;
                    }
                    result = AbstractNativeRunner.createBlock(AbstractNativeRunner.createBlock(Value.ZERO, unifier, 0), Value.ZERO, 0);
                    break;
                  } catch (Fail.Exception e2) {
                    Value exn2 = e2.asValue(runner);
                    if (AbstractNativeRunner.equalValues(exn2.asBlock().get(0), runner.getGlobal("caml_exn_Not_found"))) {
                      Fail.raise(AbstractNativeRunner.createBlock(runner.getGlobal("caml_exn_Not_found"), 0));
                      result = Value.UNIT;
                      break;
                    }
                    Fail.raise(exn2);
                    result = Value.UNIT;
                    break;
                  }
                }
                Fail.raise(exn1);
                result = Value.UNIT;
                break;
              }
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
  /**
   * Performs one narrowing step on a positioned term (term, blocked positions). A shared closure
   * over the rules, the blocked positions and a one-field cell for the narrowed position lets
   * linbnar_step_of_term and linbnar_step_of_terms call each other. Afterwards Ctrs.remove_postfix
   * receives the recorded position and the old blocked positions, and fun_703 adds its result to
   * each step's own positions. Not_found escapes when no position can be narrowed.
   */
  public static Value linbnarrowing_step_167(AbstractNativeRunner runner, Value symbols, Value rules, Value positioned) throws Fail.Exception, Fatal.Exception {
    Value positions = positioned.asBlock().get(1);
    // The cell starts at the root position [] and is overwritten by linbnar_step_of_term only when
    // a root-level rule step succeeds.
    Value lastPosition = AbstractNativeRunner.createBlock(Value.ZERO, 0);
    Block closure = Block.createClosure(10);
    closure.setCustom(closure);
    closure.setCode(-3);
    closure.set(1, Value.TWO);
    closure.set(2, Value.createFromLong(runner.registerClosure(Msv.class, "linbnar_step_of_term_173")));
    runner.registerInfixN(closure, 3, Msv.class, "linbnar_step_of_terms_174", 4);
    Value env = AbstractNativeRunner.returnClosure(closure, AbstractNativeRunner.foldClosure3(rules, positions, lastPosition, AbstractNativeRunner.createClosureVars(7, 3)));
    // The search starts at the root position [] (Value.ZERO), and argument positions extend it
    // with 1-based indexes.
    Value steps = linbnar_step_of_term_173(runner, Value.ZERO, positioned.asBlock().get(0), env);
    // Must run after the search, because the cell is only written during it.
    Value remaining = Ctrs.remove_postfix_443(runner, lastPosition.asBlock().get(0), positions);
    Block appender = Block.createClosure(3);
    appender.setCustom(appender);
    appender.setCode(runner.registerClosure(Msv.class, "fun_703"));
    appender.set(1, Value.ONE);
    return List.map_90(runner, AbstractNativeRunner.returnClosure(appender, AbstractNativeRunner.foldClosure1(remaining, AbstractNativeRunner.createClosureVars(2, 1))), steps);
  }
  /**
   * Returns false as soon as Ctrs.is_prefix finds some listed position to be a prefix of position,
   * and true otherwise; an empty list allows every position.
   */
  public static Value is_reducible_163(AbstractNativeRunner runner, Value position, Value positions) throws Fail.Exception, Fatal.Exception {
    if (positions.asLong() != 0) {
      if (Ctrs.is_prefix_436(runner, positions.asBlock().get(0), position).asLong() != 0) {
        return Value.ZERO;
      } else {
        return is_reducible_163(runner, position, positions.asBlock().get(1));
      }
    } else {
      return Value.ONE;
    }
  }
  /**
   * Puts term in the environment (slot 3) of bnarrowing_by_rules0 and starts it with no steps.
   */
  public static Value bnarrowing_by_rules_155(AbstractNativeRunner runner, Value rules, Value term) throws Fail.Exception, Fatal.Exception {
    Block closure = Block.createClosure(4);
    closure.setCustom(closure);
    closure.setCode(-3);
    closure.set(1, Value.TWO);
    closure.set(2, Value.createFromLong(runner.registerClosure(Msv.class, "bnarrowing_by_rules0_158")));
    Value env = AbstractNativeRunner.returnClosure(closure, AbstractNativeRunner.foldClosure1(term, AbstractNativeRunner.createClosureVars(3, 1)));
    return bnarrowing_by_rules0_158(runner, Value.ZERO, rules, env);
  }
  /**
   * Narrows a term at its root with one rule. A variable term raises Not_found. Otherwise the rule
   * is renamed, the generator's public method is called with the term's variables, and the renamed
   * left-hand side is unified with the term. The step is made of three parts: the right-hand side
   * under the unifier, with positions from Ctrs.vpos_in_term of the uninstantiated right-hand
   * side; the rule's conditions as positioned ones under the unifier; and the unifier restricted
   * to the term's variables. A tag-1 rule raises Failure with a stored message.
   */
  public static Value bnarrowing_by_rule_145(AbstractNativeRunner runner, Value rule, Value term) throws Fail.Exception, Fatal.Exception {
    try {
      Value result;
      switch (term.asBlock().get(0).asBlock().getTag()) {
        case 0:
          Fail.raise(AbstractNativeRunner.createBlock(runner.getGlobal("caml_exn_Not_found"), 0));
          result = Value.UNIT;
          break;
        case 1:
          {
            Value vars = Ctrs.vars_in_term0_89(runner, Value.ZERO, term);
            Value renamed = Rename.rename_rule_78(runner, rule);
            switch (renamed.asBlock().getTag()) {
              case 0:
                {
                  Value rhs = renamed.asBlock().get(1);
                  Value generator = runner.getGlobal("Variable").asBlock().get(11);
                  runner.apply2(generator, vars, Obj.caml_get_public_method(runner, generator, Value.createFromLong(-410386998)));
                  runner.checkSignals();
                  Value lhs = renamed.asBlock().get(0);
                  Value unifier = Ctrs.usub_496(runner, Value.ZERO, term, lhs);
                  return AbstractNativeRunner.createBlock(AbstractNativeRunner.createBlock(Ctrs.apply_subst_to_term_373(runner, unifier, rhs, runner.getGlobal("Ctrs").asBlock().get(61)), Ctrs.vpos_in_term_427(runner, rhs), 0), to_narrowing_conditions_137(runner, unifier, renamed.asBlock().get(2)), Ctrs.restrict_subst_385(runner, vars, unifier), 0);
                }
              case 1:
                Fail.raise(AbstractNativeRunner.createBlock(runner.getGlobal("caml_exn_Failure"), runner.getConstant(pack.Msv.class, 31), 0));
                return Value.UNIT;
              default:
                return Value.UNIT;
            }
          }
        default:
          result = Value.UNIT;
          break;
      }
      return result;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }
  /**
   * Turns rule conditions into positioned ones under subst, keeping their order. A tag-0 (left,
   * term) becomes ((left', vpos left), term'), and a tag-1 (left, right) becomes ((left', vpos
   * left), (right', vpos right)), where ' marks the substitution applied. In both cases the
   * positions are taken from the terms before substitution.
   */
  public static Value to_narrowing_conditions_137(AbstractNativeRunner runner, Value subst, Value conditions) throws Fail.Exception, Fatal.Exception {
    Value result;
    if (conditions.asLong() != 0) {
      Value condition = conditions.asBlock().get(0);
      switch (condition.asBlock().getTag()) {
        case 0:
          {
            Value left = condition.asBlock().get(0);
            result = AbstractNativeRunner.createBlock(AbstractNativeRunner.createBlock(AbstractNativeRunner.createBlock(Ctrs.apply_subst_to_term_373(runner, subst, left, runner.getGlobal("Ctrs").asBlock().get(61)), Ctrs.vpos_in_term_427(runner, left), 0), Ctrs.apply_subst_to_term_373(runner, subst, condition.asBlock().get(1), runner.getGlobal("Ctrs").asBlock().get(61)), 0), to_narrowing_conditions_137(runner, subst, conditions.asBlock().get(1)), 0);
            break;
          }
        case 1:
          {
            Value right = condition.asBlock().get(1);
            Value left = condition.asBlock().get(0);
            result = AbstractNativeRunner.createBlock(AbstractNativeRunner.createBlock(AbstractNativeRunner.createBlock(Ctrs.apply_subst_to_term_373(runner, subst, left, runner.getGlobal("Ctrs").asBlock().get(61)), Ctrs.vpos_in_term_427(runner, left), 0), AbstractNativeRunner.createBlock(Ctrs.apply_subst_to_term_373(runner, subst, right, runner.getGlobal("Ctrs").asBlock().get(61)), Ctrs.vpos_in_term_427(runner, right), 0), 1), to_narrowing_conditions_137(runner, subst, conditions.asBlock().get(1)), 0);
            break;
          }
        default:
          result = Value.UNIT;
          break;
      }
    } else {
      result = Value.ZERO;
    }
    return result;
  }
  /**
   * Root narrowing with every rule that applies, without positions. Results follow rule order,
   * rules raising Not_found are skipped, and Not_found is raised only when no rule applies.
   * Through the inner handler, a successful first rule is kept even when every rule after it
   * raises Not_found.
   */
  public static Value narrowing_by_rules_131(AbstractNativeRunner runner, Value rules, Value term) throws Fail.Exception, Fatal.Exception {
    if (rules.asLong() != 0) {
      Value rest = rules.asBlock().get(1);
      try {
        Value first = narrowing_by_rule_121(runner, rules.asBlock().get(0), term);
        try {
          return AbstractNativeRunner.createBlock(first, narrowing_by_rules_131(runner, rest, term), 0);
        } catch (Fail.Exception e) {
          Value exn = e.asValue(runner);
          if (AbstractNativeRunner.equalValues(exn.asBlock().get(0), runner.getGlobal("caml_exn_Not_found"))) {
            return AbstractNativeRunner.createBlock(first, Value.ZERO, 0);
          }
          Fail.raise(exn);
          return Value.UNIT;
        }
      } catch (Fail.Exception e) {
        Value exn = e.asValue(runner);
        if (AbstractNativeRunner.equalValues(exn.asBlock().get(0), runner.getGlobal("caml_exn_Not_found"))) {
          return narrowing_by_rules_131(runner, rest, term);
        } else {
          Fail.raise(exn);
          return Value.UNIT;
        }
      }
    } else {
      Fail.raise(AbstractNativeRunner.createBlock(runner.getGlobal("caml_exn_Not_found"), 0));
      return Value.UNIT;
    }
  }
  /**
   * Root step of the same shape as bnarrowing_by_rule but without positions: the result is the
   * right-hand side and the conditions (through Ctrs.apply_subst_to_conditions), both under the
   * unifier, plus the unifier restricted to the term's variables.
   */
  public static Value narrowing_by_rule_121(AbstractNativeRunner runner, Value rule, Value term) throws Fail.Exception, Fatal.Exception {
    try {
      Value result;
      switch (term.asBlock().get(0).asBlock().getTag()) {
        case 0:
          Fail.raise(AbstractNativeRunner.createBlock(runner.getGlobal("caml_exn_Not_found"), 0));
          result = Value.UNIT;
          break;
        case 1:
          {
            Value vars = Ctrs.vars_in_term0_89(runner, Value.ZERO, term);
            Value renamed = Rename.rename_rule_78(runner, rule);
            switch (renamed.asBlock().getTag()) {
              case 0:
                {
                  Value generator = runner.getGlobal("Variable").asBlock().get(11);
                  runner.apply2(generator, vars, Obj.caml_get_public_method(runner, generator, Value.createFromLong(-410386998)));
                  runner.checkSignals();
                  Value lhs = renamed.asBlock().get(0);
                  Value unifier = Ctrs.usub_496(runner, Value.ZERO, term, lhs);
                  return AbstractNativeRunner.createBlock(Ctrs.apply_subst_to_term_373(runner, unifier, renamed.asBlock().get(1), runner.getGlobal("Ctrs").asBlock().get(61)), Ctrs.apply_subst_to_conditions_404(runner, unifier, renamed.asBlock().get(2)), Ctrs.restrict_subst_385(runner, vars, unifier), 0);
                }
              case 1:
                Fail.raise(AbstractNativeRunner.createBlock(runner.getGlobal("caml_exn_Failure"), runner.getConstant(pack.Msv.class, 32), 0));
                return Value.UNIT;
              default:
                return Value.UNIT;
            }
          }
        default:
          result = Value.UNIT;
          break;
      }
      return result;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }
  /**
   * Applies subst to every positioned condition, keeping their order.
   */
  public static Value apply_subst_to_bconditions_117(AbstractNativeRunner runner, Value subst, Value conditions) throws Fail.Exception, Fatal.Exception {
    if (conditions.asLong() != 0) {
      return AbstractNativeRunner.createBlock(apply_subst_to_bcondition_108(runner, subst, conditions.asBlock().get(0)), apply_subst_to_bconditions_117(runner, subst, conditions.asBlock().get(1)), 0);
    } else {
      return Value.ZERO;
    }
  }
  /**
   * Applies subst to the terms of one positioned condition and keeps their position lists as they
   * are, so positions are not recomputed for the new terms; the tag, one-sided or two-sided, is
   * kept.
   */
  public static Value apply_subst_to_bcondition_108(AbstractNativeRunner runner, Value subst, Value condition) throws Fail.Exception, Fatal.Exception {
    Value result;
    switch (condition.asBlock().getTag()) {
      case 0:
        {
          Value left = condition.asBlock().get(0);
          result = AbstractNativeRunner.createBlock(AbstractNativeRunner.createBlock(Ctrs.apply_subst_to_term_373(runner, subst, left.asBlock().get(0), runner.getGlobal("Ctrs").asBlock().get(61)), left.asBlock().get(1), 0), Ctrs.apply_subst_to_term_373(runner, subst, condition.asBlock().get(1), runner.getGlobal("Ctrs").asBlock().get(61)), 0);
          break;
        }
      case 1:
        {
          Value right = condition.asBlock().get(1);
          Value left = condition.asBlock().get(0);
          result = AbstractNativeRunner.createBlock(AbstractNativeRunner.createBlock(Ctrs.apply_subst_to_term_373(runner, subst, left.asBlock().get(0), runner.getGlobal("Ctrs").asBlock().get(61)), left.asBlock().get(1), 0), AbstractNativeRunner.createBlock(Ctrs.apply_subst_to_term_373(runner, subst, right.asBlock().get(0), runner.getGlobal("Ctrs").asBlock().get(61)), right.asBlock().get(1), 0), 1);
          break;
        }
      default:
        result = Value.UNIT;
        break;
    }
    return result;
  }
  /**
   * Renders the conditions one per indented line, with a stored separator between them and a
   * stored ending after the last; an empty list gives the indent followed by a stored constant.
   */
  public static Value string_of_bconditions_103(AbstractNativeRunner runner, Value indent, Value conditions) throws Fail.Exception, Fatal.Exception {
    if (conditions.asLong() != 0) {
      Value tail = conditions.asBlock().get(1);
      Value head = conditions.asBlock().get(0);
      if (tail.asLong() != 0) {
        return Pervasives.__136(runner, Util.string_of_indent_98(runner, indent), Pervasives.__136(runner, string_of_bcondition_94(runner, head), Pervasives.__136(runner, runner.getConstant(pack.Msv.class, 33), string_of_bconditions_103(runner, indent, tail))));
      } else {
        return Pervasives.__136(runner, Util.string_of_indent_98(runner, indent), Pervasives.__136(runner, string_of_bcondition_94(runner, head), runner.getConstant(pack.Msv.class, 34)));
      }
    } else {
      return Pervasives.__136(runner, Util.string_of_indent_98(runner, indent), runner.getConstant(pack.Msv.class, 35));
    }
  }
  /**
   * Renders a tag-0 condition as term, positions and target, and a tag-1 condition as both terms
   * with their positions, joined by stored strings.
   */
  public static Value string_of_bcondition_94(AbstractNativeRunner runner, Value condition) throws Fail.Exception, Fatal.Exception {
    Value result;
    switch (condition.asBlock().getTag()) {
      case 0:
        {
          Value left = condition.asBlock().get(0);
          result = Pervasives.__136(runner, Ctrs.string_of_term_107(runner, left.asBlock().get(0)), Pervasives.__136(runner, runner.getConstant(pack.Msv.class, 36), Pervasives.__136(runner, Ctrs.string_of_positions_423(runner, left.asBlock().get(1)), Pervasives.__136(runner, runner.getConstant(pack.Msv.class, 37), Ctrs.string_of_term_107(runner, condition.asBlock().get(1))))));
          break;
        }
      case 1:
        {
          Value right = condition.asBlock().get(1);
          Value left = condition.asBlock().get(0);
          result = Pervasives.__136(runner, Ctrs.string_of_term_107(runner, left.asBlock().get(0)), Pervasives.__136(runner, runner.getConstant(pack.Msv.class, 38), Pervasives.__136(runner, Ctrs.string_of_positions_423(runner, left.asBlock().get(1)), Pervasives.__136(runner, runner.getConstant(pack.Msv.class, 39), Pervasives.__136(runner, Ctrs.string_of_term_107(runner, right.asBlock().get(0)), Pervasives.__136(runner, runner.getConstant(pack.Msv.class, 40), Pervasives.__136(runner, Ctrs.string_of_positions_423(runner, right.asBlock().get(1)), runner.getConstant(pack.Msv.class, 41))))))));
          break;
        }
      default:
        result = Value.UNIT;
        break;
    }
    return result;
  }
  /**
   * Initializes the shared variable generator from rules. Variable.init_gen_var receives a stored
   * constant, all variables of the rules, and the list from Ctrs.allfids_in_rules mapped through
   * the Ctrs slot 0 closure.
   */
  public static Value init_gen_var_85(AbstractNativeRunner runner, Value rules) throws Fail.Exception, Fatal.Exception {
    Value vars = Ctrs.vars_in_rules_173(runner, rules);
    Value fids = Ctrs.allfids_in_rules_327(runner, rules);
    return Variable.init_gen_var_157(runner, AbstractNativeRunner.createBlock(runner.getConstant(pack.Msv.class, 42), vars, List.map_90(runner, runner.getGlobal("Ctrs").asBlock().get(0), fids), 0));
  }
  /**
   * Tells whether term uses any symbol in symbols. A variable gives false, and a function term
   * whose own symbol is listed gives true. Otherwise each argument is checked by the contain
   * closure (Msv slot 6, this same method) partially applied to symbols, stopping at the first
   * hit. Example: with symbols [g], f(a, g(b)) gives true at its second argument.
   */
  public static Value contain_81(AbstractNativeRunner runner, Value symbols, Value term, Value contain) throws Fail.Exception, Fatal.Exception {
    try {
      Value head = term.asBlock().get(0);
      Value result;
      switch (head.asBlock().getTag()) {
        case 0:
          result = Value.ZERO;
          break;
        case 1:
          if (List.mem_189(runner, head.asBlock().get(0), symbols).asLong() != 0) {
            result = Value.ONE;
            break;
          }
          try {
            Value test = runner.apply1(symbols, contain);
            runner.checkSignals();
            List.find_229(runner, test, term.asBlock().get(1));
            result = Value.ONE;
            break;
          } catch (Fail.Exception e) {
            Value exn = e.asValue(runner);
            if (AbstractNativeRunner.equalValues(exn.asBlock().get(0), runner.getGlobal("caml_exn_Not_found"))) {
              result = Value.ZERO;
              break;
            }
            Fail.raise(exn);
            result = Value.UNIT;
            break;
          }
        default:
          result = Value.UNIT;
          break;
      }
      return result;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }
  /**
   * Clears the extension flag cell in Msv slot 2, which msv reads on each call to choose its path.
   */
  public static Value unset_extension_80(AbstractNativeRunner runner, Value unit) throws Fail.Exception, Fatal.Exception {
    runner.getGlobal("Msv").asBlock().get(2).asBlock().set(0, Value.ZERO);
    return Value.UNIT;
  }
  /**
   * Sets the flag so that msv takes the path through lgg_substs_ext and most_general_subst.
   */
  public static Value set_extension_79(AbstractNativeRunner runner, Value unit) throws Fail.Exception, Fatal.Exception {
    runner.getGlobal("Msv").asBlock().get(2).asBlock().set(0, Value.ONE);
    return Value.UNIT;
  }
  /**
   * Calls a public method, selected by hash, on the logger in Msv slot 0 and returns its result.
   */
  public static Value set_debug_76(AbstractNativeRunner runner, Value unit) throws Fail.Exception, Fatal.Exception {
    try {
      Value logger = runner.getGlobal("Msv").asBlock().get(0);
      Value result = runner.apply1(logger, Obj.caml_get_public_method(runner, logger, Value.createFromLong(5741474)));
      runner.checkSignals();
      return result;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }
  /**
   * Creates the 43-slot global block "Msv" and fills it in the fixed layout that the other methods
   * index directly. Slot 0 holds the logger, slots 2 and 3 hold one-field mutable cells that start
   * at 0, and slot 19 holds the root index constant. The remaining slots hold closures over this
   * class, with linbnarrowing_step in slot 42.
   */
  public static Value entry(AbstractNativeRunner runner) throws Fail.Exception, Fatal.Exception {
    try {
      runner.createGlobal("Msv", 43);
      Value logger = runner.apply1(Value.ZERO, runner.getGlobal("Verbose").asBlock().get(10).asBlock().get(0));
      runner.checkSignals();
      runner.getGlobal("Msv").asBlock().set(0, logger);
      Value setDebug = runner.registerClosure1(Msv.class, "set_debug_76");
      runner.getGlobal("Msv").asBlock().set(1, setDebug);
      // msv reads field 0 of this cell on every call, so set_extension and unset_extension take
      // effect at once.
      Value extension = AbstractNativeRunner.createBlock(Value.ZERO, 0);
      runner.getGlobal("Msv").asBlock().set(2, extension);
      Value bound = AbstractNativeRunner.createBlock(Value.ZERO, 0);
      runner.getGlobal("Msv").asBlock().set(3, bound);
      Value setExtension = runner.registerClosure1(Msv.class, "set_extension_79");
      runner.getGlobal("Msv").asBlock().set(4, setExtension);
      Value unsetExtension = runner.registerClosure1(Msv.class, "unset_extension_80");
      runner.getGlobal("Msv").asBlock().set(5, unsetExtension);
      Value contain = runner.registerClosureN(Msv.class, "contain_81", 2);
      runner.getGlobal("Msv").asBlock().set(6, contain);
      Value initGenVar = runner.registerClosure1(Msv.class, "init_gen_var_85");
      runner.getGlobal("Msv").asBlock().set(7, initGenVar);
      Value stringOfBcondition = runner.registerClosure1(Msv.class, "string_of_bcondition_94");
      runner.getGlobal("Msv").asBlock().set(8, stringOfBcondition);
      Value stringOfBconditions = runner.registerClosureN(Msv.class, "string_of_bconditions_103", 2);
      runner.getGlobal("Msv").asBlock().set(9, stringOfBconditions);
      Value applySubstToBcondition = runner.registerClosureN(Msv.class, "apply_subst_to_bcondition_108", 2);
      runner.getGlobal("Msv").asBlock().set(10, applySubstToBcondition);
      Value applySubstToBconditions = runner.registerClosureN(Msv.class, "apply_subst_to_bconditions_117", 2);
      runner.getGlobal("Msv").asBlock().set(11, applySubstToBconditions);
      Value narrowingByRule = runner.registerClosureN(Msv.class, "narrowing_by_rule_121", 2);
      runner.getGlobal("Msv").asBlock().set(12, narrowingByRule);
      Value narrowingByRules = runner.registerClosureN(Msv.class, "narrowing_by_rules_131", 2);
      runner.getGlobal("Msv").asBlock().set(13, narrowingByRules);
      Value toNarrowingConditions = runner.registerClosureN(Msv.class, "to_narrowing_conditions_137", 2);
      runner.getGlobal("Msv").asBlock().set(14, toNarrowingConditions);
      Value bnarrowingByRule = runner.registerClosureN(Msv.class, "bnarrowing_by_rule_145", 2);
      runner.getGlobal("Msv").asBlock().set(15, bnarrowingByRule);
      Value bnarrowingByRules = runner.registerClosureN(Msv.class, "bnarrowing_by_rules_155", 2);
      runner.getGlobal("Msv").asBlock().set(16, bnarrowingByRules);
      Value isReducible = runner.registerClosureN(Msv.class, "is_reducible_163", 2);
      runner.getGlobal("Msv").asBlock().set(17, isReducible);
      Value linbnarrowingStep = runner.registerClosureN(Msv.class, "linbnarrowing_step_167", 3);
      runner.getGlobal("Msv").asBlock().set(42, linbnarrowingStep);
      Value linbnarrowingStepOfCondition = runner.registerClosureN(Msv.class, "linbnarrowing_step_of_condition_201", 3);
      runner.getGlobal("Msv").asBlock().set(18, linbnarrowingStepOfCondition);
      Value rootIndex = runner.getConstant(pack.Msv.class, 43);
      runner.getGlobal("Msv").asBlock().set(19, rootIndex);
      Value stringOfIndex = runner.registerClosure1(Msv.class, "string_of_index_227");
      runner.getGlobal("Msv").asBlock().set(20, stringOfIndex);
      Value stringOfIndexes = runner.registerClosure1(Msv.class, "string_of_indexes_233");
      runner.getGlobal("Msv").asBlock().set(21, stringOfIndexes);
      Value genIndex = runner.registerClosureN(Msv.class, "gen_index_239", 2);
      runner.getGlobal("Msv").asBlock().set(22, genIndex);
      Value linbnarrowingStepOfConditions = runner.registerClosureN(Msv.class, "linbnarrowing_step_of_conditions_245", 3);
      runner.getGlobal("Msv").asBlock().set(23, linbnarrowingStepOfConditions);
      Value stringOfDerivation = runner.registerClosureN(Msv.class, "string_of_derivation_257", 2);
      runner.getGlobal("Msv").asBlock().set(24, stringOfDerivation);
      Value stringOfDerivations = runner.registerClosureN(Msv.class, "string_of_derivations_262", 2);
      runner.getGlobal("Msv").asBlock().set(25, stringOfDerivations);
      Value linbnarrowingStepList = runner.registerClosureN(Msv.class, "linbnarrowing_step_266", 3);
      runner.getGlobal("Msv").asBlock().set(26, linbnarrowingStepList);
      Value linbnarrowing = runner.registerClosureN(Msv.class, "linbnarrowing_273", 4);
      runner.getGlobal("Msv").asBlock().set(27, linbnarrowing);
      // partially_usub and partially_usublist share one closure block so that each can reach the
      // other; the second entry point is the same block at offset 4, stored in slot 29. Slots 36
      // and 37 are built the same way.
      Block usub = Block.createClosure(7);
      usub.setCustom(usub);
      usub.setCode(-6);
      usub.set(1, Value.createFromLong(5));
      usub.set(2, Value.createFromLong(runner.registerClosure(Msv.class, "partially_usub_284")));
      runner.registerInfixN(usub, 3, Msv.class, "partially_usublist_285", 5);
      Value partiallyUsub = AbstractNativeRunner.returnClosure(usub, AbstractNativeRunner.createClosureVars(7, 0));
      runner.getGlobal("Msv").asBlock().set(28, partiallyUsub);
      Value partiallyUsublist = partiallyUsub.asBlock().offset(4);
      runner.getGlobal("Msv").asBlock().set(29, partiallyUsublist);
      Value isPartiallyUnifiable = runner.registerClosureN(Msv.class, "is_partially_unifiable_311", 3);
      runner.getGlobal("Msv").asBlock().set(30, isPartiallyUnifiable);
      Value isOrthogonalSubst = runner.registerClosureN(Msv.class, "is_orthogonal_subst_315", 4);
      runner.getGlobal("Msv").asBlock().set(31, isOrthogonalSubst);
      Value lgg = runner.registerClosureN(Msv.class, "lgg_328", 2);
      runner.getGlobal("Msv").asBlock().set(32, lgg);
      Value lggSubst = runner.registerClosureN(Msv.class, "lgg_subst_362", 2);
      runner.getGlobal("Msv").asBlock().set(33, lggSubst);
      Value lggSubsts = runner.registerClosure1(Msv.class, "lgg_substs_368");
      runner.getGlobal("Msv").asBlock().set(34, lggSubsts);
      Value lggSubstsExt = runner.registerClosureN(Msv.class, "lgg_substs_ext_377", 3);
      runner.getGlobal("Msv").asBlock().set(35, lggSubstsExt);
      Block failing = Block.createClosure(7);
      failing.setCustom(failing);
      failing.setCode(-6);
      failing.set(1, Value.createFromLong(5));
      failing.set(2, Value.createFromLong(runner.registerClosure(Msv.class, "is_failing_393")));
      runner.registerInfixN(failing, 3, Msv.class, "is_not_failing_394", 5);
      Value isFailing = AbstractNativeRunner.returnClosure(failing, AbstractNativeRunner.createClosureVars(7, 0));
      runner.getGlobal("Msv").asBlock().set(36, isFailing);
      Value isNotFailing = isFailing.asBlock().offset(4);
      runner.getGlobal("Msv").asBlock().set(37, isNotFailing);
      Value linbnarTree = runner.registerClosureN(Msv.class, "linbnar_tree_407", 4);
      runner.getGlobal("Msv").asBlock().set(38, linbnarTree);
      Value mostGeneralSubst = runner.registerClosure1(Msv.class, "most_general_subst_418");
      runner.getGlobal("Msv").asBlock().set(39, mostGeneralSubst);
      Value minimizeVlabel = runner.registerClosureN(Msv.class, "minimize_vlabel_425", 2);
      runner.getGlobal("Msv").asBlock().set(40, minimizeVlabel);
      Value msv = runner.registerClosureN(Msv.class, "msv_436", 6);
      runner.getGlobal("Msv").asBlock().set(41, msv);
      return Value.ZERO;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }
  /**
   * Throws any Throwable unchanged without declaring it, through an unchecked cast to the type
   * parameter. The RuntimeException return type only lets callers write throw rethrow$(...), so
   * the calling branch ends in a throw statement.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
