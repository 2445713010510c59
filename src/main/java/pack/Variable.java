/*
 * Provides variable ids: a base name paired with an optional integer suffix. It converts ids to
 * and from strings, and keeps one mutable object that hands out fresh suffixes. entry fills the
 * 13-slot global "Variable" with the closures below, builds a class through CamlinternalOO from
 * fresh_init_213, and instantiates a single object into slot 11. Strings are parsed by reversing
 * their characters, peeling off trailing digits in decompose_70, and settling leading zeros in
 * arrange_zero_69. The object holds a name, vids, fids and a counter. Its constructor and init
 * method set the counter from get_max_98 and get_max_in_fids_105, and its fresh and add methods
 * bump or raise it.
 */
package pack;

import fr.x9c.cadmium.kernel.AbstractNativeRunner;
import fr.x9c.cadmium.kernel.Block;
import fr.x9c.cadmium.kernel.Fail;
import fr.x9c.cadmium.kernel.Fatal;
import fr.x9c.cadmium.kernel.Value;
import fr.x9c.cadmium.primitives.stdlib.Compare;
import fr.x9c.cadmium.primitives.stdlib.Ints;
import fr.x9c.cadmium.primitives.stdlib.Obj;
import fr.x9c.cadmium.primitives.stdlib.Str;

import ocaml.stdlib.CamlinternalOO;
import ocaml.stdlib.List;
import ocaml.stdlib.Pervasives;

/**
 * All members are static: module state lives in the runner's "Variable" global block and in the
 * generator object, not in Java fields.
 */
