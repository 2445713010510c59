/*
 * Provides switchable verbose printing: entry fills a module global of eleven slots with a
 * mode-flag ref, a prompt ref, a saved-prompt ref, closures over the functions below and a class,
 * and it must run before any other function reads that global. Each print path writes a prefix, an
 * indent string and the text to the channel held in Pervasives slot 23. The text goes through
 * replaceNL_64 first, so that each inner newline is followed by the prefix again. The begin/end
 * comment pair moves the prompt in and out of the saved slot. debug_print_init_136 builds a class
 * whose objects hold their own on/off flag and prefix instead of using the global ones.
 */
package pack;

import fr.x9c.cadmium.kernel.AbstractNativeRunner;
import fr.x9c.cadmium.kernel.Block;
import fr.x9c.cadmium.kernel.Fail;
import fr.x9c.cadmium.kernel.Fatal;
import fr.x9c.cadmium.kernel.Value;

import ocaml.stdlib.CamlinternalOO;
import ocaml.stdlib.Pervasives;

public final class Verbose {

  /**
   * Constructor of the debug-print class. Env slots 3, 4 and 5 hold the flag slot index, the
   * prefix slot index and the class table, as folded in by debug_print_init_136. A new object
   * starts with printing off (flag 0) and its prefix set to stored constant 0.
   */
  public static Value fun_169(
      AbstractNativeRunner runner,
      Value arg,
      Value objectOpt,
      Value env) throws Fail.Exception, Fatal.Exception {
    Value obj = CamlinternalOO.create_object_opt_326(
        runner,
        objectOpt,
        env.asBlock().get(5));
    obj.asBlock().set(
        env.asBlock().get(3).asLong(),
        Value.ZERO);
    obj.asBlock().set(
        env.asBlock().get(4).asLong(),
        runner.getConstant(Verbose.class, 0));
    return obj;
  }

  /**
   * Print method of the debug-print class, taking self, an indent and the text; env slots 3 and 4
   * hold this object's flag and prefix slot indices. While the flag is 0 nothing is written.
   * Unlike vprint_73, the string put after inner newlines is the prefix followed by the indent, so
   * continuation lines line up with the first line.
   */
  public static Value fun_160(
      AbstractNativeRunner runner,
      Value self,
      Value indent,
      Value text,
      Value env) throws Fail.Exception, Fatal.Exception {
    Value result;
    Value flag = self.asBlock().get(env.asBlock().get(3).asLong());
    if (flag.asLong() != 0) {
      Value prefix = self.asBlock().get(env.asBlock().get(4).asLong());
      Pervasives.output_string_215(
          runner,
          runner.getGlobal("Pervasives").asBlock().get(23),
          prefix);
      Value indentString = Util.string_of_indent_98(runner, indent);
      Pervasives.output_string_215(
          runner,
          runner.getGlobal("Pervasives").asBlock().get(23),
          indentString);
      Value currentPrefix = self.asBlock().get(env.asBlock().get(4).asLong());
      Value currentIndent = Util.string_of_indent_98(runner, indent);
      // fullPrefix is built from the object's prefix and the indent string, which makes it the
      // replacement for inner newlines. With prefix P and indent string I, text "a\nb" is written
      // as P, I, "a\n", then P, I, "b".
      Value fullPrefix = Pervasives.__136(
          runner,
          currentPrefix,
          currentIndent);
      Value replaced = Verbose.replaceNL_64(runner, fullPrefix, text);
      result = Pervasives.output_string_215(
          runner,
          runner.getGlobal("Pervasives").asBlock().get(23),
          replaced);
    } else {
      result = Value.ZERO;
    }
    return result;
  }

  /**
   * Clear method: env slot 2 holds the flag slot index, and storing 0 there makes fun_160 write
   * nothing until the set method runs again.
   */
  public static Value fun_157(
      AbstractNativeRunner runner,
      Value self,
      Value env) throws Fail.Exception, Fatal.Exception {
    self.asBlock().set(
        env.asBlock().get(2).asLong(),
        Value.ZERO);
    return Value.UNIT;
  }

