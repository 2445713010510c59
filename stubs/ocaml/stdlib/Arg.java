/*
 * Stand-in for the compiled OCaml standard library module Arg: only the member dalredex calls,
 * parse, over Sys.argv. A spec is OCaml 3.12's Arg.spec; the kinds dalredex uses are handled:
 * Unit (tag 0), String (4), Set_int (7) and Rest (12).
 */
package ocaml.stdlib;

import fr.x9c.cadmium.kernel.AbstractNativeRunner;
import fr.x9c.cadmium.kernel.Block;
import fr.x9c.cadmium.kernel.Fail;
import fr.x9c.cadmium.kernel.Fatal;
import fr.x9c.cadmium.kernel.Value;
import fr.x9c.cadmium.primitives.stdlib.Ints;
import fr.x9c.cadmium.primitives.stdlib.Str;

public final class Arg {

  private static final java.lang.String HELP = "Display this list of options";

  private Arg() {
  }

  private static java.lang.String text(final Value s) {
    return s.asBlock().asString();
  }

  /** The spec of the first triple of speclist whose key is arg, or null. */
  private static Block lookup(final AbstractNativeRunner runner, final Value speclist,
      final Value arg) {
    for (Value l = speclist; l.isBlock(); l = l.asBlock().get(1)) {
      final Block triple = l.asBlock().get(0).asBlock();
      if (Str.caml_string_equal(runner, triple.get(0), arg) == Value.TRUE) {
        return triple.get(1).asBlock();
      }
    }
    return null;
  }

  /** The usage text: the message, one line per option, then the -help line. */
  private static java.lang.String usage(final AbstractNativeRunner runner, final Value speclist,
      final Value message) {
    final StringBuilder b = new StringBuilder(text(message)).append('\n');
    for (Value l = speclist; l.isBlock(); l = l.asBlock().get(1)) {
      final Block triple = l.asBlock().get(0).asBlock();
      b.append("  ").append(text(triple.get(0))).append(' ').append(text(triple.get(2)))
          .append('\n');
    }
    // Only a -help line is added here, whereas OCaml 3.12's Arg also lists --help when the spec
    // list lacks it; --help is still accepted by parse below.
    if (lookup(runner, speclist, Block.createString("-help")) == null) {
      b.append("  -help  ").append(HELP).append('\n');
    }
    return b.toString();
  }

  /** Prints the error and the usage on standard error, then ends the program with code 2. */
  private static void fail(final AbstractNativeRunner runner, final Value speclist,
      final Value message, final java.lang.String error) throws Fail.Exception, Fatal.Exception {
    final Value err = Pervasives.std(runner, Pervasives.STDERR);
    final Value argv0 = runner.getGlobal("Sys").asBlock().get(Sys.ARGV).asBlock().get(0);
    Pervasives.output(runner, err, argv0.asBlock().getBytes());
    Pervasives.output(runner, err, ": " + error + "\n" + usage(runner, speclist, message));
    Pervasives.exit_350(runner, Value.TWO);
  }

  /**
   * parse speclist anonfun usage: reads Sys.argv from element 1 on; each option is handled by
   * its spec, any other argument goes to anonfun. -help and --help print the usage on standard
   * output and exit with 0; an unknown option or a missing or bad argument prints an error and
   * the usage on standard error and exits with 2.
   */
  public static Value parse_229(final AbstractNativeRunner runner, final Value speclist,
      final Value anonfun, final Value message) throws Fail.Exception, Fatal.Exception {
    final Block argv = runner.getGlobal("Sys").asBlock().get(Sys.ARGV).asBlock();
    int i = 1;
    // An Arg.Bad raised by a spec function or by anonfun is not caught here, whereas OCaml's
    // Arg.parse catches it, prints its message and the usage on standard error, and exits with 2.
    while (i < argv.sizeValues()) {
      final Value arg = argv.get(i++);
      final java.lang.String a = text(arg);
      if (!a.startsWith("-")) {
        runner.apply1(arg, anonfun);
        continue;
      }
      final Block spec = lookup(runner, speclist, arg);
      if (spec == null) {
        if (a.equals("-help") || a.equals("--help")) {
          Pervasives.output(runner, Pervasives.std(runner, Pervasives.STDOUT),
              usage(runner, speclist, message));
          Pervasives.exit_350(runner, Value.ZERO);
        }
        fail(runner, speclist, message, "unknown option `" + a + "'.");
      }
      final int tag = spec.getTag();
      if (tag == 12) {
        while (i < argv.sizeValues()) {
          runner.apply1(argv.get(i++), spec.get(0));
        }
        continue;
      }
      if (tag == 0) {
        runner.apply1(Value.UNIT, spec.get(0));
        continue;
      }
      if (i >= argv.sizeValues()) {
        fail(runner, speclist, message, "option `" + a + "' needs an argument.");
      }
      final Value param = argv.get(i++);
      if (tag == 4) {
        runner.apply1(param, spec.get(0));
      } else if (tag == 7) {
        final Value parsed = integer(runner, param);
        if (parsed == null) {
          fail(runner, speclist, message, "wrong argument `" + text(param) + "'; option `"
              + a + "' expects an integer.");
        }
        spec.get(0).asBlock().set(0, parsed);
      } else {
        // Spec kinds other than Unit, String, Set_int and Rest raise Invalid_argument here,
        // whereas OCaml's Arg handles every kind of spec.
        Fail.raiseInvalidArgument(runner, "Arg.parse: option " + a
            + " has a kind of spec this program does not handle");
      }
    }
    return Value.UNIT;
  }

  /** int_of_string s, or null when s is no integer. */
  private static Value integer(final AbstractNativeRunner runner, final Value s)
      throws Fail.Exception {
    try {
      return Ints.caml_int_of_string(runner, s);
    } catch (final Fail.Exception e) {
      if (e.asValue(runner).asBlock().get(0) == runner.getGlobal("caml_exn_Failure")) {
        return null;
      }
      throw e;
    }
  }

  public static Value entry(final AbstractNativeRunner runner)
      throws Fail.Exception, Fatal.Exception {
    runner.createGlobal("Arg", 0);
    return Value.UNIT;
  }
}
