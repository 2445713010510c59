/*
 * Provides list and string helpers over Cadmium runtime values, where a list is either the
 * immediate 0 (empty) or a block whose field 0 is the head and field 1 the tail. entry must run
 * before anything reads the global "Util": it creates that global with 11 slots and fills them
 * with closures, an exception value and an indent constant, which string_of_indent_98 and
 * assoc_append_91 later read back. explode_58 and implode_66 each wrap a string in a closure and
 * pass it to expl_60 or imp_69, which read it from closure field 3 and walk indices over it. The
 * set operations test membership with List.mem_189 and rebuild their result lists recursively.
 */
package pack;

import fr.x9c.cadmium.kernel.AbstractNativeRunner;
import fr.x9c.cadmium.kernel.Block;
import fr.x9c.cadmium.kernel.Fail;
import fr.x9c.cadmium.kernel.Fatal;
import fr.x9c.cadmium.kernel.Value;
import fr.x9c.cadmium.primitives.stdlib.Compare;
import fr.x9c.cadmium.primitives.stdlib.Str;

import ocaml.stdlib.List;
import ocaml.stdlib.Pervasives;

public final class Util {
    // Writes the characters of the list into the string held by the closure, starting at the given index.
    public static Value imp_69(AbstractNativeRunner runner, Value index, Value list, Value closure)
            throws Fail.Exception, Fatal.Exception {
        Value item = list;
        Value character;
        Value position = index;
        // Each cell's head is written at position, and then position moves up by one. For example,
        // index 0 and the list ['a';'b'] write 'a' at 0 and 'b' at 1, so the string must have at
        // least index plus list-length characters.
        while (item.asLong() != 0) {
            character = item.asBlock().get(0);
            Str.caml_string_set(runner, closure.asBlock()
                    .get(3), position, character);
            position = Value.createFromLong(position.asLong() + 1L);
            item = item.asBlock().get(1);
        }
        // The string is changed in place and returned, not copied.
        return closure.asBlock().get(3);
    }

    // Prepends the characters of the string held by the closure, from the given index down to 0, to the accumulator.
    public static Value expl_60(AbstractNativeRunner runner, Value index, Value accumulator, Value closure)
            throws Fail.Exception, Fatal.Exception {
        Value acc = accumulator;
        Value position = index;
        // Walking down from the last index while prepending keeps the original order. For "ab",
        // index 1 gives ['b'] and index 0 gives ['a';'b']. For an empty string the start index is
        // -1, so the accumulator comes back unchanged.
        while (!AbstractNativeRunner.lowerThanValue(position, Value.ZERO)) {
            acc = AbstractNativeRunner.createBlock(Str.caml_string_get(runner,
                    closure.asBlock().get(3), position), acc, 0);
            position = Value.createFromLong(position.asLong() - 1L);
        }
        return acc;
    }

    /**
     * When depth is zero or below, returns constant 0 of this class. Otherwise it passes slot 9
     * and the result for depth-1 to Pervasives.__136, so it recurses once per level of depth.
     */
    public static Value string_of_indent_98(AbstractNativeRunner runner, Value depth)
            throws Fail.Exception, Fatal.Exception {
        return AbstractNativeRunner.lowerEqualValue(depth, Value.ZERO) ?
                runner.getConstant(Util.class, 0) : Pervasives.__136(runner,
                runner.getGlobal("Util").asBlock().get(9), string_of_indent_98(runner,
                Value.createFromLong(depth.asLong() - 1L)));
    }