public final class Variable {

  
  /**
   * Registers each closure under its Java method name and stores it at a fixed slot of the global.
   * Other code, including init_gen_var_157 and the read of slot 10 below, fetches these slots by
   * position, so the slot numbers and the order of the stores matter. Any Throwable is passed out
   * unchanged through rethrow$.
   */
  public static Value entry(AbstractNativeRunner runner) throws Fail.Exception, Fatal.Exception { 
try {
runner.createGlobal("Variable", 13);
Value stringOfVid = runner.registerClosure1(Variable.class,"string_of_vid_59");
runner.getGlobal("Variable").asBlock().set(0, stringOfVid);
Value stringOfVid0 = runner.registerClosure1(Variable.class,"string_of_vid0_63");
runner.getGlobal("Variable").asBlock().set(1, stringOfVid0);
Value vidOfString = runner.registerClosure1(Variable.class,"vid_of_string_67");
runner.getGlobal("Variable").asBlock().set(2, vidOfString);
Value stringOfVids = runner.registerClosure1(Variable.class,"string_of_vids_86");
runner.getGlobal("Variable").asBlock().set(3, stringOfVids);
Value vid = runner.registerClosure1(Variable.class,"vid_90");
runner.getGlobal("Variable").asBlock().set(4, vid);
Value ofString = runner.registerClosure1(Variable.class,"ofString_93");
runner.getGlobal("Variable").asBlock().set(5, ofString);
Value ofInt = runner.registerClosure1(Variable.class,"ofInt_95");
runner.getGlobal("Variable").asBlock().set(6, ofInt);
// Slot 7 is filled by copying slot 6, so it holds the same closure as ofInt_95. This copy has to
// come after the store at slot 6.
Value global = runner.getGlobal("Variable");
Value ofIntAlias = runner.getGlobal("Variable").asBlock().get(6);
global.asBlock().set(7, ofIntAlias);
// get_max_98 and get_max_in_fids_105 are registered with arity 3 because each takes a name, a
// starting maximum and a list.
Value getMax = runner.registerClosureN(Variable.class,"get_max_98",3);
runner.getGlobal("Variable").asBlock().set(8, getMax);
Value getMaxInFids = runner.registerClosureN(Variable.class,"get_max_in_fids_105",3);
runner.getGlobal("Variable").asBlock().set(9, getMaxInFids);
Value freshInit = runner.registerClosure1(Variable.class,"fresh_init_213");
// CamlinternalOO calls fresh_init_213 with the class table while building the class from constant
// 13. The closure fresh_init_213 returns becomes the object constructor.
Value varClass = CamlinternalOO.make_class_304(runner, runner.getConstant(Variable.class,13), freshInit);
runner.getGlobal("Variable").asBlock().set(10, varClass);
// instantiate the class once; the object is shared by init_gen_var
Value generator = runner.apply2(Value.ZERO, runner.getConstant(Variable.class,14), runner.getGlobal("Variable").asBlock().get(10).asBlock().get(0));
runner.checkSignals();
// This store must happen before init_gen_var_157 first runs, since that method takes the object
// from slot 11.
runner.getGlobal("Variable").asBlock().set(11, generator);
Value initGenVar = runner.registerClosure1(Variable.class,"init_gen_var_157");
runner.getGlobal("Variable").asBlock().set(12, initGenVar);
return Value.ZERO;
}catch(Throwable $e) {throw rethrow$(($e));}}

  
  /* Builds the methods of the variable generator class and returns its object constructor. */
  public static Value fresh_init_213(
      AbstractNativeRunner runner,
      Value table)
      throws Fail.Exception, Fatal.Exception {
// Allocates labels in the class table from constants 4 and 5. The result holds six method labels
// followed by four instance-variable indices: name, fids, vids, counter in slots 6 to 9. Every
// closure environment below copies these indices in a fixed order.
final Value labels = CamlinternalOO.new_methods_variables_266(runner, table, runner.getConstant(Variable.class,4), runner.getConstant(Variable.class,5));
final Value initMethod = labels.asBlock().get(0);
final Value freshMethod = labels.asBlock().get(1);
final Value nameGetter = labels.asBlock().get(2);
final Value counterGetter = labels.asBlock().get(3);
final Value addVidsMethod = labels.asBlock().get(4);
final Value addVidMethod = labels.asBlock().get(5);
final Value nameVar = labels.asBlock().get(6);
final Value fidsVar = labels.asBlock().get(7);
final Value vidsVar = labels.asBlock().get(8);
final Value counterVar = labels.asBlock().get(9);
// The init closure stores the name, fids, vids and counter indices at environment positions 3 to
// 6, and fun_237 reads them back at exactly those positions. Reordering the foldClosure4 arguments
// would make fun_237 write the wrong slots.
final Block initClosureBlock = Block.createClosure(7);
initClosureBlock.setCustom(initClosureBlock);
initClosureBlock.setCode(-3);
// Arity 2 counts self and the (name, vids, fids) triple; the environment reaches fun_237 as its
// last parameter.
initClosureBlock.set(1, Value.TWO);
initClosureBlock.set(2, Value.createFromLong(runner.registerClosure(
        Variable.class,
        "fun_237")));
final Value initClosure = AbstractNativeRunner.returnClosure(
    initClosureBlock,
    AbstractNativeRunner.foldClosure4(nameVar, fidsVar, vidsVar, counterVar,
        AbstractNativeRunner.createClosureVars(3, 4)));
// fresh reads only name and counter, so its smaller closure keeps them at positions 2 and 3 and is
// called with self alone (arity 1).
final Block freshClosureBlock = Block.createClosure(4);
freshClosureBlock.setCustom(freshClosureBlock);
freshClosureBlock.setCode(runner.registerClosure(Variable.class,"fun_240"));
freshClosureBlock.set(1, Value.ONE);
final Value freshClosure = AbstractNativeRunner.returnClosure(
    freshClosureBlock,
    AbstractNativeRunner.foldClosure2(nameVar, counterVar,
        AbstractNativeRunner.createClosureVars(2, 2)));
// add_vids and add_vid both capture name, vids and counter at positions 3 to 5. fids is left out
// because neither method reads it.
final Block addVidsClosureBlock = Block.createClosure(6);
addVidsClosureBlock.setCustom(addVidsClosureBlock);
addVidsClosureBlock.setCode(-3);
addVidsClosureBlock.set(1, Value.TWO);
addVidsClosureBlock.set(2, Value.createFromLong(runner.registerClosure(
        Variable.class,
        "fun_243")));
final Value addVidsClosure = AbstractNativeRunner.returnClosure(
    addVidsClosureBlock,
    AbstractNativeRunner.foldClosure3(nameVar, vidsVar, counterVar,
        AbstractNativeRunner.createClosureVars(3, 3)));
final Block addVidClosureBlock = Block.createClosure(6);
addVidClosureBlock.setCustom(addVidClosureBlock);
addVidClosureBlock.setCode(-3);
addVidClosureBlock.set(1, Value.TWO);
addVidClosureBlock.set(2, Value.createFromLong(runner.registerClosure(
        Variable.class,
        "fun_246")));
final Value addVidClosure = AbstractNativeRunner.returnClosure(
    addVidClosureBlock,
    AbstractNativeRunner.foldClosure3(nameVar, vidsVar, counterVar,
        AbstractNativeRunner.createClosureVars(3, 3)));
// Binds each method label to its closure. The name and counter getters are registered with
// Value.ONE and their variable index instead of a closure, so no Java method backs them.
CamlinternalOO.set_methods_609(runner, 
    table,
    AbstractNativeRunner.returnValues(
        AbstractNativeRunner.foldValues2(initMethod, initClosure,
            AbstractNativeRunner.foldValues4(freshMethod, freshClosure, addVidsMethod, addVidsClosure,
                AbstractNativeRunner.foldValues4(addVidMethod, addVidClosure,
                    nameGetter, Value.ONE,
                    AbstractNativeRunner.foldValues4(nameVar, counterGetter, Value.ONE,
                        counterVar,
                        AbstractNativeRunner.createValues(0, 14)))))));
// The constructor closure takes three arguments (env, obj, init). It carries the four variable
// indices at positions 3 to 6 and the class table at position 7, which fun_249 hands to
// create_object_opt_326.
final Block constructorClosureBlock = Block.createClosure(8);
constructorClosureBlock.setCustom(constructorClosureBlock);
constructorClosureBlock.setCode(-4);
constructorClosureBlock.set(1, Value.createFromLong(3));
constructorClosureBlock.set(2, Value.createFromLong(runner.registerClosure(
        Variable.class,
        "fun_249")));
return AbstractNativeRunner.returnClosure(
    constructorClosureBlock,
    AbstractNativeRunner.foldClosure1(nameVar,
        AbstractNativeRunner.foldClosure4(fidsVar, vidsVar,
            counterVar, table,
            AbstractNativeRunner.createClosureVars(3, 5))));
 }

