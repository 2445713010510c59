/*
 * Stand-in for the Cadmium runtime's integer primitives: int_of_string with OCaml's syntax
 * (an optional sign, 0x 0o 0b prefixes, underscores) and its Failure "int_of_string".
 */
package fr.x9c.cadmium.primitives.stdlib;

import fr.x9c.cadmium.kernel.AbstractNativeRunner;
import fr.x9c.cadmium.kernel.Fail;
import fr.x9c.cadmium.kernel.Value;

public final class Ints {

  private Ints() {
  }

  public static Value caml_int_of_string(final AbstractNativeRunner runner, final Value s)
      throws Fail.Exception {
    String t = s.asBlock().asString();
    final boolean negative = t.startsWith("-");
    if (negative || t.startsWith("+")) {
      t = t.substring(1);
    }
    int radix = 10;
    if (t.length() > 1 && t.charAt(0) == '0' && "xXoObB".indexOf(t.charAt(1)) >= 0) {
      final char r = Character.toLowerCase(t.charAt(1));
      radix = r == 'x' ? 16 : r == 'o' ? 8 : 2;
      t = t.substring(2);
    }
    long n = 0;
    boolean digits = false;
    for (int i = 0; i < t.length(); i++) {
      final char c = t.charAt(i);
      if (c == '_' && digits) {
        continue;
      }
      final int d = Character.digit(c, radix);
      if (d < 0 || c > 127) {
        n = Long.MAX_VALUE;
        break;
      }
      digits = true;
      n = n * radix + d;
      if (n > (radix == 10 ? 1L << 31 : 1L << 32)) {
        break;
      }
    }
    if (!digits || n > (radix == 10 ? (negative ? 1L << 31 : Integer.MAX_VALUE) : 0xFFFFFFFFL)) {
      Fail.raiseFailure(runner, "int_of_string");
    }
    return Value.createFromLong(negative ? (int) -n : (int) n);
  }
}
