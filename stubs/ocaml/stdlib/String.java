/*
 * Stand-in for the compiled OCaml standard library module String: only the members dalredex
 * calls. Its global is named "String"; slot 19 holds compare as a closure of arity 2.
 */
package ocaml.stdlib;

import fr.x9c.cadmium.kernel.AbstractNativeRunner;
import fr.x9c.cadmium.kernel.Block;
import fr.x9c.cadmium.kernel.Fail;
import fr.x9c.cadmium.kernel.Fatal;
import fr.x9c.cadmium.kernel.Value;
import fr.x9c.cadmium.primitives.stdlib.Compare;

public final class String {

  private String() {
  }

  /** sub s ofs len: a new string; Invalid_argument "String.sub" when the range is outside s. */
  public static Value sub_74(final AbstractNativeRunner runner, final Value s, final Value ofs,
      final Value len) throws Fail.Exception {
    final byte[] b = s.asBlock().getBytes();
    final int o = ofs.asLong();
    final int n = len.asLong();
    if (o < 0 || n < 0 || o > b.length - n) {
      Fail.raiseInvalidArgument(runner, "String.sub");
    }
    return Block.createString(java.util.Arrays.copyOfRange(b, o, o + n));
  }

  /** rindex_rec s i c: the last index at or before i where c occurs; Not_found when none. */
  public static Value rindex_rec_149(final AbstractNativeRunner runner, final Value s,
      final Value i, final Value c) throws Fail.Exception {
    final Block b = s.asBlock();
    for (int k = Math.min(i.asLong(), b.sizeBytes() - 1); k >= 0; k--) {
      if (b.getUnsignedByte(k) == c.asLong()) {
        return Value.createFromLong(k);
      }
    }
    Fail.raiseNotFound(runner);
    return Value.UNIT;
  }

  public static Value entry(final AbstractNativeRunner runner)
      throws Fail.Exception, Fatal.Exception {
    // Only slot 19 is set, to the generic caml_compare; the other slots are not filled here,
    // unlike the real String, whose global holds all its functions.
    runner.createGlobal("String", 20);
    runner.getGlobal("String").asBlock().set(19, runner.registerClosureN(Compare.class, "caml_compare", 2));
    return Value.UNIT;
  }
}