  /* Resets the object from a (name, vids, fids) triple and recomputes the counter. */
  public static Value fun_237(
      AbstractNativeRunner runner,
      Value self, final Value init,
      final Value vars)
      throws Fail.Exception, Fatal.Exception {
// vars holds the indices captured in the init closure: 3 name, 4 fids, 5 vids, 6 counter. The
// triple arrives in a different order: name, vids, fids.
final Value name = init.asBlock().get(0);
final Value vids = init.asBlock().get(1);
final Value fids = init.asBlock().get(2);
self.asBlock().set(vars.asBlock().get(3).asLong(), name);
self.asBlock().set(vars.asBlock().get(5).asLong(), vids);
self.asBlock().set(vars.asBlock().get(4).asLong(), fids);
// Example: name "x", vids [("x", Some 3); ("y", Some 7)] and fids ["x5"] give 3 from get_max_98,
// then 5 from get_max_in_fids_105. The counter becomes 5 and the next fresh call yields suffix 6.
// counter <- get_max_in_fids name (get_max name 0 vids) fids
self.asBlock().set(
    vars.asBlock().get(6).asLong(),
    get_max_in_fids_105 (runner, self.asBlock().get(vars.asBlock().get(3).asLong()),
    get_max_98(runner, self.asBlock().get(vars.asBlock().get(3).asLong()),
                              Value.ZERO,
                              self.asBlock().get(vars.asBlock().get(5).asLong()))
    ,self.asBlock().get(vars.asBlock().get(4).asLong()) ));
return Value.UNIT;
  }

  /**
   * Implements fresh. The counter is bumped before it is read, so with counter 5 the call returns
   * (name, Some 6), which string_of_vid_59 prints as the name followed by 6. The returned id is
   * not added to vids; only the counter keeps successive fresh calls from repeating a suffix.
   */
  public static Value fun_240(
      AbstractNativeRunner runner,
      Value self, final Value vars)
      throws Fail.Exception, Fatal.Exception {
// counter <- counter + 1
self.asBlock().set(vars.asBlock().get(3).asLong(), Value.createFromLong(
        self.asBlock().get(vars.asBlock().get(3).asLong()).asLong() + 1));
// returns (name, Some counter)
final Value name = self.asBlock().get(vars.asBlock().get(2).asLong());
// The suffix is wrapped in a one-field block, the Some form that get_max_98 and string_of_vid_59
// test for.
final Value counter = AbstractNativeRunner.createBlock(self.asBlock().get(vars.asBlock().get(3).asLong()), 0);
return AbstractNativeRunner.createBlock(name, counter, 0);
  }

