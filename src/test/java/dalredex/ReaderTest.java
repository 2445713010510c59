/*
 * Checks reading and printing of systems. SYSTEM is the printed form of system.trs, so reading the
 * output again must give it back. Syntax and semantic errors reach standard error with exit code
 * 1, while an uncaught Failure ends with 2. The -check tests cover listing symbols with -v,
 * writing a database with -db, and refusing files that are not .trs.
 */
package dalredex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReaderTest {

  /**
   * The exact printer output: sections in this order, rules indented two spaces, and the COMMENT
   * text kept with its punctuation.
   */
  static final String SYSTEM = String.join("\n",
      "(VAR x y)",
      "(THEORY",
      "  (AC plus)",
      "  (EQUATIONS",
      "    plus(x,y) == plus(y,x)",
      "  )",
      ")",
      "(RULES",
      "  plus(x,0) -> x",
      "  plus(x,s(y)) -> s(plus(x,y))",
      "  if(true,x,y) -> x",
      "  k(x) ->= x",
      ")",
      "(STRATEGY",
      "  CONTEXTSENSITIVE",
      "    (if 1)",
      "    (plus 1 2)",
      ")",
      "(COMMENT a system: with , punctuation -> == |)",
      "");

  @Test
  void aSystemIsReadFromAFileAndPrintedBackAndReadsBackTheSame() throws Exception {
    Run r = Run.of("", Run.file("system.trs"));
    assertEquals(0, r.code, r.err);
    assertEquals(SYSTEM, r.out);
    // Feeding the output back on standard input tests that printing and reading agree.
    Run again = Run.of(r.out);
    assertEquals(0, again.code, again.err);
    assertEquals(SYSTEM, again.out);
  }

  @Test
  void aSystemIsReadFromStandardInputWhenNoFileIsGiven() throws Exception {
    Run r = Run.of("(VAR x)\n(RULES f(x) -> x)\n(STRATEGY OUTERMOST)\n");
    assertEquals("(VAR x)\n(RULES\n  f(x) -> x\n)\n(STRATEGY\n  OUTERMOST\n)\n", r.out);
  }

  @Test
  void aSyntaxErrorIsReportedWithItsFileLineAndColumnAndEndsWithOne(@TempDir Path dir)
      throws Exception {
    Path file = dir.resolve("broken.trs");
    Files.writeString(file, "(VAR x)\n(RULES\n  f(x -> x\n)\n");
    Run r = Run.of("", file.toString());
    assertEquals(1, r.code);
    // Positions are one-based and name the token's first character. In "  f(x -> x" the arrow
    // starts at character 7, and the message names the file path.
    assertEquals("File \"" + file + "\", line 3, character 7:\nSyntax error.\n", r.err);
    assertEquals("", r.out);
  }

  @Test
  void semanticErrorsEndWithOneAndWarningsLetTheRunGoOn() throws Exception {
    Run variable = Run.of("(VAR x)\n(RULES\n  f(x) -> x(a)\n)\n");
    assertEquals(1, variable.code);
    // Standard input is named <stdin> in messages. In "  f(x) -> x(a)" the x starts at character
    // 11.
    assertEquals("File \"<stdin>\", line 3, character 11:\n"
        + "Error: x is a variable and cannot have arguments\n", variable.err);
    Run arity = Run.of("(VAR x)\n(RULES\n  f(x) -> f(x,x)\n)\n");
    assertEquals(1, arity.code);
    assertTrue(arity.err.endsWith("Error: arity mismatch for f\n"), arity.err);
    Run declaration = Run.of("(RULES f -> a)\n(FOO a)\n");
    assertEquals(1, declaration.code);
    assertTrue(declaration.err.endsWith("Error: unknown declaration FOO\n"), declaration.err);

    Run warned = Run.of("(VAR x y)\n(THEORY (FOO f))\n(RULES\n  f(x) -> y\n)\n");
    assertEquals(0, warned.code);
    assertEquals("File \"<stdin>\", line 2, character 10:\nWarning: unknown theory FOO\n"
        + "File \"<stdin>\", line 4, character 11:\nWarning: variable y is not bound\n",
        warned.err);
    assertTrue(warned.out.contains("  f(x) -> y\n"), warned.out);
  }

  @Test
  void aSecondStrategyIsAFailure() throws Exception {
    Run r = Run.of("(RULES f -> a)\n(STRATEGY INNERMOST)\n(STRATEGY OUTERMOST)\n");
    assertEquals(2, r.code);
    // The Failure raised while reading is not caught by the program, so it is printed as a fatal
    // exception with exit code 2.
    assertEquals("Fatal error: exception Failure(\"more than one STRATEGY declaration\")\n", r.err);
  }

  @Test
  void checkListsTheSymbolsAndWritesTheDatabase(@TempDir Path dir) throws Exception {
    Run verbose = Run.of("", "-check", "-v", Run.file("modes.trs"));
    assertEquals(0, verbose.code, verbose.err);
    assertTrue(verbose.out.contains("f: arity 1\n") && verbose.out.contains("c: arity 2\n"),
        verbose.out);

    Path db = dir.resolve("db.xml");
    Run r = Run.of("", "-check", "-db", db.toString(), Run.file("system.trs"), Run.file("du.trs"));
    assertEquals(0, r.code, r.err);
    // The count covers both files named after the database path.
    assertTrue(r.out.endsWith("Database written: 2 systems.\n"), r.out);
    String written = Files.readString(db);
    // A system's id is its path with slashes turned into dots. Its dir is the folder, and its name
    // is the file name without .trs.
    assertTrue(written.contains("<trs id=\"src.test.resources.system.trs\">\n"
        + "  <dir>src/test/resources</dir>\n  <name>system</name>\n"), written);
    assertTrue(written.contains("<conditional>true</conditional>"), written);
    assertTrue(written.contains(
        "<ids name=\"all\">src.test.resources.du.trs src.test.resources.system.trs</ids>"),
        written);
  }

  @Test
  void checkRefusesAFileWithoutTheTrsExtension() throws Exception {
    Run r = Run.of("", "-check", "notes.txt");
    assertEquals(2, r.code);
    assertEquals("notes.txt: not a .trs file\n", r.err);
  }
}
