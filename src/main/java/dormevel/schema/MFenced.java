/*
 * Lays out an mfenced element: its children sit in a row between an opening and a closing fence,
 * with separator characters between neighbours. size() first runs the plain row layout for
 * baseline and heights, then moves each child right to make room for the scaled open fence and the
 * separators. paintSelf() draws the fences and separators into the gaps that size() left, so it
 * relies on the left, width and height values size() set.
 */
package dormevel.schema;

import java.awt.Graphics;

/** Its children between fences (open, close; default parentheses), split by separators. */
public class MFenced extends Box {
  public MFenced() {
  }

  public MFenced(Box parent) {
    super(parent);
  }
  /**
   * Reads only this box's own attribute, with no inheritance, so an enclosing mfenced's fences
   * never leak in.
   */
  private String attr(int slot, String dflt) {
    String s = attributes[slot];
    return s == null ? dflt : s;
  }

  public void size() {
    rowSize(0, children.size());
    ascent = Math.max(ascent, fm.getAscent());
    descent = Math.max(descent, fm.getDescent());
    // The height must be set before fenceMetrics() is called, because the fence scale comes from
    // it.
    height = ascent + descent;
    String seps = attr(SEPARATORS, ",").trim();
    java.awt.FontMetrics bm = fenceMetrics();
    int x = bm.stringWidth(attr(OPEN, "("));
    for (int i = 0; i < children.size(); i++) {
      getChild(i).left = x;
      x += getChild(i).width;
      // Separator widths are measured in the normal font, not the scaled fence font.
      if (i < children.size() - 1 && seps.length() > 0) x += fm.stringWidth(sep(seps, i));
    }
    width = x + bm.stringWidth(attr(CLOSE, ")"));
    for (int i = 0; i < children.size(); i++) getChild(i).top = ascent - getChild(i).ascent;
  }

  /**
   * Picks the i-th separator character and repeats the last one for every later gap, so ";," gives
   * ";" after child 0 and "," after each later child.
   */
  private String sep(String seps, int i) {
    return seps.substring(Math.min(i, seps.length() - 1), Math.min(i, seps.length() - 1) + 1);
  }

  /** the fences are scaled to the height of the content */
  protected void paintSelf(Graphics g) {
    java.awt.FontMetrics bm = fenceMetrics();
    fence(g, bm, attr(OPEN, "("), absleft);
    fence(g, bm, attr(CLOSE, ")"), absleft + width - bm.stringWidth(attr(CLOSE, ")")));
    String seps = attr(SEPARATORS, ",").trim();
    for (int i = 0; i < children.size() - 1 && seps.length() > 0; i++) {
      Box c = getChild(i);
      g.drawString(sep(seps, i), absleft + c.left + c.width, abstop + ascent);
    }
  }

  /** the metrics of the fences' font, scaled to the height of the content */
  private java.awt.FontMetrics fenceMetrics() {
    // The factor is the content height over one text line, never below 1: height 60 over line
    // height 20 makes an 18pt font 54pt.
    java.awt.Font big = font.deriveFont(font.getSize2D() * Math.max(1f, height / (float) fm.getHeight()));
    return java.awt.Toolkit.getDefaultToolkit().getFontMetrics(big);
  }

  private void fence(Graphics g, java.awt.FontMetrics bm, String f, int x) {
    g.setFont(bm.getFont());
    // Centres the glyph's ink vertically on the box, not on the baseline.
    g.drawString(f, x, abstop + (height + bm.getAscent() - bm.getDescent()) / 2);
    // Restores the normal font so the separators drawn after the fences use the unscaled size.
    g.setFont(font);
  }
}
