/*
 * Drives the whole program. entry builds this module's seven-slot global: three refs for the
 * depth, the input file and the -check arguments, then the option list and three closures. It then
 * calls main_117, which parses the command line with Arg.parse. If arguments followed -check,
 * check_102 hands them to Readtrs_check and nothing else runs. Otherwise read_106 reads the
 * system, Du sets the DU rules aside, Unraveling removes the conditions, and msv_rules_109 maps
 * fun_112 over the rules to specialise overlapping ones before the system is printed. The option
 * callbacks only fill refs, so all of them run before main_117 reads those refs.
 */
package pack;

import fr.x9c.cadmium.kernel.AbstractNativeRunner;
import fr.x9c.cadmium.kernel.Block;
import fr.x9c.cadmium.kernel.Fail;
import fr.x9c.cadmium.kernel.Fatal;
import fr.x9c.cadmium.kernel.Value;
import fr.x9c.cadmium.primitives.stdlib.Obj;

import ocaml.stdlib.Arg;
import ocaml.stdlib.List;
import ocaml.stdlib.Pervasives;

/**
 * The main module: reads the command line, then reads a system, sets the DU rules aside,
 * unravels it, replaces its overlapping rules by their most specific versions and prints it.
 */
public final class Dalredex {

  /** -debug: Msv's debug object, and Cpair's, which has no setter of its own. */
  public static Value set_debug_90(AbstractNativeRunner runner, Value unit)
      throws Fail.Exception, Fatal.Exception {
    // Msv's own setter runs first. Then the method found on Cpair's object is applied with that
    // object as its only argument.
    Msv.set_debug_76(runner, Value.UNIT);
    Value debug = runner.getGlobal("Cpair").asBlock().get(0);
    runner.apply1(debug, Obj.caml_get_public_method(runner, debug, Value.createFromLong(5741474)));
    runner.checkSignals();
    return Value.UNIT;
  }

  /** The anonymous argument: the file to read. */
  public static Value set_input_93(AbstractNativeRunner runner, Value file)
      throws Fail.Exception, Fatal.Exception {
    // Stores Some file in the ref at slot 1 and replaces any earlier value, so with two anonymous
    // arguments only the last one is read.
    runner.getGlobal("Dalredex").asBlock().get(1).asBlock().set(0, AbstractNativeRunner.createBlock(file, 0));
    return Value.UNIT;
  }

  /** -check: the rest of the command line, kept in reverse order. */
  public static Value add_check_arg_96(AbstractNativeRunner runner, Value arg)
      throws Fail.Exception, Fatal.Exception {
    Value args = runner.getGlobal("Dalredex").asBlock().get(2);
    // Prepends arg to the list in the ref at slot 2. For example, after -check a b the list is [b;
    // a], and check_102 reverses it back.
    args.asBlock().set(0, AbstractNativeRunner.createBlock(arg, args.asBlock().get(0), 0));
    return Value.UNIT;
  }

  /**
   * Checks one file. It is stored as a closure in global slot 5 so that List.iter in check_102 can
   * apply it to each file.
   */
  public static Value check_file_99(AbstractNativeRunner runner, Value file)
      throws Fail.Exception, Fatal.Exception {
    Readtrs_check.check_trs_185(runner, file);
    return Value.UNIT;
  }

  /** Hands the -check arguments to the checker, checks its files in order, writes the database. */
  public static Value check_102(AbstractNativeRunner runner, Value unit)
      throws Fail.Exception, Fatal.Exception {
    // rev_append onto the empty list restores command-line order before Readtrs_check parses the
    // arguments.
    Readtrs_check.parse_args_163(runner,
        List.rev_append_79(runner, runner.getGlobal("Dalredex").asBlock().get(2).asBlock().get(0), Value.ZERO));
    // The list in the ref at Readtrs_check's slot 14 is reversed again here, so the files are
    // checked in the order that list gives after reversal.
    List.iter_102(runner, runner.getGlobal("Dalredex").asBlock().get(5),
        List.rev_append_79(runner, runner.getGlobal("Readtrs_check").asBlock().get(14).asBlock().get(0), Value.ZERO));
    // The database is written only when the ref at Readtrs_check's slot 3 holds a nonzero value,
    // which the tests get with -db. Otherwise check mode ends here with unit.
    if (runner.getGlobal("Readtrs_check").asBlock().get(3).asBlock().get(0).asLong() != 0) {
      return Readtrs_check.db_main_161(runner, Value.UNIT);
    }
    return Value.UNIT;
  }

  /** The file named on the command line, or standard input. */
  public static Value read_106(AbstractNativeRunner runner, Value unit)
      throws Fail.Exception, Fatal.Exception {
    // Slot 1 holds None, an immediate zero, until set_input_93 stores Some file, so a nonzero
    // value means a file was named.
    Value input = runner.getGlobal("Dalredex").asBlock().get(1).asBlock().get(0);
    if (input.asLong() != 0) {
      return Readtrs.readtrs_131(runner, input.asBlock().get(0));
    }
    // Standard input goes through Readtrs_check first, and its result is handed to read_decl. A
    // named file is read by readtrs directly.
    return Readtrs.read_decl_129(runner, Readtrs_check.check_trs_from_stdin_203(runner, Value.UNIT));
  }

