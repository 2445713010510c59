/*
 * Stand-in for the compiled OCaml standard library module Filename: only the members dalredex
 * calls. Global slot 9 holds basename and slot 10 dirname, as closures; names are Unix paths
 * ('/' separates directories).
 */
package ocaml.stdlib;

import fr.x9c.cadmium.kernel.AbstractNativeRunner;
import fr.x9c.cadmium.kernel.Block;
import fr.x9c.cadmium.kernel.Fail;
import fr.x9c.cadmium.kernel.Fatal;
import fr.x9c.cadmium.kernel.Value;

public final class Filename {

  private Filename() {
  }

  /** The length of s without its trailing '/' (a name made only of '/' keeps one). */
  private static int end(final java.lang.String s) {
    int e = s.length();
    while (e > 1 && s.charAt(e - 1) == '/') {
      e--;
    }
    return e;
  }

  /** basename "a/b/c.trs" = "c.trs"; trailing '/' are ignored; "" gives ".". */
  public static Value basename(final AbstractNativeRunner runner, final Value name) {
    final java.lang.String s = name.asBlock().asString();
    if (s.isEmpty()) {
      return Block.createString(".");
    }
    final int e = end(s);
    if (e == 1 && s.charAt(0) == '/') {
      return Block.createString("/");
    }
    return Block.createString(s.substring(s.lastIndexOf('/', e - 1) + 1, e));
  }

  /** dirname "a/b/c.trs" = "a/b"; "c.trs" gives "."; "/c" gives "/". */
  public static Value dirname(final AbstractNativeRunner runner, final Value name) {
    final java.lang.String s = name.asBlock().asString();
    final int slash = s.lastIndexOf('/', end(s) - 1);
    if (slash < 0) {
      return Block.createString(".");
    }
    int e = slash;
    while (e > 0 && s.charAt(e - 1) == '/') {
      e--;
    }
    return Block.createString(e == 0 ? "/" : s.substring(0, e));
  }

  public static Value entry(final AbstractNativeRunner runner)
      throws Fail.Exception, Fatal.Exception {
    runner.createGlobal("Filename", 11);
    final Block g = runner.getGlobal("Filename").asBlock();
    g.set(9, runner.registerClosure1(Filename.class, "basename"));
    g.set(10, runner.registerClosure1(Filename.class, "dirname"));
    return Value.UNIT;
  }
}
