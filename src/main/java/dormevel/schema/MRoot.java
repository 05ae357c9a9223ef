/*
 * Root layout with the base as child 0 and the index as child 1, so both must be present. The
 * index is drawn two script levels smaller at the top left, and the radical is drawn between the
 * index and the base.
 */
package dormevel.schema;

import java.awt.Graphics;

/** An n-th root: base under a radical, the index small and raised at its left. */
public class MRoot extends Box {
  public MRoot() {
    type = 0;
  }

  public MRoot(Box parent) {
    super(parent);
    type = 0;
  }
  protected int childDepth(int i) {
    return i == 1 ? depth + 2 : depth;
  }

  public void size() {
    Box b = getChild(0), n = getChild(1);
    // The lift lowers the base until the index stands above its upper half: with index height 12
    // and base height 20, the lift is 2 and the base's top is 5.
    int sign = xheight + 2, lift = Math.max(0, n.height - b.height / 2);
    n.left = 0;
    n.top = 0;
    b.left = n.width + sign / 2;
    b.top = lift + 3;
    width = b.left + b.width + 2;
    ascent = b.top + b.ascent;
    descent = b.descent;
    height = ascent + descent;
  }

  protected void paintSelf(Graphics g) {
    Box b = getChild(0);
    int x = absleft + b.left - xheight / 2 - 2, bot = abstop + height, top = abstop + b.top - 2;
    // Three strokes: a short tick up-left of the sign's foot, a rise to two pixels above the base,
    // and a bar across to the right edge.
    g.drawLine(x - xheight / 2, bot - b.height / 3, x, bot - 1);
    g.drawLine(x, bot - 1, x + xheight / 2, top);
    g.drawLine(x + xheight / 2, top, absleft + width - 1, top);
  }
}