    /**
     * Prepends each pair of list whose key is missing from assoc and skips pairs whose data is
     * structurally equal (caml_equal) to the existing binding. A differing binding raises the
     * exception held in slot 7. New pairs are checked only against assoc, so a key repeated within
     * list is kept each time.
     */
    public static Value assoc_append_91(AbstractNativeRunner runner, Value assoc, Value list)
            throws Fail.Exception, Fatal.Exception {
        Value result;
        if (list.asLong() != 0) {
            Value rest = list.asBlock().get(1);
            Value pair = list.asBlock().get(0);
            Value data = pair.asBlock().get(1);
            Value key = pair.asBlock().get(0);
            try {
                Value existing = List.assoc_197(runner, key, assoc);
                if (Compare.caml_equal(runner, data, existing).asLong() != 0) {
                    result = assoc_append_91(runner, assoc, rest);
                } else {
                    Value failure = runner.getGlobal("Util").asBlock().get(7);
                    // This raise happens inside the try, so the catch below receives it and
                    // re-raises it because its tag is not Not_found.
                    Fail.raise(AbstractNativeRunner.createBlock(failure, 0));
                    result = Value.UNIT;
                }
            } catch (Fail.Exception e) {
                Value exception = e.asValue(runner);
                Value tag = exception.asBlock().get(0);
                Value notFound = runner.getGlobal("caml_exn_Not_found");
                // Only Not_found, which List.assoc_197 raises for an absent key, counts as a new
                // key. Every other exception propagates unchanged.
                if (AbstractNativeRunner.equalValues(tag, notFound)) {
                    result = AbstractNativeRunner.createBlock(AbstractNativeRunner.createBlock(key, data, 0),
                            assoc_append_91(runner, assoc, rest), 0);
                } else {
                    Fail.raise(exception);
                    result = Value.UNIT;
                }
            }
        } else {
            // When list is empty, assoc itself is the tail that all prepended pairs end on.
            result = assoc;
        }

        return result;
    }

    /**
     * Returns 1 (true) when no element of b occurs in a, and stops at the first common element. An
     * empty b gives 1.
     */
    public static Value is_intersectionEmpty_86(AbstractNativeRunner runner, Value a, Value b) throws Fail.Exception, Fatal.Exception {
        Value ret = Value.ONE;
        for (Value current = b; current.asLong() != 0; ) {
            Value tail = current.asBlock().get(1);
            Value head = current.asBlock().get(0);
            Value found = List.mem_189(runner, head, a);
            ret = found.asLong() != 0 ? Value.ZERO : Value.ONE;
            if (ret.asLong() == 0) {
                break;
            }
            current = tail;
        }
        return ret;
    }

    /**
     * Keeps the elements of b that occur in a, in b's order and with b's duplicates. The loop
     * skips non-members without recursing and recurses only to build a kept cell.
     */
    public static Value intersection_82(AbstractNativeRunner runner, Value a, Value b) throws Fail.Exception, Fatal.Exception {
        for (Value current = b; current.asLong() != 0; ) {
            Value tail = current.asBlock().get(1);
            Value head = current.asBlock().get(0);
            Value found = List.mem_189(runner, head, a);
            if (found.asLong() != 0) {
                return AbstractNativeRunner.createBlock(head, intersection_82(runner, a, tail), 0);
            }
            current = tail;
        }
        return Value.ZERO;
    }

    /**
     * Keeps the elements of a that are absent from b, in a's order. For a=[1;2;3] and b=[2], the
     * result is [1;3].
     */
    public static Value setminus_77(AbstractNativeRunner runner, Value a, Value b) throws Fail.Exception, Fatal.Exception {
        for (Value current = a; current.asLong() != 0; ) {
            Value tail = current.asBlock().get(1);
            Value head = current.asBlock().get(0);
            Value found = List.mem_189(runner, head, b);
            if (found.asLong() == 0) {
                return AbstractNativeRunner.createBlock(head, setminus_77(runner, tail, b), 0);
            }
            current = tail;
        }
        return Value.ZERO;
    }

    /**
     * Each element of b that is missing from a is put into a singleton list and combined with a
     * through Pervasives.__167. Then a is replaced, so a later duplicate in b is found and added
     * only once: a=[1] and b=[2;2] give [1;2].
     */
    public static Value union_73(AbstractNativeRunner runner, Value a, Value b) throws Fail.Exception, Fatal.Exception {
        Value ret = a;
        for (Value current = b; current.asLong() != 0; ) {
            Value tail = current.asBlock().get(1);
            Value head = current.asBlock().get(0);
            Value found = List.mem_189(runner, head, a);
            if (found.asLong() == 0) {
                Value singleton = AbstractNativeRunner.createBlock(head, Value.EMPTY_LIST, 0);
                ret = Pervasives.__167(runner, a, singleton);
                a = ret;
            }
            current = tail;
        }
        return ret;
    }

