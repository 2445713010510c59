/*
 * Runs a table-driven LR parser over OCaml values inside the Cadmium runtime. entry fills a
 * 17-slot global block for this module, and spec_284, stored in slot 0, passes a lexer and a
 * lexbuf to Parsing.yyparse together with the tables record kept in slot 16. While parsing, the
 * engine calls the closures in slot 15, one per grammar rule. Each closure reads the symbols of
 * the rule being reduced through Parsing.peek_val, where offset 0 is the rightmost symbol and
 * larger offsets reach further left, and returns the value that replaces them on the parser stack.
 * entry must run before spec_284, because slot 16 is built from slots 1 to 15.
 */
package pack;

import fr.x9c.cadmium.kernel.AbstractNativeRunner;
import fr.x9c.cadmium.kernel.Fail;
import fr.x9c.cadmium.kernel.Fatal;
import fr.x9c.cadmium.kernel.Value;
import fr.x9c.cadmium.primitives.stdlib.Ints;
import fr.x9c.cadmium.primitives.stdlib.Obj;
import fr.x9c.cadmium.primitives.stdlib.Str;

import ocaml.stdlib.Parsing;
import ocaml.stdlib.Pervasives;

/**
 * All members are static, and they share state only through the global block named Readtrs_parser
 * that entry creates and through the class constant pool.
 */
public final class Readtrs_parser {
  /**
   * Parses one input by handing yyparse the tables record from global slot 16, the start value
   * Value.ONE, the lexer function and its buffer; the result is whatever yyparse yields. entry
   * must already have run, or slot 16 holds no tables.
   */
  public static Value spec_284(AbstractNativeRunner runner, Value lexer,
      Value lexbuf) throws Fail.Exception, Fatal.Exception {
    return Parsing.yyparse_192(runner, runner.getGlobal("Readtrs_parser").asBlock().get(16), Value.ONE,
        lexer, lexbuf);
  }

  /**
   * Action for the top rule: instead of returning, it raises the exception whose identifier sits
   * in the Parsing global at slot 11. That exception carries the rightmost stack value as its
   * argument.
   */
  public static Value fun_425(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    // The exception value is a tag-0 block: the exception identifier first, then the payload read
    // at offset 0.
    Fail.raise(AbstractNativeRunner.createBlock(runner.getGlobal("Parsing").asBlock().get(11), Parsing
            .peek_val_213(runner, env, Value.ZERO), 0));
    return Value.UNIT;
  }

  /**
   * Reduces a two-symbol rule whose left symbol is a block with a string in field 1. It converts
   * that string to an int and returns ((field 0, int), rightmost value). For example, if field 1
   * holds the digits 42, the result has 42 as the second field of its inner pair.
   */
  public static Value fun_423(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    Value token = Parsing.peek_val_213(runner, env, Value.ONE);
    Value rest = Parsing.peek_val_213(runner, env, Value.ZERO);

    try {
      // caml_int_of_string raises a Failure exception when the text is not a valid integer, and
      // the catch below handles that.
      Value number = Ints.caml_int_of_string(runner, token.asBlock().get(1));

      // The original field 0 is kept and the string is replaced by its integer, so later code
      // receives a number rather than text.
      return AbstractNativeRunner.createBlock(AbstractNativeRunner.createBlock(token.asBlock().get(0), number, 0), rest, 0);
    } catch (Fail.Exception e) {
      // The caught Java exception is turned back into an OCaml exception value so its identifier
      // (field 0) and message (field 1) can be compared.
      Value exn = e.asValue(runner);
      // a Failure carrying the expected message is reported as a parse error
      if (AbstractNativeRunner.equalValues(exn.asBlock().get(0), runner.getGlobal("caml_exn_Failure"))
          && Str.caml_string_notequal(runner, exn.asBlock().get(1),
              runner.getConstant(Readtrs_parser.class, 0)).asLong() == 0) {
        // Raises the exception held in Parsing's global slot 9 as a block with no arguments. The
        // parse engine then sees this failure instead of the low-level conversion failure.
        Fail.raise(AbstractNativeRunner.createBlock(runner.getGlobal("Parsing").asBlock().get(9), 0));
        return Value.UNIT;
      } else {
        // Any other exception, such as a Failure whose message differs from constant 0, is
        // re-raised unchanged.
        Fail.raise(exn);
        return Value.UNIT;
      }
    }
  }

