/*
 * Renames the variables of a rule apart: it collects the rule's variables, pairs each distinct one
 * with a freshly made variable, and applies that substitution back to the rule. entry publishes
 * both functions in a two-slot global, gen_renaming in slot 0 and rename_rule in slot 1.
 */
package pack;

import fr.x9c.cadmium.kernel.AbstractNativeRunner;
import fr.x9c.cadmium.kernel.Fail;
import fr.x9c.cadmium.kernel.Fatal;
import fr.x9c.cadmium.kernel.Value;
import fr.x9c.cadmium.primitives.stdlib.Obj;

import ocaml.stdlib.List;

public final class Rename {
  /**
   * The renaming depends only on what vars_in_rule_166 returns, so a rule with no variables gets
   * the empty substitution.
   */
  public static Value rename_rule_78(AbstractNativeRunner runner, Value rule)
      throws Fail.Exception, Fatal.Exception {
    return Ctrs.apply_subst_to_rule_408(
        runner,
        gen_renaming_75(runner, Ctrs.vars_in_rule_166(runner, rule)),
        rule);
  }

  // Maps each distinct variable of the list to a fresh variable term;
  // duplicates are handled at their last occurrence.
  public static Value gen_renaming_75(AbstractNativeRunner runner, Value vars)
      throws Fail.Exception, Fatal.Exception {
    try {
      for (; vars.asLong() != 0; ) {
        Value rest = vars.asBlock().get(1);
        Value var = vars.asBlock().get(0);
        // A variable that occurs again later is skipped here and bound at that later occurrence;
        // for [x; y; x] the result binds y and then x, once each.
        if (List.mem_189(runner, var, rest).asLong() == 0) {
          Value variableObject = runner.getGlobal("Variable").asBlock().get(11);
          // The fresh value comes from calling a public method, looked up by its hash, on the
          // object in slot 11 of the Variable global; each binding makes its own call.
          Value fresh =
              runner.apply1(
                  variableObject,
                  Obj.caml_get_public_method(
                      runner, variableObject, Value.createFromLong(-643670219)));
          runner.checkSignals();
          // Each binding pairs the original variable with a two-field block: the first field is a
          // tag-0 wrapper around the fresh value and the second is zero.
          Value binding =
              AbstractNativeRunner.createBlock(
                  var,
                  AbstractNativeRunner.createBlock(
                      AbstractNativeRunner.createBlock(fresh, 0),
                      Value.ZERO,
                      0),
                  0);
          // This recursive call is not in tail position, so stack depth grows with the number of
          // distinct variables.
          return AbstractNativeRunner.createBlock(
              binding, gen_renaming_75(runner, rest), 0);
        }
        vars = rest;
      }
      // Reached when the list runs out, which also gives the empty renaming for an empty input
      // list.
      return Value.ZERO;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static Value entry(AbstractNativeRunner runner)
      throws Fail.Exception, Fatal.Exception {
    runner.createGlobal("Rename", 2);
    Value genRenaming = runner.registerClosure1(Rename.class, "gen_renaming_75");
    runner.getGlobal("Rename").asBlock().set(0, genRenaming);
    Value renameRule = runner.registerClosure1(Rename.class, "rename_rule_78");
    runner.getGlobal("Rename").asBlock().set(1, renameRule);
    return Value.ZERO;
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable t )
      throws T {
        throw (T) t;
      }

}
