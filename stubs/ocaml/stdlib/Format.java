/*
 * Stand-in for the compiled OCaml standard library module Format: only the members dalredex
 * calls. A formatter is a custom block holding a Format.Formatter: it collects text and writes it
 * to its channel at each @., when the channel is closed and at exit. Formats are OCaml 3 format
 * strings read at run time; boxes and breaks are printed plainly (a break is a space, boxes print
 * nothing), with no line-width logic. Global slot 48 holds
 * std_formatter (on stdout) and slot 49 err_formatter (on stderr).
 */
package ocaml.stdlib;

import fr.x9c.cadmium.kernel.AbstractNativeRunner;
import fr.x9c.cadmium.kernel.Block;
import fr.x9c.cadmium.kernel.Fail;
import fr.x9c.cadmium.kernel.Fatal;
import fr.x9c.cadmium.kernel.Value;
import fr.x9c.cadmium.primitives.stdlib.Io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class Format {

  public static final int STD_FORMATTER = 48;
  public static final int ERR_FORMATTER = 49;

  private Format() {
  }

  /** A formatter: the text not yet written to its channel. */
  public static final class Formatter {
    private final Value channel;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

    Formatter(final Value channel) {
      this.channel = channel;
    }

    void print(final byte[] b) {
      pending.write(b, 0, b.length);
    }

    void print(final java.lang.String s) {
      print(s.getBytes(StandardCharsets.ISO_8859_1));
    }

    /** Hands the pending text to the channel, without flushing the channel. */
    void drain() throws IOException {
      if (pending.size() > 0) {
        final byte[] b = pending.toByteArray();
        pending.reset();
        Io.channel(channel).write(b, 0, b.length);
      }
    }

    void flush(final AbstractNativeRunner runner) throws Fail.Exception {
      try {
        drain();
        Io.channel(channel).flush();
      } catch (final IOException e) {
        Io.sysError(runner, e);
      }
    }

    /** Flush at exit or at a channel's close: a channel closed already is skipped. */
    void flushQuietly(final boolean flushChannel) {
      try {
        if (Io.channel(channel).isOpen()) {
          drain();
          if (flushChannel) {
            Io.channel(channel).flush();
          }
        }
      } catch (final IOException e) {
        // nothing more can be written to that channel
      }
    }
  }

  private static Formatter formatter(final Value ppf) {
    return (Formatter) ppf.asBlock().getCustom();
  }

  private static Value make(final AbstractNativeRunner runner, final Value channel) {
    final Formatter f = new Formatter(channel);
    // Formatters made by formatter_of_out_channel are also drained before their channel closes and
    // at exit, whereas OCaml's Format does neither for them, so text left there without @. would
    // not reach the channel.
    Io.channel(channel).beforeClose(() -> f.flushQuietly(false));
    runner.atExit(() -> f.flushQuietly(true));
    return Block.createCustom(f);
  }

  /** formatter_of_out_channel ch: a formatter writing to ch. */
  public static Value formatter_of_out_channel_526(final AbstractNativeRunner runner,
      final Value ch) {
    return make(runner, ch);
  }

  /** fprintf ppf: a closure taking the format, then the format's arguments. */
  public static Value fprintf_794(final AbstractNativeRunner runner, final Value ppf)
      throws Fail.Exception, Fatal.Exception {
    return runner.apply1(ppf, runner.registerClosureN(Format.class, "fprintf_format", 2));
  }

  /** fprintf applied to its formatter and its format. */
  public static Value fprintf_format(final AbstractNativeRunner runner, final Value ppf,
      final Value fmt) throws Fail.Exception, Fatal.Exception {
    return start(runner, ppf, fmt);
  }

  /** printf fmt: prints on std_formatter. */
  public static Value printf_796(final AbstractNativeRunner runner, final Value fmt)
      throws Fail.Exception, Fatal.Exception {
    return start(runner, runner.getGlobal("Format").asBlock().get(STD_FORMATTER), fmt);
  }

  /** eprintf fmt: prints on err_formatter. */
  public static Value eprintf_798(final AbstractNativeRunner runner, final Value fmt)
      throws Fail.Exception, Fatal.Exception {
    return start(runner, runner.getGlobal("Format").asBlock().get(ERR_FORMATTER), fmt);
  }

  /**
   * Prints at once when the format takes no argument (and returns unit); otherwise returns a
   * closure that takes the arguments one at a time and prints once it has them all.
   */
  private static Value start(final AbstractNativeRunner runner, final Value ppf, final Value fmt)
      throws Fail.Exception, Fatal.Exception {
    final int n = arity(runner, fmt.asBlock().getBytes());
    if (n == 0) {
      run(runner, ppf, fmt.asBlock().getBytes(), new Value[0]);
      return Value.UNIT;
    }
    return collector(runner, ppf, fmt, Value.EMPTY_LIST, n);
  }

  private static Value collector(final AbstractNativeRunner runner, final Value ppf,
      final Value fmt, final Value reversedArgs, final int remaining) {
    final Block clos = Block.createClosure(6);
    clos.setCode(runner.registerClosure(Format.class, "collect"));
    clos.set(1, Value.ONE);
    clos.set(2, ppf);
    clos.set(3, fmt);
    clos.set(4, reversedArgs);
    clos.set(5, Value.createFromLong(remaining));
    return clos;
  }

  /** One more argument for a format: slots 2..5 hold formatter, format, arguments, count left. */
  public static Value collect(final AbstractNativeRunner runner, final Value arg,
      final Value clos) throws Fail.Exception, Fatal.Exception {
    final Block c = clos.asBlock();
    final Value args = Block.createBlock(0, arg, c.get(4));
    final int remaining = c.get(5).asLong() - 1;
    if (remaining > 0) {
      return collector(runner, c.get(2), c.get(3), args, remaining);
    }
    final Value[] all = new Value[List.length_aux_58(runner, Value.ZERO, args).asLong()];
    Value l = args;
    for (int i = all.length - 1; i >= 0; i--, l = l.asBlock().get(1)) {
      all[i] = l.asBlock().get(0);
    }
    run(runner, c.get(2), c.get(3).asBlock().getBytes(), all);
    return Value.UNIT;
  }

  // ----- formats

  private static void badFormat(final AbstractNativeRunner runner, final byte[] f)
      throws Fail.Exception {
    Fail.raiseInvalidArgument(runner, "Format: bad format "
        + new java.lang.String(f, StandardCharsets.ISO_8859_1));
  }

  /** The number of arguments a format takes (%a takes two). */
  static int arity(final AbstractNativeRunner runner, final byte[] f) throws Fail.Exception {
    int n = 0;
    for (int i = 0; i < f.length; i++) {
      if (f[i] != '%') {
        continue;
      }
      if (++i >= f.length) {
        badFormat(runner, f);
      }
      switch (f[i]) {
        case 'd': case 's': case 'b':
          n++;
          break;
        case 'a':
          n += 2;
          break;
        case '%':
          break;
        // Conversions other than %d, %s, %b, %a and %% raise Invalid_argument here, whereas
        // OCaml's Format accepts the full printf set, such as %c, %i and %f, and flags and widths.
        default:
          badFormat(runner, f);
      }
    }
    return n;
  }

  /**
   * Prints format f with its arguments on ppf: %s %d %b %a %%, and the marks @. (newline and
   * flush), @\n (newline), @ (a space), @[ with its optional <...> and @] (boxes, printed as
   * nothing) and @@.
   */
  private static void run(final AbstractNativeRunner runner, final Value ppf, final byte[] f,
      final Value[] args) throws Fail.Exception, Fatal.Exception {
    final Formatter out = formatter(ppf);
    int next = 0;
    for (int i = 0; i < f.length; i++) {
      final byte ch = f[i];
      if (ch == '@' && i + 1 < f.length) {
        switch (f[++i]) {
          case '.':
            out.print("\n");
            out.flush(runner);
            break;
          case '\n':
            out.print("\n");
            break;
          case ' ':
            out.print(" ");
            break;
          case '[':
            if (i + 1 < f.length && f[i + 1] == '<') {
              while (i < f.length && f[i] != '>') {
                i++;
              }
            }
            break;
          case ']':
            break;
          // Marks not handled above, such as @, (a cut), @; (a full break) and @? (a flush), are
          // printed literally here, @ included, whereas OCaml's Format acts on them.
          default:
            out.print("@");
            if (f[i] != '@') {
              i--;
            }
        }
        continue;
      }
      if (ch != '%') {
        out.print(new byte[] {ch});
        continue;
      }
      switch (f[++i]) {
        case 'a':
          final Value printer = args[next++];
          runner.apply2(ppf, args[next++], printer);
          break;
        case 's':
          out.print(args[next++].asBlock().getBytes());
          break;
        case 'd':
          out.print(Integer.toString(args[next++].asLong()));
          break;
        case 'b':
          out.print(args[next++].asLong() != 0 ? "true" : "false");
          break;
        default:
          out.print("%");
      }
    }
  }

  public static Value entry(final AbstractNativeRunner runner)
      throws Fail.Exception, Fatal.Exception {
    runner.createGlobal("Format", 50);
    final Block g = runner.getGlobal("Format").asBlock();
    g.set(STD_FORMATTER, make(runner, Pervasives.std(runner, Pervasives.STDOUT)));
    g.set(ERR_FORMATTER, make(runner, Pervasives.std(runner, Pervasives.STDERR)));
    return Value.UNIT;
  }
}
