/*
 * Stand-in for the Cadmium runtime's string primitives on OCaml 3 strings (mutable bytes).
 */
package fr.x9c.cadmium.primitives.stdlib;

import fr.x9c.cadmium.kernel.AbstractNativeRunner;
import fr.x9c.cadmium.kernel.Block;
import fr.x9c.cadmium.kernel.Fail;
import fr.x9c.cadmium.kernel.Value;

public final class Str {

  private Str() {
  }

  public static Value caml_string_equal(final AbstractNativeRunner runner, final Value a,
      final Value b) {
    return java.util.Arrays.equals(a.asBlock().getBytes(), b.asBlock().getBytes())
        ? Value.TRUE : Value.FALSE;
  }

  public static Value caml_string_notequal(final AbstractNativeRunner runner, final Value a,
      final Value b) {
    return caml_string_equal(runner, a, b) == Value.TRUE ? Value.FALSE : Value.TRUE;
  }

  public static Value caml_ml_string_length(final AbstractNativeRunner runner, final Value s) {
    return Value.createFromLong(s.asBlock().sizeBytes());
  }

  public static Value caml_create_string(final AbstractNativeRunner runner, final Value len)
      throws Fail.Exception {
    if (len.asLong() < 0) {
      Fail.raiseInvalidArgument(runner, "String.create");
    }
    // The bytes of the new string are all zero in this stub, unlike OCaml's String.create, whose
    // contents are left arbitrary.
    return Block.createBytes(len.asLong());
  }

  private static void check(final AbstractNativeRunner runner, final Value s, final Value i)
      throws Fail.Exception {
    if (i.asLong() < 0 || i.asLong() >= s.asBlock().sizeBytes()) {
      Fail.raiseInvalidArgument(runner, "index out of bounds");
    }
  }

  public static Value caml_string_get(final AbstractNativeRunner runner, final Value s,
      final Value i) throws Fail.Exception {
    check(runner, s, i);
    return Value.createFromLong(s.asBlock().getUnsignedByte(i.asLong()));
  }

  public static Value caml_string_set(final AbstractNativeRunner runner, final Value s,
      final Value i, final Value c) throws Fail.Exception {
    check(runner, s, i);
    s.asBlock().setUnsignedByte(i.asLong(), c.asLong());
    return Value.UNIT;
  }
}
