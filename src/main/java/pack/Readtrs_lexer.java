/*
 * Turns input text into tokens with a table-driven lexing automaton, and sets up the shared state
 * that automaton needs. entry fills a seven-slot global: a keyword list, a hash table built from
 * that list, the ident closure, a wrapped constant, the automaton tables, and one closure block
 * shared by token and its recursive worker. token starts the automaton at state 0. The worker
 * loops on Lexing.engine, refilling the buffer when asked, and maps each action number to a token,
 * restarting for input that yields none. Identifiers go through ident, which turns table hits into
 * keyword tokens by applying their constructor closures, so entry must run before any lexing.
 */
package pack;

import fr.x9c.cadmium.kernel.AbstractNativeRunner;
import fr.x9c.cadmium.kernel.Block;
import fr.x9c.cadmium.kernel.Fail;
import fr.x9c.cadmium.kernel.Fatal;
import fr.x9c.cadmium.kernel.Value;

import ocaml.stdlib.Hashtbl;
import ocaml.stdlib.Lexing;
import ocaml.stdlib.List;

public final class Readtrs_lexer {
  /**
   * Runs the automaton from state and returns one token. Action numbers 2 to 12 each map to a
   * fixed result, while 0 and 1 restart lexing through token_139, so the input they match produces
   * no token of its own.
   */
  public static Value __ocaml_lex_token_rec_140(
      AbstractNativeRunner runner, Value lexbuf, Value state)
      throws Fail.Exception, Fatal.Exception {
    try {
      for (; ; ) {
        // The automaton tables are read from slot 4 of the global, so entry must have stored them
        // before the first call; the engine also records the match bounds that lexeme and the
        // start position read later.
        Value action =
            Lexing.engine_118(
                runner,
                runner.getGlobal("Readtrs_lexer").asBlock().get(4),
                state,
                lexbuf);
        // A result above 12 by this bound check is not an action number; after the refill it
        // becomes the state to resume from.
        if (AbstractNativeRunner.isOutValue(Value.createFromLong(12), action)) {
          // no action decided yet: refill the buffer and resume the automaton
          runner.apply1(lexbuf, lexbuf.asBlock().get(0));
          // Lets pending signals run between refills, since this loop can spin for a long time on
          // large input.
          runner.checkSignals();
          state = action;
        } else {
          switch (action.asLong()) {
            case 0:
              return token_139(runner, lexbuf);
            case 1:
              // newline: bump the line number and set the line start to the current offset
              Value lineNumber = lexbuf.asBlock().get(11).asBlock().get(1);
              Value charOffset = lexbuf.asBlock().get(11).asBlock().get(3);
              Value position = lexbuf.asBlock().get(11);
              Value newPosition =
                  AbstractNativeRunner.createBlock(
                      position.asBlock().get(0),
                      Value.createFromLong(lineNumber.asLong() + 1),
                      charOffset,
                      position.asBlock().get(3),
                      0);
              // A new position block replaces the old one instead of mutating it, so values that
              // still hold the old position keep their numbers.
              lexbuf.asBlock().set(11, newPosition);
              // Lexing restarts after the update, so a newline never appears as a token itself.
              return token_139(runner, lexbuf);
            case 2:
              return Value.createFromLong(7);
            case 3:
              return Value.createFromLong(5);
            case 4:
              return Value.createFromLong(8);
            case 5:
              return Value.createFromLong(6);
            case 6:
              return Value.ONE;
            case 7:
              return Value.TWO;
            case 8:
              return Value.createFromLong(4);
            case 9:
              return Value.createFromLong(3);
            case 10:
              // Field 10 holds the start position of the match, which the identifier or keyword
              // token carries.
              Value startPosition = lexbuf.asBlock().get(10);
              Value lexeme = Lexing.lexeme_150(runner, lexbuf);
              return ident_134(runner, startPosition, lexeme);
            case 11:
              Value lexeme2 = Lexing.lexeme_150(runner, lexbuf);
              // The matched text is wrapped in a one-field block with tag 2, which keeps it apart
              // from the tag-0 identifier token and the tags 3 to 10 used for keywords.
              return AbstractNativeRunner.createBlock(lexeme2, 2);
            case 12:
              return Value.ZERO;
            default:
              return Value.UNIT;
          }
        }
      }
    } catch (Throwable t) {
      // rethrow passes the throwable out unchanged, so Fail and Fatal exceptions reach callers as
      // themselves.
      throw rethrow(t);
    }
  }