  /**
   * Empty production: yields the immediate 0, which is how OCaml represents [] and the first
   * constant constructor.
   */
  public static Value fun_421(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    return Value.ZERO;
  }

  /**
   * Four-symbol rule: nests the two leftmost values in a pair and pairs that with the rightmost
   * one. The symbol at offset 1 is not used.
   */
  public static Value fun_419(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    Value first = Parsing.peek_val_213(runner, env, Value.createFromLong(3));
    Value second = Parsing.peek_val_213(runner, env, Value.TWO);
    Value third = Parsing.peek_val_213(runner, env, Value.ZERO);

    // For symbols a b c d, the result is ((a, b), d), all blocks with tag 0.
    return AbstractNativeRunner.createBlock(AbstractNativeRunner.createBlock(first, second, 0), third, 0);
  }

  /**
   * Empty production returning the immediate 0.
   */
  public static Value fun_417(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    return Value.ZERO;
  }

  /**
   * Wraps the rightmost value in a one-field block with tag 0. fun_375, fun_317 to fun_323 build
   * the same shape with other tags, so each of these rules yields a different constructor.
   */
  public static Value fun_415(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    Parsing.peek_val_213(runner, env, Value.ONE);

    return AbstractNativeRunner.createBlock(Parsing.peek_val_213(runner, env, Value.ZERO), 0);
  }

  /**
   * Yields the immediate 1, which is OCaml's representation of true and of the second constant
   * constructor.
   */
  public static Value fun_413(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    Parsing.peek_val_213(runner, env, Value.ZERO);

    return Value.ONE;
  }

  /**
   * Yields the immediate 0, the counterpart of fun_413's 1.
   */
  public static Value fun_411(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    Parsing.peek_val_213(runner, env, Value.ZERO);

    return Value.ZERO;
  }

  /**
   * Three-symbol rule: pairs the outer two values, (offset 2, offset 0), and drops the middle
   * symbol. For a , b it gives (a, b).
   */
  public static Value fun_409(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    Value first = Parsing.peek_val_213(runner, env, Value.TWO);
    Value second = Parsing.peek_val_213(runner, env, Value.ZERO);

    return AbstractNativeRunner.createBlock(first, second, 0);
  }

  /**
   * Builds (value, 0), which has the same shape as a one-element OCaml list.
   */
  public static Value fun_407(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    return AbstractNativeRunner.createBlock(Parsing.peek_val_213(runner, env, Value.ZERO), Value.ZERO, 0);
  }

  /**
   * Four-symbol rule that keeps offsets 3 and 1 and drops offsets 2 and 0. For ( a , b ) it would
   * keep a and b.
   */
  public static Value fun_405(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    Value first = Parsing.peek_val_213(runner, env, Value.createFromLong(3));
    Value second = Parsing.peek_val_213(runner, env, Value.ONE);

    return AbstractNativeRunner.createBlock(first, second, 0);
  }

  /**
   * Keeps the value at offset 2 in a one-element list shape, so the two symbols to its right
   * contribute nothing.
   */
  public static Value fun_403(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    return AbstractNativeRunner.createBlock(Parsing.peek_val_213(runner, env, Value.TWO), Value.ZERO, 0);
  }

  /**
   * One-element list shape around the rightmost value.
   */
  public static Value fun_401(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    return AbstractNativeRunner.createBlock(Parsing.peek_val_213(runner, env, Value.ZERO), Value.ZERO, 0);
  }

  /**
   * Same pairing as fun_397, but with tag 1, so the consumer can tell the two rules apart by
   * constructor.
   */
  public static Value fun_399(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    Value first = Parsing.peek_val_213(runner, env, Value.TWO);
    Value second = Parsing.peek_val_213(runner, env, Value.ZERO);

    // Tag 1 marks the second non-constant constructor of the result type.
    return AbstractNativeRunner.createBlock(first, second, 1);
  }

