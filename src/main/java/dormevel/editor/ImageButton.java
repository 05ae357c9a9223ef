/*
 * Button drawn with an up image, or a down image while pressed or on; a click posts an
 * ACTION_EVENT, and in an ImageButtonGroup the button behaves like a radio button.
 */
package dormevel.editor;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;

public class ImageButton extends Canvas {
    public Image image, down_image;
    ImageButtonGroup group;
    private boolean state, pressed;

    public ImageButton(Image image, Image down_image, ImageButtonGroup group, boolean state) {
	this.image = image;
	this.down_image = down_image;
	this.group = group;
	this.state = state;
	if (state && group != null)
	    group.setCurrent(this);
    }

    public boolean getState() {
	return state;
    }

    /** Switching on a grouped button makes it the group's current choice. */
    public void setState(boolean s) {
	state = s;
	if (s && group != null)
	    group.setCurrent(this);
	repaint();
    }

    void setStateInternal(boolean s) {
	state = s;
	repaint();
    }

    public void paint(Graphics g) {
	Image img = (state || pressed) ? down_image : image;
	if (img != null)
	    g.drawImage(img, 0, 0, this);
    }

    public boolean mouseDown(Event e, int x, int y) {
	pressed = true;
	repaint();
	return true;
    }

    /** A release over the button selects it (when grouped) and posts an ACTION_EVENT. */
    public boolean mouseUp(Event e, int x, int y) {
	boolean click = pressed && inside(x, y);
	pressed = false;
	repaint();
	if (click) {
	    if (group != null)
		setState(true);
	    postEvent(new Event(this, Event.ACTION_EVENT, null));
	}
	return true;
    }

    public Dimension preferredSize() {
	if (image == null)
	    return super.preferredSize();
	return new Dimension(Math.max(0, image.getWidth(this)), Math.max(0, image.getHeight(this)));
    }
}
