/*
 * Square-root layout: the content is laid out as a row, then shifted right to make room for the
 * radical sign and down to make room for the bar. paintSelf draws the sign in the space that
 * size() reserved.
 */
package dormevel.schema;

import java.awt.Graphics;

/** A square root: a radical sign and a bar over its content. */
public class MSqrt extends Box {
  public MSqrt() {
    type = 0;
  }

  public MSqrt(Box parent) {
    super(parent);
    type = 0;
  }
  public void size() {
    rowSize(0, children.size());
    // With xheight 6 the sign is 8 wide, and the width grows by 10 in total.
    int sign = xheight + 2;
    for (int i = 0; i < children.size(); i++) {
      getChild(i).left += sign;
      getChild(i).top += 3;
    }
    width += sign + 2;
    // The 3 extra pixels above the content hold the bar, which is drawn one pixel below the top.
    ascent += 3;
    height += 3;
  }

  protected void paintSelf(Graphics g) {
    int s = xheight + 2, b = abstop + height;
    g.drawLine(absleft, b - height / 3, absleft + s / 3, b - height / 3);
    g.drawLine(absleft + s / 3, b - height / 3, absleft + s / 2, b - 1);
    g.drawLine(absleft + s / 2, b - 1, absleft + s - 1, abstop + 1);
    g.drawLine(absleft + s - 1, abstop + 1, absleft + width - 1, abstop + 1);
  }
}
