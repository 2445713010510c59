/*
 * Starts the dalredex program on the Cadmium runtime, either as a command-line run or as a
 * scripted call that supplies its own streams and bindings. Both static entry points build a
 * runner from the same bundled parameters resource and register the same twelve predefined
 * exception names. They then load constants for the same module classes and start execution.
 * Registration and constant loading always come before the run. The module list appears three
 * times, in moduleMain and in each entry point, and all three copies list the modules in the same
 * order. The runner keeps the value of its last module's entry in result, and mainScripting hands
 * that value back.
 */
package dalredex;

import fr.x9c.cadmium.kernel.AbstractNativeRunner;
import fr.x9c.cadmium.kernel.CadmiumException;
import fr.x9c.cadmium.kernel.NativeParameters;
import fr.x9c.cadmium.kernel.Value;

import java.io.InputStream;
import java.io.PrintStream;

import ocaml.stdlib.Arg;
import ocaml.stdlib.Array;
import ocaml.stdlib.ArrayLabels;
import ocaml.stdlib.Buffer;
import ocaml.stdlib.Callback;
import ocaml.stdlib.CamlinternalLazy;
import ocaml.stdlib.CamlinternalMod;
import ocaml.stdlib.CamlinternalOO;
import ocaml.stdlib.Char;
import ocaml.stdlib.Complex;
import ocaml.stdlib.Digest;
import ocaml.stdlib.Filename;
import ocaml.stdlib.Format;
import ocaml.stdlib.Gc;
import ocaml.stdlib.Genlex;
import ocaml.stdlib.Hashtbl;
import ocaml.stdlib.Int32;
import ocaml.stdlib.Int64;
import ocaml.stdlib.Lazy;
import ocaml.stdlib.Lexing;
import ocaml.stdlib.List;
import ocaml.stdlib.ListLabels;
import ocaml.stdlib.Map;
import ocaml.stdlib.Marshal;
import ocaml.stdlib.MoreLabels;
import ocaml.stdlib.Nativeint;
import ocaml.stdlib.Obj;
import ocaml.stdlib.Oo;
import ocaml.stdlib.Parsing;
import ocaml.stdlib.Pervasives;
import ocaml.stdlib.Printexc;
import ocaml.stdlib.Printf;
import ocaml.stdlib.Queue;
import ocaml.stdlib.Random;
import ocaml.stdlib.Scanf;
import ocaml.stdlib.Set;
import ocaml.stdlib.Sort;
import ocaml.stdlib.Stack;
import ocaml.stdlib.StdLabels;
import ocaml.stdlib.Stream;
import ocaml.stdlib.StringLabels;
import ocaml.stdlib.Sys;
import ocaml.stdlib.Weak;

import pack.Cpair;
import pack.Ctrs;
import pack.Dependency;
import pack.Du;
import pack.Inversion;
import pack.Msv;
import pack.Readtrs;
import pack.Readtrs_ast;
import pack.Readtrs_check;
import pack.Readtrs_lexer;
import pack.Readtrs_parser;
import pack.Readtrs_sem;
import pack.Rename;
import pack.Dalredex;
import pack.Unraveling;
import pack.Util;
import pack.Variable;
import pack.Verbose;

/**
 * Runner for the dalredex program: it loads and runs each listed module in a fixed order on one set
 * of native parameters.
 */
