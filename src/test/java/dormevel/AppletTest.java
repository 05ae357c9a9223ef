/*
 * Starts Main through AppletViewer with name=value arguments and checks parsing, sizing, error
 * messages and mouse handling on actions. Each viewer is disposed so that its window does not
 * outlive the check.
 */
package dormevel;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import dormevel.schema.Box;
import dormevel.schema.MAction;
import dormevel.schema.MFrac;
import dormevel.util.OutputHandler;

/** The applet started through the viewer stand-in, as a page starts it. */
public class AppletTest {
  private String out(Box b) {
    ByteArrayOutputStream o = new ByteArrayOutputStream();
    b.printSelected("", new OutputHandler(new PrintStream(o)));
    return o.toString();
  }

  /**
   * Swaps System.out for a buffer while r runs; the finally restores it even when r throws.
   */
  private String console(Runnable r) {
    PrintStream old = System.out;
    ByteArrayOutputStream o = new ByteArrayOutputStream();
    System.setOut(new PrintStream(o));
    try {
      r.run();
    } finally {
      System.setOut(old);
    }
    return o.toString();
  }

  @Test
  public void rendersEquationWithSizeAndMacros() {
    AppletViewer v = new AppletViewer(new String[] {"eq=\\frac{x}{2}^2", "size=30"});
    Box root = v.applet.eq.root;
    // The fraction is the base of the ^2 script, so it sits two levels below the root.
    assertTrue(root.getChild(0).getChild(0) instanceof MFrac);
    assertTrue(v.applet.preferredWidth() > 0);
    int h = v.applet.preferredHeight();
    v.applet.setSize(12);
    // Lowering the size from 30 to 12 must shrink the preferred height.
    assertTrue(v.applet.preferredHeight() < h);
    v.applet.setEquation("a+b");
    assertTrue(out(v.applet.eq.root).contains("<mo>+</mo>"));
    v.dispose();
  }

  @Test
  public void reportsMissingEquationBadColourAndParser() {
    String s = console(new Runnable() {
      public void run() {
        new AppletViewer(new String[] {"eq=x", "color=#xyz"}).dispose();
        new AppletViewer(new String[] {"eq=x", "parser=nosuch"}).dispose();
        new AppletViewer(new String[] {"src=no/such/file.tex"}).dispose();
      }
    });
    // Only the colour and parser messages are checked; the missing src file only has to get
    // through construction without throwing.
    assertTrue(s.contains("Color Format Error"));
    assertTrue(s.contains("ClassNotFoundException"));
  }

  @Test
  public void actionsToggleOnClickAndShowStatusOnHover() {
    AppletViewer v = new AppletViewer(new String[] {"eq=\\toggle{a}{b} \\statusline{hi}{z}"});
    try {
      Box row = v.applet.eq.root;
      MAction t = (MAction) row.getChild(0), s = (MAction) row.getChild(1);
      int shown = t.selected();
      // The +1 offsets put each event point just inside the action's absolute box.
      v.applet.handleEvent(new java.awt.Event(v.applet, 0, java.awt.Event.MOUSE_DOWN, t.absleft + 1, t.abstop + 1, 0, 0));
      assertTrue(t.selected() != shown);
      v.applet.handleEvent(new java.awt.Event(v.applet, 0, java.awt.Event.MOUSE_MOVE, s.absleft + 1, s.abstop + 1, 0, 0));
      assertEquals("hi", v.status.getText());
    } finally {
      v.dispose();
    }
  }
}
