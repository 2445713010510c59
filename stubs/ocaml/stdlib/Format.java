/*
 * Stand-in for the compiled OCaml standard library module Format: only the members dalredex
 * calls. A formatter is a custom block holding a Format.Formatter: it collects text and writes it
 * to its channel at each flush (@. @? %!), when the channel is closed and at exit. Formats are
 * OCaml 3 format strings read at run time; boxes and breaks are printed plainly (a break is a
 * space, a cut nothing, boxes print nothing), with no line-width logic. Global slot 48 holds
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
  public static Value fprintf_794(final AbstractNativeRunner runner, final Value ppf) {
    final Block clos = Block.createClosure(3);
    clos.setCode(runner.registerClosure(Format.class, "fprintf_format"));
    clos.set(1, Value.ONE);
    clos.set(2, ppf);
    return clos;
  }

  /** The closure made by fprintf_794: its formatter is in slot 2. */
  public static Value fprintf_format(final AbstractNativeRunner runner, final Value fmt,
      final Value clos) throws Fail.Exception, Fatal.Exception {
    return start(runner, clos.asBlock().get(2), fmt);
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

  /** Flushes std_formatter and err_formatter (Pervasives.exit does this before it ends). */
  static void flushStandard(final AbstractNativeRunner runner) {
    final Block g = runner.getGlobal("Format").asBlock();
    for (final int k : new int[] {STD_FORMATTER, ERR_FORMATTER}) {
      if (g.get(k).isBlock()) {
        formatter(g.get(k)).flushQuietly(true);
      }
    }
  }

  // ----- formats

  /** Where a conversion ends: i is the index after '%'; returns the index of its letter. */
  private static int conversion(final byte[] f, final int from) {
    int i = from;
    while (i < f.length && "-0+ #".indexOf(f[i]) >= 0) {
      i++;
    }
    while (i < f.length && (Character.isDigit(f[i]) || f[i] == '.')) {
      i++;
    }
    if (i + 1 < f.length && "lnL".indexOf(f[i]) >= 0 && "diuxXo".indexOf(f[i + 1]) >= 0) {
      i++;
    }
    return i;
  }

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
      i = conversion(f, i + 1);
      if (i >= f.length) {
        badFormat(runner, f);
      }
      switch (f[i]) {
        case 'd': case 'i': case 'u': case 'x': case 'X': case 'o':
        case 's': case 'S': case 'c': case 'C': case 'b': case 'B': case 't':
          n++;
          break;
        case 'a':
          n += 2;
          break;
        case '%': case '!': case '@': case ',':
          break;
        default:
          badFormat(runner, f);
      }
    }
    return n;
  }

  /** The index after an optional "<...>" at i. */
  private static int skipAngle(final byte[] f, final int i) {
    if (i < f.length && f[i] == '<') {
      for (int k = i; k < f.length; k++) {
        if (f[k] == '>') {
          return k + 1;
        }
      }
    }
    return i;
  }

  /** Prints format f with its arguments on ppf. */
  private static void run(final AbstractNativeRunner runner, final Value ppf, final byte[] f,
      final Value[] args) throws Fail.Exception, Fatal.Exception {
    final Formatter out = formatter(ppf);
    int next = 0;
    for (int i = 0; i < f.length; i++) {
      final byte ch = f[i];
      if (ch == '@' && i + 1 < f.length) {
        final byte mark = f[++i];
        switch (mark) {
          case '.':
            out.print("\n");
            out.flush(runner);
            break;
          case '?':
            out.flush(runner);
            break;
          case '\n':
            out.print("\n");
            break;
          case ' ':
            out.print(" ");
            break;
          case ';': {
            // full break "@;<spaces offset>": printed as its spaces (one by default)
            final int end = skipAngle(f, i + 1);
            int spaces = 1;
            if (end > i + 1) {
              final java.lang.String[] parts = new java.lang.String(f, i + 2, end - i - 3,
                  StandardCharsets.ISO_8859_1).trim().split("\\s+");
              try {
                spaces = Integer.parseInt(parts[0]);
              } catch (final NumberFormatException e) {
                spaces = 1;
              }
            }
            out.print(" ".repeat(Math.max(0, spaces)));
            i = end - 1;
            break;
          }
          case ',':
          case ']':
          case '}':
            break;
          case '[':
          case '{':
            i = skipAngle(f, i + 1) - 1;
            break;
          case '<':
            i = skipAngle(f, i) - 1;
            break;
          case '@':
            out.print("@");
            break;
          case '%':
            out.print("%");
            break;
          default:
            out.print("@");
            i--;
        }
        continue;
      }
      if (ch != '%') {
        out.print(new byte[] {ch});
        continue;
      }
      final int start = i + 1;
      i = conversion(f, start);
      final java.lang.String spec = new java.lang.String(f, start, i - start,
          StandardCharsets.ISO_8859_1);
      final char conv = (char) f[i];
      switch (conv) {
        case '%':
        case '@':
          out.print(java.lang.String.valueOf(conv));
          break;
        case '!':
          out.flush(runner);
          break;
        case ',':
          break;
        case 'a': {
          final Value printer = args[next++];
          runner.apply2(ppf, args[next++], printer);
          break;
        }
        case 't':
          runner.apply1(ppf, args[next++]);
          break;
        case 's':
          out.print(pad(spec, args[next++].asBlock().getBytes(), false));
          break;
        case 'S':
          out.print(pad(spec, quote(args[next++].asBlock().getBytes(), '"'), false));
          break;
        case 'c':
          out.print(pad(spec, new byte[] {(byte) args[next++].asLong()}, false));
          break;
        case 'C':
          out.print(pad(spec, quote(new byte[] {(byte) args[next++].asLong()}, '\''), false));
          break;
        case 'b':
        case 'B':
          out.print(pad(spec, latin1(args[next++].asLong() != 0 ? "true" : "false"), false));
          break;
        default:
          out.print(pad(spec, latin1(integer(spec, conv, args[next++].asLong())), true));
      }
    }
  }

  private static byte[] latin1(final java.lang.String s) {
    return s.getBytes(StandardCharsets.ISO_8859_1);
  }

  private static java.lang.String integer(final java.lang.String spec, final char conv,
      final int n) {
    switch (conv) {
      case 'u':
        return Integer.toUnsignedString(n);
      case 'x':
        return (spec.indexOf('#') >= 0 ? "0x" : "") + Integer.toHexString(n);
      case 'X':
        return (spec.indexOf('#') >= 0 ? "0X" : "") + Integer.toHexString(n).toUpperCase();
      case 'o':
        return (spec.indexOf('#') >= 0 ? "0" : "") + Integer.toOctalString(n);
      default:
        final java.lang.String sign = n < 0 ? "" : spec.indexOf('+') >= 0 ? "+"
            : spec.indexOf(' ') >= 0 ? " " : "";
        return sign + n;
    }
  }

  /** Pads text to the width of spec: on the left, on the right with '-', with zeros with '0'. */
  private static byte[] pad(final java.lang.String spec, final byte[] text,
      final boolean numeric) {
    int k = 0;
    while (k < spec.length() && "-0+ #".indexOf(spec.charAt(k)) >= 0) {
      k++;
    }
    int e = k;
    while (e < spec.length() && Character.isDigit(spec.charAt(e))) {
      e++;
    }
    final int width = e > k ? Integer.parseInt(spec.substring(k, e)) : 0;
    if (text.length >= width) {
      return text;
    }
    final java.lang.String flags = spec.substring(0, k);
    final byte[] r = new byte[width];
    final int fill = width - text.length;
    if (flags.indexOf('-') >= 0) {
      System.arraycopy(text, 0, r, 0, text.length);
      java.util.Arrays.fill(r, text.length, width, (byte) ' ');
    } else if (numeric && flags.indexOf('0') >= 0) {
      final int sign = text.length > 0 && "+- ".indexOf(text[0]) >= 0 ? 1 : 0;
      System.arraycopy(text, 0, r, 0, sign);
      java.util.Arrays.fill(r, sign, sign + fill, (byte) '0');
      System.arraycopy(text, sign, r, sign + fill, text.length - sign);
    } else {
      java.util.Arrays.fill(r, 0, fill, (byte) ' ');
      System.arraycopy(text, 0, r, fill, text.length);
    }
    return r;
  }

  /** An OCaml literal: the bytes between quotes, escaped as OCaml escapes them. */
  private static byte[] quote(final byte[] s, final char q) {
    final StringBuilder b = new StringBuilder().append(q);
    for (final byte x : s) {
      final int c = x & 0xFF;
      switch (c) {
        case '\\': b.append("\\\\"); break;
        case '\n': b.append("\\n"); break;
        case '\t': b.append("\\t"); break;
        case '\r': b.append("\\r"); break;
        case '\b': b.append("\\b"); break;
        default:
          if (c == q) {
            b.append('\\').append(q);
          } else if (c < 32 || c > 126) {
            b.append('\\').append(java.lang.String.format("%03d", c));
          } else {
            b.append((char) c);
          }
      }
    }
    return latin1(b.append(q).toString());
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