  /**
   * Set method: writes 1 into the same flag slot, which enables the print method for this object
   * only. Other objects and the global mode ref are untouched.
   */
  public static Value fun_154(
      AbstractNativeRunner runner,
      Value self,
      Value env) throws Fail.Exception, Fatal.Exception {
    self.asBlock().set(
        env.asBlock().get(2).asLong(),
        Value.ONE);
    return Value.UNIT;
  }

  /* Inserts the prompt characters after every newline that is not the last character. */
  public static Value replaceNL0_68(
      AbstractNativeRunner runner,
      Value chars,
      Value env) throws Fail.Exception, Fatal.Exception {
    Value result;
    // chars is a char list and 0 is the empty list; an empty input gives an empty result.
    if (chars.asLong() != 0) {
      Value ch = chars.asBlock().get(0);
      if (AbstractNativeRunner.notEqualValues(
          ch,
          Value.createFromLong(10))) {
        // A last character that is not a newline is copied as a one-element list.
        if (chars.asBlock().get(1).asLong() == 0) {
          result = AbstractNativeRunner.createBlock(
              ch,
              Value.ZERO,
              0);
          return result;
        }
      } else {
        // A newline that is the last character becomes stored constant 1 rather than a newline
        // plus the prompt, so text ending in a newline is not followed by a dangling prompt.
        if (chars.asBlock().get(1).asLong() == 0) {
          return runner.getConstant(Verbose.class, 1);
        }
      }
      if (AbstractNativeRunner.notEqualValues(
          ch,
          Value.createFromLong(10))) {
        Value rest = Verbose.replaceNL0_68(
            runner,
            chars.asBlock().get(1),
            env);
        result = AbstractNativeRunner.createBlock(
          ch,
          rest,
          0);
      } else {
        // Env slot 2 holds the prompt's character list, captured by replaceNL_64. The newline is
        // placed in front of it, and the processed rest follows. With prompt "> ", "a\nb" becomes
        // 'a', then "\n> ", then 'b', giving "a\n> b".
        Value head = AbstractNativeRunner.createBlock(
                Value.createFromLong(10),
                env.asBlock().get(2),
                0);
        Value rest = Verbose.replaceNL0_68(
            runner,
            chars.asBlock().get(1),
            env);
        result =
            Pervasives.__167(
                runner,
                head,
                rest);
      }
    } else {
      result = Value.ZERO;
    }
    return result;
  }

