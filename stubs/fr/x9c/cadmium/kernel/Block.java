/*
 * Stand-in for the Cadmium runtime's Block: an OCaml block (tagged fields, a byte string, or a
 * custom Java object). offset(k) gives a view of the same storage from field k on, the way an
 * OCaml closure block holds several mutually recursive functions.
 */
package fr.x9c.cadmium.kernel;

import java.nio.charset.StandardCharsets;

public final class Block extends Value {

  public static final int CLOSURE_TAG = 247;
  public static final int OBJECT_TAG = 248;
  public static final int INFIX_TAG = 249;
  public static final int STRING_TAG = 252;
  public static final int CUSTOM_TAG = 255;

  private final Block root;
  private final int base;
  private int tag;
  private final Value[] fields;
  private final byte[] bytes;
  private Object custom;
  /** The next field to fill from the end, for createValues and createClosureVars. */
  int fill;

  private Block(final int tag, final Value[] fields, final byte[] bytes) {
    super(Integer.MIN_VALUE);
    this.root = this;
    this.base = 0;
    this.tag = tag;
    this.fields = fields;
    this.bytes = bytes;
  }

  private Block(final Block root, final int base) {
    super(Integer.MIN_VALUE);
    this.root = root;
    this.base = base;
    this.tag = root.tag;
    this.fields = root.fields;
    this.bytes = null;
  }

  public static Block createBlock(final int tag, final Value... values) {
    return new Block(tag, values.clone(), null);
  }

  public static Block createBlock(final int size, final int tag) {
    final Value[] values = new Value[size];
    java.util.Arrays.fill(values, Value.ZERO);
    return new Block(tag, values, null);
  }

  public static Block createClosure(final int size) {
    return createBlock(size, CLOSURE_TAG);
  }

  public static Block createString(final String s) {
    return new Block(STRING_TAG, new Value[0], s.getBytes(StandardCharsets.ISO_8859_1));
  }

  public static Block createString(final byte[] b) {
    return new Block(STRING_TAG, new Value[0], b);
  }

  public static Block createBytes(final int length) {
    return createString(new byte[length]);
  }

  public static Block createCustom(final Object o) {
    final Block b = new Block(CUSTOM_TAG, new Value[0], null);
    b.custom = o;
    return b;
  }

  @Override
  public boolean isLong() {
    return false;
  }

  @Override
  public Block asBlock() {
    return this;
  }

  public int getTag() {
    return root.tag;
  }

  public int sizeValues() {
    return fields.length - base;
  }

  public Value get(final int i) {
    return fields[base + i];
  }

  public void set(final int i, final Value v) {
    fields[base + i] = v;
  }

  public String asString() {
    return new String(root.bytes, StandardCharsets.ISO_8859_1);
  }

  public byte[] getBytes() {
    return root.bytes;
  }

  public int sizeBytes() {
    return root.bytes == null ? 0 : root.bytes.length;
  }

  public int getUnsignedByte(final int i) {
    return root.bytes[i] & 0xFF;
  }

  public void setUnsignedByte(final int i, final int b) {
    root.bytes[i] = (byte) b;
  }

  public Object getCustom() {
    return root.custom;
  }

  public void setCustom(final Object o) {
    root.custom = o;
  }

  public void setCode(final int code) {
    set(0, Value.createFromLong(code));
  }

  public Block offset(final int k) {
    return k + base == 0 ? root : new Block(root, base + k);
  }

  public Block root() {
    return root;
  }

  public int rootOffset() {
    return base;
  }

  @Override
  public String toString() {
    if (root.bytes != null) {
      return '"' + asString() + '"';
    }
    final StringBuilder sb = new StringBuilder().append(getTag()).append('(');
    for (int i = 0; i < sizeValues() && root.tag != CLOSURE_TAG; i++) {
      sb.append(i == 0 ? "" : ", ").append(get(i) == this ? "<self>" : get(i));
    }
    return sb.append(')').toString();
  }
}
