/*
 * Checks how overlapping rules are replaced by their most specific versions. system builds an
 * input in the program's own print layout, so outputs can be compared as whole strings. Each test
 * feeds a system through Run, either by file or on standard input, with -depth, -bound, -ext, -v,
 * -prompt or -debug.
 */
package dalredex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MsvTest {

  /**
   * Puts two spaces before each rule and a newline after the closing parenthesis, as the program
   * prints a system.
   */
  static String system(String vars, String... lines) {
    return "(VAR " + vars + ")\n(RULES\n  " + String.join("\n  ", lines) + "\n)\n";
  }

  static final String[] G = {"g(a) -> a", "g(b) -> b"};

  @Test
  void overlappingRulesAreReplacedByTheirMostSpecificVersions() throws Exception {
    String file = Run.file("overlap.trs");
    String specific = system("x", "f(a) -> U1(g(a),a)", "U1(a,x) -> a", "f(b) -> U2(g(b),b)",
        "U2(b,x) -> b", G[0], G[1]);
    assertEquals(specific, Run.of("", file).out);
    assertEquals(specific, Run.of("", "-depth", "3", file).out);
    // Depth 0 turns specialisation off, so the unravelled rules keep variable x. Depths 1 and 3
    // give the same result as each other here.
    assertEquals(system("x", "f(x) -> U1(g(x),x)", "U1(a,x) -> a", "f(x) -> U2(g(x),x)",
        "U2(b,x) -> b", G[0], G[1]), Run.of("", "-depth", "0", file).out);
  }

  @Test
  void rulesThatOverlapNothingAreLeftAsTheyAre() throws Exception {
    // f(x,x) and f(a,b) do not unify: x cannot be both a and b
    String input = system("x", "f(x,x) -> g(x)", "f(a,b) -> c", "g(a) -> b");
    // With no overlap, the printed system equals the input exactly.
    assertEquals(input, Run.of(input).out);
  }

  @Test
  void anOverlapBelowTheRootIsFound() throws Exception {
    // f(g(x)) overlaps g(a) -> b below the root, so x becomes a in both f and U1.
    Run r = Run.of(system("x", "f(g(x)) -> x | h(x) -> a", "g(a) -> b", "h(a) -> a",
        "h(b) -> b"));
    assertEquals(system("x", "f(g(a)) -> U1(h(a),a)", "U1(a,x) -> x", "g(a) -> b", "h(a) -> a",
        "h(b) -> b"), r.out);
  }

  @Test
  void narrowingBelowTheFirstLevelNeedsAsManyRounds() throws Exception {
    String input = system("x", "f(x) -> a | g(k(h(x))) -> a", "f(x) -> b | g(k(h(x))) -> b",
        "h(a) -> c", "h(b) -> d", "g(k(c)) -> a", "g(k(d)) -> b");
    // At the default depth the inner h(x) is not narrowed and f(x) stays general. With -depth 2 it
    // is narrowed, and f splits into the a and b cases.
    assertTrue(Run.of(input).out.contains("  f(x) -> U1(g(k(h(x))),x)\n"));
    String out = Run.of(input, "-depth", "2").out;
    assertTrue(out.contains("  f(a) -> U1(g(k(h(a))),a)\n  U1(a,x) -> a\n"
        + "  f(b) -> U2(g(k(h(b))),b)\n"), out);
  }

  @Test
  void theGeneralisationSharesOneVariableForARepeatedPair() throws Exception {
    Run r = Run.of(system("x", "f(x) -> a | g(x) -> a", "f(x) -> b | g(x) -> b",
        "g(p(a,a)) -> a", "g(p(b,b)) -> a", "g(c) -> b"));
    // The pairs (a,a) and (b,b) generalise to p(x1,x1) with one fresh variable, and x1 is declared
    // before x.
    assertTrue(r.out.startsWith("(VAR x1 x)\n(RULES\n  f(p(x1,x1)) -> U1(g(p(x1,x1)),p(x1,x1))\n"),
        r.out);
  }

  @Test
  void extGivesTheMostGeneralVersionsOfTheOrthogonalGroups() throws Exception {
    String file = Run.file("ext.trs");
    String plain = Run.of("", file).out;
    assertTrue(plain.contains("\n  f(p(x2,x1)) -> U1(g(p(x2,x1)),p(x2,x1))\n  U1(a,x) -> a\n"),
        plain);
    // -ext alone changes nothing. With -bound 1 as well, the groups come out as p(x1,x1) and
    // p(a,b).
    assertEquals(plain, Run.of("", "-ext", file).out);
    String ext = Run.of("", "-ext", "-bound", "1", file).out;
    assertTrue(ext.contains("\n  f(p(x1,x1)) -> U1(g(p(x1,x1)),p(x1,x1))\n"
        + "  f(p(a,b)) -> U1(g(p(a,b)),p(a,b))\n  U1(a,x) -> a\n"), ext);
  }

  @Test
  void verboseCommentsOnTheRecursiveGroupsAndDebugTraces() throws Exception {
    String input = system("x", "even(0) -> true", "even(s(x)) -> odd(x)", "odd(0) -> false",
        "odd(s(x)) -> even(x)", "f(x) -> g(x)");
    Run r = Run.of(input, "-v", "-prompt", "; ");
    // With -v, each verbose line is prefixed by the -prompt string. The comment comes before the
    // unchanged system.
    assertEquals("; (COMMENT mutually recursive symbols:\n;   {{even, odd}}\n; )\n" + input, r.out);
    assertEquals(input, Run.of(input).out);

    String debug = Run.of("", "-debug", Run.file("overlap.trs")).out;
    assertTrue(debug.contains("debug: overlap found:\n"
        + "debug:   f(x) -> U1(g(x),x)  overlaps with  f(x) -> U2(g(x),x)\n"), debug);
    assertTrue(debug.contains("debug: MSV: the rule to specialise:\n"
        + "debug:   f(x) -> U1(g(x),x)\n"), debug);
    // Debug traces share standard output with the result, which is still printed last.
    assertTrue(debug.endsWith("  g(b) -> b\n)\n"), debug);
  }
}
