/*
 * Palette button that draws a shared 25×25 bevelled background and centers its icon on top; output
 * holds its markup.
 */
package dormevel.editor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

public class PaletteButton extends ImageButton {
    /**
     * Created by the first constructor, using that constructor's colors; every later button reuses
     * it whatever colors it was given.
     */
    public static Image button = null;
    public Color mycolor, mycolordark, mycolorlight;
    public String output = "";
    public int width, height;

    public PaletteButton(String markup, Component owner, Image icon, Color color, Color darkColor, int w, int h) {
        super(icon, icon, null, false);
        mycolor = color;
        mycolordark = darkColor;
        mycolorlight = color.brighter();
        width = w;
        height = h;
        output = markup;

        // shared bevelled button background, drawn once
        if (button == null) {
            int d = 25;
            button = owner.createImage(d, d);
            Graphics g = button.getGraphics();
            g.setColor(mycolor);
            // Fills the interior, then draws a three-pixel light bevel on the top and left edges
            // and a dark one on the bottom and right.
            g.fillRect(3, 3, d - 4, d - 4);

            g.setColor(mycolorlight);
            g.drawLine(0, 0, d - 1, 0);
            g.drawLine(1, 1, d - 2, 1);
            g.drawLine(2, 2, d - 3, 2);
            g.drawLine(0, 0, 0, d - 1);
            g.drawLine(1, 1, 1, d - 2);
            g.drawLine(2, 3, 2, d - 3);

            g.setColor(mycolordark);
            g.drawLine(0, d - 1, d - 1, d - 1);
            g.drawLine(1, d - 2, d - 2, d - 2);
            g.drawLine(2, d - 3, d - 3, d - 3);
            g.drawLine(d - 1, 0, d - 1, d - 1);
            g.drawLine(d - 2, 1, d - 2, d - 2);
            g.drawLine(d - 3, 2, d - 3, d - 3);
        }
    }

    public void paint(Graphics g) {
        if (button != null) {
            g.drawImage(button, 0, 0, this);
        }

        // Centers the icon; a 15×11 image is drawn at (5, 7).
        g.drawImage(image, (25 - width) / 2, (25 - height) / 2, this);

    }

    public Dimension preferredSize() {
        return new Dimension(25, 25);
    }


}
