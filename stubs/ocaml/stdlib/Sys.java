/*
 * Stand-in for the compiled OCaml standard library module Sys: only what dalredex reads. Global
 * slot 0 holds argv (a string array whose element 0 is the executable's name, followed by the
 * command-line arguments).
 */
package ocaml.stdlib;

import fr.x9c.cadmium.kernel.AbstractNativeRunner;
import fr.x9c.cadmium.kernel.Block;
import fr.x9c.cadmium.kernel.Fail;
import fr.x9c.cadmium.kernel.Fatal;
import fr.x9c.cadmium.kernel.Value;

public final class Sys {

  public static final int ARGV = 0;

  private Sys() {
  }

  /** Command-line text becomes the bytes of its UTF-8 encoding, as a C program receives it. */
  private static Value bytes(final java.lang.String s) {
    return Block.createString(s.getBytes(java.nio.charset.StandardCharsets.UTF_8));
  }

  public static Value entry(final AbstractNativeRunner runner)
      throws Fail.Exception, Fatal.Exception {
    // One field only, argv; the real Sys global also holds executable_name, os_type, word_size and
    // more.
    runner.createGlobal("Sys", 1);
    final java.lang.String[] args = runner.getParameters().getArguments();
    final java.lang.String name = runner.getParameters().getExecutableName();
    final Value[] argv = new Value[args.length + 1];
    argv[0] = bytes(name);
    for (int i = 0; i < args.length; i++) {
      argv[i + 1] = bytes(args[i]);
    }
    final Block g = runner.getGlobal("Sys").asBlock();
    g.set(ARGV, Block.createBlock(0, argv));
    return Value.UNIT;
  }
}