  /**
   * Pairs offsets 2 and 0 with tag 0, the counterpart of fun_399.
   */
  public static Value fun_397(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    Value first = Parsing.peek_val_213(runner, env, Value.TWO);
    Value second = Parsing.peek_val_213(runner, env, Value.ZERO);

    return AbstractNativeRunner.createBlock(first, second, 0);
  }

  /**
   * Three-symbol rule pairing its outer values.
   */
  public static Value fun_395(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    Value first = Parsing.peek_val_213(runner, env, Value.TWO);
    Value second = Parsing.peek_val_213(runner, env, Value.ZERO);

    return AbstractNativeRunner.createBlock(first, second, 0);
  }

  /**
   * One-element list shape around the rightmost value.
   */
  public static Value fun_393(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    return AbstractNativeRunner.createBlock(Parsing.peek_val_213(runner, env, Value.ZERO), Value.ZERO, 0);
  }

  /**
   * Three-field block with tag 1: a leading immediate 0, then the outer two symbol values.
   */
  public static Value fun_391(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    Value first = Parsing.peek_val_213(runner, env, Value.TWO);
    Value second = Parsing.peek_val_213(runner, env, Value.ZERO);

    return AbstractNativeRunner.createBlock(Value.ZERO, first, second, 1);
  }

  /**
   * Five-symbol rule keeping offsets 4, 2 and 0.
   */
  public static Value fun_389(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    Value first = Parsing.peek_val_213(runner, env, Value.createFromLong(4));
    Value second = Parsing.peek_val_213(runner, env, Value.TWO);
    Value third = Parsing.peek_val_213(runner, env, Value.ZERO);

    // The rightmost value is moved to the first field, so for a x b y c the result is (c, a, b).
    return AbstractNativeRunner.createBlock(third, first, second, 0);
  }

  /**
   * Three-field block with tag 0 and a leading immediate 0, matching fun_391 except for its tag.
   */
  public static Value fun_387(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    Value first = Parsing.peek_val_213(runner, env, Value.TWO);
    Value second = Parsing.peek_val_213(runner, env, Value.ZERO);

    return AbstractNativeRunner.createBlock(Value.ZERO, first, second, 0);
  }

  /**
   * Two-symbol rule: pairs both values in order, for example a followed by a list tail, in
   * cons-cell shape.
   */
  public static Value fun_385(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    Value first = Parsing.peek_val_213(runner, env, Value.ONE);
    Value second = Parsing.peek_val_213(runner, env, Value.ZERO);

    return AbstractNativeRunner.createBlock(first, second, 0);
  }

  /**
   * Empty production returning the immediate 0.
   */
  public static Value fun_383(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    return Value.ZERO;
  }

  /**
   * Pairs the outer two of three symbols.
   */
  public static Value fun_381(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    Value first = Parsing.peek_val_213(runner, env, Value.TWO);
    Value second = Parsing.peek_val_213(runner, env, Value.ZERO);

    return AbstractNativeRunner.createBlock(first, second, 0);
  }

  /**
   * Pairs both symbols of a two-symbol rule.
   */
  public static Value fun_379(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    Value first = Parsing.peek_val_213(runner, env, Value.ONE);
    Value second = Parsing.peek_val_213(runner, env, Value.ZERO);

    return AbstractNativeRunner.createBlock(first, second, 0);
  }

  /**
   * Empty production returning the immediate 0.
   */
  public static Value fun_377(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    return Value.ZERO;
  }

  /**
   * One-field block with tag 1 around the rightmost value.
   */
  public static Value fun_375(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    Parsing.peek_val_213(runner, env, Value.ONE);

    return AbstractNativeRunner.createBlock(Parsing.peek_val_213(runner, env, Value.ZERO), 1);
  }

  /**
   * Pairs both symbols of a two-symbol rule.
   */
  public static Value fun_373(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    Value first = Parsing.peek_val_213(runner, env, Value.ONE);
    Value second = Parsing.peek_val_213(runner, env, Value.ZERO);

    return AbstractNativeRunner.createBlock(first, second, 0);
  }

