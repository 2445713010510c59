/*
 * Stand-in for the compiled OCaml standard library module CamlinternalOO: only the members
 * dalredex calls (class creation, method and instance-variable labels, method tables, objects).
 */
package ocaml.stdlib;

import fr.x9c.cadmium.kernel.AbstractNativeRunner;
import fr.x9c.cadmium.kernel.Block;
import fr.x9c.cadmium.kernel.Fail;
import fr.x9c.cadmium.kernel.Fatal;
import fr.x9c.cadmium.kernel.Value;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A class table is a custom block holding a {@link Table}. An object is a block of tag 248: field
 * 0 its class table, field 1 its id (a number unique in the run, which comparison uses), then its
 * instance variables; an instance-variable label is the index of its field. A method label is the
 * hash of the method's name (the one OCaml gives method and variant labels), so a public method
 * is found from its name's hash; a method is a closure whose first argument is the object.
 * Global slot 0 holds the counter of object ids.
 */
public final class CamlinternalOO {

  private CamlinternalOO() {
  }

  /** The methods (by label) and instance variables (name to field index) of a class. */
  public static final class Table {
    private final Map<Integer, Value> methods = new HashMap<>();
    private final Map<java.lang.String, Integer> variables = new HashMap<>();
    /** Number of fields of an object: the id fields and the instance variables. */
    private int size = 2;

    /** The method closure of the label, or null when the class has none. */
    public Value method(int label) {
      return methods.get(label);
    }
  }

  public static Value entry(AbstractNativeRunner runner) {
    runner.createGlobal("CamlinternalOO", 1);
    runner.getGlobal("CamlinternalOO").asBlock()
        .set(0, AbstractNativeRunner.createBlock(Value.ZERO, 0));
    return Value.UNIT;
  }

  /**
   * The label of a method name: h = h * 223 + byte over the name's bytes, kept to 31 bits and read
   * as a signed 31-bit number.
   */
  public static int hashLabel(java.lang.String name) {
    long h = 0;
    for (byte b : name.getBytes(StandardCharsets.ISO_8859_1)) {
      h = (h * 223 + (b & 0xFF)) & 0x7FFFFFFFL;
    }
    return (int) (h >= 0x40000000L ? h - 0x80000000L : h);
  }

  private static Table table(Value table) {
    return (Table) table.asBlock().getCustom();
  }

  /** Number of elements of an OCaml array (an empty array may come as the immediate 0). */
  private static int length(Value array) {
    return array.isLong() ? 0 : array.asBlock().sizeValues();
  }

  /**
   * Builds a class: a new table is given to classInit, which sets its methods and returns the
   * object constructor env_init (class environment, object option, constructor arguments...).
   * Returns [env_init applied to the environment 0; classInit; env_init; 0]: field 0 applied to an
   * object option and the constructor arguments builds an object.
   */
  public static Value make_class_304(AbstractNativeRunner runner, Value publicMethodNames,
      Value classInit) throws Fail.Exception, Fatal.Exception {
    // The public names need no table entry of their own: their labels are their hashes.
    Value envInit = runner.apply1(Block.createCustom(new Table()), classInit);
    Value constructor = runner.apply1(Value.ZERO, envInit);
    return AbstractNativeRunner.createBlock(constructor, classInit, envInit, Value.ZERO, 0);
  }

  /**
   * The labels of the method names followed by the field indexes of the instance-variable names,
   * in one array. A variable name the table already knows keeps its field.
   */
  public static Value new_methods_variables_266(AbstractNativeRunner runner, Value table,
      Value methodNames, Value varNames) {
    Table t = table(table);
    int methods = length(methodNames);
    int vars = length(varNames);
    Block result = Block.createBlock(methods + vars, 0);
    for (int i = 0; i < methods; i++) {
      result.set(i, Value.createFromLong(
          hashLabel(methodNames.asBlock().get(i).asBlock().asString())));
    }
    for (int i = 0; i < vars; i++) {
      java.lang.String name = varNames.asBlock().get(i).asBlock().asString();
      Integer field = t.variables.get(name);
      if (field == null) {
        field = t.size++;
        t.variables.put(name, field);
      }
      result.set(methods + i, Value.createFromLong(field));
    }
    return result;
  }

  /**
   * Sets methods from the array: a label followed by its closure, or by the kind 1 and a field
   * index for a method returning that instance variable.
   */
  public static Value set_methods_609(AbstractNativeRunner runner, Value table, Value methods)
      throws Fatal.Exception {
    Table t = table(table);
    Block m = methods.asBlock();
    for (int i = 0; i < m.sizeValues(); ) {
      int label = m.get(i).asLong();
      Value body = m.get(i + 1);
      if (body.isBlock()) {
        t.methods.put(label, body);
        i += 2;
      } else if (body.asLong() == 1) {
        Block getter = Block.createClosure(3);
        getter.setCode(runner.registerClosure(CamlinternalOO.class, "get_variable"));
        getter.set(1, Value.ONE);
        getter.set(2, m.get(i + 2));
        t.methods.put(label, getter);
        i += 3;
      } else {
        // Only plain closures and kind 1 (get an instance variable) are accepted, and any other
        // kind ends the run with Fatal, whereas OCaml's CamlinternalOO.set_methods also builds the
        // other method kinds.
        Fatal.raise("CamlinternalOO.set_methods: method kind " + body.asLong() + " not supported");
      }
    }
    return Value.UNIT;
  }

  /** Body of an instance-variable getter: the field whose index the closure holds in slot 2. */
  public static Value get_variable(AbstractNativeRunner runner, Value self, Value closure) {
    return self.asBlock().get(closure.asBlock().get(2).asLong());
  }

  /**
   * With the object option 0, a new object of the class (instance variables 0, to be set by the
   * constructor); otherwise the given object, which a subclass constructor has already made.
   */
  public static Value create_object_opt_326(AbstractNativeRunner runner, Value objOpt,
      Value table) {
    if (objOpt.isBlock()) {
      return objOpt;
    }
    Block counter = runner.getGlobal("CamlinternalOO").asBlock().get(0).asBlock();
    int id = counter.get(0).asLong() + 1;
    counter.set(0, Value.createFromLong(id));
    Block obj = Block.createBlock(table(table).size, Block.OBJECT_TAG);
    // Field 0 holds the custom block of the class table, where OCaml puts the class's method
    // array.
    obj.set(0, table);
    obj.set(1, Value.createFromLong(id));
    return obj;
  }
}
