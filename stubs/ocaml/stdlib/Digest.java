/*
 * Stand-in for the compiled OCaml standard library module Digest: dalredex calls none of its
 * members, so only its initialisation is here (it creates the module's global).
 */
package ocaml.stdlib;

import fr.x9c.cadmium.kernel.AbstractNativeRunner;
import fr.x9c.cadmium.kernel.Fail;
import fr.x9c.cadmium.kernel.Fatal;
import fr.x9c.cadmium.kernel.Value;

public final class Digest {

  private Digest() {
  }

  public static Value entry(final AbstractNativeRunner runner)
      throws Fail.Exception, Fatal.Exception {
    runner.createGlobal("Digest", 0);
    return Value.UNIT;
  }
}