public final class cafesterolMain
  extends AbstractNativeRunner {

  /**
   * Builds a fresh runner over the given parameters; it is private, so only the static entry
   * points of this class create runners from parameters.
   */
  private cafesterolMain(final NativeParameters params) {
    super(params);
  }

  /**
   * Copy constructor reached only through copy(); which state the copy shares or duplicates is
   * decided by the superclass constructor.
   */
  private cafesterolMain(final cafesterolMain that) {
    super(that);
  }

  /**
   * Returns a new instance of this same class, so a copy still runs this class's moduleMain rather
   * than being a plain superclass object.
   */
  @Override
  public AbstractNativeRunner copy() {
    return new cafesterolMain(this);
  }

  /**
   * Initialises every module by passing this runner to its entry and calling incrGlobalsInited
   * after each entry returns, so that call is skipped for a module whose entry throws and for
   * every module after it.
   */
  @Override
  protected void moduleMain() {
    // Module initialisers run strictly in dependency order: the standard library first, then the
    // program's own modules, with Dalredex last because its entry runs the program. Moving a line
    // ahead of a module it uses would run that code against uninitialised globals.
    try {
      // Each assignment overwrites result, so once the block completes it holds the value from
      // Dalredex.entry, the last module.
      result = Pervasives.entry(this);
      incrGlobalsInited();
      result = Array.entry(this);
      incrGlobalsInited();
      result = List.entry(this);
      incrGlobalsInited();
      result = Char.entry(this);
      incrGlobalsInited();
      // Written fully qualified because an unqualified String would mean java.lang.String, not the
      // OCaml standard library module.
      result = ocaml.stdlib.String.entry(this);
      incrGlobalsInited();
      result = Sys.entry(this);
      incrGlobalsInited();
      result = Hashtbl.entry(this);
      incrGlobalsInited();
      result = Sort.entry(this);
      incrGlobalsInited();
      result = Marshal.entry(this);
      incrGlobalsInited();
      result = Obj.entry(this);
      incrGlobalsInited();
      result = Int32.entry(this);
      incrGlobalsInited();
      result = Int64.entry(this);
      incrGlobalsInited();
      result = Nativeint.entry(this);
      incrGlobalsInited();
      result = Lexing.entry(this);
      incrGlobalsInited();
      result = Parsing.entry(this);
      incrGlobalsInited();
      result = Set.entry(this);
      incrGlobalsInited();
      result = Map.entry(this);
      incrGlobalsInited();
      result = Stack.entry(this);
      incrGlobalsInited();
      result = Queue.entry(this);
      incrGlobalsInited();
      result = CamlinternalLazy.entry(this);
      incrGlobalsInited();
      result = Lazy.entry(this);
      incrGlobalsInited();
      result = Stream.entry(this);
      incrGlobalsInited();
      result = Buffer.entry(this);
      incrGlobalsInited();
      result = Printf.entry(this);
      incrGlobalsInited();
      result = Format.entry(this);
      incrGlobalsInited();
      result = Scanf.entry(this);
      incrGlobalsInited();
      result = Arg.entry(this);
      incrGlobalsInited();
      result = Printexc.entry(this);
      incrGlobalsInited();
      result = Gc.entry(this);
      incrGlobalsInited();
      result = Digest.entry(this);
      incrGlobalsInited();
      result = Random.entry(this);
      incrGlobalsInited();
      result = Callback.entry(this);
      incrGlobalsInited();
      result = CamlinternalOO.entry(this);
      incrGlobalsInited();
      result = Oo.entry(this);
      incrGlobalsInited();
      result = CamlinternalMod.entry(this);
      incrGlobalsInited();
      result = Genlex.entry(this);
      incrGlobalsInited();
      result = Weak.entry(this);
      incrGlobalsInited();
      result = Filename.entry(this);
      incrGlobalsInited();
      result = Complex.entry(this);
      incrGlobalsInited();
      result = ArrayLabels.entry(this);
      incrGlobalsInited();
      result = ListLabels.entry(this);
      incrGlobalsInited();
      result = StringLabels.entry(this);
      incrGlobalsInited();
      result = MoreLabels.entry(this);
      incrGlobalsInited();
      result = StdLabels.entry(this);
      incrGlobalsInited();
      result = Util.entry(this);
      incrGlobalsInited();
      result = Verbose.entry(this);
      incrGlobalsInited();
      result = Variable.entry(this);
      incrGlobalsInited();
      result = Ctrs.entry(this);
      incrGlobalsInited();
      result = Rename.entry(this);
      incrGlobalsInited();
      result = Cpair.entry(this);
      incrGlobalsInited();
      result = Msv.entry(this);
      incrGlobalsInited();
      result = Readtrs_ast.entry(this);
      incrGlobalsInited();
      result = Readtrs_parser.entry(this);
      incrGlobalsInited();
      result = Readtrs_lexer.entry(this);
      incrGlobalsInited();
      result = Readtrs_sem.entry(this);
      incrGlobalsInited();
      result = Readtrs_check.entry(this);
      incrGlobalsInited();
      result = Readtrs.entry(this);
      incrGlobalsInited();
      result = Du.entry(this);
      incrGlobalsInited();
      result = Dependency.entry(this);
      incrGlobalsInited();
      result = Inversion.entry(this);
      incrGlobalsInited();
      result = Unraveling.entry(this);
      incrGlobalsInited();
      // The program module runs only after every module it may use has finished its entry and been
      // counted.
      result = Dalredex.entry(this);
      incrGlobalsInited();
    } catch (Throwable e) {
      // rethrow lets any Throwable, checked ones included, leave moduleMain unwrapped even though
      // the method declares no checked exceptions; the throw keyword is there only so the compiler
      // treats this path as ending.
      throw rethrow(e);
    }
  }

  /**
   * Prepares and runs the program with the process's own streams and returns the runner once
   * execute returns; a CadmiumException from building the parameters or from the run passes
   * straight to the caller.
   */
  public static cafesterolMain mainWithReturn(final String[] args)
    throws CadmiumException {

    // The parameters resource name is relative, so Class.getResourceAsStream looks for it in the
    // dalredex package beside this class. Standard input, output and error are the process streams
    // here; mainScripting takes them from the caller instead.
    final cafesterolMain runner =
        new cafesterolMain(NativeParameters.fromStream(cafesterolMain.class
            .getResourceAsStream("cadmium.parameters"), args, System.in,
            System.out, System.err, false, "dalredex.jar"));
    // All twelve names are registered before any constant is loaded or any module runs;
    // mainScripting registers the same names in the same order, so both entry points start from
    // identical exception setup.
    runner.registerPredefinedException("Out_of_memory");
    runner.registerPredefinedException("Sys_error");
    runner.registerPredefinedException("Failure");
    runner.registerPredefinedException("Invalid_argument");
    runner.registerPredefinedException("End_of_file");
    runner.registerPredefinedException("Division_by_zero");
    runner.registerPredefinedException("Not_found");
    runner.registerPredefinedException("Match_failure");
    runner.registerPredefinedException("Stack_overflow");
    runner.registerPredefinedException("Sys_blocked_io");
    runner.registerPredefinedException("Assert_failure");
    runner.registerPredefinedException("Undefined_recursive_module");
    // Constants are loaded for each module class in the same order that moduleMain later runs
    // their entries, standard library first and Dalredex last; adding a module means adding it
    // here, in mainScripting and in moduleMain.
    runner.loadConstant(Pervasives.class);
    runner.loadConstant(Array.class);
    runner.loadConstant(List.class);
    runner.loadConstant(Char.class);
    runner.loadConstant(ocaml.stdlib.String.class);
    runner.loadConstant(Sys.class);
    runner.loadConstant(Hashtbl.class);
    runner.loadConstant(Sort.class);
    runner.loadConstant(Marshal.class);
    runner.loadConstant(Obj.class);
    runner.loadConstant(Int32.class);
    runner.loadConstant(Int64.class);
    runner.loadConstant(Nativeint.class);
    runner.loadConstant(Lexing.class);
    runner.loadConstant(Parsing.class);
    runner.loadConstant(Set.class);
    runner.loadConstant(Map.class);
    runner.loadConstant(Stack.class);
    runner.loadConstant(Queue.class);
    runner.loadConstant(CamlinternalLazy.class);
    runner.loadConstant(Lazy.class);
    runner.loadConstant(Stream.class);
    runner.loadConstant(Buffer.class);
    runner.loadConstant(Printf.class);
    runner.loadConstant(Format.class);
    runner.loadConstant(Scanf.class);
    runner.loadConstant(Arg.class);
    runner.loadConstant(Printexc.class);
    runner.loadConstant(Gc.class);
    runner.loadConstant(Digest.class);
    runner.loadConstant(Random.class);
    runner.loadConstant(Callback.class);
    runner.loadConstant(CamlinternalOO.class);
    runner.loadConstant(Oo.class);
    runner.loadConstant(CamlinternalMod.class);
    runner.loadConstant(Genlex.class);
    runner.loadConstant(Weak.class);
    runner.loadConstant(Filename.class);
    runner.loadConstant(Complex.class);
    runner.loadConstant(ArrayLabels.class);
    runner.loadConstant(ListLabels.class);
    runner.loadConstant(StringLabels.class);
    runner.loadConstant(MoreLabels.class);
    runner.loadConstant(StdLabels.class);
    runner.loadConstant(Util.class);
    runner.loadConstant(Verbose.class);
    runner.loadConstant(Variable.class);
    runner.loadConstant(Ctrs.class);
    runner.loadConstant(Rename.class);
    runner.loadConstant(Cpair.class);
    runner.loadConstant(Msv.class);
    runner.loadConstant(Readtrs_ast.class);
    runner.loadConstant(Readtrs_parser.class);
    runner.loadConstant(Readtrs_lexer.class);
    runner.loadConstant(Readtrs_sem.class);
    runner.loadConstant(Readtrs_check.class);
    runner.loadConstant(Readtrs.class);
    runner.loadConstant(Du.class);
    runner.loadConstant(Dependency.class);
    runner.loadConstant(Inversion.class);
    runner.loadConstant(Unraveling.class);
    runner.loadConstant(Dalredex.class);
    // The run happens here, after all setup; the runner itself is returned rather than a result
    // value, so a caller can still reach its state afterwards.
    runner.execute();
    return runner;

  }

  /**
   * Runs the same program with a caller-supplied argument list, streams and bindings, and returns
   * the run's result value instead of the runner. The bindings parameter is written as
   * java.util.Map because the unqualified Map import means the OCaml module, and as a raw type it
   * accepts any map without type arguments.
   */
  public static Value mainScripting(final String[] args,
      final java.util.Map bindings, final InputStream input,
      final PrintStream output, final PrintStream error)
    throws CadmiumException {

    // Declared as the abstract runner because only base-class methods are used below; unlike
    // mainWithReturn, standard input, output and error come from the caller rather than from
    // System.
    final AbstractNativeRunner runner =
        new cafesterolMain(NativeParameters.fromStream(
            cafesterolMain.class.getResourceAsStream("cadmium.parameters"),
            args, input, output, error, false, "dalredex.jar"));
    // Same twelve exception names in the same order as mainWithReturn, again registered before any
    // constant loading or execution.
    runner.registerPredefinedException("Out_of_memory");
    runner.registerPredefinedException("Sys_error");
    runner.registerPredefinedException("Failure");
    runner.registerPredefinedException("Invalid_argument");
    runner.registerPredefinedException("End_of_file");
    runner.registerPredefinedException("Division_by_zero");
    runner.registerPredefinedException("Not_found");
    runner.registerPredefinedException("Match_failure");
    runner.registerPredefinedException("Stack_overflow");
    runner.registerPredefinedException("Sys_blocked_io");
    runner.registerPredefinedException("Assert_failure");
    runner.registerPredefinedException("Undefined_recursive_module");
    // Same module classes in the same order as mainWithReturn and moduleMain; the three lists must
    // change together.
    runner.loadConstant(Pervasives.class);
    runner.loadConstant(Array.class);
    runner.loadConstant(List.class);
    runner.loadConstant(Char.class);
    runner.loadConstant(ocaml.stdlib.String.class);
    runner.loadConstant(Sys.class);
    runner.loadConstant(Hashtbl.class);
    runner.loadConstant(Sort.class);
    runner.loadConstant(Marshal.class);
    runner.loadConstant(Obj.class);
    runner.loadConstant(Int32.class);
    runner.loadConstant(Int64.class);
    runner.loadConstant(Nativeint.class);
    runner.loadConstant(Lexing.class);
    runner.loadConstant(Parsing.class);
    runner.loadConstant(Set.class);
    runner.loadConstant(Map.class);
    runner.loadConstant(Stack.class);
    runner.loadConstant(Queue.class);
    runner.loadConstant(CamlinternalLazy.class);
    runner.loadConstant(Lazy.class);
    runner.loadConstant(Stream.class);
    runner.loadConstant(Buffer.class);
    runner.loadConstant(Printf.class);
    runner.loadConstant(Format.class);
    runner.loadConstant(Scanf.class);
    runner.loadConstant(Arg.class);
    runner.loadConstant(Printexc.class);
    runner.loadConstant(Gc.class);
    runner.loadConstant(Digest.class);
    runner.loadConstant(Random.class);
    runner.loadConstant(Callback.class);
    runner.loadConstant(CamlinternalOO.class);
    runner.loadConstant(Oo.class);
    runner.loadConstant(CamlinternalMod.class);
    runner.loadConstant(Genlex.class);
    runner.loadConstant(Weak.class);
    runner.loadConstant(Filename.class);
    runner.loadConstant(Complex.class);
    runner.loadConstant(ArrayLabels.class);
    runner.loadConstant(ListLabels.class);
    runner.loadConstant(StringLabels.class);
    runner.loadConstant(MoreLabels.class);
    runner.loadConstant(StdLabels.class);
    runner.loadConstant(Util.class);
    runner.loadConstant(Verbose.class);
    runner.loadConstant(Variable.class);
    runner.loadConstant(Ctrs.class);
    runner.loadConstant(Rename.class);
    runner.loadConstant(Cpair.class);
    runner.loadConstant(Msv.class);
    runner.loadConstant(Readtrs_ast.class);
    runner.loadConstant(Readtrs_parser.class);
    runner.loadConstant(Readtrs_lexer.class);
    runner.loadConstant(Readtrs_sem.class);
    runner.loadConstant(Readtrs_check.class);
    runner.loadConstant(Readtrs.class);
    runner.loadConstant(Du.class);
    runner.loadConstant(Dependency.class);
    runner.loadConstant(Inversion.class);
    runner.loadConstant(Unraveling.class);
    runner.loadConstant(Dalredex.class);
    // The bindings map is passed along exactly as received. getResult is read only after
    // executeWithBindings returns, so it reflects the finished run, which moduleMain sets to the
    // value of Dalredex.entry.
    runner.executeWithBindings(bindings);
    return runner.getResult();
  }

  /**
   * Command-line entry point: the runner returned by mainWithReturn is discarded, and any
   * CadmiumException propagates out of main.
   */
  public static void main(final String[] args)
    throws CadmiumException {
    mainWithReturn(args);
  }

  /**
   * Throws t unchanged. The unchecked cast to T is erased at run time, so it can never fail, and
   * since moduleMain declares nothing, T is inferred there as RuntimeException and no throws
   * clause is demanded. The method never returns normally; its RuntimeException return type exists
   * only so callers can write throw rethrow(e).
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(
    final Throwable t)
    throws T {
    throw (T) t;
  }
}
