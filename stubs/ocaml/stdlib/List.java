/*
 * Stand-in for the compiled OCaml standard library module List: only the members dalredex calls.
 * Lists are 0 (empty) or tag-0 blocks [head; tail]; functions are applied in list order, and
 * equality (mem, assoc) is structural. Global slot 23 holds mem as a closure of arity 2.
 */
package ocaml.stdlib;

import fr.x9c.cadmium.kernel.AbstractNativeRunner;
import fr.x9c.cadmium.kernel.Block;
import fr.x9c.cadmium.kernel.Fail;
import fr.x9c.cadmium.kernel.Fatal;
import fr.x9c.cadmium.kernel.Value;
import fr.x9c.cadmium.primitives.stdlib.Compare;

public final class List {

  private List() {
  }

  private static Value head(final Value l) {
    return l.asBlock().get(0);
  }

  private static Value tail(final Value l) {
    return l.asBlock().get(1);
  }

  private static Value cons(final Value x, final Value l) {
    return Block.createBlock(0, x, l);
  }

  private static boolean truth(final Value v) {
    return v.asLong() != 0;
  }

  /** Builds a list from its elements collected in order (they are reversed onto the result). */
  private static Value ofReversed(final Value reversed) {
    return rev_append_79(null, reversed, Value.EMPTY_LIST);
  }

  /** length_aux len l: len plus the length of l. */
  public static Value length_aux_58(final AbstractNativeRunner runner, final Value len,
      final Value l) {
    int n = len.asLong();
    for (Value x = l; x.isBlock(); x = tail(x)) {
      n++;
    }
    return Value.createFromLong(n);
  }

  /** rev_append l1 l2: the reverse of l1 in front of l2. */
  public static Value rev_append_79(final AbstractNativeRunner runner, final Value l1,
      final Value l2) {
    Value r = l2;
    for (Value x = l1; x.isBlock(); x = tail(x)) {
      r = cons(head(x), r);
    }
    return r;
  }

  /** flatten ls: the lists of ls, concatenated in order. */
  public static Value flatten_86(final AbstractNativeRunner runner, final Value ls) {
    Value reversed = Value.EMPTY_LIST;
    for (Value x = ls; x.isBlock(); x = tail(x)) {
      reversed = rev_append_79(runner, head(x), reversed);
    }
    return ofReversed(reversed);
  }

  public static Value map_90(final AbstractNativeRunner runner, final Value f, final Value l)
      throws Fail.Exception, Fatal.Exception {
    Value reversed = Value.EMPTY_LIST;
    for (Value x = l; x.isBlock(); x = tail(x)) {
      reversed = cons(runner.apply1(head(x), f), reversed);
    }
    return ofReversed(reversed);
  }

  public static Value iter_102(final AbstractNativeRunner runner, final Value f, final Value l)
      throws Fail.Exception, Fatal.Exception {
    for (Value x = l; x.isBlock(); x = tail(x)) {
      runner.apply1(head(x), f);
    }
    return Value.UNIT;
  }

  /** fold_left f acc l: f (... (f acc x1) ...) xn. */
  public static Value fold_left_106(final AbstractNativeRunner runner, final Value f,
      final Value acc, final Value l) throws Fail.Exception, Fatal.Exception {
    Value r = acc;
    for (Value x = l; x.isBlock(); x = tail(x)) {
      r = runner.apply2(r, head(x), f);
    }
    return r;
  }

  public static Value for_all_165(final AbstractNativeRunner runner, final Value p,
      final Value l) throws Fail.Exception, Fatal.Exception {
    for (Value x = l; x.isBlock(); x = tail(x)) {
      if (!truth(runner.apply1(head(x), p))) {
        return Value.FALSE;
      }
    }
    return Value.TRUE;
  }

  public static Value exists_169(final AbstractNativeRunner runner, final Value p, final Value l)
      throws Fail.Exception, Fatal.Exception {
    for (Value x = l; x.isBlock(); x = tail(x)) {
      if (truth(runner.apply1(head(x), p))) {
        return Value.TRUE;
      }
    }
    return Value.FALSE;
  }

