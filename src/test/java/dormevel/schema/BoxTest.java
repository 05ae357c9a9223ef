/*
 * Reads MathML into Box trees and checks round trips, copies, selection output, layout positions,
 * inherited colours, child access, and how errors and fences draw.
 */
package dormevel.schema;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import dormevel.parser.mathml.mathml;
import dormevel.util.ErrorHandler;
import dormevel.util.OutputHandler;

/** Layout, attributes, MathML output and copies of the boxes. */
public class BoxTest {
  /**
   * Uses the two-argument printSelected, unlike the three-argument form in the parser tests.
   */
  static String out(Box b) {
    ByteArrayOutputStream o = new ByteArrayOutputStream();
    b.printSelected("", new OutputHandler(new PrintStream(o)));
    return o.toString();
  }

  static Box read(String s) {
    Box root = new Box();
    new mathml().parse(s, null, root, new ErrorHandler());
    return root;
  }

  @Test
  public void mathmlWrittenReadsBackToSameTree() {
    Box root = read("<math><mfrac><mi>&alpha;</mi><mn>2</mn></mfrac><msubsup><mi>x</mi><mn>1</mn><mn>2</mn></msubsup>"
        + "<mstyle color=\"#ff0000\"><mo>&lt;</mo></mstyle></math>");
    String s = out(root);
    assertEquals(s, out(read(s)));
    assertTrue(s.contains("<mstyle color=\"#ff0000\">"));
    // getCopy must print the same text as the original.
    assertEquals(s, out(root.getCopy()));
  }

  @Test
  public void printsOnlySelectionWhenOneExists() {
    Box root = read("<mi>a</mi><mo>+</mo><mi>b</mi>");
    // With b in reverse video, only b is printed, not the whole row.
    root.getChild(2).setReverseVideo(true);
    assertEquals("<mi>b</mi>", out(root).trim());
  }

  @Test
  public void layoutStacksFractionAndScripts() {
    Box root = read("<mfrac><mi>a</mi><mi>b</mi></mfrac><msup><mi>x</mi><mn>2</mn></msup><munder><mo>&sum;</mo><mi>i</mi></munder>");
    root.layout();
    Box f = root.getChild(0), sup = root.getChild(1), under = root.getChild(2);
    // The fraction's second child starts below the bottom of its first child.
    assertTrue(f.getChild(1).top > f.getChild(0).top + f.getChild(0).height - 1);
    assertTrue(sup.getChild(1).height < sup.getChild(0).height);
    assertTrue(sup.getChild(1).top < sup.getChild(0).top);
    // The under-script's top is at least the base's height, so it sits below the base.
    assertTrue(under.getChild(1).top >= under.getChild(0).height);
  }

  @Test
  public void attributesInheritAndChildAccessIsSafe() {
    Box root = read("<mstyle color=\"#00ff00\"><mi>x</mi></mstyle>");
    Box x = root.getChild(0).getChild(0);
    // x takes the colour of its mstyle parent. A value pushed onto the root's BACKGROUND stack is
    // then seen by x through resolveColor(17).
    assertEquals(new java.awt.Color(0, 255, 0), x.resolveColor(4));
    root.attribute_stack[Box.BACKGROUND].push("#0000ff");
    assertEquals(java.awt.Color.blue, x.resolveColor(17));
    // getChild out of range returns null instead of throwing, and removeChildAt returns the
    // removed child.
    assertNull(x.getChild(0));
    assertNull(root.getChild(5));
    assertEquals(x, root.getChild(0).removeChildAt(0));
    assertEquals(0, root.getChild(0).getNumChildren());
  }

  @Test
  public void errorDrawsRedWithoutChangingItsMathml() {
    Box root = read("<merror><mi>e</mi></merror>");
    root.layout();
    root.paint(new java.awt.image.BufferedImage(200, 100, 1).getGraphics());
    // After painting, the child resolves to red while the printed MathML still has no color
    // attribute.
    assertEquals(java.awt.Color.red, root.getChild(0).getChild(0).resolveColor(4));
    assertFalse(out(root).contains("color"));
  }

  @Test
  public void errorTextAndTallFencesDrawInTheRoomKept() {
    Box root = read("<merror>{</merror><mfenced><mtable><mtr><mtd><mn>1</mn></mtd></mtr><mtr><mtd><mn>0</mn></mtd></mtr></mtable></mfenced>");
    root.layout();
    java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(300, 200, 1);
    root.paint(img.getGraphics());
    Box e = root.getChild(0), f = root.getChild(1);
    boolean text = false;
    for (int x = e.absleft + 1; x < e.absleft + e.width - 1; x++)
      for (int y = e.abstop + 1; y < e.abstop + e.height - 1; y++) text |= img.getRGB(x, y) != 0xff000000;
    assertTrue(text);
    // The table must be inset on each side by more than the width of ( and ), which leaves room
    // for taller fences.
    assertTrue(f.getChild(0).left > f.fm.stringWidth("("));
    assertTrue(f.width - f.getChild(0).left - f.getChild(0).width > f.fm.stringWidth(")"));
  }
}
