/*
 * Stand-in for the compiled OCaml standard library module Parsing: only the members dalredex calls
 * (the LALR(1) driver over ocamlyacc's tables, peek_val, the Parse_error and YYexit exceptions and
 * the default error function).
 */
package ocaml.stdlib;

import fr.x9c.cadmium.kernel.AbstractNativeRunner;
import fr.x9c.cadmium.kernel.Block;
import fr.x9c.cadmium.kernel.Fail;
import fr.x9c.cadmium.kernel.Fatal;
import fr.x9c.cadmium.kernel.Value;

/**
 * Global slots: 9 Parse_error, 11 YYexit (exception identities), 15 parse_error (the default error
 * function, string -> unit). The other slots are not used by dalredex and stay 0.
 */
public final class Parsing {

  private static final int PARSE_ERROR = 9, YYEXIT = 11, DEFAULT_ERROR_FUNCTION = 15;

  private Parsing() {
  }

  public static Value entry(AbstractNativeRunner runner) {
    runner.createGlobal("Parsing", 16);
    Block global = runner.getGlobal("Parsing").asBlock();
    global.set(PARSE_ERROR, Block.createBlock(0, Block.createString("Parsing.Parse_error")));
    global.set(YYEXIT, Block.createBlock(0, Block.createString("Parsing.YYexit")));
    global.set(DEFAULT_ERROR_FUNCTION, runner.registerClosure1(Parsing.class, "parse_error"));
    return Value.UNIT;
  }

  /** The default error function: reports nothing (yyparse raises Parse_error after it). */
  public static Value parse_error(AbstractNativeRunner runner, Value message) {
    return Value.UNIT;
  }

  /** The parser's stacks, which the semantic actions read through peek_val. */
  private static final class Env {
    /**
     * Only states and values are stacked. OCaml's parser_env also stacks each symbol's start and
     * end positions, which this stub never records.
     */
    int[] states = new int[64];
    Value[] values = new Value[64];
    /** Index of the top of both stacks. */
    int top;

    void push(int state, Value value) {
      if (++top == states.length) {
        states = java.util.Arrays.copyOf(states, 2 * top);
        values = java.util.Arrays.copyOf(values, 2 * top);
      }
      states[top] = state;
      values[top] = value;
    }
  }

  /** The semantic value n places below the top of the stack (0 is the rule's last symbol). */
  public static Value peek_val_213(AbstractNativeRunner runner, Value env, Value n) {
    Env e = (Env) env.asBlock().getCustom();
    return e.values[e.top - n.asLong()];
  }

  /** Entry i of an ocamlyacc table: a string of 16-bit little-endian signed numbers. */
  private static int at(Block table, int i) {
    byte[] b = table.getBytes();
    return (b[2 * i] & 0xFF) | (b[2 * i + 1] << 8);
  }

  /**
   * The packed-table look-up: the entry of row in the table/check pair for column, or -1 when the
   * row has none (the caller then uses its default).
   */
  private static int lookup(Block rows, int row, int column, Block table, Block check, int size) {
    int base = at(rows, row);
    int k = base + column;
    if (base == 0 || k < 0 || k > size || at(check, k) != column) {
      return -1;
    }
    return at(table, k);
  }

  /**
   * Parses the lexbuf with the tables record (0 actions, 1 transl_const, 2 transl_block, 3 lhs,
   * 4 len, 5 defred, 6 dgoto, 7 sindex, 8 rindex, 9 gindex, 10 tablesize, 11 table, 12 check,
   * 13 error_function, 14 names_const, 15 names_block). start is the token of the entry point,
   * read before the first token. The result is the value the entry rule raises with YYexit. On a
   * syntax error the error function is called, then Parse_error is raised; a Parse_error raised
   * by an action passes through as well.
   */
  public static Value yyparse_192(AbstractNativeRunner runner, Value tables, Value start,
      Value lexer, Value lexbuf) throws Fail.Exception, Fatal.Exception {
    Block t = tables.asBlock();
    Block actions = t.get(0).asBlock();
    Block translConst = t.get(1).asBlock();
    Block translBlock = t.get(2).asBlock();
    Block lhs = t.get(3).asBlock();
    Block len = t.get(4).asBlock();
    Block defred = t.get(5).asBlock();
    Block dgoto = t.get(6).asBlock();
    Block sindex = t.get(7).asBlock();
    Block rindex = t.get(8).asBlock();
    Block gindex = t.get(9).asBlock();
    int size = t.get(10).asLong();
    Block table = t.get(11).asBlock();
    Block check = t.get(12).asBlock();
    Value errorFunction = t.get(13);
    Env env = new Env();
    Value envValue = Block.createCustom(env);
    env.states[0] = 0;
    env.values[0] = Value.UNIT;
    int token = start.asLong();
    Value tokenValue = Value.UNIT;
    try {
      for (; ; ) {
        int state = env.states[env.top];
        int rule = at(defred, state);
        if (rule == 0) {
          if (token < 0) {
            Value read = runner.apply1(lexbuf, lexer);
            if (read.isLong()) {
              token = translConst.get(read.asLong()).asLong();
              tokenValue = Value.UNIT;
            } else {
              token = translBlock.get(read.asBlock().getTag()).asLong();
              tokenValue = read.asBlock().get(0);
            }
          }
          int next = lookup(sindex, state, token, table, check, size);
          if (next >= 0) {
            env.push(next, tokenValue);
            token = -1;
            continue;
          }
          rule = lookup(rindex, state, token, table, check, size);
          if (rule < 0) {
            // OCaml's parser then tries to recover by popping states until one can shift the
            // grammar's error token. This stub never recovers, so any syntax error ends the parse
            // with Parse_error.
            runner.apply1(Block.createString("syntax error"), errorFunction);
            Value parseError = runner.getGlobal("Parsing").asBlock().get(PARSE_ERROR);
            Fail.raise(Block.createBlock(0, parseError));
          }
        }
        Value value = runner.apply1(envValue, actions.get(rule));
        env.top -= at(len, rule);
        int symbol = at(lhs, rule);
        int from = env.states[env.top];
        int to = lookup(gindex, symbol, from, table, check, size);
        env.push(to >= 0 ? to : at(dgoto, symbol), value);
      }
    } catch (Fail.Exception e) {
      Value exn = e.asValue(runner);
      if (AbstractNativeRunner.equalValues(exn.asBlock().get(0),
          runner.getGlobal("Parsing").asBlock().get(YYEXIT))) {
        return exn.asBlock().get(1);
      }
      throw e;
    }
  }
}
