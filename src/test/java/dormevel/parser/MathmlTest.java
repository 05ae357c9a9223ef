/*
 * Checks the MathML reader against the printer. A tree built by webtex is printed, read back and
 * printed again, and the two prints must match. Unknown elements must become MError.
 */
package dormevel.parser;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import dormevel.parser.mathml.mathml;
import dormevel.parser.webtex.webtex;
import dormevel.schema.*;
import dormevel.util.ErrorHandler;
import dormevel.util.OutputHandler;
import org.junit.Test;

public class MathmlTest {
  private String print(Box b) {
    ByteArrayOutputStream o = new ByteArrayOutputStream();
    b.printSelected("", new OutputHandler(new PrintStream(o)), true);
    return o.toString();
  }

  @Test
  public void printedTreeReadsBackTheSame() {
    Box r = new Box();
    new webtex().parse("x_1^2 + \\frac{\\alpha}{\\sqrt[3]{b}} \\left( \\array{a & b \\\\ c & d} \\right)"
        + " \\color{#ff0000}{y} \\toggle{a}{b}", null, r, new ErrorHandler());
    String first = print(r);
    Box back = new Box();
    // The printed text is read back into a fresh Box with an empty macro string.
    new mathml().parse(first, "", back, new ErrorHandler());
    assertEquals(first, print(back));
  }

  @Test
  public void selfClosingElementsAndUnknownOnes() {
    Box r = new Box();
    // The self-closed mspace must not swallow the mi after it, and the unknown mfoo becomes an
    // MError, which gives exactly three children.
    new mathml().parse("<math><mspace width=\"20\"/><mi>x</mi><mfoo>y</mfoo></math>", "", r, new ErrorHandler());
    assertTrue(r.getChild(0) instanceof MSpace);
    assertEquals("x", r.getChild(1).getData());
    assertTrue(r.getChild(2) instanceof MError);
    assertEquals(3, r.getNumChildren());
  }
}