  /* Appends a list of vids and raises the counter to their largest suffix. */
  public static Value fun_243(
      AbstractNativeRunner runner,
      Value self, final Value newVids,
      final Value vars)
      throws Fail.Exception, Fatal.Exception {
// Environment positions are 3 name, 4 vids, 5 counter. The maximum starts from the current
// counter, so this can raise the counter but never lower it. For example, counter 5 with new vids
// [("x", Some 9); ("y", Some 20)] and name "x" gives 9.
final Value counter = get_max_98(runner, self.asBlock().get(vars.asBlock().get(3).asLong()),
    self.asBlock().get(vars.asBlock().get(5).asLong()),
    newVids);
// The stored vids and newVids are passed to Pervasives.__167 and its result replaces the vids
// slot. The maximum above reads only newVids, so doing this step second does not change the
// counter.
self.asBlock().set(vars.asBlock().get(4).asLong(), Pervasives.__167(runner,
    self.asBlock().get(vars.asBlock().get(4).asLong()), newVids));
self.asBlock().set(vars.asBlock().get(5).asLong(), counter);
return Value.UNIT;
  }

  /* Appends a single vid and raises the counter to its suffix. */
  public static Value fun_246(
      AbstractNativeRunner runner,
      Value self, final Value newVid,
      final Value vars)
      throws Fail.Exception, Fatal.Exception {
// Works like fun_243 with newVid wrapped in a one-element list. A vid with another name or with no
// suffix leaves the counter as it was.
final Value counter = get_max_98(runner, self.asBlock().get(vars.asBlock().get(3).asLong()),
    self.asBlock().get(vars.asBlock().get(5).asLong()),
    AbstractNativeRunner.createBlock(
        newVid, Value.ZERO, 0));
self.asBlock().set(vars.asBlock().get(4).asLong(),Pervasives.__167(runner, self.asBlock().get(vars.asBlock().get(4).asLong()),
        AbstractNativeRunner
            .createBlock(
                newVid, Value.ZERO, 0)));
self.asBlock().set(vars.asBlock().get(5).asLong(), counter);
return Value.UNIT;
  }

  /* Object constructor: creates the object and fills it from a (name, vids, fids) triple. */
  public static Value fun_249(
      AbstractNativeRunner runner,
      Value env, final Value obj,
      final Value init, final Value vars)
      throws Fail.Exception, Fatal.Exception {
// The triple is read as name, vids, fids, the same field order fun_237 uses.
final Value fids = init.asBlock().get(2);
final Value vids = init.asBlock().get(1);
final Value name = init.asBlock().get(0);
// obj is Value.ZERO when called from entry, so a new object is made for the class table held at
// environment position 7. Its four slots are then set at the indices held in positions 3 to 6.
final Value self = CamlinternalOO.create_object_opt_326 (runner, obj,
            vars.asBlock().get(7));
self.asBlock().set(vars.asBlock().get(3).asLong(), name);
self.asBlock().set(vars.asBlock().get(4).asLong(), fids);
self.asBlock().set(vars.asBlock().get(5).asLong(), vids);
// The counter is computed from the arguments rather than read back from the object; the value
// equals what fun_237 computes for the same triple.
self.asBlock()
.set(vars.asBlock().get(6).asLong(),
get_max_in_fids_105( runner, name, get_max_98( runner, name, Value.ZERO, vids),
fids));
return self;
}

