/*
 * Drives EditorFrame through typed keys, templates, markup, menus and mouse events, and compares
 * the whole equation's MathML after each step. Old-style Events go through postEvent or
 * handleEvent, while KeyEvents and ActionEvents are dispatched. Every frame is disposed in a
 * finally.
 */
package dormevel.editor;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import org.junit.Test;

import dormevel.util.OutputHandler;

/** Drives the editor window as its menus and keys do, behind the licence check (main is not called). */
public class EditorTest {
  static String mathml(EditorFrame f) {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    f.eq.root.printSelected("", new OutputHandler(new PrintStream(b)), true);
    // All whitespace is stripped, including the space after a tag name, so <mi fontsize="30">
    // compares as <mifontsize="30">.
    return b.toString().replaceAll("\\s+", "");
  }

  /**
   * Sends each character as an old-style KEY_PRESS Event through the equation's postEvent.
   */
  static void type(EditorFrame f, String s) {
    for (int i = 0; i < s.length(); i++)
      f.eq.postEvent(new Event(f.eq, 0, Event.KEY_PRESS, 0, 0, s.charAt(i), 0));
  }

  @Test
  public void typeTemplatePaletteUndoSaveOpen() throws Exception {
    EditorFrame f = new EditorFrame();
    f.show();
    try {
      type(f, "x+12=a\u00e9");
      f.insertTemplate("MFrac");
      type(f, "y");
      assertEquals("<math><mi>x</mi><mo>+</mo><mn>12</mn><mo>=</mo><mi>a\u00e9</mi><mfrac><mrow><mi>y</mi></mrow>"
          + "<mrow><mi>&square;</mi></mrow></mfrac></math>", mathml(f));
      String before = mathml(f);
      f.insertMarkup("<mi>&alpha;</mi>");
      assertEquals(before.replace("<mi>y</mi>", "<mi>y</mi><mi>&alpha;</mi>"), mathml(f));
      // Undo removes only the inserted markup, which gives back the state held in before.
      f.action(new Event(f.undoItem, Event.ACTION_EVENT, "Undo"), "Undo");
      assertEquals(before, mathml(f));

      File file = File.createTempFile("equation", ".mml");
      file.deleteOnExit();
      f.save(file.getPath());
      f.eqNewCallback();
      assertEquals("<math></math>", mathml(f));
      type(f, "a");
      assertEquals("<math><mi>a</mi></math>", mathml(f));
      f.open(file.getPath());
      assertEquals(before, mathml(f));
      key(f, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
      type(f, "z");
      // After the down key, z is inserted ahead of everything already in the math element.
      assertEquals(before.replace("<math>", "<math><mi>z</mi>"), mathml(f));
    } finally {
      f.dispose();
    }
  }

  @Test
  public void dragSelectsAndCtrlClickPrintsTheSelection() {
    PrintStream old = System.out;
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    System.setOut(new PrintStream(b));
    EditorFrame f = new EditorFrame();
    try {
      f.show();
      type(f, "a+b");
      dormevel.schema.Box a = f.eq.root.getChild(0), r = f.eq.root;
      // Presses inside a and drags to its right edge at the row's bottom, which selects only a.
      // The ctrl-click at (1,1) then prints that selection to System.out.
      f.eq.handleEvent(new Event(f.eq, 0, Event.MOUSE_DOWN, a.absleft + 1, r.abstop + 1, 0, 0));
      f.eq.handleEvent(new Event(f.eq, 0, Event.MOUSE_DRAG, a.absleft + a.getWidth() - 1, r.abstop + r.getHeight() - 1, 0, 0));
      f.eq.handleEvent(new Event(f.eq, 0, Event.MOUSE_DOWN, 1, 1, 0, Event.CTRL_MASK));
    } finally {
      System.setOut(old);
      f.dispose();
    }
    assertEquals("<mi>a</mi>", b.toString().trim());
  }

  /**
   * Unlike type, sends a new-style KEY_PRESSED KeyEvent with a key code; it is used for the arrow
   * and tab keys.
   */
  static void key(EditorFrame f, int code, char c) {
    f.eq.dispatchEvent(new KeyEvent(f.eq, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, c));
  }

  @Test
  public void keyboardTabMovesToNextSlotAndUpStopsAtTop() {
    EditorFrame f = new EditorFrame();
    f.show();
    try {
      key(f, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED);
      key(f, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
      f.insertTemplate("MFrac");
      type(f, "y");
      // Tab moves the cursor from the numerator slot to the denominator, so 2 fills the second
      // mrow.
      key(f, KeyEvent.VK_TAB, '\t');
      type(f, "2");
      assertEquals("<math><mfrac><mrow><mi>y</mi></mrow><mrow><mn>2</mn></mrow></mfrac></math>", mathml(f));
    } finally {
      f.dispose();
    }
  }

  @Test
  public void setStateStartsANewBoxAndOverwriteDropsTheTemplatesItReplaces() {
    EditorFrame f = new EditorFrame();
    f.show();
    try {
      type(f, "ab");
      // Switching to the number state starts a new box, so 2 becomes an mn after mi ab instead of
      // joining it.
      f.ih.setState(DormeVelInputHandler.STATE_MN);
      type(f, "2");
      assertEquals("<math><mi>ab</mi><mn>2</mn></math>", mathml(f));

      f.eqNewCallback();
      f.insertTemplate("MFrac");
      f.eq.removeTemplate((Template) f.eq.templates.lastElement());
      f.eq.gotoCurrentTemplate();
      key(f, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED);
      key(f, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED);
      // In overwrite mode the typed x replaces the fraction whose template was removed, and no
      // templates are left behind.
      f.eq.setTextMode(EEquation.OVERWRITE_MODE);
      type(f, "x");
      assertEquals("<math><mi>x</mi></math>", mathml(f));
      assertTrue(f.eq.templates.isEmpty());
    } finally {
      f.dispose();
    }
  }

  /** chooses item i of menu m, as a click on it does */
  static void menu(EditorFrame f, int m, int i) {
    // Menus and items are picked by index, and the item's label goes in as the action command.
    java.awt.MenuItem item = f.getMenuBar().getMenu(m).getItem(i);
    item.dispatchEvent(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getLabel()));
  }

  static TextField fontsize(Container c) {
    for (Component k : c.getComponents()) {
      // Depth-first search for the first TextField with three columns, which is taken as the
      // font-size field; it returns null if there is none.
      if (k instanceof TextField && ((TextField) k).getColumns() == 3) return (TextField) k;
      TextField t = k instanceof Container ? fontsize((Container) k) : null;
      if (t != null) return t;
    }
    return null;
  }

  @Test
  public void attributeWindowSetsTheCursorBoxAttribute() {
    EditorFrame f = new EditorFrame();
    f.show();
    try {
      type(f, "x+");
      // After this menu choice f.attributes is searched for the font-size field. The click on x
      // then makes x the box whose attribute is set.
      menu(f, 3, 1);
      dormevel.schema.Box x = f.eq.root.getChild(0);
      f.eq.handleEvent(new Event(f.eq, 0, Event.MOUSE_DOWN, x.absleft + 1, x.abstop + 1, 0, 0));
      TextField size = fontsize(f.attributes);
      size.setText("30");
      size.dispatchEvent(new ActionEvent(size, ActionEvent.ACTION_PERFORMED, "30"));
      assertEquals("<math><mifontsize=\"30\">x</mi><mo>+</mo></math>", mathml(f));
    } finally {
      f.attributes.dispose();
      f.dispose();
    }
  }

  @Test
  public void aboutShowsAndCloseHidesIt() {
    EditorFrame f = new EditorFrame();
    // Item 0 of menu 4 shows the about window. Its close button only hides it, so it is disposed
    // here.
    menu(f, 4, 0);
    assertTrue(f.about.isShowing());
    f.about.close.dispatchEvent(new ActionEvent(f.about.close, ActionEvent.ACTION_PERFORMED, "Close"));
    assertFalse(f.about.isShowing());
    f.about.dispose();
    f.dispose();
  }
}