    /**
     * The string is sized from the list length, counted by List.length_aux_58 from 0, so imp_69
     * starting at index 0 fills it exactly.
     */
    public static Value implode_66(AbstractNativeRunner runner, Value list) throws Fail.Exception, Fatal.Exception {
        Value length = List.length_aux_58(runner, Value.ZERO, list);
        Value buffer = Str.caml_create_string(runner, length);
        Block closureImp = Block.createClosure(4);
        closureImp.setCustom(closureImp);
        closureImp.setCode(-3);
        closureImp.set(1, Value.TWO);
        closureImp.set(2, Value.createFromLong(runner.registerClosure(Util.class, "imp_69")));
        // The buffer is stored in the closure so that imp_69 can reach it as field 3.
        Value folded = AbstractNativeRunner.foldClosure1(buffer, AbstractNativeRunner.createClosureVars(3, 1));
        Value closure = AbstractNativeRunner.returnClosure(closureImp, folded);
        return imp_69(runner, Value.ZERO, list, closure);
    }

    /**
     * Builds a fresh one-character string holding the given character.
     */
    public static Value string_of_char_63(AbstractNativeRunner runner, Value character) throws Fail.Exception, Fatal.Exception {
        Value buffer = Str.caml_create_string(runner, Value.ONE);
        Str.caml_string_set(runner, buffer, Value.ZERO, character);
        return buffer;
    }

    public static Value explode_58(AbstractNativeRunner runner, Value text) throws Fail.Exception, Fatal.Exception {
        Block closureExpl = Block.createClosure(4);
        closureExpl.setCustom(closureExpl);
        closureExpl.setCode(-3);
        closureExpl.set(1, Value.TWO);
        closureExpl.set(2, Value.createFromLong(runner.registerClosure(Util.class, "expl_60")));
        Value folded = AbstractNativeRunner.foldClosure1(text, AbstractNativeRunner.createClosureVars(3, 1));
        Value closure = AbstractNativeRunner.returnClosure(closureExpl, folded);
        // The start index is length minus one, so expl_60 begins at the last character. An empty
        // string gives -1 and yields the empty list.
        Value lastIndex = Str.caml_ml_string_length(runner, text);
        lastIndex = Value.createFromLong(lastIndex.asLong() - 1L);
        return expl_60(runner, lastIndex, Value.ZERO, closure);
    }

    public static Value entry(AbstractNativeRunner runner) throws Fail.Exception, Fatal.Exception {
        // The global needs 11 slots for indices 0 through 10 that are filled below, and other code
        // reads it by the name "Util".
        runner.createGlobal("Util", 11);
        Value explode = runner.registerClosure1(Util.class, "explode_58");
        runner.getGlobal("Util").asBlock().set(0, explode);
        Value stringOfChar = runner.registerClosure1(Util.class, "string_of_char_63");
        runner.getGlobal("Util").asBlock().set(1, stringOfChar);
        Value implode = runner.registerClosure1(Util.class, "implode_66");
        runner.getGlobal("Util").asBlock().set(2, implode);
        Value union = runner.registerClosureN(Util.class, "union_73", 2);
        runner.getGlobal("Util").asBlock().set(3, union);
        Value setminus = runner.registerClosureN(Util.class, "setminus_77", 2);
        runner.getGlobal("Util").asBlock().set(4, setminus);
        Value intersection = runner.registerClosureN(Util.class, "intersection_82", 2);
        runner.getGlobal("Util").asBlock().set(5, intersection);
        Value isIntersectionEmpty = runner.registerClosureN(Util.class, "is_intersectionEmpty_86", 2);
        runner.getGlobal("Util").asBlock().set(6, isIntersectionEmpty);
        // Slot 7 holds a tag-0 block around constant 2. assoc_append_91 wraps it in a further
        // block when it raises.
        Value failureName = runner.getConstant(Util.class, 2);
        Value failure = AbstractNativeRunner.createBlock(failureName, 0);
        runner.getGlobal("Util").asBlock().set(7, failure);
        Value assocAppend = runner.registerClosureN(Util.class, "assoc_append_91", 2);
        runner.getGlobal("Util").asBlock().set(8, assocAppend);
        // Slot 9 is the piece that string_of_indent_98 repeats once per level of depth.
        Value indent = runner.getConstant(Util.class, 3);
        runner.getGlobal("Util").asBlock().set(9, indent);
        Value stringOfIndent = runner.registerClosure1(Util.class, "string_of_indent_98");
        runner.getGlobal("Util").asBlock().set(10, stringOfIndent);
        // Returns the immediate 0 once every slot has been set.
        return Value.ZERO;
    }
}