  /* Moves leading '0' digits into the name and parses the remaining digits as the suffix. */
  public static Value arrange_zero_69(
      AbstractNativeRunner runner,
      Value name, Value digits)
      throws Fail.Exception, Fatal.Exception {
    Value result;
    while (true) {
      // No digits remain, so the suffix is Value.ZERO (None). For example, "abc" ends here as
      // ("abc", None).
      if (digits.asLong() == 0) {
        result = AbstractNativeRunner.createBlock(Util.implode_66(runner, name), Value.ZERO, 0);
        return result;
      }
      final Value rest = digits.asBlock().get(1);
      final Value digit = digits.asBlock().get(0);
      // A single remaining digit is parsed even when it is '0', so "x0" yields ("x", Some 0) and
      // the last digit is never folded into the name.
      if (rest.asLong() == 0) {
        final Value text = Util.implode_66(runner, digits);
        try {
          // caml_int_of_string fails on runs too long to fit an int. A Failure whose message
          // equals constant 2 is replaced by a Failure carrying constant 3.
          final Value number = Ints.caml_int_of_string(runner, text);
          result = AbstractNativeRunner.createBlock(Util.implode_66(runner, name),
              AbstractNativeRunner.createBlock(number, 0), 0);
        } catch (Fail.Exception e) {
          final Value exn = e.asValue(runner);
          // a parse Failure is re-raised with this module's own message
          if (AbstractNativeRunner.equalValues(exn.asBlock().get(0), runner.getGlobal("caml_exn_Failure"))
              && Str.caml_string_notequal(runner, exn.asBlock().get(1),
                  runner.getConstant(Variable.class, 2)).asLong() == 0) {
            Fail.raise(AbstractNativeRunner.createBlock(runner.getGlobal("caml_exn_Failure"),
                runner.getConstant(Variable.class, 3), 0));
            result = Value.UNIT;
          } else {
            Fail.raise(exn);
            result = Value.UNIT;
          }
        }
        return result;
      }
      // Code 48 is '0'. A leading zero with more digits after it is appended to the name, so
      // "x007" becomes name "x00" with digits "7" after two passes.
      if (!AbstractNativeRunner.equalValues(digit, Value.createFromLong(48))) {
        break;
      }
      final Value longerName = Pervasives.__167(runner, name, AbstractNativeRunner.createBlock(digit, Value.ZERO, 0));
      digits = AbstractNativeRunner.createBlock(rest.asBlock().get(0), rest.asBlock().get(1), 0);
      name = longerName;
    }
    // Reached when the first digit is not '0' and more digits follow; for example, "x10" parses
    // "10" and returns ("x", Some 10).
    final Value text = Util.implode_66(runner, digits);
    try {
      // As in the single-digit branch, a Failure whose message equals constant 0 becomes a Failure
      // with constant 1; any other exception is re-raised unchanged.
      final Value number = Ints.caml_int_of_string(runner, text);
      result = AbstractNativeRunner.createBlock(Util.implode_66(runner, name),
          AbstractNativeRunner.createBlock(number, 0), 0);
    } catch (Fail.Exception e) {
      final Value exn = e.asValue(runner);
      if (AbstractNativeRunner.equalValues(exn.asBlock().get(0), runner.getGlobal("caml_exn_Failure"))
          && Str.caml_string_notequal(runner, exn.asBlock().get(1), runner.getConstant(Variable.class, 0))
              .asLong() == 0) {
        Fail.raise(AbstractNativeRunner.createBlock(runner.getGlobal("caml_exn_Failure"),
            runner.getConstant(Variable.class, 1), 0));
        result = Value.UNIT;
      } else {
        Fail.raise(exn);
        result = Value.UNIT;
      }
    }
    return result;
  }

  /* Walks the reversed characters, collecting trailing digits until a non-digit is met. */
  public static Value decompose_70(
      AbstractNativeRunner runner,
      Value chars, Value digits)
      throws Fail.Exception, Fatal.Exception {
    Value result;
    // chars is the string reversed, so the walk starts at the last character. Each digit is consed
    // in front of digits, which leaves the collected run in reading order.
    switch (chars.asLong()) {
      case 0:
        // Only digits were seen, or the string was empty, so the name is empty: "42" gives ("",
        // Some 42) and "" gives ("", None).
        result =  arrange_zero_69(runner, Value.ZERO, digits);
        break;
      default:
        final Value c = chars.asBlock().get(0);
        final Value rest = chars.asBlock().get(1);
        // Codes 48 to 57 are '0' to '9'. The first other character stops the scan, so digits
        // inside a name stay there: "a1b" gives ("a1b", None).
        if(AbstractNativeRunner.lowerEqualValue(Value.createFromLong(48),c) && AbstractNativeRunner.lowerEqualValue(c,Value.createFromLong(57))) {
          result = decompose_70 (runner, rest, AbstractNativeRunner.createBlock(c, digits, 0));
        } else {
          // rev_append onto an empty list turns the unread reversed prefix, including c, back into
          // reading order for the name.
          Value reversed = List.rev_append_79(runner, chars, Value.ZERO);
          result =  arrange_zero_69(runner, reversed, digits);
        }
        break;
    }
    return result;
  }

