package pack;

import fr.x9c.cadmium.kernel.AbstractNativeRunner;
import fr.x9c.cadmium.kernel.Fail;
import fr.x9c.cadmium.kernel.Fatal;
import fr.x9c.cadmium.kernel.Value;

import ocaml.stdlib.Format;

public final class Readtrs_ast {

  public static Value print_loc_126(AbstractNativeRunner runner, Value formatter, Value loc) throws Fail.Exception, Fatal.Exception {
    try {
      // Fields 0 and 1 are printed as given. The column counts from 1 at the line's start (field 2)
      // to the character (field 3), so 5 and 9 give 5.
      Value charOffset = loc.asBlock().get(3);
      Value lineStart = loc.asBlock().get(2);
      Value lineNumber = loc.asBlock().get(1);
      Value fileName = loc.asBlock().get(0);
      Value column = Value.createFromLong(charOffset.asLong() - lineStart.asLong() + 1);
      Value format = runner.getConstant(Readtrs_ast.class, 0);
      Value printer = Format.fprintf_794(runner, formatter);
      // Format constant 0 is applied through the formatter to field 0, field 1 and column.
      Value result = runner.apply4(format, fileName, lineNumber, column, printer);
      runner.checkSignals();
      return result;
    } catch (Throwable t) { throw rethrow(t); }
  }

  public static Value entry(AbstractNativeRunner runner) throws Fail.Exception, Fatal.Exception {
    runner.createGlobal("Readtrs_ast", 1);
    Value c = runner.registerClosureN(Readtrs_ast.class, "print_loc_126", 2);
    runner.getGlobal("Readtrs_ast").asBlock().set(0 /* print_loc */, c);
    return Value.ZERO;
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T { 
    throw (T) x;
  }
}
