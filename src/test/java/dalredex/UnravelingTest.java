/*
 * Checks the unravelling modes on modes.trs, the refusal of join conditions, the choice of fresh U
 * names, and where the DU rules are placed, comparing whole printed systems.
 */
package dalredex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class UnravelingTest {

  /**
   * Declares x, y and z and lays the rules out as the program prints them.
   */
  static String rules(String... lines) {
    return "(VAR x y z)\n(RULES\n  " + String.join("\n  ", lines) + "\n)\n";
  }

  @Test
  void aConditionalSystemIsUnravelledInEachMode() throws Exception {
    String file = Run.file("modes.trs");
    String standard = rules("f(x) -> U1(g(x),x)", "U1(c(x,y),x) -> U2(h(y),x,y)",
        "U2(z,x,y) -> z", "g(x) -> x");
    assertEquals(standard, Run.of("", file).out);
    // -standard gives the same output as no mode option at all.
    assertEquals(standard, Run.of("", "-standard", file).out);
    // original: the variables of the previous term are appended, twice where they repeat
    assertEquals(rules("f(x) -> U1(g(x),x)", "U1(c(x,y),x) -> U2(h(y),x,y,x)",
        "U2(z,x,y,x) -> z", "g(x) -> x"), Run.of("", "-original", file).out);
    // optimized: only the variables that are still needed are carried
    assertEquals(rules("f(x) -> U1(g(x),x)", "U1(c(x,y),x) -> U2(h(y))", "U2(z) -> z",
        "g(x) -> x"), Run.of("", "-optimized", file).out);
  }

  @Test
  void aJoinConditionIsRefused() throws Exception {
    Run r = Run.of("(VAR x y)\n(RULES f(x) -> y | x -><- y)\n");
    assertEquals(2, r.code);
    // Only the text from "Fatal" onward is compared. The Failure ends the run with exit code 2.
    assertEquals("Fatal error: exception "
        + "Failure(\"Unraveling: join conditions (-><-) cannot be unravelled\")\n",
        r.err.substring(r.err.indexOf("Fatal")));
  }

  @Test
  void newSymbolsAvoidTheNamesOfTheSystem() throws Exception {
    Run r = Run.of("(VAR x U2)\n(RULES\n  f(x) -> x | U1(x) -> U2\n  U1(x) -> x\n)\n");
    // U1 and U2 are already used in the system, one as a symbol and one as a variable, so the new
    // symbol is U3.
    assertEquals("(VAR x U2)\n(RULES\n  f(x) -> U3(U1(x),x)\n  U3(U2,x) -> x\n  U1(x) -> x\n)\n",
        r.out);
  }

  @Test
  void theFiveDuRulesAreSetAsideAndPrintedAfterTheResult() throws Exception {
    String[] du = {"du(tp1(x)) -> tp2(x,x)", "du(tp2(x,y)) -> udu(eq(x,y))",
        "udu(tp1(x)) -> tp1(x)", "udu(eq(x,y)) -> tp2(x,y)", "eq(x,x) -> tp1(x)"};
    assertEquals("(VAR x y)\n(RULES\n  f(x) -> U1(g(x),x)\n  U1(y,x) -> y\n  "
        + String.join("\n  ", du) + "\n)\n", Run.of("", Run.file("du.trs")).out);

    // without eq(x,x) -> tp1(x), the others are ordinary rules and keep their places
    String partial = "(VAR x y)\n(RULES\n  " + du[0] + "\n  f(x) -> y | g(x) -> y\n  " + du[1]
        + "\n  " + du[2] + "\n  " + du[3] + "\n)\n";
    // With eq(x,x) -> tp1(x) missing, the DU rules are not set aside. Only f(x) is unravelled, and
    // the other rules keep their positions.
    assertEquals("(VAR x y)\n(RULES\n  " + du[0] + "\n  f(x) -> U1(g(x),x)\n  U1(y,x) -> y\n  "
        + du[1] + "\n  " + du[2] + "\n  " + du[3] + "\n)\n", Run.of(partial).out);
  }
}