  public static Value token_139(AbstractNativeRunner runner, Value lexbuf)
      throws Fail.Exception, Fatal.Exception {
    // Starting at state 0 means each call begins a fresh match at the current buffer position.
    return __ocaml_lex_token_rec_140(runner, lexbuf, Value.ZERO);
  }

  /**
   * Returns the token for the identifier name found at position: a keyword constructor applied to
   * position when name is in the table, otherwise a plain identifier token.
   */
  public static Value ident_134(
      AbstractNativeRunner runner, Value position, Value name)
      throws Fail.Exception, Fatal.Exception {
    try {
      Value result;
      try {
        // keyword: build its token from the table entry
        Value found =
            runner.apply1(
                position,
                Hashtbl.find_121(
                    runner,
                    runner
                        .getGlobal("Readtrs_lexer")
                        .asBlock()
                        .get(1),
                    name));
        runner.checkSignals();
        result = found;
      } catch (Fail.Exception e) {
        Value exnVal = e.asValue(runner);
        // Only Not_found counts as a miss, recognised by comparing the exception's first field
        // with the Not_found global; any other exception is raised again.
        if (AbstractNativeRunner.equalValues(
            exnVal.asBlock().get(0), runner.getGlobal("caml_exn_Not_found"))) {
          // not a keyword: plain identifier token
          Value ident =
              AbstractNativeRunner.createBlock(position, name, 0);
          // The (position, name) block is wrapped once more in a tag-0 block to form the token.
          result = AbstractNativeRunner.createBlock(ident, 0);
        } else {
          Fail.raise(exnVal);
          result = Value.UNIT;
        }
      }
      return result;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * List.iter in entry calls this once per (keyword, constructor) pair; Hashtbl.add shadows
   * earlier bindings instead of replacing them, so for a duplicate keyword the later pair wins at
   * lookup.
   */
  public static Value fun_174(AbstractNativeRunner runner, Value pair)
      throws Fail.Exception, Fatal.Exception {
    return Hashtbl.add_102(
        runner,
        runner.getGlobal("Readtrs_lexer").asBlock().get(1),
        pair.asBlock().get(0),
        pair.asBlock().get(1));
  }

  /**
   * Each constructor closure wraps the position in a one-field block whose tag marks the keyword.
   * In list order, constants 0 to 7 get tags 3, 4, 5, 10, 6, 7, 8 and 9.
   */
  public static Value fun_172(AbstractNativeRunner runner, Value position)
      throws Fail.Exception, Fatal.Exception {
    return AbstractNativeRunner.createBlock(position, 9);
  }

  public static Value fun_170(AbstractNativeRunner runner, Value position)
      throws Fail.Exception, Fatal.Exception {
    return AbstractNativeRunner.createBlock(position, 8);
  }

  public static Value fun_168(AbstractNativeRunner runner, Value position)
      throws Fail.Exception, Fatal.Exception {
    return AbstractNativeRunner.createBlock(position, 7);
  }

  public static Value fun_166(AbstractNativeRunner runner, Value position)
      throws Fail.Exception, Fatal.Exception {
    return AbstractNativeRunner.createBlock(position, 6);
  }

  public static Value fun_164(AbstractNativeRunner runner, Value position)
      throws Fail.Exception, Fatal.Exception {
    return AbstractNativeRunner.createBlock(position, 10);
  }

  public static Value fun_162(AbstractNativeRunner runner, Value position)
      throws Fail.Exception, Fatal.Exception {
    return AbstractNativeRunner.createBlock(position, 5);
  }

  public static Value fun_160(AbstractNativeRunner runner, Value position)
      throws Fail.Exception, Fatal.Exception {
    return AbstractNativeRunner.createBlock(position, 4);
  }

  public static Value fun_158(AbstractNativeRunner runner, Value position)
      throws Fail.Exception, Fatal.Exception {
    return AbstractNativeRunner.createBlock(position, 3);
  }

  /**
   * Builds the module's global and must run once before any lexing; the slot writes follow the
   * order in which later steps read them.
   */
  public static Value entry(final AbstractNativeRunner runner)
      throws Fail.Exception, Fatal.Exception {
    // The slots hold: 0 the keyword list, 1 the keyword table, 2 the ident closure, 3 a block
    // around constant 8, 4 the automaton tables, 5 the token closure block, and 6 the worker's
    // entry inside that block.
    runner.createGlobal("Readtrs_lexer", 7);
    // list of (keyword, token constructor) pairs
    Value keywords =
        AbstractNativeRunner.createBlock(
            AbstractNativeRunner.createBlock(
                runner.getConstant(Readtrs_lexer.class, 0),
                runner.registerClosure1(Readtrs_lexer.class, "fun_158"),
                0),
            AbstractNativeRunner.createBlock(
                AbstractNativeRunner.createBlock(
                    runner.getConstant(Readtrs_lexer.class, 1),
                    runner.registerClosure1(Readtrs_lexer.class, "fun_160"),
                    0),
                AbstractNativeRunner.createBlock(
                    AbstractNativeRunner.createBlock(
                        runner.getConstant(Readtrs_lexer.class, 2),
                        runner.registerClosure1(Readtrs_lexer.class, "fun_162"),
                        0),
                    AbstractNativeRunner.createBlock(
                        AbstractNativeRunner.createBlock(
                            runner.getConstant(Readtrs_lexer.class, 3),
                            runner.registerClosure1(
                                Readtrs_lexer.class, "fun_164"),
                            0),
                        AbstractNativeRunner.createBlock(
                            AbstractNativeRunner.createBlock(
                                runner.getConstant(Readtrs_lexer.class, 4),
                                runner.registerClosure1(
                                    Readtrs_lexer.class, "fun_166"),
                                0),
                            AbstractNativeRunner.createBlock(
                                AbstractNativeRunner.createBlock(
                                    runner.getConstant(Readtrs_lexer.class, 5),
                                    runner.registerClosure1(
                                        Readtrs_lexer.class, "fun_168"),
                                    0),
                                AbstractNativeRunner.createBlock(
                                    AbstractNativeRunner.createBlock(
                                        runner.getConstant(
                                            Readtrs_lexer.class, 6),
                                        runner.registerClosure1(
                                            Readtrs_lexer.class, "fun_170"),
                                        0),
                                    AbstractNativeRunner.createBlock(
                                        AbstractNativeRunner.createBlock(
                                            runner.getConstant(
                                                Readtrs_lexer.class, 7),
                                            runner.registerClosure1(
                                                Readtrs_lexer.class, "fun_172"),
                                            0),
                                        Value.ZERO,
                                        0),
                                    0),
                                0),
                            0),
                        0),
                    0),
                0),
            0);
    runner.getGlobal("Readtrs_lexer").asBlock().set(0, keywords);
    // 17 is only the initial size hint. The table must sit in slot 1 before List.iter runs,
    // because fun_174 reads it from there.
    Value keywordTable =
        Hashtbl.create_79(
            runner, Value.createFromLong(17));
    runner.getGlobal("Readtrs_lexer").asBlock().set(1, keywordTable);
    // Walks the list from slot 0, so keywords are registered in list order.
    List.iter_102(
        runner,
        runner.registerClosure1(Readtrs_lexer.class, "fun_174"),
        runner.getGlobal("Readtrs_lexer").asBlock().get(0));
    // ident_134 is registered with arity 2, matching its position and name arguments.
    Value identClosure = runner.registerClosureN(Readtrs_lexer.class, "ident_134", 2);
    runner.getGlobal("Readtrs_lexer").asBlock().set(2, identClosure);
    Value errorValue =
        AbstractNativeRunner.createBlock(
            runner.getConstant(Readtrs_lexer.class, 8), 0);
    runner.getGlobal("Readtrs_lexer").asBlock().set(3, errorValue);
    Value lexTables = runner.getConstant(Readtrs_lexer.class, 9);
    runner.getGlobal("Readtrs_lexer").asBlock().set(4, lexTables);
    // mutually recursive closures token / __ocaml_lex_token_rec
    Block tokenClosure = Block.createClosure(6);
    tokenClosure.setCustom(tokenClosure);
    tokenClosure.setCode(runner.registerClosure(Readtrs_lexer.class, "token_139"));
    tokenClosure.set(1, Value.ONE);
    // The worker is registered as an infix entry of the same block, so token_139 and the worker
    // share one closure and can call each other.
    runner.registerInfixN(tokenClosure, 2, Readtrs_lexer.class, "__ocaml_lex_token_rec_140", 2);
    Value tokenFunctions = AbstractNativeRunner.returnClosure(
            tokenClosure, AbstractNativeRunner.createClosureVars(6, 0));
    runner.getGlobal("Readtrs_lexer").asBlock().set(5, tokenFunctions);
    Value global = runner.getGlobal("Readtrs_lexer");
    // Slot 6 gets the address three fields into the shared block, which exposes the worker as a
    // closure value of its own.
    Value tokenRec = tokenFunctions.asBlock().offset(3);
    global.asBlock().set(6, tokenRec);
    return Value.ZERO;
  }

  /**
   * Throws t through an unchecked cast, so any throwable leaves without being wrapped; the
   * declared return type only lets callers write throw.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable t )
      throws T {
        throw (T) t;
      }

}