  /**
   * Trailing digits become the suffix, and leading zeros of that run stay in the name. For
   * example, "x007" gives ("x00", Some 7) and "x012" gives ("x0", Some 12). A name ending in
   * another digit does not survive a round trip: ("x1", Some 5) prints as "x15" and reads back as
   * ("x", Some 15).
   */
  public static Value vid_of_string_67(
      AbstractNativeRunner runner,
      Value text)
      throws Fail.Exception, Fatal.Exception {
    final Block closureBlock = Block.createClosure(7);
    closureBlock.setCustom(closureBlock);
    closureBlock.setCode(-3);
    closureBlock.set(1, Value.TWO);
    closureBlock.set(2, Value.createFromLong(runner.registerClosure(
        Variable.class,
        "arrange_zero_69")));
        runner.registerInfixN(closureBlock, 3, Variable.class,"decompose_70",2);
    AbstractNativeRunner.returnClosure(
        closureBlock,
        AbstractNativeRunner.createClosureVars(7, 0));
// The characters are reversed so decompose_70 meets the last character first.
final Value reversedChars = List.rev_append_79(runner,Util.explode_58(runner, text), Value.ZERO);

// The digit accumulator starts empty (Value.ZERO).
return decompose_70 (runner,reversedChars,Value.ZERO);
  }

  
  /**
   * Prints each vid with string_of_vid_59 and puts constant 6 between neighbours but not after the
   * last, so [a; b; c] gives a, sep, b, sep, c. An empty list gives constant 7. Recursion depth
   * grows with the list length.
   */
  public static Value string_of_vids_86(
      AbstractNativeRunner runner,
      Value vids)
      throws Fail.Exception, Fatal.Exception {
    final Value ret;
    if (vids.asLong() == 0) {
      ret = runner.getConstant(Variable.class,7);
    } else {
      final Value rest = vids.asBlock().get(1);
      final Value var = vids.asBlock().get(0);
      if (rest.asLong() == 0) {
        ret = string_of_vid_59( runner, var);
      } else {
        final Value tail = Pervasives.__136( runner, runner.getConstant(Variable.class,6),
                string_of_vids_86(runner, rest));
        ret = Pervasives.__136( runner, string_of_vid_59(runner, var), tail);
      }
    }
    return ret;
}

  /**
   * Builds a vid from a record with the name in field 0 and an int in field 1, wrapping the int in
   * a one-field block as Some.
   */
  public static Value vid_90(
      AbstractNativeRunner runner,
      Value record)
      throws Fail.Exception, Fatal.Exception 
      {
        return AbstractNativeRunner.createBlock(record.asBlock().get(0),AbstractNativeRunner.createBlock(record.asBlock().get(1), 0), 0);
     }

