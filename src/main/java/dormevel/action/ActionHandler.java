package dormevel.action;

import java.awt.Event;
import java.util.Vector;

import dormevel.app.Equation;
import dormevel.schema.Box;
import dormevel.schema.MAction;

/**
 * Runs the MAction boxes of an equation: a click on a toggle shows its next child, and the mouse
 * over a statusline shows its message. handleAction is false when no action took the event.
 */
public class ActionHandler {
  protected Equation eq;
  protected Vector actions = new Vector();

  public ActionHandler(Equation e) {
    eq = e;
  }

  public void clear() {
    actions.removeAllElements();
  }

  public void addAction(MAction a) {
    actions.addElement(a);
  }

  public boolean handleAction(Event e) {
    for (int i = actions.size() - 1; i >= 0; i--) {
      MAction a = (MAction) actions.elementAt(i);
      if (!inside(a, e.x, e.y)) continue;
      String type = a.getAttributeString(MAction.ACTIONTYPE);
      if (type.equals("toggle") && e.id == Event.MOUSE_DOWN) {
        a.toggle();
        eq.redraw();
        eq.handler.getComponent().repaint();
        return true;
      }
      if (type.equals("statusline") && (e.id == Event.MOUSE_MOVE || e.id == Event.MOUSE_ENTER)) {
        eq.handler.showStatus(a.getMessage());
        return true;
      }
    }
    return false;
  }

  private boolean inside(Box b, int x, int y) {
    return x >= b.absleft && y >= b.abstop && x <= b.absleft + b.getWidth() && y <= b.abstop + b.getHeight();
  }
}
