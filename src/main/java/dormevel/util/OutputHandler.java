package dormevel.util;

import java.io.PrintStream;

/**
 * Where printSelected writes its MathML lines: the console, or a file for Save.
 */
public class OutputHandler {
  protected PrintStream out;

  public OutputHandler() {
    this(System.out);
  }

  public OutputHandler(PrintStream out) {
    this.out = out;
  }

  public void println(String s) {
    out.println(s);
  }

  public void close() {
    if (out != System.out) out.close();
    else out.flush();
  }
}
