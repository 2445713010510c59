/*
 * Runs the whole program in-process through mainScripting, with byte streams in place of standard
 * input, output and error. It keeps the exit code and both outputs as strings for the tests.
 */
package dalredex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/** One run of the program as a user starts it: its exit code and what it printed. */
final class Run {

  final int code;
  final String out;
  final String err;

  private Run(int code, String out, String err) {
    this.code = code;
    this.out = out;
    this.err = err;
  }

  /** Runs dalredex with the arguments, the input on its standard input. */
  static Run of(String input, String... args) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ByteArrayOutputStream err = new ByteArrayOutputStream();
    // ISO-8859-1 maps each byte to one char both ways, so input and output round-trip whatever
    // bytes they hold. The streams flush on every println.
    int code = cafesterolMain.mainScripting(args, new HashMap<>(),
        new ByteArrayInputStream(input.getBytes(StandardCharsets.ISO_8859_1)),
        new PrintStream(out, true), new PrintStream(err, true)).asLong();
    return new Run(code, out.toString(StandardCharsets.ISO_8859_1),
        err.toString(StandardCharsets.ISO_8859_1));
  }

  /** The path of a test system. */
  static String file(String name) {
    // The path is relative to the working directory, so the tests must run from the project root.
    return "src/test/resources/" + name;
  }
}
