/*
 * Drives AttributeFrame directly. Select points the frame at a box and rebuilds its controls, and
 * private fields are then read by reflection to see what each box shows and which controls are
 * enabled. Edits are sent as ACTION_EVENTs through handleEvent and checked in the box's make_head
 * output.
 */
package dormevel.editor;

import static org.junit.Assert.*;

import java.awt.Choice;
import java.awt.Component;
import java.awt.Event;
import java.awt.TextComponent;
import org.junit.Test;

import dormevel.schema.*;

/** The attribute window as the editor points it at one box after another. */
public class AttributeFrameTest {
  /**
   * Reads a private component of the frame by field name; a wrong name throws
   * NoSuchFieldException.
   */
  static Component field(AttributeFrame a, String name) throws Exception {
    java.lang.reflect.Field f = AttributeFrame.class.getDeclaredField(name);
    f.setAccessible(true);
    return (Component) f.get(a);
  }

  static String text(AttributeFrame a, String name) throws Exception {
    return ((TextComponent) field(a, name)).getText();
  }

  /**
   * setBox comes before layoutAttributes so that the controls are rebuilt for the new box.
   */
  static void select(AttributeFrame a, Box b) {
    a.setBox(b);
    a.layoutAttributes();
  }

  @Test
  public void eachBoxShowsItsOwnValuesAndEnablesOnlyItsControls() throws Exception {
    EditorFrame f = new EditorFrame();
    Box root = f.eq.root;
    MI mi = new MI(root);
    mi.setAttribute(Box.FONTSIZE, "30");
    MTable table = new MTable(root);
    table.setAttribute(Box.ROWALIGN, "top");
    AttributeFrame a = new AttributeFrame(f, mi);
    try {
      select(a, mi);
      select(a, new MO(root));
      // The fontsize of 30 set on the earlier MI must not carry over to the MO.
      assertEquals("", text(a, "fontsize"));
      select(a, table);
      select(a, new MStyle(root));
      // Likewise, the table's rowalign must not show for the MStyle selected after it.
      assertEquals("", text(a, "rowalign"));
      select(a, new MFrac(root));
      // For a fraction only the controls that apply to it, such as linethickness, stay enabled.
      assertFalse(field(a, "form").isEnabled());
      assertFalse(field(a, "rowalign").isEnabled());
      assertTrue(field(a, "linethickness").isEnabled());
    } finally {
      a.dispose();
      f.dispose();
    }
  }

  @Test
  public void operatorAndFenceEditsAreWrittenToTheBox() throws Exception {
    EditorFrame f = new EditorFrame();
    MO mo = new MO(f.eq.root);
    MFenced fenced = new MFenced(f.eq.root);
    AttributeFrame a = new AttributeFrame(f, mo);
    f.show();
    try {
      select(a, mo);
      ((Choice) field(a, "form")).select("postfix");
      a.handleEvent(new Event(field(a, "form"), Event.ACTION_EVENT, null));
      ((TextComponent) field(a, "fence")).setText("true");
      a.handleEvent(new Event(field(a, "fence"), Event.ACTION_EVENT, null));
      // The head holds both edits, form then fence.
      assertEquals("<mo form=\"postfix\" fence=\"true\">", mo.make_head());

      select(a, fenced);
      assertTrue(a.isAncestorOf(field(a, "open")) && a.isAncestorOf(field(a, "close")));
      String[] names = {"open", "close", "separator"};
      for (int i = 0; i < names.length; i++) {
        ((TextComponent) field(a, names[i])).setText("[];".substring(i, i + 1));
        a.handleEvent(new Event(field(a, names[i]), Event.ACTION_EVENT, null));
      }
      assertEquals("<mfenced open=\"[\" close=\"]\" separators=\";\">", fenced.make_head());
    } finally {
      a.dispose();
      f.dispose();
    }
  }
}
