/*
 * Stand-in for the compiled OCaml standard library module Set: only the members dalredex calls.
 * fun_850 is the functor Set.Make: given an ordered type (a block whose field 0 is compare) it
 * returns a module block [empty; is_empty; mem; add] in which only mem and add are filled: they
 * are closures of arity 2 whose slot 3 holds the ordered type. A set is 0 (empty) or a balanced
 * tree node, a tag-0 block [left; element; right; height].
 */
package ocaml.stdlib;

import fr.x9c.cadmium.kernel.AbstractNativeRunner;
import fr.x9c.cadmium.kernel.Block;
import fr.x9c.cadmium.kernel.Fail;
import fr.x9c.cadmium.kernel.Fatal;
import fr.x9c.cadmium.kernel.Value;

public final class Set {

  private Set() {
  }

  /** Set.Make(Ord). */
  public static Value fun_850(final AbstractNativeRunner runner, final Value ord) {
    // The returned module has four fields, where the real Set.Make result also holds remove,
    // union, fold and the rest.
    final Block mem = Block.createClosure(4);
    mem.setCode(-3);
    mem.set(1, Value.TWO);
    mem.set(2, Value.createFromLong(runner.registerClosure(Set.class, "mem_186")));
    mem.set(3, ord);
    final Block add = Block.createClosure(4);
    add.setCode(-3);
    add.set(1, Value.TWO);
    add.set(2, Value.createFromLong(runner.registerClosure(Set.class, "add_125")));
    add.set(3, ord);
    // empty and is_empty (slots 0 and 1) are not used by the program
    return Block.createBlock(0, Value.ZERO, Value.ZERO, mem, add);
  }

  private static int compare(final AbstractNativeRunner runner, final Value a, final Value b,
      final Value clos) throws Fail.Exception, Fatal.Exception {
    final Value cmp = clos.asBlock().get(3).asBlock().get(0);
    return runner.apply2(a, b, cmp).asLong();
  }

  /** mem x s, with clos the module's mem closure (it holds the ordered type). */
  public static Value mem_186(final AbstractNativeRunner runner, final Value x, final Value s,
      final Value clos) throws Fail.Exception, Fatal.Exception {
    for (Value t = s; t.isBlock(); ) {
      final int c = compare(runner, x, t.asBlock().get(1), clos);
      if (c == 0) {
        return Value.TRUE;
      }
      t = t.asBlock().get(c < 0 ? 0 : 2);
    }
    return Value.FALSE;
  }

  /** add x s, with clos the module's add closure; s itself when x is already in s. */
  public static Value add_125(final AbstractNativeRunner runner, final Value x, final Value s,
      final Value clos) throws Fail.Exception, Fatal.Exception {
    if (s.isLong()) {
      return node(Value.ZERO, x, Value.ZERO);
    }
    final Block t = s.asBlock();
    final int c = compare(runner, x, t.get(1), clos);
    if (c == 0) {
      return s;
    }
    if (c < 0) {
      final Value l = add_125(runner, x, t.get(0), clos);
      return l == t.get(0) ? s : balance(l, t.get(1), t.get(2));
    }
    final Value r = add_125(runner, x, t.get(2), clos);
    return r == t.get(2) ? s : balance(t.get(0), t.get(1), r);
  }

  private static int height(final Value t) {
    return t.isLong() ? 0 : t.asBlock().get(3).asLong();
  }

  private static Value node(final Value l, final Value v, final Value r) {
    return Block.createBlock(0, l, v, r,
        Value.createFromLong(Math.max(height(l), height(r)) + 1));
  }

  /** A node of l, v, r whose heights differ by at most 2, rotated so they differ by at most 1. */
  private static Value balance(final Value l, final Value v, final Value r) {
    final int hl = height(l);
    final int hr = height(r);
    // Rotates as soon as heights differ by more than 1, while the real Set's balancing allows a
    // difference of 2, so tree shapes can differ.
    if (hl > hr + 1) {
      final Block lb = l.asBlock();
      if (height(lb.get(0)) >= height(lb.get(2))) {
        return node(lb.get(0), lb.get(1), node(lb.get(2), v, r));
      }
      final Block lr = lb.get(2).asBlock();
      return node(node(lb.get(0), lb.get(1), lr.get(0)), lr.get(1), node(lr.get(2), v, r));
    }
    if (hr > hl + 1) {
      final Block rb = r.asBlock();
      if (height(rb.get(2)) >= height(rb.get(0))) {
        return node(node(l, v, rb.get(0)), rb.get(1), rb.get(2));
      }
      final Block rl = rb.get(0).asBlock();
      return node(node(l, v, rl.get(0)), rl.get(1), node(rl.get(2), rb.get(1), rb.get(2)));
    }
    return node(l, v, r);
  }

  public static Value entry(final AbstractNativeRunner runner)
      throws Fail.Exception, Fatal.Exception {
    // Global has no fields, though the real Set keeps Make in its global.
    runner.createGlobal("Set", 0);
    return Value.UNIT;
  }
}