  /** A rule that overlaps another rule of trs gives its most specific versions, another stays. */
  public static Value fun_112(AbstractNativeRunner runner, Value rule, Value env)
      throws Fail.Exception, Fatal.Exception {
    // env is the closure block built in msv_rules_109. Slot 2 holds the whole rule list, and slots
    // 3 and 4 hold the values passed on to msv.
    Value trs = env.asBlock().get(2);
    if (Cpair.is_overlapping_in_rules_95(runner, rule, trs).asLong() != 0) {
      // The arguments are the current value of the ref that -bound sets, the two captured values,
      // the rule list, the value of the ref that -depth sets, and the rule.
      return Msv.msv_436(runner,
          runner.getGlobal("Msv").asBlock().get(3).asBlock().get(0),
          env.asBlock().get(3), env.asBlock().get(4), trs,
          runner.getGlobal("Dalredex").asBlock().get(0).asBlock().get(0), rule);
    }
    // Builds the one-element list rule :: [], so every rule yields a list and msv_rules_109 can
    // flatten the results.
    return AbstractNativeRunner.createBlock(rule, Value.ZERO, 0);
  }

  /**
   * Returns the rules unchanged when the depth is zero or negative or when no two rules overlap;
   * -depth 0 in MsvTest keeps f(x) -> U1(g(x),x) for this reason. Otherwise it builds a closure
   * over the rules and two values derived from them, and maps that closure over every rule.
   */
  public static Value msv_rules_109(AbstractNativeRunner runner, Value trs)
      throws Fail.Exception, Fatal.Exception {
    if (runner.getGlobal("Dalredex").asBlock().get(0).asBlock().get(0).asLong() <= 0
        || Cpair.is_overlapping_92(runner, trs).asLong() == 0) {
      return trs;
    }
    Value label = List.map_90(runner, runner.getGlobal("Ctrs").asBlock().get(0),
        Ctrs.allfids_in_rules_327(runner, trs));
    Value symbols = Ctrs.get_dsym_275(runner, trs);
    // The closure has five slots: code in slot 0, arity 1 in slot 1, and slots 2 to 4 for the
    // captured values that fun_112 reads.
    Block closure = Block.createClosure(5);
    closure.setCustom(closure);
    closure.setCode(runner.registerClosure(Dalredex.class, "fun_112"));
    closure.set(1, Value.ONE);
    // createClosureVars(2, 3) targets slots 2 to 4, and foldClosure3 fills its three values in
    // order. returnClosure then copies them in, so trs lands in slot 2, label in slot 3 and
    // symbols in slot 4.
    Value specialise = AbstractNativeRunner.returnClosure(closure,
        AbstractNativeRunner.foldClosure3(trs, label, symbols,
            AbstractNativeRunner.createClosureVars(2, 3)));
    // Each rule becomes a list of one or more rules. Flattening keeps the original rule order,
    // with the versions of one rule kept together.
    return List.flatten_86(runner, List.map_90(runner, specialise, trs));
  }

  public static Value main_117(AbstractNativeRunner runner, Value unit)
      throws Fail.Exception, Fatal.Exception {
    // Every option callback, and set_input_93 for each anonymous argument, runs here before any
    // slot is read below. Constant 3 is the usage message.
    Arg.parse_229(runner, runner.getGlobal("Dalredex").asBlock().get(3),
        runner.registerClosure1(Dalredex.class, "set_input_93"), runner.getConstant(Dalredex.class, 3));
    // Any argument after -check switches to check mode. A -check with nothing after it leaves the
    // list empty, and the system is read as usual.
    if (runner.getGlobal("Dalredex").asBlock().get(2).asBlock().get(0).asLong() != 0) {
      return check_102(runner, Value.UNIT);
    }
    Value spec = read_106(runner, Value.UNIT);
    // Field 2 of the read system is its rule list. Fields 1, 3 and 4 are carried unchanged into
    // the output, and field 0 is rebuilt from the result.
    Value rules = spec.asBlock().get(2);
    // Gives zero (None) or a block whose field 0 is the rule list without the DU rules.
    // UnravelingTest shows that when not all five DU rules are present, the rest stay in place as
    // ordinary rules.
    Value du = Du.is_duCTRS_119(runner, rules);
    if (du.asLong() != 0) {
      rules = du.asBlock().get(0);
    }
    // When Verbose's ref at slot 0 is nonzero, which the test gets with -v, the recursive symbol
    // sets are printed as a comment before the system. MsvTest gives {{even, odd}} as an example.
    if (runner.getGlobal("Verbose").asBlock().get(0).asBlock().get(0).asLong() != 0) {
      Verbose.vprint_beginComment_77(runner, runner.getConstant(Dalredex.class, 2));
      Verbose.vprint_73(runner, Value.ZERO, Pervasives.__136(runner,
          Dependency.string_of_mutually_recursion_set_141(runner,
              Dependency.compute_dependency_161(runner, Ctrs.mkFromRules_260(runner, rules))),
          runner.getConstant(Dalredex.class, 1)));
      Verbose.vprint_endComment_79(runner, runner.getConstant(Dalredex.class, 0));
    }
    // The DU rules set aside come back through Du.get_du_97 and are joined by Pervasives.__167
    // after the specialised rules; the DU test expects them last.
    Value result = Pervasives.__167(runner,
        msv_rules_109(runner, Unraveling.unraveling_159(runner, rules)),
        Du.get_du_97(runner, Value.UNIT));
    // Variables are recomputed from the final rules, so a variable introduced by specialisation,
    // such as x1 in MsvTest, is declared in VAR.
    Value ctrs = AbstractNativeRunner.createBlock(Ctrs.vars_in_rules_173(runner, result),
        spec.asBlock().get(1), result, spec.asBlock().get(3), spec.asBlock().get(4), 0);
    // The text is written to the channel at Pervasives slot 23, which the tests capture as
    // standard output.
    return Pervasives.output_string_215(runner, runner.getGlobal("Pervasives").asBlock().get(23),
        Ctrs.string_of_ctrs_256(runner, Value.ZERO, ctrs));
  }

