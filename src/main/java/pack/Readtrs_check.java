/*
 * Reads input from a file, a string or a channel, parses it with the Readtrs_lexer and
 * Readtrs_parser globals, and passes the result to Readtrs_sem.spec_315. On request it also prints
 * the returned entries or writes a database record for each input. parse_args_163 sets the shared
 * state held in refs of the "Readtrs_check" global that entry creates: the verbose and database
 * flags, the output channel and formatter, the collected identifiers and the files to read. With
 * the database flag on, check_trs0_176 calls db_trs_147, which sorts top-level items into five
 * flags with get_categories_127, and db_main_161 later closes that output and reports the
 * identifier count. Lexing, parsing and semantic errors are printed with a position and end the
 * run with exit code 1; a file argument with the wrong extension ends it with code 2.
 */
package pack;

import fr.x9c.cadmium.kernel.AbstractNativeRunner;
import fr.x9c.cadmium.kernel.Fail;
import fr.x9c.cadmium.kernel.Fatal;
import fr.x9c.cadmium.kernel.Value;
import fr.x9c.cadmium.primitives.stdlib.Io;
import fr.x9c.cadmium.primitives.stdlib.Str;

import ocaml.stdlib.Format;
import ocaml.stdlib.Lexing;
import ocaml.stdlib.List;
import ocaml.stdlib.Parsing;
import ocaml.stdlib.Pervasives;

/**
 * Holds only static methods that take the runner nr and work on runtime Values; shared mutable
 * state lives in fields of the "Readtrs_check" global block rather than in Java fields.
 */
public final class Readtrs_check {

  /**
   * Fold step that fun_272 uses for flag 4. An element with tag 1 turns the accumulator into 1 and
   * a tag-0 element keeps it, so after the fold the flag is 1 once any tag-1 element has occurred.
   * Any other tag yields unit.
   */
  public static Value fun_276(AbstractNativeRunner nr, Value acc, Value item) throws Fail.Exception, Fatal.Exception {
    Value result ;
    switch ( item.asBlock().getTag() ) {
      case 0:
        result = acc; break;
      case 1:
        result = Value.ONE; break;
      default:
        result = Value.UNIT;
    }
    return result;
  }

  /**
   * Fold step for flag 0. A tag-0 element whose field 0 is a nonzero integer sets the accumulator
   * to 1; a tag-0 element with a zero field, or a tag-1 element, keeps it. For example, elements
   * tag0(0), tag1, tag0(1) folded from 0 give 0, 0 and then 1.
   */
  public static Value fun_274(AbstractNativeRunner nr, Value acc, Value item) throws Fail.Exception, Fatal.Exception {
    Value result ;
    switch ( item.asBlock().getTag() ) {
      case 0:
        result = item.asBlock().get(0).asLong() != 0 ? Value.ONE: acc; break;
      case 1:
        result = acc; break;
      default:
        result = Value.UNIT;
    }
    return result;
  }

