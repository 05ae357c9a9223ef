package dormevel.fonts;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * One glyph with the font that draws it and its measured size. setFont measures it; a font size
 * below 6 is taken as a size step (as the palette passes 1, 2 or 5), each step 2 points over 10.
 */
public class ExtendedChar {
  protected String glyph;
  /** a logical font family that can draw the glyph, or null for the family of the given font */
  protected String family;
  protected Font font;
  protected int width, height, ascent;

  public ExtendedChar(String glyph, String family) {
    this.glyph = glyph;
    this.family = family;
  }

  public void setFont(Font f, Component c) {
    int size = f.getSize() < 6 ? 10 + 2 * f.getSize() : f.getSize();
    font = new Font(family == null ? f.getName() : family, f.getStyle(), size);
    FontMetrics fm = c.getFontMetrics(font);
    width = fm.stringWidth(glyph);
    ascent = fm.getAscent();
    height = fm.getAscent() + fm.getDescent();
  }

  /** draws the glyph with its left end at x on baseline y */
  public void draw(Graphics g, int x, int y) {
    g.setFont(font);
    g.drawString(glyph, x, y);
  }

  public String getGlyph() {
    return glyph;
  }

  public Font getFont() {
    return font;
  }

  public int getAscent() {
    return ascent;
  }

  public void setAscent(int a) {
    ascent = a;
  }

  public int getHeight() {
    return height;
  }

  public void setHeight(int h) {
    height = h;
  }

  public int getWidth() {
    return width;
  }

  public void setWidth(int w) {
    width = w;
  }
}
