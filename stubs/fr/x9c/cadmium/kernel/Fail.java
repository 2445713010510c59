/*
 * Stand-in for the Cadmium runtime's Fail: raising and catching OCaml exceptions. An exception
 * value is a block [identity; arguments...]; the identity of a predefined exception is the global
 * caml_exn_<Name>.
 */
package fr.x9c.cadmium.kernel;

public final class Fail {

  private Fail() {
  }

  public static final class Exception extends java.lang.Exception {

    private static final long serialVersionUID = 1L;

    private final Value exn;

    public Exception(final Value exn) {
      super(null, null, false, false);
      this.exn = exn;
    }

    public Value asValue(final AbstractNativeRunner runner) {
      return exn;
    }

    @Override
    public String getMessage() {
      return AbstractNativeRunner.exceptionToString(exn);
    }
  }

  public static void raise(final Value exn) throws Fail.Exception {
    throw new Fail.Exception(exn);
  }

  private static void raise(final AbstractNativeRunner runner, final String name,
      final String message) throws Fail.Exception {
    final Value id = runner.getGlobal("caml_exn_" + name);
    raise(message == null
        ? Block.createBlock(0, id)
        : Block.createBlock(0, id, Block.createString(message)));
  }

  public static void raiseFailure(final AbstractNativeRunner runner, final String message)
      throws Fail.Exception {
    raise(runner, "Failure", message);
  }

  public static void raiseInvalidArgument(final AbstractNativeRunner runner, final String message)
      throws Fail.Exception {
    raise(runner, "Invalid_argument", message);
  }

  public static void raiseNotFound(final AbstractNativeRunner runner) throws Fail.Exception {
    raise(runner, "Not_found", null);
  }

  public static void raiseSysError(final AbstractNativeRunner runner, final String message)
      throws Fail.Exception {
    raise(runner, "Sys_error", message);
  }
}