  /**
   * Pairs the outer two of three symbols.
   */
  public static Value fun_371(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    Value first = Parsing.peek_val_213(runner, env, Value.TWO);
    Value second = Parsing.peek_val_213(runner, env, Value.ZERO);

    return AbstractNativeRunner.createBlock(first, second, 0);
  }

  /**
   * Empty production returning the immediate 0.
   */
  public static Value fun_369(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    return Value.ZERO;
  }

  /**
   * Pairs the rightmost value with class constant 1. fun_365 to fun_353 do the same with constants
   * 2 to 8, so those rules differ only in the constant they attach.
   */
  public static Value fun_367(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    return AbstractNativeRunner.createBlock(Parsing.peek_val_213(runner, env, Value.ZERO),
        runner.getConstant(Readtrs_parser.class, 1), 0);
  }

  /**
   * Pairs the rightmost value with class constant 2.
   */
  public static Value fun_365(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    return AbstractNativeRunner.createBlock(Parsing.peek_val_213(runner, env, Value.ZERO),
        runner.getConstant(Readtrs_parser.class, 2), 0);
  }

  /**
   * Pairs the rightmost value with class constant 3.
   */
  public static Value fun_363(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    return AbstractNativeRunner.createBlock(Parsing.peek_val_213(runner, env, Value.ZERO),
        runner.getConstant(Readtrs_parser.class, 3), 0);
  }

  /**
   * Pairs the rightmost value with class constant 4.
   */
  public static Value fun_361(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    return AbstractNativeRunner.createBlock(Parsing.peek_val_213(runner, env, Value.ZERO),
        runner.getConstant(Readtrs_parser.class, 4), 0);
  }

  /**
   * Pairs the rightmost value with class constant 5.
   */
  public static Value fun_359(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    return AbstractNativeRunner.createBlock(Parsing.peek_val_213(runner, env, Value.ZERO),
        runner.getConstant(Readtrs_parser.class, 5), 0);
  }

  /**
   * Pairs the rightmost value with class constant 6.
   */
  public static Value fun_357(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    return AbstractNativeRunner.createBlock(Parsing.peek_val_213(runner, env, Value.ZERO),
        runner.getConstant(Readtrs_parser.class, 6), 0);
  }

  /**
   * Pairs the rightmost value with class constant 7.
   */
  public static Value fun_355(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    return AbstractNativeRunner.createBlock(Parsing.peek_val_213(runner, env, Value.ZERO),
        runner.getConstant(Readtrs_parser.class, 7), 0);
  }

  /**
   * Pairs the rightmost value with class constant 8.
   */
  public static Value fun_353(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    return AbstractNativeRunner.createBlock(Parsing.peek_val_213(runner, env, Value.ZERO),
        runner.getConstant(Readtrs_parser.class, 8), 0);
  }

  /**
   * Single-symbol rule that passes its child's value up unchanged.
   */
  public static Value fun_351(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    return Parsing.peek_val_213(runner, env, Value.ZERO);
  }

  /**
   * Pairs both symbols of a two-symbol rule.
   */
  public static Value fun_349(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    Value first = Parsing.peek_val_213(runner, env, Value.ONE);
    Value second = Parsing.peek_val_213(runner, env, Value.ZERO);

    return AbstractNativeRunner.createBlock(first, second, 0);
  }

  /**
   * Empty production returning the immediate 0.
   */
  public static Value fun_347(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    return Value.ZERO;
  }

  /**
   * Pairs are built the other way round from fun_367: class constant 9 comes first and the
   * rightmost value second. fun_343 to fun_337 use constants 10 to 13.
   */
  public static Value fun_345(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    return AbstractNativeRunner.createBlock(
        runner.getConstant(Readtrs_parser.class, 9), Parsing.peek_val_213(runner, env, Value.ZERO), 0);
  }

  /**
   * Pairs class constant 10 with the rightmost value.
   */
  public static Value fun_343(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    return AbstractNativeRunner.createBlock(
        runner.getConstant(Readtrs_parser.class, 10), Parsing.peek_val_213(runner, env, Value.ZERO), 0);
  }

