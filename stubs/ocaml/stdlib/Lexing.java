/*
 * Stand-in for the compiled OCaml standard library module Lexing: only the members dalredex calls
 * (lexer buffers over a channel or a string, the ocamllex automaton, the current lexeme).
 */
package ocaml.stdlib;

import fr.x9c.cadmium.kernel.AbstractNativeRunner;
import fr.x9c.cadmium.kernel.Block;
import fr.x9c.cadmium.kernel.Fail;
import fr.x9c.cadmium.kernel.Fatal;
import fr.x9c.cadmium.kernel.Value;
import fr.x9c.cadmium.primitives.stdlib.Io;

/**
 * A lexbuf is the 12-field record: 0 refill function (lexbuf -> unit), 1 buffer (string),
 * 2 buffer length used, 3 absolute offset of the buffer's first byte, 4 start of the current
 * lexeme, 5 current position, 6 position of the last accepting state, 7 its action, 8 end of input
 * reached, 9 memory cells (empty here), 10 lexeme start position, 11 current position. A position
 * is {fname; lnum; bol; cnum}.
 */
public final class Lexing {

  private static final int REFILL = 0, BUFFER = 1, BUFFER_LEN = 2, ABS_POS = 3, START_POS = 4,
      CURR_POS = 5, LAST_POS = 6, LAST_ACTION = 7, EOF_REACHED = 8, START_P = 10, CURR_P = 11;

  /** Bytes asked from a channel at each refill. */
  private static final int CHUNK = 4096;

  private Lexing() {
  }

  /** The module keeps no state of its own. */
  public static Value entry(AbstractNativeRunner runner) {
    return Value.UNIT;
  }

  private static Value newLexbuf(Value refill, Block buffer, int length, boolean eof) {
    Value start = AbstractNativeRunner.createBlock(
        Block.createString(""), Value.ONE, Value.ZERO, Value.ZERO, 0);
    Value zero = Value.ZERO;
    return Block.createBlock(0, refill, buffer, Value.createFromLong(length), zero, zero, zero,
        zero, zero, eof ? Value.TRUE : Value.FALSE, Block.createBlock(0, 0), start, start);
  }

  /**
   * A lexbuf that reads the channel (an input channel of Pervasives, read with the Io primitive
   * input) as the automaton needs it.
   */
  public static Value from_channel_143(AbstractNativeRunner runner, Value channel)
      throws Fail.Exception, Fatal.Exception {
    Value refill = runner.apply1(channel,
        runner.registerClosureN(Lexing.class, "refill_from_channel", 2));
    // The buffer starts at 4096 bytes and each refill asks for up to 4096. OCaml's from_channel
    // starts at 1024 bytes and reads 512 at a time. The lexemes matched are the same.
    return newLexbuf(refill, Block.createBytes(CHUNK), 0, false);
  }

  /** A lexbuf over a copy of the string; it is all there, so the end of input is reached. */
  public static Value from_string_147(AbstractNativeRunner runner, Value text) {
    byte[] bytes = text.asBlock().getBytes().clone();
    return newLexbuf(runner.registerClosure1(Lexing.class, "refill_from_string"),
        Block.createString(bytes), bytes.length, true);
  }

  /** Refill function of a string lexbuf: there is nothing more to read. */
  public static Value refill_from_string(AbstractNativeRunner runner, Value lexbuf) {
    lexbuf.asBlock().set(EOF_REACHED, Value.TRUE);
    return Value.UNIT;
  }

  /**
   * Refill function of a channel lexbuf: appends the next bytes of the channel to the buffer, first
   * dropping the bytes before the current lexeme (and growing the buffer) when they do not fit.
   * Reading nothing marks the end of input.
   */
  public static Value refill_from_channel(AbstractNativeRunner runner, Value channel, Value lexbuf)
      throws Fail.Exception, Fatal.Exception {
    Block lb = lexbuf.asBlock();
    Block read = Block.createBytes(CHUNK);
    int n = Io.caml_ml_input(runner, channel, read, Value.ZERO, Value.createFromLong(CHUNK))
        .asLong();
    byte[] chunk = read.getBytes();
    if (n <= 0) {
      lb.set(EOF_REACHED, Value.TRUE);
      return Value.UNIT;
    }
    byte[] buffer = lb.get(BUFFER).asBlock().getBytes();
    int length = lb.get(BUFFER_LEN).asLong();
    if (length + n > buffer.length) {
      int start = lb.get(START_POS).asLong();
      int kept = length - start;
      // The new buffer is the larger of twice the old size and what the kept bytes plus the chunk
      // need, with no upper bound. OCaml's lex_refill doubles the buffer and fails once that would
      // pass Sys.max_string_length.
      byte[] target = kept + n > buffer.length
          ? new byte[Math.max(2 * buffer.length, kept + n)] : buffer;
      System.arraycopy(buffer, start, target, 0, kept);
      if (target != buffer) {
        lb.set(BUFFER, Block.createString(target));
        buffer = target;
      }
      lb.set(ABS_POS, Value.createFromLong(lb.get(ABS_POS).asLong() + start));
      lb.set(START_POS, Value.ZERO);
      lb.set(CURR_POS, Value.createFromLong(lb.get(CURR_POS).asLong() - start));
      lb.set(LAST_POS, Value.createFromLong(lb.get(LAST_POS).asLong() - start));
      length = kept;
    }
    System.arraycopy(chunk, 0, buffer, length, n);
    lb.set(BUFFER_LEN, Value.createFromLong(length + n));
    return Value.UNIT;
  }

