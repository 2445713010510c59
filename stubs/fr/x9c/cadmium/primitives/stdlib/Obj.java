/*
 * Stand-in for the Cadmium runtime's Obj primitives: only the ones dalredex calls (copying a block,
 * finding a public method of an object).
 */
package fr.x9c.cadmium.primitives.stdlib;

import fr.x9c.cadmium.kernel.AbstractNativeRunner;
import fr.x9c.cadmium.kernel.Block;
import fr.x9c.cadmium.kernel.Fatal;
import fr.x9c.cadmium.kernel.Value;

import ocaml.stdlib.CamlinternalOO;

public final class Obj {

  private Obj() {
  }

  /** A shallow copy of a block (a string's bytes are copied); an immediate is returned as is. */
  public static Value caml_obj_dup(AbstractNativeRunner runner, Value v) {
    if (v.isLong()) {
      return v;
    }
    Block b = v.asBlock();
    switch (b.getTag()) {
      case Block.STRING_TAG:
        return Block.createString(b.getBytes().clone());
      case Block.CUSTOM_TAG:
        return Block.createCustom(b.getCustom());
      default:
        Block copy = Block.createBlock(b.sizeValues(), b.getTag());
        for (int i = 0; i < b.sizeValues(); i++) {
          copy.set(i, b.get(i));
        }
        return copy;
    }
  }

  /**
   * The method closure of the object (see CamlinternalOO for the layout) whose label is the given
   * hash of a public method name.
   */
  public static Value caml_get_public_method(AbstractNativeRunner runner, Value obj, Value label)
      throws Fatal.Exception {
    CamlinternalOO.Table table =
        (CamlinternalOO.Table) obj.asBlock().get(0).asBlock().getCustom();
    Value method = table.method(label.asLong());
    if (method == null) {
      Fatal.raise("no public method with label " + label.asLong());
    }
    return method;
  }
}