  /**
   * Pairs class constant 11 with the rightmost value.
   */
  public static Value fun_341(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    return AbstractNativeRunner.createBlock(
        runner.getConstant(Readtrs_parser.class, 11), Parsing.peek_val_213(runner, env, Value.ZERO), 0);
  }

  /**
   * Pairs class constant 12 with the rightmost value.
   */
  public static Value fun_339(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    return AbstractNativeRunner.createBlock(
        runner.getConstant(Readtrs_parser.class, 12), Parsing.peek_val_213(runner, env, Value.ZERO), 0);
  }

  /**
   * Pairs class constant 13 with the rightmost value.
   */
  public static Value fun_337(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    return AbstractNativeRunner.createBlock(
        runner.getConstant(Readtrs_parser.class, 13), Parsing.peek_val_213(runner, env, Value.ZERO), 0);
  }

  /**
   * Three-symbol rule that tags each outer value with a class constant, 14 on the left and 15 on
   * the right. It then combines the two pairs with Pervasives.__167 and returns that call's
   * result.
   */
  public static Value fun_335(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    Value first = Parsing.peek_val_213(runner, env, Value.TWO);
    Value second = Parsing.peek_val_213(runner, env, Value.ZERO);

    Value left = AbstractNativeRunner.createBlock(
        runner.getConstant(Readtrs_parser.class, 14), first, 0);
    Value right = AbstractNativeRunner.createBlock(
        runner.getConstant(Readtrs_parser.class, 15), second, 0);
    // The left pair is passed first, so the order of the two arguments follows the order of the
    // symbols.
    return Pervasives.__167(runner, left, right);
  }

  /**
   * Pairs both symbols of a two-symbol rule.
   */
  public static Value fun_333(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    Value first = Parsing.peek_val_213(runner, env, Value.ONE);
    Value second = Parsing.peek_val_213(runner, env, Value.ZERO);

    return AbstractNativeRunner.createBlock(first, second, 0);
  }

  /**
   * Pairs both symbols of a two-symbol rule.
   */
  public static Value fun_331(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    Value first = Parsing.peek_val_213(runner, env, Value.ONE);
    Value second = Parsing.peek_val_213(runner, env, Value.ZERO);

    return AbstractNativeRunner.createBlock(first, second, 0);
  }

  /**
   * Like fun_331, but it keeps only field 1 of the left value, so that value must be a block with
   * at least two fields.
   */
  public static Value fun_329(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    Value first = Parsing.peek_val_213(runner, env, Value.ONE);
    Value second = Parsing.peek_val_213(runner, env, Value.ZERO);

    return AbstractNativeRunner.createBlock(first.asBlock().get(1), second, 0);
  }

  /**
   * Empty production returning the immediate 0.
   */
  public static Value fun_327(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    return Value.ZERO;
  }

  /**
   * Pairs both symbols with tag 4, a constructor distinct from the one-field tags 0 to 3 below.
   */
  public static Value fun_325(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    Value first = Parsing.peek_val_213(runner, env, Value.ONE);
    Value second = Parsing.peek_val_213(runner, env, Value.ZERO);

    return AbstractNativeRunner.createBlock(first, second, 4);
  }

  /**
   * One-field block with tag 3 around the rightmost value.
   */
  public static Value fun_323(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    Parsing.peek_val_213(runner, env, Value.ONE);

    return AbstractNativeRunner.createBlock(Parsing.peek_val_213(runner, env, Value.ZERO), 3);
  }

  /**
   * One-field block with tag 2 around the rightmost value.
   */
  public static Value fun_321(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    Parsing.peek_val_213(runner, env, Value.ONE);

    return AbstractNativeRunner.createBlock(Parsing.peek_val_213(runner, env, Value.ZERO), 2);
  }

  /**
   * One-field block with tag 1 around the rightmost value.
   */
  public static Value fun_319(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    Parsing.peek_val_213(runner, env, Value.ONE);

    return AbstractNativeRunner.createBlock(Parsing.peek_val_213(runner, env, Value.ZERO), 1);
  }