  /** The text of the current lexeme, as a new string. */
  public static Value lexeme_150(AbstractNativeRunner runner, Value lexbuf) {
    Block lb = lexbuf.asBlock();
    int start = lb.get(START_POS).asLong();
    int end = lb.get(CURR_POS).asLong();
    byte[] text = new byte[end - start];
    System.arraycopy(lb.get(BUFFER).asBlock().getBytes(), start, text, 0, text.length);
    return Block.createString(text);
  }

  /** Entry i of an ocamllex table: a string of 16-bit little-endian signed numbers. */
  private static int tableEntry(byte[] table, int i) {
    return (table[2 * i] & 0xFF) | (table[2 * i + 1] << 8);
  }

  /**
   * Runs the automaton of the lex_tables record (base, backtrk, default, trans, check, ...) from
   * state over the lexbuf. State 0 or more starts a new lexeme; a negative state -s-1 resumes state
   * s after a refill. Returns the number of the matched action, or -s-1 when the automaton, in
   * state s, needs more input: the caller then applies the refill function and calls again with
   * that value. Once an action is matched, lex_start_p takes lex_curr_p and lex_curr_p gets the
   * absolute offset of the lexeme's end.
   */
  public static Value engine_118(AbstractNativeRunner runner, Value tables, Value state,
      Value lexbuf) throws Fail.Exception {
    Block t = tables.asBlock();
    byte[] base = t.get(0).asBlock().getBytes();
    byte[] backtrk = t.get(1).asBlock().getBytes();
    byte[] dflt = t.get(2).asBlock().getBytes();
    byte[] trans = t.get(3).asBlock().getBytes();
    byte[] check = t.get(4).asBlock().getBytes();
    Block lb = lexbuf.asBlock();
    byte[] buffer = lb.get(BUFFER).asBlock().getBytes();
    int length = lb.get(BUFFER_LEN).asLong();
    int s = state.asLong();
    int curr = lb.get(CURR_POS).asLong();
    int last;
    int action;
    if (s >= 0) {
      lb.set(START_POS, Value.createFromLong(curr));
      last = curr;
      action = -1;
    } else {
      s = -s - 1;
      last = lb.get(LAST_POS).asLong();
      action = lb.get(LAST_ACTION).asLong();
    }
    int result;
    for (; ; ) {
      int b = tableEntry(base, s);
      if (b < 0) {
        // a final state: its action is decided without looking further
        result = -b - 1;
        break;
      }
      int accept = tableEntry(backtrk, s);
      if (accept >= 0) {
        last = curr;
        action = accept;
      }
      int c;
      if (curr < length) {
        c = buffer[curr++] & 0xFF;
      } else if (lb.get(EOF_REACHED).asLong() == 0) {
        lb.set(CURR_POS, Value.createFromLong(curr));
        lb.set(LAST_POS, Value.createFromLong(last));
        lb.set(LAST_ACTION, Value.createFromLong(action));
        return Value.createFromLong(-s - 1);
      } else {
        c = 256; // the end-of-input pseudo character
      }
      int k = b + c;
      // OCaml's C lex engine has no such bound check and reads check at base + c directly. Here an
      // index out of range takes the state's default transition.
      boolean inRow = 2 * k + 1 < check.length && tableEntry(check, k) == s;
      s = inRow ? tableEntry(trans, k) : tableEntry(dflt, s);
      if (s < 0) {
        // no transition: go back to the last accepting position
        curr = last;
        if (action < 0) {
          Fail.raiseFailure(runner, "lexing: empty token");
        }
        result = action;
        break;
      }
      if (c == 256) {
        // the end of input was consumed by a transition: a later scan may meet it again
        lb.set(EOF_REACHED, Value.FALSE);
      }
    }
    lb.set(CURR_POS, Value.createFromLong(curr));
    lb.set(LAST_POS, Value.createFromLong(last));
    lb.set(LAST_ACTION, Value.createFromLong(action));
    Block p = lb.get(CURR_P).asBlock();
    lb.set(START_P, p);
    lb.set(CURR_P, AbstractNativeRunner.createBlock(p.get(0), p.get(1), p.get(2),
        Value.createFromLong(lb.get(ABS_POS).asLong() + curr), 0));
    return Value.createFromLong(result);
  }
}
