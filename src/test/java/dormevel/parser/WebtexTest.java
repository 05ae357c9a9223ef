/*
 * Parses webtex strings into Box trees and checks the node type at each child position; macros are
 * passed as a second string.
 */
package dormevel.parser;

import static org.junit.Assert.*;

import dormevel.parser.webtex.webtex;
import dormevel.schema.*;
import dormevel.util.ErrorHandler;
import org.junit.Test;

public class WebtexTest {
  /**
   * JUnit builds a new instance for each test, so count starts at zero in each test.
   */
  private ErrorHandler err = new ErrorHandler();

  private Box parse(String in, String macros) {
    Box root = new Box();
    new webtex().parse(in, macros, root, err);
    return root;
  }

  @Test
  public void scriptsAndUnderOver() {
    // x_1^2 gives one MSubsup, \sum with _ and ^ gives an MUnderover, and the digits 12 stay one
    // box.
    Box r = parse("x_1^2 \\sum_{i}^{n} 12", null);
    assertTrue(r.getChild(0) instanceof MSubsup);
    assertTrue(r.getChild(1) instanceof MUnderover);
    assertEquals("12", r.getChild(2).getData());
  }

  @Test
  public void fractionsRootsFencesArrays() {
    Box r = parse("\\frac{a}{b} \\sqrt[3]{x} \\left( \\array{a & b \\\\ c & d} \\right)", null);
    assertTrue(r.getChild(0) instanceof MFrac);
    assertTrue(r.getChild(1) instanceof MRoot);
    // The table sits two levels below the fence. \\ splits rows and & splits cells.
    Box t = r.getChild(2).getChild(0).getChild(0);
    assertTrue(t instanceof MTable);
    assertEquals(2, t.getNumChildren());
    assertEquals(2, t.getChild(1).getNumChildren());
  }

  @Test
  public void textSpaceStyleActionsMacros() {
    // \two takes one argument and expands to #1^2, so \two{q} becomes a box whose first child is
    // an MSup.
    Box r = parse("\\text{if} \\, \\phantom{x} \\color{red}{y} \\toggle{a}{b} \\statusline{hi}{z} \\two{q}", "\\newcommand{\\two}[1]{#1^2}");
    assertTrue(r.getChild(0) instanceof MText);
    assertTrue(r.getChild(1) instanceof MSpace);
    assertTrue(r.getChild(2) instanceof MPhantom);
    assertEquals("red", r.getChild(3).getAttributeString(Box.COLOR));
    assertEquals("toggle", r.getChild(4).getAttributeString(Box.ACTIONTYPE));
    assertEquals("hi", ((MAction) r.getChild(5)).getMessage());
    assertTrue(r.getChild(6).getChild(0) instanceof MSup);
    assertEquals(0, err.count);
  }

  @Test
  public void errorBecomesMError() {
    // An MError takes the unknown command's place and parsing carries on, so b still comes out as
    // an MI.
    Box r = parse("a \\nosuch b", null);
    assertEquals(1, err.count);
    assertTrue(r.getChild(1) instanceof MError);
    assertTrue(r.getChild(2) instanceof MI);
  }
}