  /** An option of the command line: (key, spec, doc). */
  private static Value option(AbstractNativeRunner runner, int key, Value spec, int tag) {
    // The option's name and doc are the consecutive constants key and key + 1. The tag picks the
    // Arg.spec constructor that wraps spec.
    return AbstractNativeRunner.createBlock(runner.getConstant(Dalredex.class, key),
        AbstractNativeRunner.createBlock(spec, tag), runner.getConstant(Dalredex.class, key + 1), 0);
  }

  public static Value entry(AbstractNativeRunner runner) throws Fail.Exception, Fatal.Exception {
    try {
      // The seven slots are the three refs set below, the option list, and the closures of
      // main_117, check_file_99 and msv_rules_109.
      runner.createGlobal("Dalredex", 7);
      // depth: narrowing rounds for MSV
      runner.getGlobal("Dalredex").asBlock().set(0, AbstractNativeRunner.createBlock(Value.ONE, 0));
      // input: the file to read, None for standard input
      runner.getGlobal("Dalredex").asBlock().set(1, AbstractNativeRunner.createBlock(Value.ZERO, 0));
      // check_args: the arguments after -check
      runner.getGlobal("Dalredex").asBlock().set(2, AbstractNativeRunner.createBlock(Value.ZERO, 0));
      // The usage lists these options in this order, -v first and -check last, and -help follows
      // them. Keys step by two because each option uses a name constant and a doc constant.
      Value[] options = {
        option(runner, 4, runner.getGlobal("Verbose").asBlock().get(1), 0),
        option(runner, 6, runner.getGlobal("Verbose").asBlock().get(4), 4),
        option(runner, 8, runner.getGlobal("Unraveling").asBlock().get(4), 0),
        option(runner, 10, runner.getGlobal("Unraveling").asBlock().get(5), 0),
        option(runner, 12, runner.getGlobal("Unraveling").asBlock().get(6), 0),
        option(runner, 14, runner.getGlobal("Dalredex").asBlock().get(0), 7),
        option(runner, 16, runner.getGlobal("Msv").asBlock().get(3), 7),
        option(runner, 18, runner.getGlobal("Msv").asBlock().get(4), 0),
        option(runner, 20, runner.registerClosure1(Dalredex.class, "set_debug_90"), 0),
        option(runner, 22, runner.registerClosure1(Dalredex.class, "add_check_arg_96"), 12),
      };
      Value speclist = Value.ZERO;
      // The list is built from the last option backwards, so it keeps the array's order.
      for (int i = options.length - 1; i >= 0; i--) {
        speclist = AbstractNativeRunner.createBlock(options[i], speclist, 0);
      }
      runner.getGlobal("Dalredex").asBlock().set(3, speclist);
      runner.getGlobal("Dalredex").asBlock().set(4, runner.registerClosure1(Dalredex.class, "main_117"));
      runner.getGlobal("Dalredex").asBlock().set(5, runner.registerClosure1(Dalredex.class, "check_file_99"));
      runner.getGlobal("Dalredex").asBlock().set(6, runner.registerClosure1(Dalredex.class, "msv_rules_109"));
      return main_117(runner, Value.UNIT);
    } catch (Throwable t) {
      // Rethrows the same throwable unwrapped, so Fail and Fatal exceptions keep their types for
      // whoever turns them into exit codes.
      throw rethrow(t);
    }
  }

  /**
   * The cast to T is erased, so any throwable passes through without being declared or wrapped.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T) t;
  }
}
