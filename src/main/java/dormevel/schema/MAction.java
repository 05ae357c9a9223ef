package dormevel.schema;

import java.awt.Graphics;

/**
 * Shows one of its children, chosen by the selection attribute (from 1). A toggle action moves
 * on to the next child when clicked; a statusline action shows child 0 and has its message in
 * child 1. The action handler drives both.
 */
public class MAction extends Box {
  public MAction() {
  }

  public MAction(Box parent) {
    super(parent);
  }
  public int selected() {
    if ("statusline".equals(resolveAttribute(ACTIONTYPE))) return 0;
    try {
      int s = Integer.parseInt(getAttributeString(SELECTION)) - 1;
      return s >= 0 && s < children.size() ? s : 0;
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  public void toggle() {
    setAttribute(SELECTION, String.valueOf((selected() + 1) % Math.max(1, children.size()) + 1));
  }

  public String getMessage() {
    Box m = getChild(1);
    return m == null ? "" : m.children.size() > 0 ? m.getChild(0).text() : m.text();
  }

  public void size() {
    rowSize(selected(), Math.min(children.size(), selected() + 1));
  }

  protected void paintChildren(Graphics g, int l, int t) {
    Box c = getChild(selected());
    if (c != null) c.paint(g, l, t);
  }
}
