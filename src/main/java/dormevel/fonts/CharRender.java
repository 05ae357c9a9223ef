/*
 * Draws one glyph in fg on a bg-filled image of the glyph's measured size, with the baseline at
 * the glyph's ascent.
 */
package dormevel.fonts;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Renders a glyph into an image of the glyph's size.
 */
public class CharRender {
  public static Image getCharImage(ExtendedChar ec, Color fg, Color bg, Component c) {
    // The max(1, …) keeps the image at least 1×1 when a glyph measures zero.
    Image img = c.createImage(Math.max(1, ec.getWidth()), Math.max(1, ec.getHeight()));
    Graphics g = img.getGraphics();
    g.setColor(bg);
    g.fillRect(0, 0, ec.getWidth(), ec.getHeight());
    g.setColor(fg);
    ec.draw(g, 0, ec.getAscent());
    g.dispose();
    return img;
  }
}