  /**
   * Class initializer. It registers three method labels and two instance variables in the table,
   * builds the methods and the constructor as closures whose environments capture the slot indices
   * they read, and returns the constructor. Entries 0 to 2 of ids are labels and entries 3 and 4
   * are instance-variable slots.
   */
  public static Value debug_print_init_136(
      AbstractNativeRunner runner,
      Value table) throws Fail.Exception, Fatal.Exception {
    Value ids = CamlinternalOO.new_methods_variables_266(
        runner,
        table,
        runner.getConstant(Verbose.class, 2),
        runner.getConstant(Verbose.class, 3));
    Value clearLabel = ids.asBlock().get(0);
    Value setLabel = ids.asBlock().get(1);
    Value printLabel = ids.asBlock().get(2);
    Value flagSlot = ids.asBlock().get(3);
    Value prefixSlot = ids.asBlock().get(4);
    // Slot 1 holds arity 1 (self). createClosureVars(2, 1) with foldClosure1 puts flagSlot at env
    // slot 2, where fun_154 reads it.
    Block setBlock = Block.createClosure(3);
    setBlock.setCustom(setBlock);
    setBlock.setCode(runner.registerClosure(Verbose.class, "fun_154"));
    setBlock.set(1, Value.ONE);
    Value setMethod = AbstractNativeRunner.returnClosure(
        setBlock,
        AbstractNativeRunner.foldClosure1(
            flagSlot,
            AbstractNativeRunner.createClosureVars(
                2,
                1)));
    Block clearBlock = Block.createClosure(3);
    clearBlock.setCustom(clearBlock);
    clearBlock.setCode(runner.registerClosure(Verbose.class, "fun_157"));
    clearBlock.set(1, Value.ONE);
    Value clearMethod = AbstractNativeRunner.returnClosure(
        clearBlock,
        AbstractNativeRunner.foldClosure1(
            flagSlot,
            AbstractNativeRunner.createClosureVars(
                2,
                1)));
    // Three-argument closure: arity 3 goes in slot 1 and the registered code in slot 2. flagSlot
    // and prefixSlot land at env slots 3 and 4, which is where fun_160 reads them.
    Block printBlock = Block.createClosure(5);
    printBlock.setCustom(printBlock);
    printBlock.setCode(-4);
    printBlock.set(1, Value.createFromLong(3));
    printBlock.set(2, Value.createFromLong(
        runner.registerClosure(Verbose.class, "fun_160")));
    Value printMethod = AbstractNativeRunner.returnClosure(
        printBlock,
        AbstractNativeRunner.foldClosure2(
            flagSlot,
            prefixSlot,
            AbstractNativeRunner.createClosureVars(
                3,
                2)));
    // Binds each label to its closure in the table. The pairing must follow ids, or the set, clear
    // and print messages would run the wrong code.
    CamlinternalOO.set_methods_609(
        runner,
        table,
        AbstractNativeRunner.returnValues(
            AbstractNativeRunner.foldValues2(
                setLabel,
                setMethod,
                AbstractNativeRunner.foldValues4(
                    clearLabel,
                    clearMethod,
                    printLabel,
                    printMethod,
                    AbstractNativeRunner.createValues(
                        0,
                        6)))));
    // Constructor closure of arity 2. Env slots 3, 4 and 5 receive flagSlot, prefixSlot and table,
    // which fun_169 reads to create and initialise objects.
    Block constructorBlock = Block.createClosure(6);
    constructorBlock.setCustom(constructorBlock);
    constructorBlock.setCode(-3);
    constructorBlock.set(1, Value.TWO);
    constructorBlock.set(2, Value.createFromLong(
        runner.registerClosure(Verbose.class, "fun_169")));
    Value constructor = AbstractNativeRunner.returnClosure(
        constructorBlock,
        AbstractNativeRunner.foldClosure3(
            flagSlot,
            prefixSlot,
            table,
            AbstractNativeRunner.createClosureVars(
                3,
                3)));
    return constructor;
  }

  /**
   * Restores the prompt saved by vprint_beginComment_77, then prints text with indent 0 under that
   * prompt. While the mode flag is 0 the prompt is left as it is.
   */
  public static Value vprint_endComment_79(
      AbstractNativeRunner runner,
      Value text) throws Fail.Exception, Fatal.Exception {
    Value result;
    Value mode = runner.getGlobal("Verbose").asBlock().get(0).asBlock().get(0);
    if (mode.asLong() != 0) {
      Value promptRef = runner.getGlobal("Verbose").asBlock().get(3);
      Value savedPrompt = runner.getGlobal("Verbose").asBlock().get(7).asBlock().get(0);
      promptRef.asBlock().set(
          0,
          savedPrompt);
      result = Verbose.vprint_73(
          runner,
          Value.ZERO,
          text);
    } else {
      result = Value.ZERO;
    }
    return result;
  }