  public static Value ofString_93(
      AbstractNativeRunner runner,
      Value record)
      throws Fail.Exception, Fatal.Exception 
      {
       return record.asBlock().get(0);
      }

  
  /**
   * entry also stores this closure at global slot 7.
   */
  public static Value ofInt_95(
      AbstractNativeRunner runner,
      Value record)
      throws Fail.Exception, Fatal.Exception 
      {
       return record.asBlock().get(1);
      }

  
  /* Largest suffix among the vids named var, starting from acc. */
  public static Value get_max_98(
      AbstractNativeRunner runner,
      Value var, Value acc, Value vids)
      throws Fail.Exception, Fatal.Exception {
    // Each entry is a (name, suffix) pair. Only entries whose name is structurally equal to var
    // and whose suffix is Some count. The result never falls below acc, and an empty list returns
    // acc unchanged.
    while (vids.asLong() != 0) {
      final Value rest = vids.asBlock().get(1);
      final Value vid = vids.asBlock().get(0);
      final Value suffix = vid.asBlock().get(1);
      if (Compare.caml_equal(runner, vid.asBlock().get(0), var).asLong() != 0) {
        if (suffix.asLong() != 0) {
          final Value n = suffix.asBlock().get(0);
          if (Compare.caml_greaterthan(runner, n, acc).asLong() != 0) {
            acc = n;
          }
        }
      }
      vids = rest;
    }
    return acc;
  }

  
  /* Like get_max_98, but over names that are parsed with vid_of_string_67 first. */
  public static Value get_max_in_fids_105(
      AbstractNativeRunner runner,
      Value var, Value acc, Value fids)
      throws Fail.Exception, Fatal.Exception 
      {
    // Each element is a string split by vid_of_string_67 first, so "x12" counts 12 for var "x"
    // while "x012" counts 12 for var "x0". A Failure from an over-long digit run escapes and ends
    // the scan.
    while (fids.asLong() != 0) {
      final Value rest = fids.asBlock().get(1);
      final Value vid = vid_of_string_67(runner, fids.asBlock().get(0));
      final Value suffix = vid.asBlock().get(1);
      // caml_string_equal compares strings, so var has to be a string here, unlike the structural
      // caml_equal in get_max_98.
      if (Str.caml_string_equal(runner, vid.asBlock().get(0), var).asLong() != 0) {
        if (suffix.asLong() != 0) {
          final Value n = suffix.asBlock().get(0);
          if (AbstractNativeRunner.greaterThanValue(n, acc)) {
            acc = n;
          }
        }
      }
      fids = rest;
    }
    return acc;
  }

  
  /**
   * Surrounds the name and the suffix part with constants 8, 9 and 12. The suffix part is constant
   * 10 followed by the number for Some, or constant 11 for None.
   */
  public static Value string_of_vid0_63(
      AbstractNativeRunner runner,
      Value vid)
      throws Fail.Exception, Fatal.Exception {
    final Value suffix = vid.asBlock().get(1);
    return Pervasives.__136( runner, runner.getConstant(Variable.class,8),
                Pervasives.__136(runner, vid.asBlock().get(0),
                        Pervasives.__136(
                                runner, runner.getConstant(Variable.class,9),
                                Pervasives.__136( runner,
                                      suffix.asLong() != 0 ?
                                                Pervasives.__136(runner, runner.getConstant(Variable.class,10),
                                                        Pervasives.string_of_int_154(runner, suffix.asBlock().get(0)))
                                                : runner.getConstant(Variable.class,11),
                                          runner.getConstant(Variable.class,12)))));
  }

  
  /**
   * None prints the bare name. Some n appends string_of_int n with nothing between, so ("x", Some
   * 3) gives "x3" and a negative n puts its minus sign between name and digits.
   */
  public static Value string_of_vid_59(
      AbstractNativeRunner runner,
      Value vid)
      throws Fail.Exception, Fatal.Exception {
    final Value suffix = vid.asBlock().get(1);
    return  suffix.asLong() == 0 ?
       vid.asBlock().get(0) :
              Pervasives.__136( runner,vid.asBlock().get(0),
                    Pervasives.string_of_int_154(runner, suffix.asBlock().get(0)) );
       }


  /**
   * Acts on the one object stored in slot 11 by entry, so each call reaches that same object and
   * any state the method changes carries over to later calls. The method is found by its numeric
   * label through caml_get_public_method.
   */
  public static Value init_gen_var_157(
      AbstractNativeRunner runner,
      Value config)
      throws Fail.Exception, Fatal.Exception {
try {
final Value generator = runner.getGlobal("Variable").asBlock().get(11);
final Value method = Obj.caml_get_public_method(
        runner, generator, Value.createFromLong(-423081521));
// Only the first three fields of config are copied into a new three-field block, so config needs
// at least three fields; config itself is not passed.
final Value result = runner.apply2(
        generator,
        AbstractNativeRunner.createBlock(
        config.asBlock().get(0),config.asBlock().get(1),config.asBlock().get(2), 0), 
        method);
runner.checkSignals();
return result;
}catch(Throwable $e) {throw rethrow$(($e));}
      }

  /**
   * Rethrows thrown unchanged: the unchecked cast to T lets a checked Throwable leave methods that
   * do not declare it. The RuntimeException return type only lets callers write throw rethrow$(e);
   * the method never returns normally.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
