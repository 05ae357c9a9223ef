/*
 * Fraction layout: the numerator sits above and the denominator below a bar drawn at the math
 * axis, one x-height over the baseline.
 */
package dormevel.schema;

import java.awt.Graphics;

/** A fraction: numerator over denominator, centred, with a bar on the math axis. */
public class MFrac extends Box {
  public MFrac() {
    type = 0;
  }

  public MFrac(Box parent) {
    super(parent);
    type = 0;
  }
  protected int childDepth(int i) {
    // At depth 0 the parts keep full size; deeper fractions shrink by one level.
    return depth == 0 ? 0 : depth + 1;
  }

  public void size() {
    Box n = getChild(0), d = getChild(1);
    width = Math.max(n.width, d.width) + 4;
    int axis = xheight, gap = 2;
    n.left = (width - n.width) / 2;
    d.left = (width - d.width) / 2;
    // With xheight 6 and a numerator 20 high, the ascent is 6 + 2 + 20 = 28 and the denominator's
    // top is 28 - 6 + 2 = 24.
    ascent = axis + gap + n.height;
    descent = Math.max(0, d.height + gap - axis);
    height = ascent + descent;
    n.top = 0;
    d.top = ascent - axis + gap;
  }

  protected void paintSelf(Graphics g) {
    // A resolved linethickness of "0" suppresses the bar.
    if (!"0".equals(resolveAttribute(LINETHICKNESS))) g.drawLine(absleft, abstop + ascent - xheight + 1, absleft + width - 1, abstop + ascent - xheight + 1);
  }
}