  /**
   * Prints text under the current prompt, then extends the prompt by one indent level so that
   * later vprint_73 output appears nested. Global slot 7 keeps the prompt from before the call,
   * and it holds only one value, so a second begin before an end overwrites the first saved
   * prompt.
   */
  public static Value vprint_beginComment_77(
      AbstractNativeRunner runner,
      Value text) throws Fail.Exception, Fatal.Exception {
    Value result;
    Value mode = runner.getGlobal("Verbose").asBlock().get(0).asBlock().get(0);
    if (mode.asLong() != 0) {
      Value savedPromptRef = runner.getGlobal("Verbose").asBlock().get(7);
      Value prompt = runner.getGlobal("Verbose").asBlock().get(3).asBlock().get(0);
      savedPromptRef.asBlock().set(
          0,
          prompt);
      Verbose.vprint_73(
          runner,
          Value.ZERO,
          text);
      // The prompt is extended after the print, so the opening line keeps the old prompt and only
      // what follows is indented.
      Value promptRef = runner.getGlobal("Verbose").asBlock().get(3);
      Value currentPrompt = runner.getGlobal("Verbose").asBlock().get(3).asBlock().get(0);
      Value indentString = Util.string_of_indent_98(
          runner,
          Value.ONE);
      Value newPrompt = Pervasives.__136(
          runner,
          currentPrompt,
          indentString);
      promptRef.asBlock().set(
          0,
          newPrompt);
      result = Value.UNIT;
    } else {
      result = Value.ZERO;
    }
    return result;
  }

  /**
   * Writes the prompt, the indent string and the text when the global mode ref (slot 0) is
   * nonzero; otherwise it returns without output. Inner newlines get only the bare prompt, not the
   * indent, so continuation lines are not indented.
   */
  public static Value vprint_73(
      AbstractNativeRunner runner,
      Value indent,
      Value text) throws Fail.Exception, Fatal.Exception {
    Value result;
    Value mode = runner.getGlobal("Verbose").asBlock().get(0).asBlock().get(0);
    if (mode.asLong() != 0) {
      Value prompt = runner.getGlobal("Verbose").asBlock().get(3).asBlock().get(0);
      Pervasives.output_string_215(
          runner,
          runner.getGlobal("Pervasives").asBlock().get(23),
          prompt);
      Value indentString = Util.string_of_indent_98(
          runner,
          indent);
      Pervasives.output_string_215(
          runner,
          runner.getGlobal("Pervasives").asBlock().get(23),
          indentString);
      Value currentPrompt = runner.getGlobal("Verbose").asBlock().get(3).asBlock().get(0);
      Value replaced = Verbose.replaceNL_64(
          runner,
          currentPrompt,
          text);
      result = Pervasives.output_string_215(
          runner,
          runner.getGlobal("Pervasives").asBlock().get(23),
          replaced);
    } else {
      result = Value.ZERO;
    }
    return result;
  }

  /**
   * Explodes prompt and text into char lists, and wraps the prompt chars in a closure used only as
   * the environment (slot 2) for replaceNL0_68. The rewritten list is imploded back into a string,
   * so an empty text gives an empty result.
   */
  public static Value replaceNL_64(
      AbstractNativeRunner runner,
      Value prompt,
      Value text) throws Fail.Exception, Fatal.Exception {
    Value promptChars = Util.explode_58(
        runner,
        prompt);
    Block replacerBlock = Block.createClosure(3);
    replacerBlock.setCustom(replacerBlock);
    replacerBlock.setCode(runner.registerClosure(Verbose.class, "replaceNL0_68"));
    replacerBlock.set(1, Value.ONE);
    Value replacer = AbstractNativeRunner.returnClosure(
        replacerBlock,
        AbstractNativeRunner.foldClosure1(
            promptChars,
            AbstractNativeRunner.createClosureVars(
                2,
                1)));
    Value replacedChars = Verbose.replaceNL0_68(
        runner,
        Util.explode_58(
            runner,
            text),
        replacer);
    return Util.implode_66(
        runner,
        replacedChars);
  }