  /**
   * One-field block with tag 0 around the rightmost value.
   */
  public static Value fun_317(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    Parsing.peek_val_213(runner, env, Value.ONE);

    return AbstractNativeRunner.createBlock(Parsing.peek_val_213(runner, env, Value.ZERO), 0);
  }

  /**
   * Empty production returning the immediate 0.
   */
  public static Value fun_315(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    return Value.ZERO;
  }

  /**
   * Pairs the outer two of three symbols.
   */
  public static Value fun_313(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    Value first = Parsing.peek_val_213(runner, env, Value.TWO);
    Value second = Parsing.peek_val_213(runner, env, Value.ZERO);

    return AbstractNativeRunner.createBlock(first, second, 0);
  }

  /**
   * Never produces a value: it raises Failure, through Pervasives.failwith, with the message in
   * class constant 16.
   */
  public static Value fun_311(AbstractNativeRunner runner, Value env)
      throws Fail.Exception, Fatal.Exception {
    return Pervasives.failwith_38(runner,
        runner.getConstant(Readtrs_parser.class, 16));
  }

  /**
   * Initialises the module. It creates the global block, stores the constant tables, registers one
   * closure per action, assembles the tables record and finally publishes spec_284 in slot 0. It
   * returns the immediate 0.
   */
  public static Value entry(AbstractNativeRunner runner) throws Fail.Exception,
      Fatal.Exception {
    // Allocates 17 slots: slot 0 for spec_284, slots 1 to 14 for tables, slot 15 for the actions
    // and slot 16 for the record.
    runner.createGlobal("Readtrs_parser", 17);
    // caml_obj_dup stores fresh copies of constants 17 and 18 in slots 1 and 2, so those slots do
    // not share storage with the constant pool. Slots 3 to 14 hold the constants themselves.
    Value tmp =
        Obj.caml_obj_dup(runner, runner.getConstant(Readtrs_parser.class, 17));
    runner.getGlobal("Readtrs_parser").asBlock().set(1, tmp);

    tmp = Obj.caml_obj_dup(runner, runner.getConstant(Readtrs_parser.class, 18));
    runner.getGlobal("Readtrs_parser").asBlock().set(2, tmp);

    tmp = runner.getConstant(Readtrs_parser.class, 19);
    runner.getGlobal("Readtrs_parser").asBlock().set(3, tmp);

    tmp = runner.getConstant(Readtrs_parser.class, 20);
    runner.getGlobal("Readtrs_parser").asBlock().set(4, tmp);

    tmp = runner.getConstant(Readtrs_parser.class, 21);
    runner.getGlobal("Readtrs_parser").asBlock().set(5, tmp);

    tmp = runner.getConstant(Readtrs_parser.class, 22);
    runner.getGlobal("Readtrs_parser").asBlock().set(6, tmp);

    tmp = runner.getConstant(Readtrs_parser.class, 23);
    runner.getGlobal("Readtrs_parser").asBlock().set(7, tmp);

    tmp = runner.getConstant(Readtrs_parser.class, 24);
    runner.getGlobal("Readtrs_parser").asBlock().set(8, tmp);

    tmp = runner.getConstant(Readtrs_parser.class, 25);
    runner.getGlobal("Readtrs_parser").asBlock().set(9, tmp);

    // Slot 10 receives the plain integer 258; the tables record below uses the same literal rather
    // than reading this slot.
    tmp = Value.createFromLong(258);
    runner.getGlobal("Readtrs_parser").asBlock().set(10, tmp);

    tmp = runner.getConstant(Readtrs_parser.class, 26);
    runner.getGlobal("Readtrs_parser").asBlock().set(11, tmp);

    tmp = runner.getConstant(Readtrs_parser.class, 27);
    runner.getGlobal("Readtrs_parser").asBlock().set(12, tmp);

    tmp = runner.getConstant(Readtrs_parser.class, 28);
    runner.getGlobal("Readtrs_parser").asBlock().set(13, tmp);

    tmp = runner.getConstant(Readtrs_parser.class, 29);
    runner.getGlobal("Readtrs_parser").asBlock().set(14, tmp);

    // semantic actions, one closure per grammar rule
    tmp = AbstractNativeRunner.returnValues(AbstractNativeRunner.foldValues2(
        runner.registerClosure1(Readtrs_parser.class, "fun_311"),
        runner.registerClosure1(Readtrs_parser.class, "fun_313"), AbstractNativeRunner.foldValues4(
            runner.registerClosure1(Readtrs_parser.class, "fun_315"),
            runner.registerClosure1(Readtrs_parser.class, "fun_317"),
            runner.registerClosure1(Readtrs_parser.class, "fun_319"),
            runner.registerClosure1(Readtrs_parser.class, "fun_321"),
            AbstractNativeRunner.foldValues4(
                runner.registerClosure1(Readtrs_parser.class, "fun_323"),
                runner.registerClosure1(Readtrs_parser.class, "fun_325"),
                runner.registerClosure1(Readtrs_parser.class, "fun_327"),
                runner.registerClosure1(Readtrs_parser.class, "fun_329"),
                AbstractNativeRunner.foldValues4(
                    runner.registerClosure1(Readtrs_parser.class, "fun_331"),
                    runner.registerClosure1(Readtrs_parser.class, "fun_333"),
                    runner.registerClosure1(Readtrs_parser.class, "fun_335"),
                    runner.registerClosure1(Readtrs_parser.class, "fun_337"),
                    AbstractNativeRunner.foldValues4(
                        runner.registerClosure1(Readtrs_parser.class, "fun_339"),
                        runner.registerClosure1(Readtrs_parser.class, "fun_341"),
                        runner.registerClosure1(Readtrs_parser.class, "fun_343"),
                        runner.registerClosure1(Readtrs_parser.class, "fun_345"),
                        AbstractNativeRunner.foldValues4(
                            runner.registerClosure1(Readtrs_parser.class, "fun_347"),
                            runner.registerClosure1(Readtrs_parser.class, "fun_349"),
                            runner.registerClosure1(Readtrs_parser.class, "fun_351"),
                            runner.registerClosure1(Readtrs_parser.class, "fun_353"),
                            AbstractNativeRunner.foldValues4(
                                runner.registerClosure1(Readtrs_parser.class, "fun_355"),
                                runner.registerClosure1(Readtrs_parser.class, "fun_357"),
                                runner.registerClosure1(Readtrs_parser.class, "fun_359"),
                                runner.registerClosure1(Readtrs_parser.class, "fun_361"),
                                AbstractNativeRunner.foldValues4(
                                    runner.registerClosure1(Readtrs_parser.class, "fun_363"),
                                    runner.registerClosure1(Readtrs_parser.class, "fun_365"),
                                    runner.registerClosure1(Readtrs_parser.class, "fun_367"),
                                    runner.registerClosure1(Readtrs_parser.class, "fun_369"),
                                    AbstractNativeRunner.foldValues4(
                                        runner.registerClosure1(Readtrs_parser.class, "fun_371"),
                                        runner.registerClosure1(Readtrs_parser.class, "fun_373"),
                                        runner.registerClosure1(Readtrs_parser.class, "fun_375"),
                                        runner.registerClosure1(Readtrs_parser.class, "fun_377"),
                                        AbstractNativeRunner.foldValues4(
                                            runner.registerClosure1(Readtrs_parser.class, "fun_379"),
                                            runner.registerClosure1(Readtrs_parser.class, "fun_381"),
                                            runner.registerClosure1(Readtrs_parser.class, "fun_383"),
                                            runner.registerClosure1(Readtrs_parser.class, "fun_385"),
                                            AbstractNativeRunner.foldValues4(
                                                runner.registerClosure1(Readtrs_parser.class, "fun_387"),
                                                runner.registerClosure1(Readtrs_parser.class, "fun_389"),
                                                runner.registerClosure1(Readtrs_parser.class, "fun_391"),
                                                runner.registerClosure1(Readtrs_parser.class, "fun_393"),
                                                AbstractNativeRunner.foldValues4(
                                                    runner.registerClosure1(Readtrs_parser.class, "fun_395"),
                                                    runner.registerClosure1(Readtrs_parser.class, "fun_397"),
                                                    runner.registerClosure1(Readtrs_parser.class, "fun_399"),
                                                    runner.registerClosure1(Readtrs_parser.class, "fun_401"),
                                                    AbstractNativeRunner.foldValues4(
                                                        runner.registerClosure1(Readtrs_parser.class, "fun_403"),
                                                        runner.registerClosure1(Readtrs_parser.class, "fun_405"),
                                                        runner.registerClosure1(Readtrs_parser.class, "fun_407"),
                                                        runner.registerClosure1(Readtrs_parser.class, "fun_409"),
                                                        AbstractNativeRunner.foldValues4(
                                                            runner.registerClosure1(Readtrs_parser.class, "fun_411"),
                                                            runner.registerClosure1(Readtrs_parser.class, "fun_413"),
                                                            runner.registerClosure1(Readtrs_parser.class, "fun_415"),
                                                            runner.registerClosure1(Readtrs_parser.class, "fun_417"),
                                                            AbstractNativeRunner.foldValues4(
                                                                runner.registerClosure1(Readtrs_parser.class, "fun_419"),
                                                                runner.registerClosure1(Readtrs_parser.class, "fun_421"),
                                                                runner.registerClosure1(Readtrs_parser.class, "fun_423"),
                                                                runner.registerClosure1(Readtrs_parser.class, "fun_425"),
                                                                AbstractNativeRunner.createValues(0, 58)))))))))))))))));
    // The actions block holds 58 tag-0 fields, fun_311 through fun_425. The engine selects an
    // action by its position, so the order of the registrations decides which action runs for
    // which rule.
    runner.getGlobal("Readtrs_parser").asBlock().set(15, tmp);

    // parser tables record handed to Parsing.yyparse
    tmp = AbstractNativeRunner.returnValues(AbstractNativeRunner.foldValues4(
        runner.getGlobal("Readtrs_parser").asBlock().get(15),
        runner.getGlobal("Readtrs_parser").asBlock().get(1),
        runner.getGlobal("Readtrs_parser").asBlock().get(2),
        runner.getGlobal("Readtrs_parser").asBlock().get(3), AbstractNativeRunner.foldValues4(
            runner.getGlobal("Readtrs_parser").asBlock().get(4),
            runner.getGlobal("Readtrs_parser").asBlock().get(5),
            runner.getGlobal("Readtrs_parser").asBlock().get(6),
            runner.getGlobal("Readtrs_parser").asBlock().get(7), AbstractNativeRunner.foldValues4(
                runner.getGlobal("Readtrs_parser").asBlock().get(8),
                runner.getGlobal("Readtrs_parser").asBlock().get(9),
                Value.createFromLong(258), runner.getGlobal("Readtrs_parser").asBlock().get(11),
                AbstractNativeRunner.foldValues4(
                    runner.getGlobal("Readtrs_parser").asBlock().get(12),
                    runner.getGlobal("Parsing").asBlock().get(15),
                    runner.getGlobal("Readtrs_parser").asBlock().get(13),
                    runner.getGlobal("Readtrs_parser").asBlock().get(14),
                    AbstractNativeRunner.createValues(0, 16))))));
    // The record has 16 fields in a fixed order: the actions from slot 15, slots 1 to 9, 258,
    // slots 11 and 12, Parsing's global slot 15, then slots 13 and 14. Reordering them would make
    // yyparse read the wrong table.
    runner.getGlobal("Readtrs_parser").asBlock().set(16, tmp);

    // Registered with arity 2 because spec_284 takes the lexer and the lexbuf after the runner.
    tmp = runner.registerClosureN(Readtrs_parser.class, "spec_284", 2);
    // Slot 0 is filled last, so the parse entry point is published only after the tables record it
    // depends on exists.
    runner.getGlobal("Readtrs_parser").asBlock().set(0, tmp);
    return Value.ZERO;
  }
}
