/*
 * Sets up the Inversion module by creating a global with no slots and returning zero; it defines
 * no functions.
 */
package pack;

import fr.x9c.cadmium.kernel.AbstractNativeRunner;
import fr.x9c.cadmium.kernel.Fail;
import fr.x9c.cadmium.kernel.Fatal;
import fr.x9c.cadmium.kernel.Value;

/**
 * The inversion module: nothing in the program calls into it, so its initialisation only creates
 * its global.
 */
public final class Inversion {

  public static Value entry(AbstractNativeRunner runner) throws Fail.Exception, Fatal.Exception {
    runner.createGlobal("Inversion", 0);
    return Value.ZERO;
  }
}