  /**
   * Replaces the global prompt but leaves slot 7 alone, so a pending end comment still restores
   * the prompt its begin saved.
   */
  public static Value set_vprompt_62(
      AbstractNativeRunner runner,
      Value prompt) throws Fail.Exception, Fatal.Exception {
    runner.getGlobal("Verbose").asBlock().get(3).asBlock().set(
        0,
        prompt);
    return Value.UNIT;
  }

  /**
   * Turns global output off: vprint_73 and the comment pair test this ref and do nothing while it
   * holds 0. Objects of the debug-print class keep their own flags and are unaffected.
   */
  public static Value unset_vmode_60(
      AbstractNativeRunner runner,
      Value unit) throws Fail.Exception, Fatal.Exception {
    runner.getGlobal("Verbose").asBlock().get(0).asBlock().set(
        0,
        Value.ZERO);
    return Value.UNIT;
  }

  public static Value set_vmode_59(
      AbstractNativeRunner runner,
      Value unit) throws Fail.Exception, Fatal.Exception {
    runner.getGlobal("Verbose").asBlock().get(0).asBlock().set(
        0,
        Value.ONE);
    return Value.UNIT;
  }

  /**
   * Fills the eleven global slots in order; later slots read earlier ones, so the order matters.
   */
  public static Value entry(
      AbstractNativeRunner runner) throws Fail.Exception, Fatal.Exception {
    runner.createGlobal("Verbose", 11);

    // Mode starts at 0, so nothing prints until set_vmode_59 runs.
    Value vmodeRef = AbstractNativeRunner.createBlock(
        Value.ZERO,
        0);
    runner.getGlobal("Verbose").asBlock().set(
        0,
        vmodeRef);
    Value setVmode = runner.registerClosure1(Verbose.class, "set_vmode_59");
    runner.getGlobal("Verbose").asBlock().set(
        1,
        setVmode);
    Value unsetVmode = runner.registerClosure1(Verbose.class, "unset_vmode_60");
    runner.getGlobal("Verbose").asBlock().set(
        2,
        unsetVmode);
    Value vpromptRef = AbstractNativeRunner.createBlock(
        runner.getConstant(Verbose.class, 4),
        0);
    runner.getGlobal("Verbose").asBlock().set(
        3,
        vpromptRef);
    Value setVprompt = runner.registerClosure1(Verbose.class, "set_vprompt_62");
    runner.getGlobal("Verbose").asBlock().set(
        4,
        setVprompt);
    Value replaceNL = runner.registerClosureN(Verbose.class, "replaceNL_64", 2);
    runner.getGlobal("Verbose").asBlock().set(
        5,
        replaceNL);
    Value vprint = runner.registerClosureN(Verbose.class, "vprint_73", 2);
    runner.getGlobal("Verbose").asBlock().set(
        6,
        vprint);
    // The saved prompt starts as the initial prompt, read from slot 3, which must already be set.
    // An end comment with no begin therefore restores that initial prompt.
    Value savedPromptRef = AbstractNativeRunner.createBlock(
        runner.getGlobal("Verbose").asBlock().get(3).asBlock().get(0),
        0);
    runner.getGlobal("Verbose").asBlock().set(
        7,
        savedPromptRef);
    Value beginComment = runner.registerClosure1(Verbose.class, "vprint_beginComment_77");
    runner.getGlobal("Verbose").asBlock().set(
        8,
        beginComment);
    Value endComment = runner.registerClosure1(Verbose.class, "vprint_endComment_79");
    runner.getGlobal("Verbose").asBlock().set(
        9,
        endComment);
    // The class is built once here from stored constant 5 and the initializer. Instances come from
    // the constructor that debug_print_init_136 returns.
    Value debugPrintInit = runner.registerClosure1(Verbose.class, "debug_print_init_136");
    Value debugPrintClass = CamlinternalOO.make_class_304(
        runner,
        runner.getConstant(Verbose.class, 5),
        debugPrintInit);
    runner.getGlobal("Verbose").asBlock().set(
        10,
        debugPrintClass);
    return Value.ZERO;
  }
}
