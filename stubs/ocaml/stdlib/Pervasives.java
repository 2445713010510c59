/*
 * Stand-in for the compiled OCaml standard library module Pervasives: only the members dalredex
 * calls. Global slots 22, 23 and 24 hold stdin, stdout and stderr.
 */
package ocaml.stdlib;

import fr.x9c.cadmium.kernel.AbstractNativeRunner;
import fr.x9c.cadmium.kernel.Block;
import fr.x9c.cadmium.kernel.Fail;
import fr.x9c.cadmium.kernel.Fatal;
import fr.x9c.cadmium.kernel.Value;
import fr.x9c.cadmium.primitives.stdlib.Io;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class Pervasives {

  public static final int STDIN = 22;
  public static final int STDOUT = 23;
  public static final int STDERR = 24;

  private Pervasives() {
  }

  /** The channel in global slot k (STDIN, STDOUT or STDERR). */
  static Value std(final AbstractNativeRunner runner, final int k) {
    return runner.getGlobal("Pervasives").asBlock().get(k);
  }

  /** failwith s: raises Failure s. */
  public static Value failwith_38(final AbstractNativeRunner runner, final Value s)
      throws Fail.Exception {
    Fail.raise(Block.createBlock(0, runner.getGlobal("caml_exn_Failure"), s));
    return Value.UNIT;
  }

  /** s1 ^ s2: a new string. */
  public static Value __136(final AbstractNativeRunner runner, final Value s1, final Value s2) {
    final byte[] a = s1.asBlock().getBytes();
    final byte[] b = s2.asBlock().getBytes();
    final byte[] r = java.util.Arrays.copyOf(a, a.length + b.length);
    System.arraycopy(b, 0, r, a.length, b.length);
    return Block.createString(r);
  }

  /** l1 @ l2: the cells of l1 are copied, l2 is shared. */
  public static Value __167(final AbstractNativeRunner runner, final Value l1, final Value l2) {
    if (l1.isLong()) {
      return l2;
    }
    final Block first = Block.createBlock(0, l1.asBlock().get(0), Value.EMPTY_LIST);
    Block last = first;
    for (Value l = l1.asBlock().get(1); l.isBlock(); l = l.asBlock().get(1)) {
      final Block cell = Block.createBlock(0, l.asBlock().get(0), Value.EMPTY_LIST);
      last.set(1, cell);
      last = cell;
    }
    last.set(1, l2);
    return first;
  }

  public static Value string_of_int_154(final AbstractNativeRunner runner, final Value n) {
    return Block.createString(Integer.toString(n.asLong()));
  }

  /** open_out name: creates or truncates the file; Sys_error "name: reason" when it cannot. */
  public static Value open_out_203(final AbstractNativeRunner runner, final Value name)
      throws Fail.Exception {
    final File file = file(name);
    try {
      final Io.Channel c = Io.Channel.output(new FileOutputStream(file), true);
      runner.atExit(() -> flushQuietly(c));
      return Io.wrap(c);
    } catch (final IOException e) {
      sysError(runner, name, reason(file, true));
      return Value.UNIT;
    }
  }

  /** close_out ch: flushes and closes; a closed channel is left as it is. */
  public static Value close_out_233(final AbstractNativeRunner runner, final Value ch)
      throws Fail.Exception {
    return Io.caml_ml_close_channel(runner, ch);
  }

  public static Value output_string_215(final AbstractNativeRunner runner, final Value ch,
      final Value s) throws Fail.Exception {
    output(runner, ch, s.asBlock().getBytes());
    return Value.UNIT;
  }

  static void output(final AbstractNativeRunner runner, final Value ch, final byte[] b)
      throws Fail.Exception {
    try {
      Io.channel(ch).write(b, 0, b.length);
    } catch (final IOException e) {
      Io.sysError(runner, e);
    }
  }

  static void output(final AbstractNativeRunner runner, final Value ch, final java.lang.String s)
      throws Fail.Exception {
    output(runner, ch, s.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
  }

  /** open_in name: Sys_error "name: No such file or directory" when the file is missing. */
  public static Value open_in_242(final AbstractNativeRunner runner, final Value name)
      throws Fail.Exception {
    final File file = file(name);
    if (file.isDirectory()) {
      sysError(runner, name, "Is a directory");
    }
    try {
      return Io.wrap(Io.Channel.input(new BufferedInputStream(new FileInputStream(file)), true));
    } catch (final IOException e) {
      sysError(runner, name, reason(file, false));
      return Value.UNIT;
    }
  }

  /** A file name's bytes are read as UTF-8, the way Sys.argv holds them. */
  private static File file(final Value name) {
    return new File(new java.lang.String(name.asBlock().getBytes(),
        java.nio.charset.StandardCharsets.UTF_8));
  }

  /** Raises Sys_error "<name>: <reason>", keeping the bytes of name. */
  private static void sysError(final AbstractNativeRunner runner, final Value name,
      final java.lang.String reason) throws Fail.Exception {
    final Value message = __136(runner, name, Block.createString(": " + reason));
    Fail.raise(Block.createBlock(0, runner.getGlobal("caml_exn_Sys_error"), message));
  }

  /**
   * The reason is worked out from the file's state, not taken from the system error. Any failure
   * that is not a directory, a missing file or a missing parent reads Permission denied, where
   * OCaml gives the system's own message.
   */
  private static java.lang.String reason(final File file, final boolean writing) {
    if (file.isDirectory()) {
      return "Is a directory";
    }
    final File parent = file.getAbsoluteFile().getParentFile();
    if (writing ? parent != null && !parent.isDirectory() : !file.exists()) {
      return "No such file or directory";
    }
    return "Permission denied";
  }

  /**
   * exit code: ends the program with code; the at-exit hooks flush the formatters, then the
   * channels.
   */
  public static Value exit_350(final AbstractNativeRunner runner, final Value code)
      throws Fatal.Exception {
    runner.exit(code.asLong());
    return Value.UNIT;
  }

  static void flushQuietly(final Io.Channel c) {
    try {
      c.flush();
    } catch (final IOException e) {
      // as at OCaml's exit, a channel that cannot be flushed any more is skipped
    }
  }

  public static Value entry(final AbstractNativeRunner runner)
      throws Fail.Exception, Fatal.Exception {
    // Of the 25 slots only the three channels are set. The other values of OCaml's Pervasives
    // module block are not stored in this global.
    runner.createGlobal("Pervasives", 25);
    final Block g = runner.getGlobal("Pervasives").asBlock();
    final Io.Channel in = Io.Channel.input(runner.getParameters().getStandardInput(), false);
    final Io.Channel out = Io.Channel.output(runner.getParameters().getStandardOutput(), false);
    final Io.Channel err = Io.Channel.output(runner.getParameters().getStandardError(), false);
    g.set(STDIN, Io.wrap(in));
    g.set(STDOUT, Io.wrap(out));
    g.set(STDERR, Io.wrap(err));
    runner.atExit(() -> {
      flushQuietly(out);
      flushQuietly(err);
    });
    return Value.UNIT;
  }
}
