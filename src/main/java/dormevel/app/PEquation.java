package dormevel.app;

import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Vector;

import dormevel.action.ActionHandler;
import dormevel.schema.Box;
import dormevel.schema.MAction;

/**
 * The applet's equation: lays the tree out into an offscreen image that paint copies, hands its
 * MAction boxes to an ActionHandler, and joins the started equations in controls.
 */
public class PEquation extends Equation {
  /** the equations currently started */
  public static Controls controls = new Controls();
  protected ActionHandler ah = new ActionHandler(this);
  protected Image my_face;

  public PEquation(Handler h) {
    handler = h;
    root = new Box(this);
  }

  public boolean handleEvent(Event e) {
    if (!ah.handleAction(e)) handler.showDefaultStatus();
    return false;
  }

  /** sets the background colour slot of the root to the container's background */
  public void initBG() {
    Color c = handler.getBackground();
    root.attribute_stack[Box.BACKGROUND].push("#" + Integer.toHexString(0x1000000 | (c.getRGB() & 0xffffff)).substring(1));
  }

  public void setRoot(Box r) {
    root = r;
  }

  public void setPointSize(int p) {
    pointsize = p;
  }

  public void registerActions() {
    ah.clear();
    findActions(root);
  }

  private void findActions(Box b) {
    if (b instanceof MAction) ah.addAction((MAction) b);
    for (int i = 0; i < b.getNumChildren(); i++) findActions(b.getChild(i));
  }

  public void registerControls() {
    if (!controls.contains(this)) controls.addElement(this);
  }

  public void unregisterControls() {
    controls.removeElement(this);
  }

  public void redraw() {
    root.layout();
    root.setLeft(2);
    int w = Math.max(1, size().width), h = Math.max(1, size().height);
    my_face = handler.getComponent().createImage(w, h);
    Graphics g = my_face.getGraphics();
    g.setColor(handler.getBackground());
    g.fillRect(0, 0, w, h);
    root.offsetx = 0;
    root.offsety = h / 2 - root.getHeight() / 2;
    root.paint(g, 0, 0);
    g.dispose();
  }

  public void paint(Graphics g) {
    if (my_face != null) g.drawImage(my_face, 0, 0, handler.getImageObserver());
  }

  /** the started equations; setAllSizes gives each a new point size and redraws it */
  public static class Controls extends Vector {
    public void setAllSizes(int p) {
      for (int i = 0; i < size(); i++) {
        PEquation e = (PEquation) elementAt(i);
        e.setPointSize(p);
        e.redraw();
        e.handler.getComponent().repaint();
      }
    }
  }
}
