/*
 * Stand-in for the compiled OCaml standard library module Hashtbl: only the members dalredex
 * calls. A table is a custom block holding a Java map from a structural hash of the key to the
 * bindings of that hash; keys are matched by structural equality, and a later add shadows an
 * earlier binding of the same key for find.
 */
package ocaml.stdlib;

import fr.x9c.cadmium.kernel.AbstractNativeRunner;
import fr.x9c.cadmium.kernel.Block;
import fr.x9c.cadmium.kernel.Fail;
import fr.x9c.cadmium.kernel.Fatal;
import fr.x9c.cadmium.kernel.Value;
import fr.x9c.cadmium.primitives.stdlib.Compare;

import java.util.ArrayList;
import java.util.HashMap;

public final class Hashtbl {

  /** How many parts of a key the hash looks at, as OCaml's hash looks at a bounded part. */
  private static final int MEANINGFUL = 10;

  private Hashtbl() {
  }

  @SuppressWarnings("unchecked")
  private static HashMap<Integer, ArrayList<Value[]>> table(final Value t) {
    return (HashMap<Integer, ArrayList<Value[]>>) t.asBlock().getCustom();
  }

  /** A structural hash: equal keys (in the sense of compare) get equal hashes. */
  static int hash(final Value key) {
    final ArrayList<Value> queue = new ArrayList<>();
    queue.add(key);
    int h = 17;
    int meaningful = 0;
    for (int i = 0; i < queue.size() && meaningful < MEANINGFUL; i++) {
      final Value v = queue.get(i);
      if (v.isLong()) {
        h = h * 31 + v.asLong();
        meaningful++;
        continue;
      }
      final Block b = v.asBlock();
      switch (b.getTag()) {
        case Block.STRING_TAG:
          h = h * 31 + java.util.Arrays.hashCode(b.getBytes());
          meaningful++;
          break;
        case Block.CLOSURE_TAG:
        case Block.INFIX_TAG:
        case Block.CUSTOM_TAG:
        case Block.OBJECT_TAG:
          break;
        default:
          h = h * 31 + b.getTag();
          for (int k = 0; k < b.sizeValues() && queue.size() < 4 * MEANINGFUL; k++) {
            queue.add(b.get(k));
          }
      }
    }
    return h;
  }

  /** create n: an empty table (n is only a size hint). */
  public static Value create_79(final AbstractNativeRunner runner, final Value n) {
    return Block.createCustom(new HashMap<Integer, ArrayList<Value[]>>(Math.max(16, n.asLong())));
  }

  /** add t key data: binds key to data, hiding (not removing) an earlier binding of key. */
  public static Value add_102(final AbstractNativeRunner runner, final Value t, final Value key,
      final Value data) {
    table(t).computeIfAbsent(hash(key), h -> new ArrayList<>()).add(new Value[] {key, data});
    return Value.UNIT;
  }

  /** find t key: the latest binding of key; Not_found when there is none. */
  public static Value find_121(final AbstractNativeRunner runner, final Value t, final Value key)
      throws Fail.Exception {
    final ArrayList<Value[]> bucket = table(t).get(hash(key));
    if (bucket != null) {
      for (int i = bucket.size() - 1; i >= 0; i--) {
        if (Compare.caml_compare(runner, bucket.get(i)[0], key).asLong() == 0) {
          return bucket.get(i)[1];
        }
      }
    }
    Fail.raiseNotFound(runner);
    return Value.UNIT;
  }

  public static Value entry(final AbstractNativeRunner runner)
      throws Fail.Exception, Fatal.Exception {
    runner.createGlobal("Hashtbl", 0);
    return Value.UNIT;
  }
}
