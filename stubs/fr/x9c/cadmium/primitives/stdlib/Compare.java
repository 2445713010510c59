/*
 * Stand-in for the Cadmium runtime's comparison primitives: OCaml's structural comparison
 * (immediates before blocks, strings by their bytes, other blocks by tag, size, then fields).
 */
package fr.x9c.cadmium.primitives.stdlib;

import fr.x9c.cadmium.kernel.AbstractNativeRunner;
import fr.x9c.cadmium.kernel.Block;
import fr.x9c.cadmium.kernel.Fail;
import fr.x9c.cadmium.kernel.Value;

public final class Compare {

  private Compare() {
  }

  private static int compare(final AbstractNativeRunner runner, final Value a, final Value b,
      final String name) throws Fail.Exception {
    if (a.isLong() || b.isLong()) {
      if (a.isLong() && b.isLong()) {
        return Integer.compare(a.asLong(), b.asLong());
      }
      return a.isLong() ? -1 : 1;
    }
    final Block x = a.asBlock();
    final Block y = b.asBlock();
    if (x == y) {
      return 0;
    }
    if (x.getTag() != y.getTag()) {
      return Integer.compare(x.getTag(), y.getTag());
    }
    switch (x.getTag()) {
      case Block.STRING_TAG:
        return Integer.signum(java.util.Arrays.compareUnsigned(x.getBytes(), y.getBytes()));
      case Block.CLOSURE_TAG:
      case Block.INFIX_TAG:
      // In this stub a custom block always raises Invalid_argument with the closures' "functional
      // value" message, unlike OCaml, which compares custom blocks through their custom operations
      // and fails, with "compare: abstract value", only when a block has none.
      case Block.CUSTOM_TAG:
        Fail.raiseInvalidArgument(runner, name + ": functional value");
        return 0;
      case Block.OBJECT_TAG:
        return Integer.compare(x.get(1).asLong(), y.get(1).asLong());
      default:
        if (x.sizeValues() != y.sizeValues()) {
          return Integer.compare(x.sizeValues(), y.sizeValues());
        }
        for (int i = 0; i < x.sizeValues(); i++) {
          final int c = compare(runner, x.get(i), y.get(i), name);
          if (c != 0) {
            return c;
          }
        }
        return 0;
    }
  }

  private static Value bool(final boolean b) {
    return b ? Value.TRUE : Value.FALSE;
  }

  public static Value caml_compare(final AbstractNativeRunner runner, final Value a,
      final Value b) throws Fail.Exception {
    return Value.createFromLong(compare(runner, a, b, "compare"));
  }

  public static Value caml_equal(final AbstractNativeRunner runner, final Value a,
      final Value b) throws Fail.Exception {
    return bool(compare(runner, a, b, "equal") == 0);
  }

  public static Value caml_notequal(final AbstractNativeRunner runner, final Value a,
      final Value b) throws Fail.Exception {
    return bool(compare(runner, a, b, "equal") != 0);
  }

  public static Value caml_lessthan(final AbstractNativeRunner runner, final Value a,
      final Value b) throws Fail.Exception {
    return bool(compare(runner, a, b, "compare") < 0);
  }

  public static Value caml_greaterthan(final AbstractNativeRunner runner, final Value a,
      final Value b) throws Fail.Exception {
    return bool(compare(runner, a, b, "compare") > 0);
  }
}
