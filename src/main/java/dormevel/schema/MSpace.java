package dormevel.schema;

import java.awt.Graphics;

/** Empty space of the given width, height and depth (px, em, ex or plain pixels). */
public class MSpace extends Box {
  public MSpace() {
    type = 2;
  }

  public MSpace(Box parent) {
    super(parent);
    type = 2;
  }

  public void size() {
    width = length(WIDTH, 0);
    ascent = length(HEIGHT, 0);
    descent = length(DEPTH, 0);
    height = ascent + descent;
  }

  private int length(int slot, int dflt) {
    String s = resolveAttribute(slot);
    if (s == null || slot < WIDTH) return dflt;
    try {
      double unit = s.endsWith("em") ? xheight * 2 : s.endsWith("ex") ? xheight : 1;
      return (int) Math.round(Double.parseDouble(s.replaceAll("[a-z]", "")) * unit);
    } catch (NumberFormatException e) {
      return dflt;
    }
  }
}
