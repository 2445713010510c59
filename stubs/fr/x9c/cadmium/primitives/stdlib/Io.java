/*
 * Stand-in for the Cadmium runtime's channel primitives (OCaml's in_channel and out_channel):
 * only the members dalredex and the stdlib stand-ins call. A channel is a custom block holding
 * an Io.Channel, which wraps a Java stream; output is buffered until flush, close or exit.
 */
package fr.x9c.cadmium.primitives.stdlib;

import fr.x9c.cadmium.kernel.AbstractNativeRunner;
import fr.x9c.cadmium.kernel.Block;
import fr.x9c.cadmium.kernel.Fail;
import fr.x9c.cadmium.kernel.Value;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public final class Io {

  /** Pending output past this size is written out without waiting for a flush. */
  private static final int BUFFER_SIZE = 65536;

  private Io() {
  }

  /** An OCaml channel: input or output, over a Java stream. */
  public static final class Channel {
    private final InputStream in;
    private final OutputStream out;
    /** The standard streams belong to the caller: closing the channel does not close them. */
    private final boolean owned;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private final ArrayList<Runnable> beforeClose = new ArrayList<>();
    private boolean closed;

    private Channel(final InputStream in, final OutputStream out, final boolean owned) {
      this.in = in;
      this.out = out;
      this.owned = owned;
    }

    public static Channel input(final InputStream in, final boolean owned) {
      return new Channel(in, null, owned);
    }

    public static Channel output(final OutputStream out, final boolean owned) {
      return new Channel(null, out, owned);
    }

    public boolean isOpen() {
      return !closed;
    }

    /** Runs r when the channel is closed, before its last flush (a formatter's pending text). */
    public void beforeClose(final Runnable r) {
      beforeClose.add(r);
    }

    public void write(final byte[] b, final int off, final int len) throws IOException {
      if (closed || out == null) {
        throw new IOException("Bad file descriptor");
      }
      pending.write(b, off, len);
      if (pending.size() >= BUFFER_SIZE) {
        flush();
      }
    }

    public void flush() throws IOException {
      if (closed || out == null) {
        return;
      }
      pending.writeTo(out);
      pending.reset();
      out.flush();
    }

    /** Reads up to len bytes; 0 at end of input. */
    public int read(final byte[] b, final int off, final int len) throws IOException {
      if (closed || in == null) {
        throw new IOException("Bad file descriptor");
      }
      if (len == 0) {
        return 0;
      }
      final int n = in.read(b, off, len);
      return n < 0 ? 0 : n;
    }

    public void close() throws IOException {
      if (closed) {
        return;
      }
      for (final Runnable r : beforeClose) {
        r.run();
      }
      try {
        flush();
      } finally {
        closed = true;
        if (owned) {
          if (in != null) {
            in.close();
          }
          if (out != null) {
            out.close();
          }
        }
      }
    }
  }

  public static Channel channel(final Value v) {
    return (Channel) v.asBlock().getCustom();
  }

  public static Value wrap(final Channel c) {
    return Block.createCustom(c);
  }

  /** Raises Sys_error with the message of e (the text after "<file>: " for file errors). */
  public static void sysError(final AbstractNativeRunner runner, final IOException e)
      throws Fail.Exception {
    Fail.raiseSysError(runner, e.getMessage() == null ? "I/O error" : e.getMessage());
  }

  /** close_in, and close_out after its flush: closes the channel; closing twice does nothing. */
  public static Value caml_ml_close_channel(final AbstractNativeRunner runner, final Value ch)
      throws Fail.Exception {
    try {
      // This stub's close writes any pending output before closing, unlike OCaml's
      // caml_ml_close_channel, which drops unflushed bytes and leaves the flush to close_out,
      // which flushes before calling it.
      channel(ch).close();
    } catch (final IOException e) {
      sysError(runner, e);
    }
    return Value.UNIT;
  }

  /** input ch buf ofs len: reads at most len bytes into buf at ofs; 0 at end of input. */
  public static Value caml_ml_input(final AbstractNativeRunner runner, final Value ch,
      final Value buf, final Value ofs, final Value len) throws Fail.Exception {
    final Block b = buf.asBlock();
    if (ofs.asLong() < 0 || len.asLong() < 0 || ofs.asLong() + len.asLong() > b.sizeBytes()) {
      Fail.raiseInvalidArgument(runner, "input");
    }
    int n = 0;
    try {
      n = channel(ch).read(b.getBytes(), ofs.asLong(), len.asLong());
    } catch (final IOException e) {
      sysError(runner, e);
    }
    return Value.createFromLong(n);
  }
}
