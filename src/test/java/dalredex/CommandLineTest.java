/*
 * Runs the program with -help and with an unknown option through Run, then checks the exit codes
 * and which stream gets the usage.
 */
package dalredex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CommandLineTest {

  @Test
  void helpPrintsTheUsageAndEndsWithZero() throws Exception {
    Run r = Run.of("", "-help");
    assertEquals(0, r.code);
    assertTrue(r.out.startsWith("Usage: dalredex [options] [file.trs]\n"), r.out);
    for (String option : new String[] {"-v", "-prompt", "-standard", "-original", "-optimized",
        "-depth", "-bound", "-ext", "-debug", "-check", "-help"}) {
      // Each usage line starts with two spaces, then the option name, then a space.
      assertTrue(r.out.contains("\n  " + option + " "), option);
    }
    assertEquals("", r.err);
  }

  @Test
  void anUnknownOptionPrintsTheUsageOnStandardErrorAndEndsWithTwo() throws Exception {
    Run r = Run.of("", "-zz");
    assertEquals(2, r.code);
    // An unknown option goes to standard error with exit code 2, and nothing reaches standard
    // output.
    assertTrue(r.err.startsWith("dalredex: unknown option `-zz'.\nUsage: dalredex"), r.err);
    assertEquals("", r.out);
  }
}
