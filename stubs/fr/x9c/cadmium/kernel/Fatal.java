/*
 * Stand-in for the Cadmium runtime's Fatal: ends the program. Its exception is not an OCaml
 * exception, so OCaml handlers (which catch Fail.Exception) let it through; the runner turns it
 * into the program's exit code.
 */
package fr.x9c.cadmium.kernel;

public final class Fatal {

  private Fatal() {
  }

  public static final class Exception extends java.lang.Exception {

    private static final long serialVersionUID = 1L;

    private final int exitCode;

    public Exception(final String message, final int exitCode) {
      super(message, null, false, false);
      this.exitCode = exitCode;
    }

    public int getExitCode() {
      return exitCode;
    }
  }

  /** Ends the program with exit code 2 after the message is printed on standard error. */
  public static void raise(final String message) throws Fatal.Exception {
    throw new Fatal.Exception(message, 2);
  }
}
