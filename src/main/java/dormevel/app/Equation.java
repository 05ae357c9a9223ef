package dormevel.app;

import java.awt.Canvas;

import dormevel.schema.Box;

/**
 * The component that shows one equation tree. EEquation (editor) and PEquation (applet) build on
 * it; boxes read the point size and the root through their my_view.
 */
public class Equation extends Canvas {
  public Handler handler;
  public Box root;
  /** base point size of depth-0 text */
  public int pointsize = 18;

  /** lays the tree out again and rebuilds the offscreen image */
  public void redraw() {
  }
}
