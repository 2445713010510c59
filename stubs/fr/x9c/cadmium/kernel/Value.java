/*
 * Stand-in for the Cadmium runtime's Value: an OCaml value, either an immediate integer (this
 * class) or a block (the subclass Block). Written for dalredex from what its callers use.
 */
package fr.x9c.cadmium.kernel;

public class Value {

  private static final int SHARED = 1024;
  private static final Value[] SMALL = new Value[2 * SHARED + 1];

  static {
    for (int i = 0; i < SMALL.length; i++) {
      SMALL[i] = new Value(i - SHARED);
    }
  }

  public static final Value ZERO = createFromLong(0);
  public static final Value ONE = createFromLong(1);
  public static final Value TWO = createFromLong(2);
  public static final Value MINUS_ONE = createFromLong(-1);
  public static final Value UNIT = ZERO;
  public static final Value FALSE = ZERO;
  public static final Value TRUE = ONE;
  public static final Value EMPTY_LIST = ZERO;

  private final long value;

  Value(final long value) {
    this.value = value;
  }

  public static Value createFromLong(final long l) {
    return l >= -SHARED && l <= SHARED ? SMALL[(int) l + SHARED] : new Value(l);
  }

  /** The integer of an immediate; a block gives Integer.MIN_VALUE, which is never 0. */
  public int asLong() {
    return (int) value;
  }

  public boolean isLong() {
    return true;
  }

  public boolean isBlock() {
    return !isLong();
  }

  public Block asBlock() {
    throw new IllegalStateException("not a block: " + value);
  }

  @Override
  public String toString() {
    return Long.toString(value);
  }
}
