/*
 * Stand-in for the Cadmium runtime's AbstractNativeRunner: runs the compiled OCaml program. It
 * keeps the module globals and constants, turns Java methods into OCaml closures, applies them
 * (partially, exactly or over-applied), and turns the program's end into an exit code.
 */
package fr.x9c.cadmium.kernel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractNativeRunner {

  /** Code of a partial application: [PARTIAL; remaining arity; closure; arguments...]. */
  private static final int PARTIAL = -1;

  private static final List<Method> METHODS = new ArrayList<>();
  private static final Map<String, Integer> CODES = new HashMap<>();

  private final NativeParameters parameters;
  private final Map<String, Value> globals = new HashMap<>();
  private final Map<Class<?>, Value[]> constants = new HashMap<>();
  private final Deque<Runnable> exitHooks = new ArrayDeque<>();
  private int globalsInited;
  protected Value result = Value.UNIT;

  protected AbstractNativeRunner(final NativeParameters parameters) {
    this.parameters = parameters;
  }

  protected AbstractNativeRunner(final AbstractNativeRunner that) {
    this.parameters = that.parameters;
  }

  public abstract AbstractNativeRunner copy();

  protected abstract void moduleMain();

  public NativeParameters getParameters() {
    return parameters;
  }

  protected void incrGlobalsInited() {
    globalsInited++;
  }

  // ----- running the program

  /** Runs the program; a non-zero exit code ends the JVM with that code. */
  public void execute() throws CadmiumException {
    final int code = run();
    if (code != 0) {
      System.exit(code);
    }
  }

  /** Runs the program (the bindings are not used by this program); never ends the JVM. */
  public void executeWithBindings(final Map<?, ?> map) throws CadmiumException {
    run();
  }

  /** The program's exit code once it has run. */
  public Value getResult() {
    return result;
  }

  private int run() throws CadmiumException {
    final int[] code = new int[1];
    final long stack = Long.parseLong(parameters.getProperty("stack.size", "0"));
    final Thread thread = new Thread(null, () -> code[0] = runMain(), "main", stack);
    thread.start();
    try {
      thread.join();
    } catch (final InterruptedException e) {
      thread.interrupt();
      throw new CadmiumException("interrupted", e);
    }
    return code[0];
  }

  private int runMain() {
    final PrintStream err = parameters.getStandardError();
    int code;
    String message = null;
    try {
      moduleMain();
      code = 0;
    } catch (final Throwable t) {
      if (t instanceof Fail.Exception) {
        message = "Fatal error: exception " + t.getMessage();
        code = 2;
      } else if (t instanceof Fatal.Exception) {
        message = t.getMessage() == null ? null : "Fatal error: " + t.getMessage();
        code = ((Fatal.Exception) t).getExitCode();
      } else if (t instanceof StackOverflowError) {
        message = "Fatal error: exception Stack_overflow";
        code = 2;
      } else {
        t.printStackTrace(err);
        message = "Fatal error: " + t;
        code = 2;
      }
    }
    runAtExit();
    if (message != null) {
      err.println(message);
    }
    err.flush();
    parameters.getStandardOutput().flush();
    result = Value.createFromLong(code);
    return code;
  }

  /** Registers a hook run once when the program ends; the latest registered runs first. */
  public void atExit(final Runnable hook) {
    exitHooks.push(hook);
  }

  private void runAtExit() {
    while (!exitHooks.isEmpty()) {
      exitHooks.pop().run();
    }
  }

  /** Ends the program with the given code (the caller has done its own flushing). */
  public void exit(final int code) throws Fatal.Exception {
    throw new Fatal.Exception(null, code);
  }

  public void checkSignals() throws Fatal.Exception {
    if (Thread.currentThread().isInterrupted()) {
      throw new Fatal.Exception("interrupted", 2);
    }
  }

  static String exceptionToString(final Value exn) {
    final Block b = exn.asBlock();
    final StringBuilder sb = new StringBuilder(b.get(0).asBlock().get(0).asBlock().asString());
    for (int i = 1; i < b.sizeValues(); i++) {
      final Value v = b.get(i);
      sb.append(i == 1 ? "(" : ", ");
      if (v.isLong()) {
        sb.append(v.asLong());
      } else if (v.asBlock().getTag() == Block.STRING_TAG) {
        sb.append('"').append(v.asBlock().asString()).append('"');
      } else {
        sb.append('_');
      }
    }
    return b.sizeValues() > 1 ? sb.append(')').toString() : sb.toString();
  }

  // ----- globals and constants

  public void createGlobal(final String name, final int size) {
    globals.put(name, Block.createBlock(size, 0));
  }

  public Value getGlobal(final String name) {
    final Value v = globals.get(name);
    if (v == null) {
      throw new IllegalStateException("no global " + name);
    }
    return v;
  }

  public void registerPredefinedException(final String name) {
    globals.put("caml_exn_" + name, Block.createBlock(0, Block.createString(name)));
  }

  /** Reads the constants file beside the class, if there is one. */
  public void loadConstant(final Class<?> c) throws CadmiumException {
    final InputStream in = c.getResourceAsStream(c.getSimpleName() + ".constants");
    if (in == null) {
      constants.put(c, new Value[0]);
      return;
    }
    try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.ISO_8859_1))) {
      final StringBuilder text = new StringBuilder();
      for (String line; (line = r.readLine()) != null; ) {
        text.append(line).append('\n');
      }
      constants.put(c, new ConstantsReader(text.toString(), c.getSimpleName()).read());
    } catch (final IOException e) {
      throw new CadmiumException("cannot read constants of " + c.getName(), e);
    }
  }

  public Value getConstant(final Class<?> c, final int i) {
    return constants.get(c)[i];
  }

  /** Reads the constants format: "index value" pairs, values being ints, strings or tag(v, ...). */
  private static final class ConstantsReader {
    private final String s;
    private final String name;
    private int p;

    ConstantsReader(final String s, final String name) {
      this.s = s;
      this.name = name;
    }

    Value[] read() throws CadmiumException {
      final List<Value> values = new ArrayList<>();
      for (skip(); p < s.length(); skip()) {
        final int index = (int) number();
        if (index != values.size()) {
          throw error("constant " + index + " out of order");
        }
        values.add(value());
      }
      return values.toArray(new Value[0]);
    }

    private CadmiumException error(final String what) {
      return new CadmiumException(name + ".constants: " + what + " at offset " + p);
    }

    private void skip() {
      while (p < s.length()) {
        final char c = s.charAt(p);
        if (c == '#') {
          while (p < s.length() && s.charAt(p) != '\n') {
            p++;
          }
        } else if (Character.isWhitespace(c)) {
          p++;
        } else {
          return;
        }
      }
    }

    private long number() throws CadmiumException {
      skip();
      final int start = p;
      if (p < s.length() && s.charAt(p) == '-') {
        p++;
      }
      while (p < s.length() && Character.isDigit(s.charAt(p))) {
        p++;
      }
      try {
        return Long.parseLong(s.substring(start, p));
      } catch (final NumberFormatException e) {
        throw error("number expected");
      }
    }

    private Value value() throws CadmiumException {
      skip();
      if (p < s.length() && s.charAt(p) == '"') {
        return string();
      }
      final long n = number();
      skip();
      if (p >= s.length() || s.charAt(p) != '(') {
        return Value.createFromLong(n);
      }
      p++;
      final List<Value> fields = new ArrayList<>();
      skip();
      if (s.charAt(p) == ')') {
        p++;
      } else {
        for (; ; ) {
          fields.add(value());
          skip();
          final char c = s.charAt(p++);
          if (c == ')') {
            break;
          } else if (c != ',') {
            throw error("',' or ')' expected");
          }
        }
      }
      return Block.createBlock((int) n, fields.toArray(new Value[0]));
    }

    private Value string() throws CadmiumException {
      final java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
      for (p++; ; ) {
        if (p >= s.length()) {
          throw error("unterminated string");
        }
        char c = s.charAt(p++);
        if (c == '"') {
          return Block.createString(b.toByteArray());
        }
        if (c == '\\') {
          c = s.charAt(p++);
          switch (c) {
            case 'n': b.write('\n'); break;
            case 't': b.write('\t'); break;
            case 'r': b.write('\r'); break;
            case 'b': b.write('\b'); break;
            case ' ': b.write(' '); break;
            case 'x':
              b.write(Integer.parseInt(s.substring(p, p + 2), 16));
              p += 2;
              break;
            default:
              if (Character.isDigit(c)) {
                b.write(Integer.parseInt(s.substring(p - 1, p + 2)));
                p += 2;
              } else {
                b.write(c);
              }
          }
        } else {
          b.write(c);
        }
      }
    }
  }

  // ----- closures

  private static synchronized int code(final Class<?> c, final String name) {
    final String key = c.getName() + '#' + name;
    final Integer known = CODES.get(key);
    if (known != null) {
      return known;
    }
    for (final Method m : c.getMethods()) {
      if (m.getName().equals(name) && java.lang.reflect.Modifier.isStatic(m.getModifiers())) {
        METHODS.add(m);
        CODES.put(key, METHODS.size() - 1);
        return METHODS.size() - 1;
      }
    }
    throw new IllegalArgumentException("no method " + key);
  }

  private static synchronized Method method(final int code) {
    return METHODS.get(code);
  }

  public int registerClosure(final Class<?> c, final String name) {
    return code(c, name);
  }

  public Value registerClosure1(final Class<?> c, final String name) {
    return Block.createBlock(Block.CLOSURE_TAG, Value.createFromLong(code(c, name)), Value.ONE);
  }

  public Value registerClosureN(final Class<?> c, final String name, final int n) {
    return Block.createBlock(Block.CLOSURE_TAG, Value.createFromLong(-(n + 1)),
        Value.createFromLong(n), Value.createFromLong(code(c, name)));
  }

  /** Puts a second function of arity n in the closure block b; its closure is b.offset(k + 1). */
  public void registerInfixN(final Block b, final int k, final Class<?> c, final String name,
      final int n) {
    b.set(k, Value.createFromLong(Block.INFIX_TAG));
    if (n == 1) {
      b.set(k + 1, Value.createFromLong(code(c, name)));
      b.set(k + 2, Value.ONE);
    } else {
      b.set(k + 1, Value.createFromLong(-(n + 1)));
      b.set(k + 2, Value.createFromLong(n));
      b.set(k + 3, Value.createFromLong(code(c, name)));
    }
  }

  public void registerInfix1(final Block b, final int k, final Class<?> c, final String name) {
    registerInfixN(b, k, c, name, 1);
  }

  public Value apply1(final Value a1, final Value clos) throws Fail.Exception, Fatal.Exception {
    return applyN(clos, a1);
  }

  public Value apply2(final Value a1, final Value a2, final Value clos)
      throws Fail.Exception, Fatal.Exception {
    return applyN(clos, a1, a2);
  }

  public Value apply3(final Value a1, final Value a2, final Value a3, final Value clos)
      throws Fail.Exception, Fatal.Exception {
    return applyN(clos, a1, a2, a3);
  }

  public Value apply4(final Value a1, final Value a2, final Value a3, final Value a4,
      final Value clos) throws Fail.Exception, Fatal.Exception {
    return applyN(clos, a1, a2, a3, a4);
  }

  /** Applies a closure to its arguments: partially, exactly, or over-applied. */
  private Value applyN(Value clos, Value... args) throws Fail.Exception, Fatal.Exception {
    for (; ; ) {
      final Block c = clos.asBlock();
      final int arity = c.get(1).asLong();
      if (args.length < arity) {
        final Value[] fields = new Value[3 + args.length];
        fields[0] = Value.createFromLong(PARTIAL);
        fields[1] = Value.createFromLong(arity - args.length);
        fields[2] = c;
        System.arraycopy(args, 0, fields, 3, args.length);
        return Block.createBlock(Block.CLOSURE_TAG, fields);
      }
      final Value[] now = java.util.Arrays.copyOf(args, arity);
      final Value r = invoke(c, now);
      if (args.length == arity) {
        return r;
      }
      args = java.util.Arrays.copyOfRange(args, arity, args.length);
      clos = r;
    }
  }

  private Value invoke(final Block c, final Value[] args) throws Fail.Exception, Fatal.Exception {
    final int code = c.get(0).asLong();
    if (code == PARTIAL) {
      final int held = c.sizeValues() - 3;
      final Value[] all = new Value[held + args.length];
      for (int i = 0; i < held; i++) {
        all[i] = c.get(3 + i);
      }
      System.arraycopy(args, 0, all, held, args.length);
      return applyN(c.get(2), all);
    }
    final Method m = method(code < 0 ? c.get(2).asLong() : code);
    final int params = m.getParameterCount() - 1;
    final Object[] actual = new Object[params + 1];
    actual[0] = this;
    System.arraycopy(args, 0, actual, 1, args.length);
    if (params == args.length + 1) {
      actual[params] = c;
    }
    try {
      return (Value) m.invoke(null, actual);
    } catch (final InvocationTargetException e) {
      throw AbstractNativeRunner.<RuntimeException>sneaky(e.getCause());
    } catch (final IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> T sneaky(final Throwable t) throws T {
    throw (T) t;
  }

  // ----- blocks

  public static Value createBlock(final int tag) {
    return Block.createBlock(tag);
  }

  public static Value createBlock(final Value v1, final int tag) {
    return Block.createBlock(tag, v1);
  }

  public static Value createBlock(final Value v1, final Value v2, final int tag) {
    return Block.createBlock(tag, v1, v2);
  }

  public static Value createBlock(final Value v1, final Value v2, final Value v3, final int tag) {
    return Block.createBlock(tag, v1, v2, v3);
  }

  public static Value createBlock(final Value v1, final Value v2, final Value v3, final Value v4,
      final int tag) {
    return Block.createBlock(tag, v1, v2, v3, v4);
  }

  public static Value createBlock(final Value v1, final Value v2, final Value v3, final Value v4,
      final Value v5, final int tag) {
    return Block.createBlock(tag, v1, v2, v3, v4, v5);
  }

  public static Value createBlock(final Value v1, final Value v2, final Value v3, final Value v4,
      final Value v5, final Value v6, final int tag) {
    return Block.createBlock(tag, v1, v2, v3, v4, v5, v6);
  }

  public static Block createValues(final int tag, final int n) {
    final Block b = Block.createBlock(n, tag);
    b.fill = n;
    return b;
  }

  private static Block fold(final Value accValue, final Value... vs) {
    final Block acc = accValue.asBlock();
    acc.fill -= vs.length;
    for (int i = 0; i < vs.length; i++) {
      acc.set(acc.fill + i, vs[i]);
    }
    return acc;
  }

  public static Block foldValues1(final Value v1, final Value acc) {
    return fold(acc, v1);
  }

  public static Block foldValues2(final Value v1, final Value v2, final Value acc) {
    return fold(acc, v1, v2);
  }

  public static Block foldValues4(final Value v1, final Value v2, final Value v3, final Value v4,
      final Value acc) {
    return fold(acc, v1, v2, v3, v4);
  }

  public static Value returnValues(final Value acc) {
    return acc;
  }

  /** Closure variables for slots start .. start+n-1 of a closure block. */
  public static Block createClosureVars(final int start, final int n) {
    final Block vars = createValues(0, n);
    vars.setCustom(start);
    return vars;
  }

  public static Block foldClosure1(final Value v1, final Value vars) {
    return fold(vars, v1);
  }

  public static Block foldClosure2(final Value v1, final Value v2, final Value vars) {
    return fold(vars, v1, v2);
  }

  public static Block foldClosure3(final Value v1, final Value v2, final Value v3,
      final Value vars) {
    return fold(vars, v1, v2, v3);
  }

  public static Block foldClosure4(final Value v1, final Value v2, final Value v3, final Value v4,
      final Value vars) {
    return fold(vars, v1, v2, v3, v4);
  }

  public static Value returnClosure(final Block clos, final Value vars) {
    final Block v = vars.asBlock();
    final int start = (Integer) v.getCustom();
    for (int i = 0; i < v.sizeValues(); i++) {
      clos.set(start + i, v.get(i));
    }
    return clos;
  }

  // ----- comparisons of immediates, physical equality

  public static boolean equalValues(final Value a, final Value b) {
    if (a.isLong() || b.isLong()) {
      return a.isLong() && b.isLong() && a.asLong() == b.asLong();
    }
    return a.asBlock().root() == b.asBlock().root()
        && a.asBlock().rootOffset() == b.asBlock().rootOffset();
  }

  public static boolean notEqualValues(final Value a, final Value b) {
    return !equalValues(a, b);
  }

  public static boolean lowerThanValue(final Value a, final Value b) {
    return a.asLong() < b.asLong();
  }

  public static boolean lowerEqualValue(final Value a, final Value b) {
    return a.asLong() <= b.asLong();
  }

  public static boolean greaterThanValue(final Value a, final Value b) {
    return a.asLong() > b.asLong();
  }

  public static boolean greaterEqualValue(final Value a, final Value b) {
    return a.asLong() >= b.asLong();
  }

  /** True when v is outside 0..max, as an unsigned comparison does; a block is outside. */
  public static boolean isOutValue(final Value max, final Value v) {
    return v.isBlock() || v.asLong() < 0 || v.asLong() > max.asLong();
  }
}
