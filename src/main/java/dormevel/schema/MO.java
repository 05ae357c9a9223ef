package dormevel.schema;

/**
 * An operator: drawn with space around it (lspace/rspace in pixels, else a quarter of its font
 * size for relations and binary operators); a large operator (largeop) draws half again as big.
 */
public class MO extends Box {
  public MO() {
    type = 2;
  }

  public MO(Box parent) {
    super(parent);
    type = 2;
  }

  public void setfont(int d) {
    super.setfont(d);
    if ("true".equals(resolveAttribute(LARGEOP))) {
      font = font.deriveFont(font.getSize2D() * 1.5f);
      fm = java.awt.Toolkit.getDefaultToolkit().getFontMetrics(font);
    }
  }

  public void size() {
    textSize(0);
    int pad = "+-=<>&lt;&gt;".indexOf(data) >= 0 || text().length() == 1 && text().charAt(0) > 0x2000
        ? font.getSize() / 6 : 0;
    width += space(LSPACE, pad) + space(RSPACE, pad);
  }

  private int space(int slot, int dflt) {
    try {
      return Integer.parseInt(attributes[slot].replaceAll("[a-z]", ""));
    } catch (Exception e) {
      return dflt;
    }
  }
}
