/*
 * Stand-in for the Cadmium runtime's CadmiumException: what the runner's entry points may throw
 * when the program cannot be started (for instance a missing parameters resource).
 */
package fr.x9c.cadmium.kernel;

public class CadmiumException extends java.lang.Exception {

  private static final long serialVersionUID = 1L;

  public CadmiumException(final String message) {
    super(message);
  }

  public CadmiumException(final String message, final Throwable cause) {
    super(message, cause);
  }
}
