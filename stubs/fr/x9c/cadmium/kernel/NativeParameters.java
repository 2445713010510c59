/*
 * Stand-in for the Cadmium runtime's NativeParameters: the settings of one run (the parameters
 * resource, read as Java properties), its arguments and its three standard streams.
 */
package fr.x9c.cadmium.kernel;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Properties;

public final class NativeParameters {

  private final Properties properties;
  private final String[] arguments;
  private final InputStream in;
  private final PrintStream out;
  private final PrintStream err;
  private final String executable;

  private NativeParameters(final Properties properties, final String[] arguments,
      final InputStream in, final PrintStream out, final PrintStream err,
      final String executable) {
    this.properties = properties;
    this.arguments = arguments.clone();
    this.in = in;
    this.out = out;
    this.err = err;
    this.executable = executable;
  }

  public static NativeParameters fromStream(final InputStream props, final String[] args,
      final InputStream in, final PrintStream out, final PrintStream err, final boolean embedded,
      final String executable) throws CadmiumException {
    if (props == null) {
      throw new CadmiumException("missing parameters resource");
    }
    final Properties p = new Properties();
    try (InputStream s = props) {
      p.load(s);
    } catch (final IOException e) {
      throw new CadmiumException("cannot read parameters", e);
    }
    return new NativeParameters(p, args, in, out, err, executable);
  }

  public String[] getArguments() {
    return arguments.clone();
  }

  public String getExecutableName() {
    return properties.getProperty("executable.name", executable);
  }

  public InputStream getStandardInput() {
    return in;
  }

  public PrintStream getStandardOutput() {
    return out;
  }

  public PrintStream getStandardError() {
    return err;
  }

  public String getProperty(final String key, final String defaultValue) {
    return properties.getProperty(key, defaultValue);
  }
}
