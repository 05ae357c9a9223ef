package dormevel.schema;

import java.awt.Graphics;

/** Content that could not be read: drawn in red inside a red frame. */
public class MError extends Box {
  public MError() {
  }

  public MError(Box parent) {
    super(parent);
  }
  public void size() {
    super.size();
    for (int i = 0; i < children.size(); i++) getChild(i).left += 2;
    width += 4;
  }

  protected java.awt.Color foreground() {
    return java.awt.Color.red;
  }

  protected void paintSelf(Graphics g) {
    super.paintSelf(g);
    g.drawRect(absleft, abstop, width - 1, height - 1);
  }

  /** the content inherits red unless a colour is set, without changing the written attributes */
  public String resolveAttribute(int slot) {
    String s = super.resolveAttribute(slot);
    return s == null && slot == COLOR ? "red" : s;
  }
}