  /**
   * Prints one entry of the list returned by Readtrs_sem.spec_315 when verbose output is on. The
   * entry is a pair whose field 1 is an option. For a block (Some), field 0 of its payload is
   * printed after the entry's name with format constant 0. The immediate None prints nothing and
   * yields unit.
   */
  public static Value fun_290(AbstractNativeRunner nr, Value entry) throws Fail.Exception, Fatal.Exception {
    try {
      Value option = entry.asBlock().get(1);
      Value result;
      if ( option.asLong() != 0 ) {
        Value some = option.asBlock().get(0);
        Value name = entry.asBlock().get(0);
        Value printer = Format.printf_796(nr, nr.getConstant(Readtrs_check.class, 0));
        // printf_796 returns a closure that waits for the format arguments; apply2 takes the
        // arguments first and the closure last, and checkSignals then lets pending signals run
        // after the output call.
        result = nr.apply2(name, some.asBlock().get(0), printer);
        nr.checkSignals();
      }
      else {
        result = Value.ZERO;
      }
      return result;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Used with List.iter by db_list_155 for each element after the first, writing it with format
   * constant 1. The formatter is read from global field 5 on every call, so it follows any
   * replacement made by parse_args_163.
   */
  public static Value fun_281(AbstractNativeRunner nr, Value item) throws Fail.Exception, Fatal.Exception {
    try {
      Value formatter = nr.getGlobal("Readtrs_check").asBlock().get(5);
      Value result = nr.apply2(nr.getConstant(Readtrs_check.class, 1), item, Format.fprintf_794(nr, formatter.asBlock().get(0)));
      nr.checkSignals();
      return result;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Fold step of get_categories_127 over the top-level items. The accumulator is a five-field
   * tuple of flags, and each call returns a fresh tuple that copies the fields it leaves alone. A
   * flag can only change to 1, so once set it stays set, and the item's block tag decides which
   * flag may change.
   */
  public static Value fun_272(AbstractNativeRunner nr, Value acc, Value item) throws Fail.Exception, Fatal.Exception {
    Value cat4 = acc.asBlock().get(4);
    Value cat3 = acc.asBlock().get(3);
    Value cat2 = acc.asBlock().get(2);
    Value cat1 = acc.asBlock().get(1);
    Value cat0 = acc.asBlock().get(0);
    Value result ;
    switch ( item.asBlock().getTag() ) {
      // Tags 0 and 4 change no flag; the tuple is rebuilt from the same five fields.
      case 0:
      case 4:
        Value values0 = AbstractNativeRunner.createValues(0, 5);
        result = AbstractNativeRunner.returnValues(AbstractNativeRunner.foldValues1(cat0, AbstractNativeRunner.foldValues4(cat1, cat2, cat3, cat4, values0)));
        break;
      // Tag 1 sets flag 1 and keeps the other four.
      case 1:
        Value values1 = AbstractNativeRunner.createValues(0, 5);
        result = AbstractNativeRunner.returnValues(AbstractNativeRunner.foldValues1(cat0, AbstractNativeRunner.foldValues4(Value.ONE, cat2, cat3, cat4, values1)));
        break;
      // Tag 2 carries a list in field 0. Flag 0 is recomputed by folding fun_274 over it and flag
      // 4 by folding fun_276, each starting from its current value so that settings from earlier
      // items are kept.
      case 2:
        Value elements = item.asBlock().get(0);
        Value firstFolder = nr.registerClosureN(Readtrs_check.class, "fun_274", 2);
        Value firstCat = List.fold_left_106(nr, firstFolder, cat0, elements);
        Value lastFolder = nr.registerClosureN(Readtrs_check.class, "fun_276", 2);
        Value lastCat = List.fold_left_106(nr, lastFolder, cat4, elements);
        Value values2 = AbstractNativeRunner.createValues(0, 5);
        result = AbstractNativeRunner.returnValues(AbstractNativeRunner.foldValues1(firstCat, AbstractNativeRunner.foldValues4(cat1, cat2, cat3, lastCat, values2)));
        break;
      // Tag 3 inspects its field 0: an immediate nonzero integer changes nothing, immediate zero
      // sets flag 2, and a block sets flag 3.
      case 3:
        Value kind = item.asBlock().get(0);
        if ( kind.isLong() ) {
          if ( AbstractNativeRunner.notEqualValues(kind, Value.ZERO) ) {
            Value values3 = AbstractNativeRunner.createValues(0, 5);
            result = AbstractNativeRunner.returnValues(AbstractNativeRunner.foldValues1(cat0, AbstractNativeRunner.foldValues4(cat1, cat2, cat3, cat4, values3)));
          }
          else {
            Value values4 = AbstractNativeRunner.createValues(0, 5);
            result = AbstractNativeRunner.returnValues(AbstractNativeRunner.foldValues1(cat0, AbstractNativeRunner.foldValues4(cat1, Value.ONE, cat3, cat4, values4)));
          }
        }
        else {
          Value values5 = AbstractNativeRunner.createValues(0, 5);
          result = AbstractNativeRunner.returnValues(AbstractNativeRunner.foldValues1(cat0, AbstractNativeRunner.foldValues4(cat1, cat2, Value.ONE, cat4, values5)));
        }
        break;
      default:
        result = Value.UNIT;
    }
    return result;
  }

  /**
   * Reads from the channel in field 22 of the Pervasives global and records constant 2 as the name
   * in positions. It returns whatever check_trs0_176 returns for the parsed value. Two exceptions
   * are caught: the one stored in Parsing field 9 and the one in Readtrs_lexer field 3. Each is
   * reported with a position and ends the run with code 1; any other exception is raised again.
   */
  public static Value check_trs_from_stdin_203(AbstractNativeRunner nr, Value unused) throws Fail.Exception, Fatal.Exception {
    Value result;
    try {
      Value stdin = nr.getGlobal("Pervasives").asBlock().get(22);
      Value lexbuf = Lexing.from_channel_143(nr, stdin);
      Value name = nr.getConstant(Readtrs_check.class, 2);
      try {
        Value trs = read_trs_172(nr, name, lexbuf);
        result = check_trs0_176(nr, name, trs);
      }
      catch (Fail.Exception e) {
        Value exn = e.asValue(nr);
        // The raised exception's field 0 is compared with the exception values stored in other
        // module globals to tell which one occurred.
        if ( AbstractNativeRunner.equalValues(exn.asBlock().get(0), nr.getGlobal("Parsing").asBlock().get(9)) ) {
          // In the standard Lexing buffer layout, field 10 is the start position of the last token
          // read, so the report points at that token.
          Value position = lexbuf.asBlock().get(10);
          // Readtrs_ast field 0 and the position are the two arguments of format constant 3,
          // printed through eprintf.
          nr.apply2(nr.getGlobal("Readtrs_ast").asBlock().get(0), position, Format.eprintf_798(nr, nr.getConstant(Readtrs_check.class, 3)));
          nr.checkSignals();
          result = Pervasives.exit_350(nr, Value.ONE);
        }
        else if ( AbstractNativeRunner.equalValues(exn.asBlock().get(0), nr.getGlobal("Readtrs_lexer").asBlock().get(3)) ) {
          Value position = lexbuf.asBlock().get(10);
          // The lexer's exception carries a message in field 1, printed after the position with
          // format constant 4.
          Value message = exn.asBlock().get(1);
          nr.apply3(nr.getGlobal("Readtrs_ast").asBlock().get(0), position, message, Format.eprintf_798(nr, nr.getConstant(Readtrs_check.class, 4)));
          nr.checkSignals();
          result = Pervasives.exit_350(nr, Value.ONE);
        }
        else {
          // Exceptions not handled here go back to the caller unchanged.
          Fail.raise(exn);
          result = Value.UNIT;
        }
      }
      return result;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Follows the same flow as check_trs_from_stdin_203, but lexes the given string, records
   * constant 5 as the position name and reports with constants 6 and 7.
   */
  public static Value check_trs_from_string_194(AbstractNativeRunner nr, Value text) throws Fail.Exception, Fatal.Exception {
    Value result;
    try {
      Value lexbuf = Lexing.from_string_147(nr, text);
      Value name = nr.getConstant(Readtrs_check.class, 5);
      try {
        Value trs = read_trs_172(nr, name, lexbuf);
        result = check_trs0_176(nr, name, trs);
      }
      catch (Fail.Exception e) {
        Value exn = e.asValue(nr);
        if ( AbstractNativeRunner.equalValues(exn.asBlock().get(0), nr.getGlobal("Parsing").asBlock().get(9)) ) {
          Value position = lexbuf.asBlock().get(10);
          nr.apply2(nr.getGlobal("Readtrs_ast").asBlock().get(0), position, Format.eprintf_798(nr, nr.getConstant(Readtrs_check.class, 6)));
          nr.checkSignals();
          result = Pervasives.exit_350(nr, Value.ONE);
        }
        else if ( AbstractNativeRunner.equalValues(exn.asBlock().get(0), nr.getGlobal("Readtrs_lexer").asBlock().get(3)) ) {
          Value position = lexbuf.asBlock().get(10);
          Value message = exn.asBlock().get(1);
          nr.apply3(nr.getGlobal("Readtrs_ast").asBlock().get(0), position, message, Format.eprintf_798(nr, nr.getConstant(Readtrs_check.class, 7)));
          nr.checkSignals();
          result = Pervasives.exit_350(nr, Value.ONE);
        }
        else {
          Fail.raise(exn);
          result = Value.UNIT;
        }
      }
      return result;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Opens fileName, parses it with the file name as the position name, closes the channel and then
   * checks the result. The open happens before the inner handler, so a failure to open escapes as
   * whatever open_in_242 raises.
   */
  public static Value check_trs_185(AbstractNativeRunner nr, Value fileName) throws Fail.Exception, Fatal.Exception {
    Value result;
    try {
      Value channel = Pervasives.open_in_242(nr, fileName);
      Value lexbuf = Lexing.from_channel_143(nr, channel);
      try {
        Value trs = read_trs_172(nr, fileName, lexbuf);
        // The channel is closed before check_trs0_176 runs, so the file is no longer held open
        // during the semantic check or the database output.
        Io.caml_ml_close_channel(nr, channel);
        result = check_trs0_176(nr, fileName, trs);
      }
      catch (Fail.Exception e) {
        Value exn = e.asValue(nr);
        if ( AbstractNativeRunner.equalValues(exn.asBlock().get(0), nr.getGlobal("Parsing").asBlock().get(9)) ) {
          Value position = lexbuf.asBlock().get(10);
          nr.apply2(nr.getGlobal("Readtrs_ast").asBlock().get(0), position, Format.eprintf_798(nr, nr.getConstant(Readtrs_check.class, 8)));
          nr.checkSignals();
          // For the two reported errors the channel is closed before exit; other exceptions are
          // raised again without this close.
          Io.caml_ml_close_channel(nr, channel);
          result = Pervasives.exit_350(nr, Value.ONE);
        }
        else if ( AbstractNativeRunner.equalValues(exn.asBlock().get(0), nr.getGlobal("Readtrs_lexer").asBlock().get(3)) ) {
          Value position = lexbuf.asBlock().get(10);
          nr.apply3(nr.getGlobal("Readtrs_ast").asBlock().get(0), position, exn.asBlock().get(1), Format.eprintf_798(nr, nr.getConstant(Readtrs_check.class, 9)));
          nr.checkSignals();
          Io.caml_ml_close_channel(nr, channel);
          result = Pervasives.exit_350(nr, Value.ONE);
        }
        else {
          Fail.raise(exn);
          result = Value.UNIT;
        }
      }
      return result;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Runs Readtrs_sem.spec_315 on the parsed value, then may print the entries it returns and write
   * the database record, and returns trs itself, not spec. The handler covers all three steps. If
   * the exception in Readtrs_sem field 0 is raised, its fields 1 and 2 are printed with
   * Readtrs_ast field 0 and format constant 11, and the run exits with 1.
   */
  public static Value check_trs0_176(AbstractNativeRunner nr, Value name, Value trs) throws Fail.Exception, Fatal.Exception {
    Value result;
    try {
      try {
        Value spec = Readtrs_sem.spec_315(nr, trs);
        // verbose flag
        Value flag = nr.getGlobal("Readtrs_check").asBlock().get(0).asBlock().get(0);
        // The verbose flag is the ref in global field 0; it starts at zero and only parse_args_163
        // sets it.
        if ( flag.asLong() != 0 ) {
          Format.printf_796(nr, nr.getConstant(Readtrs_check.class, 10));
          List.iter_102(nr, nr.registerClosure1(Readtrs_check.class, "fun_290"), spec);
        }
        // database output flag
        flag = nr.getGlobal("Readtrs_check").asBlock().get(3).asBlock().get(0);
        // The flag in field 3 and the formatter in field 5 are set together by the same branch of
        // parse_args_163, so this output goes to the file named there.
        if ( flag.asLong() != 0 ) {
          db_trs_147(nr, name, trs);
        }
        result = trs;
      }
      catch (Fail.Exception e) {
        Value exn = e.asValue(nr);
        if ( AbstractNativeRunner.equalValues(exn.asBlock().get(0), nr.getGlobal("Readtrs_sem").asBlock().get(0)) ) {
          nr.apply3(nr.getGlobal("Readtrs_ast").asBlock().get(0), exn.asBlock().get(1), exn.asBlock().get(2), Format.eprintf_798(nr, nr.getConstant(Readtrs_check.class, 11)));
          nr.checkSignals();
          result = Pervasives.exit_350(nr, Value.ONE);
        }
        else {
          Fail.raise(exn);
          result = Value.UNIT;
        }
      }
      return result;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Runs Parsing.yyparse_192 with the tables in Readtrs_parser field 16, start value 1 and the
   * lexer closure in Readtrs_lexer field 5. Lexer and parser exceptions are not caught here; they
   * reach the three check_trs callers, which report them. Constant 12 is printed in verbose mode
   * only after a successful parse.
   */
  public static Value read_trs_172(AbstractNativeRunner nr, Value name, Value lexbuf) throws Fail.Exception, Fatal.Exception {
    // initial position: file name, line 1, offsets 0
    Value position = AbstractNativeRunner.createBlock(name, Value.ONE, Value.ZERO, Value.ZERO, 0);
    lexbuf.asBlock().set(11, position);
    Value lexer = nr.getGlobal("Readtrs_lexer").asBlock().get(5);
    Value tables = nr.getGlobal("Readtrs_parser").asBlock().get(16);
    Value trs = Parsing.yyparse_192(nr, tables, Value.ONE, lexer, lexbuf);
    Value flag = nr.getGlobal("Readtrs_check").asBlock().get(0).asBlock().get(0);
    if ( flag.asLong() != 0 ) {
      Format.printf_796(nr, nr.getConstant(Readtrs_check.class, 12));
    }
    return trs;
  }

  /**
   * Walks the argument list recursively, consuming one element or one option pair per call, and
   * returns unit once the list is empty. Three option strings, constants 15, 16 and 17, are
   * matched exactly. Any other argument must have an extension equal to constant 13; otherwise the
   * run prints constant 14 with it and exits with 2. Files are pushed onto the front of the list
   * in global field 14, so arguments f1 then f2 leave the list as f2 followed by f1.
   */
  public static Value parse_args_163(AbstractNativeRunner nr, Value args) throws Fail.Exception, Fatal.Exception {
    try {
      Value result ;
      if ( args.asLong() != 0 ) {
        Value arg = args.asBlock().get(0);
        if ( Str.caml_string_notequal(nr, arg, nr.getConstant(Readtrs_check.class, 15)).asLong() != 0 ) {
          if ( Str.caml_string_notequal(nr, arg, nr.getConstant(Readtrs_check.class, 16)).asLong() != 0 ) {
            // Constant 17 takes no value: it sets the verbose flag and the rest of the list is
            // parsed.
            if ( Str.caml_string_notequal(nr, arg, nr.getConstant(Readtrs_check.class, 17)).asLong() == 0 ) {
              // turn on verbose output
              Value verbose = nr.getGlobal("Readtrs_check").asBlock().get(0);
              verbose.asBlock().set(0, Value.ONE);
              return parse_args_163(nr, args.asBlock().get(1));
            }
          }
          else {
            // Constant 16 needs a following element, which joins the file list without the
            // extension check. If nothing follows, control drops to the extension check on the
            // option string itself.
            Value rest = args.asBlock().get(1);
            if ( rest.asLong() != 0 ) {
              // the next argument is added to the list of files
              Value files = nr.getGlobal("Readtrs_check").asBlock().get(14);
              // The new cons cell holds the value and the current list read from field 14, and is
              // then stored back as the new head.
              Value cell = AbstractNativeRunner.createBlock(rest.asBlock().get(0), nr.getGlobal("Readtrs_check").asBlock().get(14).asBlock().get(0), 0);
              files.asBlock().set(0, cell);
              return parse_args_163(nr, rest.asBlock().get(1));
            }
          }
        }
        else {
          // Constant 15 also needs a following element; if none follows, it falls through to the
          // extension check as well.
          Value rest = args.asBlock().get(1);
          if ( rest.asLong() != 0 ) {
            // turn on database output, written to the file given by the next argument
            Value dbFlag = nr.getGlobal("Readtrs_check").asBlock().get(3);
            dbFlag.asBlock().set(0, Value.ONE);
            Value channel = nr.getGlobal("Readtrs_check").asBlock().get(4);
            // The channel is stored in field 4 before the formatter is built, because the
            // formatter is made from the value read back from field 4. Whatever channel and
            // formatter were there before are replaced.
            Value opened = Pervasives.open_out_203(nr, rest.asBlock().get(0));
            channel.asBlock().set(0, opened);
            Value formatter = nr.getGlobal("Readtrs_check").asBlock().get(5);
            Value created = Format.formatter_of_out_channel_526(nr, nr.getGlobal("Readtrs_check").asBlock().get(4).asBlock().get(0));
            formatter.asBlock().set(0, created);
            return parse_args_163(nr, rest.asBlock().get(1));
          }
        }
        // any other argument must be a file with the expected extension
        if ( Str.caml_string_notequal(nr, extension_105(nr, arg), nr.getConstant(Readtrs_check.class, 13)).asLong() != 0 ) {
          nr.apply1(arg, Format.eprintf_798(nr, nr.getConstant(Readtrs_check.class, 14)));
          nr.checkSignals();
          result = Pervasives.exit_350(nr, Value.TWO);
        }
        else {
          Value files = nr.getGlobal("Readtrs_check").asBlock().get(14);
          Value cell = AbstractNativeRunner.createBlock(arg, nr.getGlobal("Readtrs_check").asBlock().get(14).asBlock().get(0), 0);
          files.asBlock().set(0, cell);
          result = parse_args_163(nr, args.asBlock().get(1));
        }
      }
      else {
        // An empty list ends the recursion with unit.
        result = Value.ZERO;
      }
      return result;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Finishes the database output after the inputs have been checked. It writes constants 18 and
   * 19, then the collected identifiers as a list named by constant 20, then constant 21, and
   * closes the channel in global field 4. It then prints constant 22 and the identifier count with
   * constant 23 on standard output. It relies on the db_trs_147 calls having filled global field 6
   * beforehand.
   */
  public static Value db_main_161(AbstractNativeRunner nr, Value unused) throws Fail.Exception, Fatal.Exception {
    try {
      Value formatter = nr.getGlobal("Readtrs_check").asBlock().get(5);
      nr.apply1(nr.getConstant(Readtrs_check.class, 18), Format.fprintf_794(nr, formatter.asBlock().get(0)));
      nr.checkSignals();
      formatter = nr.getGlobal("Readtrs_check").asBlock().get(5);
      nr.apply1(nr.getConstant(Readtrs_check.class, 19), Format.fprintf_794(nr, formatter.asBlock().get(0)));
      nr.checkSignals();
      Value listName = nr.getConstant(Readtrs_check.class, 20);
      Value ids = nr.getGlobal("Readtrs_check").asBlock().get(6);
      db_list_155(nr, listName, ids.asBlock().get(0));
      formatter = nr.getGlobal("Readtrs_check").asBlock().get(5);
      nr.apply1(nr.getConstant(Readtrs_check.class, 21), Format.fprintf_794(nr, formatter.asBlock().get(0)));
      nr.checkSignals();
      Value channel = nr.getGlobal("Readtrs_check").asBlock().get(4);
      Pervasives.close_out_233(nr, channel.asBlock().get(0));
      Format.printf_796(nr, nr.getConstant(Readtrs_check.class, 22));
      ids = nr.getGlobal("Readtrs_check").asBlock().get(6).asBlock().get(0);
      // List.length_aux_58 counts up from its start argument, so a start of zero gives the list
      // length; with three stored identifiers the count is 3.
      Value count = List.length_aux_58(nr, Value.ZERO, ids);
      Value result = nr.apply1(count, Format.printf_796(nr, nr.getConstant(Readtrs_check.class, 23)));
      nr.checkSignals();
      return result;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Writes a list named name to the database formatter. A non-empty list prints its head together
   * with the name using constant 24, each further element through fun_281, and then constant 25.
   * An empty list prints only the name, with constant 26.
   */
  public static Value db_list_155(AbstractNativeRunner nr, Value name, Value items) throws Fail.Exception, Fatal.Exception {
    try {
      Value result;
      if ( items.asLong() != 0 ) {
        Value head = items.asBlock().get(0);
        Value formatter = nr.getGlobal("Readtrs_check").asBlock().get(5);
        nr.apply3(nr.getConstant(Readtrs_check.class, 24), name, head, Format.fprintf_794(nr, formatter.asBlock().get(0)));
        nr.checkSignals();
        Value printer = nr.registerClosure1(Readtrs_check.class, "fun_281");
        Value tail = items.asBlock().get(1);
        List.iter_102(nr, printer, tail);
        formatter = nr.getGlobal("Readtrs_check").asBlock().get(5);
        result = nr.apply1(nr.getConstant(Readtrs_check.class, 25), Format.fprintf_794(nr, formatter.asBlock().get(0)));
        nr.checkSignals();
      }
      else {
        Value formatter = nr.getGlobal("Readtrs_check").asBlock().get(5);
        result = nr.apply2(nr.getConstant(Readtrs_check.class, 26), name, Format.fprintf_794(nr, formatter.asBlock().get(0)));
        nr.checkSignals();
      }
      return result;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Writes one record per parsed input. db_pb_120 first writes the identifier lines and stores the
   * identifier in global field 6. The five flags from get_categories_127 are then computed. Each
   * of the six pairs among flags 0 to 3 that are both nonzero is reported on standard output with
   * the name; flag 4 takes part in no pair. Finally the five flags are written with constants 33
   * to 37, followed by constant 38.
   */
  public static Value db_trs_147(AbstractNativeRunner nr, Value name, Value trs) throws Fail.Exception, Fatal.Exception {
    try {
      db_pb_120(nr, nr.getGlobal("Readtrs_check").asBlock().get(6), name);
      Value categories = get_categories_127(nr, trs);
      Value cat3 = categories.asBlock().get(3);
      Value cat2 = categories.asBlock().get(2);
      Value cat1 = categories.asBlock().get(1);
      Value cat0 = categories.asBlock().get(0);
      // For flags 1, 1, 0, 0 only this first pair is reported, with label constant 27; the other
      // five calls return unit.
      check_has_142(nr, name, cat0, cat1, nr.getConstant(Readtrs_check.class, 27));
      check_has_142(nr, name, cat0, cat2, nr.getConstant(Readtrs_check.class, 28));
      check_has_142(nr, name, cat0, cat3, nr.getConstant(Readtrs_check.class, 29));
      check_has_142(nr, name, cat1, cat2, nr.getConstant(Readtrs_check.class, 30));
      check_has_142(nr, name, cat1, cat3, nr.getConstant(Readtrs_check.class, 31));
      check_has_142(nr, name, cat2, cat3, nr.getConstant(Readtrs_check.class, 32));
      Value format = nr.getConstant(Readtrs_check.class, 33);
      Value formatter = nr.getGlobal("Readtrs_check").asBlock().get(5);
      nr.apply2(format, cat0, Format.fprintf_794(nr, formatter.asBlock().get(0)));
      nr.checkSignals();
      format = nr.getConstant(Readtrs_check.class, 34);
      formatter = nr.getGlobal("Readtrs_check").asBlock().get(5);
      nr.apply2(format, cat1, Format.fprintf_794(nr, formatter.asBlock().get(0)));
      nr.checkSignals();
      format = nr.getConstant(Readtrs_check.class, 35);
      formatter = nr.getGlobal("Readtrs_check").asBlock().get(5);
      nr.apply2(format, cat2, Format.fprintf_794(nr, formatter.asBlock().get(0)));
      nr.checkSignals();
      format = nr.getConstant(Readtrs_check.class, 36);
      formatter = nr.getGlobal("Readtrs_check").asBlock().get(5);
      nr.apply2(format, cat3, Format.fprintf_794(nr, formatter.asBlock().get(0)));
      nr.checkSignals();
      format = nr.getConstant(Readtrs_check.class, 37);
      formatter = nr.getGlobal("Readtrs_check").asBlock().get(5);
      nr.apply2(format, categories.asBlock().get(4), Format.fprintf_794(nr, formatter.asBlock().get(0)));
      nr.checkSignals();
      formatter = nr.getGlobal("Readtrs_check").asBlock().get(5);
      Value result = nr.apply1(nr.getConstant(Readtrs_check.class, 38), Format.fprintf_794(nr, formatter.asBlock().get(0)));
      nr.checkSignals();
      return result;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Prints name and label with constant 39 when both flags are nonzero, and returns unit
   * otherwise. The flags are read as integers, so any nonzero value counts as set.
   */
  public static Value check_has_142(AbstractNativeRunner nr, Value name, Value first, Value second, Value label) throws Fail.Exception, Fatal.Exception {
    try {
      Value result;
      if ( first.asLong() != 0 && second.asLong() != 0 ) {
        result = nr.apply2(name, label, Format.printf_796(nr, nr.getConstant(Readtrs_check.class, 39)));
        nr.checkSignals();
      }
      else {
        result = Value.ZERO;
      }
      return result;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Folds fun_272 over the items of trs, starting from the constant tuple 40. Each of the five
   * fields keeps its starting value unless some item sets it to 1. For an empty list the constant
   * itself is returned.
   */
  public static Value get_categories_127(AbstractNativeRunner nr, Value trs) throws Fail.Exception, Fatal.Exception {
    Value folder = nr.registerClosureN(Readtrs_check.class, "fun_272", 2);
    Value initial = nr.getConstant(Readtrs_check.class, 40);
    return List.fold_left_106(nr, folder, initial, trs);
  }

  /**
   * Derives dir and base from fileName with the closures in fields 10 and 9 of the Filename
   * global. It then writes three lines: the identifier with constant 41, dir with the base
   * stripped of its last extension with constant 42, and fileName with constant 43. ids is the ref
   * in global field 6; the identifier is pushed on its front, so db_main_161 lists the newest one
   * first.
   */
  public static Value db_pb_120(AbstractNativeRunner nr, Value ids, Value fileName) throws Fail.Exception, Fatal.Exception {
    try {
      Value dirFunction = nr.getGlobal("Filename").asBlock().get(10);
      Value dir = nr.apply1(fileName, dirFunction);
      nr.checkSignals();
      Value baseFunction = nr.getGlobal("Filename").asBlock().get(9);
      Value base = nr.apply1(fileName, baseFunction);
      nr.checkSignals();
      Value stem = rm_extension_108(nr, base);
      // make_id_115 receives base, not stem, so the extension ends up in the identifier too, with
      // its dot kept.
      Value id = make_id_115(nr, dir, base);
      nr.apply2(nr.getConstant(Readtrs_check.class, 41), id, Format.fprintf_794(nr, nr.getGlobal("Readtrs_check").asBlock().get(5).asBlock().get(0)));
      nr.checkSignals();
      // remember the identifier
      ids.asBlock().set(0, AbstractNativeRunner.createBlock(id, ids.asBlock().get(0), 0));
      nr.apply3(nr.getConstant(Readtrs_check.class, 42), dir, stem, Format.fprintf_794(nr, nr.getGlobal("Readtrs_check").asBlock().get(5).asBlock().get(0)));
      nr.checkSignals();
      Value result = nr.apply2(nr.getConstant(Readtrs_check.class, 43), fileName, Format.fprintf_794(nr, nr.getGlobal("Readtrs_check").asBlock().get(5).asBlock().get(0)));
      nr.checkSignals();
      return result;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a string from dir, separator constant 44 and base through nested Pervasives.__136
   * calls. It then rewrites that string character by character in place with Str.caml_string_set,
   * so that only letters, digits, '-', '.' and '_' remain.
   */
  public static Value make_id_115(AbstractNativeRunner nr, Value dir, Value base) throws Fail.Exception, Fatal.Exception {
    try {
      Value separator = nr.getConstant(Readtrs_check.class, 44);
      Value id = Pervasives.__136(nr, dir, Pervasives.__136(nr, separator, base));
      // last is the length minus one, so an empty string skips the loop entirely.
      int last = Str.caml_ml_string_length(nr, id).asLong() - 1;
      // '/' becomes '.', other characters outside letters, digits, '-', '.' and '_' become '_'
      for ( int i = 0; i <= last; i++ ) {
        // Signals are polled on each character, so a long identifier does not hold them back.
        nr.checkSignals();
        Value ch = Str.caml_string_get(nr, id, Value.createFromLong(i));
        // For codes 65 and up, offset is the code minus 91, and isOutValue compares it as
        // unsigned. Offsets 0 to 5 (codes 91 to 96) become '_' except offset 4, code 95, which is
        // already '_'. Out-of-range codes are replaced only from offset 32, code 123, on. Letters
        // A to Z give negative offsets and a to z give offsets 6 to 31, so both are kept.
        if ( AbstractNativeRunner.greaterEqualValue(ch, Value.createFromLong(65)) ) {
          Value offset = Value.createFromLong(ch.asLong() - 91);
          if ( AbstractNativeRunner.isOutValue(Value.createFromLong(5), offset)
              ? AbstractNativeRunner.greaterEqualValue(offset, Value.createFromLong(32))
              : AbstractNativeRunner.notEqualValues(offset, Value.createFromLong(4)) ) {
            Str.caml_string_set(nr, id, Value.createFromLong(i), Value.createFromLong(95));
          }
        }
        else {
          // For codes below 65, offset is the code minus 45. Offsets 0 to 12 (codes 45 to 57)
          // stay, except offset 2, code 47, which becomes '.'. Anything else, such as a space (32,
          // offset -13) or ':' (58, offset 13), becomes '_'.
          Value offset = Value.createFromLong(ch.asLong() - 45);
          if ( AbstractNativeRunner.isOutValue(Value.createFromLong(12), offset) ) {
            Str.caml_string_set(nr, id, Value.createFromLong(i), Value.createFromLong(95));
          }
          else if ( !AbstractNativeRunner.notEqualValues(offset, Value.TWO) ) {
            Str.caml_string_set(nr, id, Value.createFromLong(i), Value.createFromLong(46));
          }
        }
      }

      return id;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the part of name before its last '.' (code 46), searching back from the last index;
   * for "a.b.c" that is "a.b". When there is no dot, Not_found is raised and name is returned as
   * it is. Only Not_found is caught; other exceptions are raised again.
   */
  public static Value rm_extension_108(AbstractNativeRunner nr, Value name) throws Fail.Exception, Fatal.Exception {
    Value result ;
    try {
      Value length = Str.caml_ml_string_length(nr, name);
      Value start = Value.createFromLong(length.asLong() - 1);
      Value dot = Value.createFromLong(46);
      Value index = ocaml.stdlib.String.rindex_rec_149(nr, name, start, dot);
      // A sub from 0 with length index drops the dot and everything after it, so a name such as
      // ".x" gives an empty string.
      result = ocaml.stdlib.String.sub_74(nr, name, Value.ZERO, index);
    }
    catch (Fail.Exception e) {
      Value exn = e.asValue(nr);
      if ( AbstractNativeRunner.equalValues(exn.asBlock().get(0), nr.getGlobal("caml_exn_Not_found")) ) {
        result = name;
      }
      else {
        Fail.raise(exn);
        result = Value.UNIT;
      }
    }
    return result;
  }

  /**
   * Returns the text after the last '.' of name, or constant 45 when there is none. For "f.tar.x"
   * of length 7 the last dot is at 5, so from is 6 and count is 7-5-1 = 1, giving "x". A trailing
   * dot gives count 0 and an empty string.
   */
  public static Value extension_105(AbstractNativeRunner nr, Value name) throws Fail.Exception, Fatal.Exception {
    Value result ;
    try {
      Value length = Str.caml_ml_string_length(nr, name);
      Value start = Value.createFromLong(length.asLong() - 1);
      Value dot = Value.createFromLong(46);
      Value index = ocaml.stdlib.String.rindex_rec_149(nr, name, start, dot);
      Value from = Value.createFromLong(index.asLong() + 1);
      Value count = Value.createFromLong(Str.caml_ml_string_length(nr, name).asLong() - index.asLong() - 1);
      result = ocaml.stdlib.String.sub_74(nr, name, from, count);
    }
    catch (Fail.Exception e) {
      Value exn = e.asValue(nr);
      if ( AbstractNativeRunner.equalValues(exn.asBlock().get(0), nr.getGlobal("caml_exn_Not_found")) ) {
        result = nr.getConstant(Readtrs_check.class, 45);
      }
      else {
        Fail.raise(exn);
        result = Value.UNIT;
      }
    }
    return result;
  }

  /**
   * Creates the 21-field "Readtrs_check" global and fills every field; the other methods read
   * these fields by index, so their order is a fixed layout. Fields 0, 3, 4, 5, 6 and 14 are
   * one-field mutable blocks used as refs: the verbose flag, the database flag, the channel (first
   * set to Pervasives field 23), the formatter (first set to Format field 48), the identifier list
   * and the file list. The remaining fields hold closures whose arity matches their Java
   * parameters after nr. It must run before any method that reads the global.
   */
  public static Value entry(AbstractNativeRunner nr) throws Fail.Exception, Fatal.Exception {
    nr.createGlobal("Readtrs_check", 21);
    Value field = AbstractNativeRunner.createBlock(Value.ZERO, 0);
    nr.getGlobal("Readtrs_check").asBlock().set(0, field);
    field = nr.registerClosure1(Readtrs_check.class, "extension_105");
    nr.getGlobal("Readtrs_check").asBlock().set(1, field);
    field = nr.registerClosure1(Readtrs_check.class, "rm_extension_108");
    nr.getGlobal("Readtrs_check").asBlock().set(2, field);
    field = AbstractNativeRunner.createBlock(Value.ZERO, 0);
    nr.getGlobal("Readtrs_check").asBlock().set(3, field);
    field = nr.getGlobal("Pervasives");
    field = AbstractNativeRunner.createBlock(field.asBlock().get(23), 0);
    nr.getGlobal("Readtrs_check").asBlock().set(4, field);
    field = nr.getGlobal("Format").asBlock().get(48);
    field = AbstractNativeRunner.createBlock(field, 0);
    nr.getGlobal("Readtrs_check").asBlock().set(5, field);
    field = AbstractNativeRunner.createBlock(Value.ZERO, 0);
    nr.getGlobal("Readtrs_check").asBlock().set(6, field);
    field = nr.registerClosureN(Readtrs_check.class, "make_id_115", 2);
    nr.getGlobal("Readtrs_check").asBlock().set(7, field);
    field = nr.registerClosureN(Readtrs_check.class, "db_pb_120", 2);
    nr.getGlobal("Readtrs_check").asBlock().set(8, field);
    field = nr.registerClosure1(Readtrs_check.class, "get_categories_127");
    nr.getGlobal("Readtrs_check").asBlock().set(9, field);
    field = nr.registerClosureN(Readtrs_check.class, "check_has_142", 4);
    nr.getGlobal("Readtrs_check").asBlock().set(10, field);
    field = nr.registerClosureN(Readtrs_check.class, "db_trs_147", 2);
    nr.getGlobal("Readtrs_check").asBlock().set(11, field);
    field = nr.registerClosureN(Readtrs_check.class, "db_list_155", 2);
    nr.getGlobal("Readtrs_check").asBlock().set(12, field);
    field = nr.registerClosure1(Readtrs_check.class, "db_main_161");
    nr.getGlobal("Readtrs_check").asBlock().set(13, field);
    field = AbstractNativeRunner.createBlock(Value.ZERO, 0);
    nr.getGlobal("Readtrs_check").asBlock().set(14, field);
    field = nr.registerClosure1(Readtrs_check.class, "parse_args_163");
    nr.getGlobal("Readtrs_check").asBlock().set(15, field);
    field = nr.registerClosureN(Readtrs_check.class, "read_trs_172", 2);
    nr.getGlobal("Readtrs_check").asBlock().set(16, field);
    field = nr.registerClosureN(Readtrs_check.class, "check_trs0_176", 2);
    nr.getGlobal("Readtrs_check").asBlock().set(17, field);
    field = nr.registerClosure1(Readtrs_check.class, "check_trs_185");
    nr.getGlobal("Readtrs_check").asBlock().set(18, field);
    field = nr.registerClosure1(Readtrs_check.class, "check_trs_from_string_194");
    nr.getGlobal("Readtrs_check").asBlock().set(19, field);
    field = nr.registerClosure1(Readtrs_check.class, "check_trs_from_stdin_203");
    nr.getGlobal("Readtrs_check").asBlock().set(20, field);
    return Value.ZERO;
  }

  /**
   * Rethrows any Throwable, checked ones included, without wrapping it: the cast to T is erased,
   * so callers need not declare the exception. It never returns; the RuntimeException return type
   * only lets call sites write throw sneakyThrow(...) so that Java sees the path end there.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
