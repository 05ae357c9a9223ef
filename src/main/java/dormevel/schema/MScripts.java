package dormevel.schema;

import java.awt.Graphics;

/**
 * Base of the script boxes: child 0 is the base, the scripts are drawn one level smaller, a
 * subscript lowered and a superscript raised at the base's right, or centred under and over it.
 */
public class MScripts extends Box {
  /** the child indexes of the lower and upper script, -1 when absent */
  protected int low = -1, high = -1;
  protected boolean stacked = false;

  public MScripts() {
    type = 0;
  }

  public MScripts(Box parent) {
    super(parent);
    type = 0;
  }
  protected int childDepth(int i) {
    return i == 0 ? depth : depth + 1;
  }

  public void size() {
    Box b = getChild(0), lo = getChild(low), hi = getChild(high);
    if (stacked) {
      width = Math.max(b.width, Math.max(lo == null ? 0 : lo.width, hi == null ? 0 : hi.width));
      int y = 0;
      if (hi != null) {
        hi.top = 0;
        hi.left = (width - hi.width) / 2;
        y = hi.height;
      }
      b.top = y;
      b.left = (width - b.width) / 2;
      ascent = y + b.ascent;
      y += b.height;
      if (lo != null) {
        lo.top = y;
        lo.left = (width - lo.width) / 2;
        y += lo.height;
      }
      height = y;
      descent = height - ascent;
      return;
    }
    int up = hi == null ? 0 : Math.max(hi.height - xheight, b.ascent - hi.height / 2);
    int down = lo == null ? 0 : Math.max(lo.height / 2, b.descent + lo.ascent / 2);
    ascent = Math.max(b.ascent, hi == null ? 0 : up + hi.height - hi.descent);
    int a = ascent;
    b.left = 0;
    b.top = a - b.ascent;
    width = b.width;
    int w = 0;
    if (hi != null) {
      hi.left = b.width + 1;
      hi.top = a - up - hi.ascent;
      w = hi.width;
    }
    descent = b.descent;
    if (lo != null) {
      lo.left = b.width + 1;
      lo.top = a + down - lo.ascent;
      descent = Math.max(descent, down + lo.descent);
      w = Math.max(w, lo.width);
    }
    width += w + 2;
    height = ascent + descent;
  }
}