  /** mem x l: whether an element of l is structurally equal to x. */
  public static Value mem_189(final AbstractNativeRunner runner, final Value x, final Value l)
      throws Fail.Exception {
    for (Value y = l; y.isBlock(); y = tail(y)) {
      if (Compare.caml_compare(runner, head(y), x).asLong() == 0) {
        return Value.TRUE;
      }
    }
    return Value.FALSE;
  }

  /** assoc x l: the value of the first pair of l whose key equals x; Not_found when none does. */
  public static Value assoc_197(final AbstractNativeRunner runner, final Value x, final Value l)
      throws Fail.Exception {
    for (Value y = l; y.isBlock(); y = tail(y)) {
      final Block pair = head(y).asBlock();
      if (Compare.caml_compare(runner, pair.get(0), x).asLong() == 0) {
        return pair.get(1);
      }
    }
    Fail.raiseNotFound(runner);
    return Value.UNIT;
  }

  /** find p l: the first element satisfying p; Not_found when none does. */
  public static Value find_229(final AbstractNativeRunner runner, final Value p, final Value l)
      throws Fail.Exception, Fatal.Exception {
    for (Value x = l; x.isBlock(); x = tail(x)) {
      if (truth(runner.apply1(head(x), p))) {
        return head(x);
      }
    }
    Fail.raiseNotFound(runner);
    return Value.UNIT;
  }

  /** find_all p: a closure taking a list and keeping its elements that satisfy p, in order. */
  public static Value find_all_233(final AbstractNativeRunner runner, final Value p)
      throws Fail.Exception, Fatal.Exception {
    return runner.apply1(p, runner.registerClosureN(List.class, "find_all_list", 2));
  }

  /** find_all applied to its predicate and a list. */
  public static Value find_all_list(final AbstractNativeRunner runner, final Value p,
      final Value l) throws Fail.Exception, Fatal.Exception {
    Value reversed = Value.EMPTY_LIST;
    for (Value x = l; x.isBlock(); x = tail(x)) {
      if (truth(runner.apply1(head(x), p))) {
        reversed = cons(head(x), reversed);
      }
    }
    return ofReversed(reversed);
  }

  /** partition p l: the pair (elements satisfying p, the others), both in order. */
  public static Value partition_240(final AbstractNativeRunner runner, final Value p,
      final Value l) throws Fail.Exception, Fatal.Exception {
    Value yes = Value.EMPTY_LIST;
    Value no = Value.EMPTY_LIST;
    for (Value x = l; x.isBlock(); x = tail(x)) {
      if (truth(runner.apply1(head(x), p))) {
        yes = cons(head(x), yes);
      } else {
        no = cons(head(x), no);
      }
    }
    return Block.createBlock(0, ofReversed(yes), ofReversed(no));
  }

  /** combine l1 l2: the list of pairs; Invalid_argument "List.combine" on different lengths. */
  public static Value combine_254(final AbstractNativeRunner runner, final Value l1,
      final Value l2) throws Fail.Exception {
    Value reversed = Value.EMPTY_LIST;
    Value x = l1;
    Value y = l2;
    for (; x.isBlock() && y.isBlock(); x = tail(x), y = tail(y)) {
      reversed = cons(Block.createBlock(0, head(x), head(y)), reversed);
    }
    if (x.isBlock() || y.isBlock()) {
      Fail.raiseInvalidArgument(runner, "List.combine");
    }
    return ofReversed(reversed);
  }

  public static Value entry(final AbstractNativeRunner runner)
      throws Fail.Exception, Fatal.Exception {
    runner.createGlobal("List", 24);
    // Of the 24 slots only slot 23 is set. OCaml's List module block holds its other functions in
    // the remaining slots, which this stub leaves unset.
    runner.getGlobal("List").asBlock().set(23, runner.registerClosureN(List.class, "mem_189", 2));
    return Value.UNIT;
  }
}
