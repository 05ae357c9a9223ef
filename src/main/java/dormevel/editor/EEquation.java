/*
 * Holds one editable equation tree with its cursor, template list, rubber-band selection and a
 * single level of undo. Mouse and key events reach handleEvent: a click moves the cursor, a drag
 * with cutting enabled updates a selection rectangle and marks boxes in reverse video, Tab cycles
 * through templates, and other events go to the ActionHandler. Edits such as InsertBox change the
 * tree around the cursor, set tainted and call redraw, which lays out the root and paints it into
 * an offscreen image that paint copies to the screen. setCursor must be called before events or
 * inserts arrive, because both dereference cursor.
 */
package dormevel.editor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Hashtable;
import java.util.Vector;

import dormevel.action.ActionHandler;
import dormevel.app.Equation;
import dormevel.app.Handler;
import dormevel.schema.Box;
import dormevel.schema.MTd;
import dormevel.schema.MTr;
import dormevel.util.OutputHandler;

/**
 * EEquation is a container for equations which maintains
 * information about our mouse cursor position etc. We'd use one of these for each
 * equation box we're editing.
 *
 * @see Cursor
 * @see Box
 **/

public class EEquation extends Equation {
  /**
   * Offscreen image rebuilt on each redraw or directRedraw and copied by paint; my_graphics draws
   * into it and is disposed at the end of each rebuild.
   */
  Image my_face;
  Graphics my_graphics;

  /**
   * Receives every event that handleEvent does not return from early.
   */
  protected ActionHandler ah = new ActionHandler(this);
  protected Vector hilighted_boxes = new Vector();
  protected boolean allow_cut = false; // whether or not we can make cut selections
  protected boolean cutstart = false;
  protected boolean cutend = false;
  /**
   * Set by hilight whenever a box's reverse-video flag flips, so a drag repaints only when the
   * selection actually changes.
   */
  protected boolean hilight_change = false;
  protected boolean drag_check = true;
  /**
   * The mouse-down point anchors the selection; cutendx/cutendy hold the latest drag point.
   */
  protected int cutstartx;
  protected int cutstarty;
  protected int cutendx;
  protected int cutendy;
  /**
   * Normalized selection rectangle with left <= right and top <= bottom, compared by hilight
   * against each box's absleft/abstop bounds.
   */
  public int rectleft;
  public int rectright;
  public int recttop;
  public int rectbottom;

  /**
   * Destination for printSelected on a ctrl-click when cutting is allowed.
   */
  protected OutputHandler oh;

  /* non-schema box that we paint on top of the equation */
  private Box post_paint_box;

  /**
   * Child-count bounds keyed by fully qualified schema class name and shared by all instances;
   * MSubsup, for example, needs exactly 3 children.
   */
  public static Hashtable minChildren = new Hashtable();
  public static Hashtable maxChildren = new Hashtable();

  static {
    // Token elements, fractions, roots and fixed scripts get equal minimum and maximum counts, so
    // their arity is fixed; MTable is the only type allowed zero children.
    minChildren.put("dormevel.schema.MI", new Integer(1));
    minChildren.put("dormevel.schema.MN", new Integer(1));
    minChildren.put("dormevel.schema.MO", new Integer(1));
    minChildren.put("dormevel.schema.MText", new Integer(1));
    minChildren.put("dormevel.schema.MS", new Integer(1));

    minChildren.put("dormevel.schema.MFrac", new Integer(2));
    minChildren.put("dormevel.schema.MSqrt", new Integer(1));
    minChildren.put("dormevel.schema.MRoot", new Integer(2));
    minChildren.put("dormevel.schema.MRow", new Integer(1));
    minChildren.put("dormevel.schema.MStyle", new Integer(1));
    minChildren.put("dormevel.schema.MError", new Integer(1));
    minChildren.put("dormevel.schema.MPhantom", new Integer(1));
    minChildren.put("dormevel.schema.MFenced", new Integer(1));

    minChildren.put("dormevel.schema.MSub", new Integer(2));
    minChildren.put("dormevel.schema.MSup", new Integer(2));
    minChildren.put("dormevel.schema.MSubsup", new Integer(3));
    minChildren.put("dormevel.schema.MUnder", new Integer(2));
    minChildren.put("dormevel.schema.MOver", new Integer(2));
    minChildren.put("dormevel.schema.MUnderover", new Integer(3));
    minChildren.put("dormevel.schema.MMultiscripts", new Integer(1));

    minChildren.put("dormevel.schema.Box", new Integer(1));
    minChildren.put("dormevel.schema.MTable", new Integer(0));
    minChildren.put("dormevel.schema.MTr", new Integer(1));
    minChildren.put("dormevel.schema.MTd", new Integer(1));
    minChildren.put("dormevel.schema.MAction", new Integer(1));

    // hmm, 256 is somewhat arbitrary
    maxChildren.put("dormevel.schema.MI", new Integer(1));
    maxChildren.put("dormevel.schema.MN", new Integer(1));
    maxChildren.put("dormevel.schema.MO", new Integer(1));
    maxChildren.put("dormevel.schema.MText", new Integer(1));
    maxChildren.put("dormevel.schema.MS", new Integer(1));

    maxChildren.put("dormevel.schema.MFrac", new Integer(2));
    maxChildren.put("dormevel.schema.MSqrt", new Integer(1));
    maxChildren.put("dormevel.schema.MRoot", new Integer(2));
    // Row-like containers accept anywhere from one to 256 children.
    maxChildren.put("dormevel.schema.MRow", new Integer(256));
    maxChildren.put("dormevel.schema.MStyle", new Integer(256));
    maxChildren.put("dormevel.schema.MError", new Integer(256));
    maxChildren.put("dormevel.schema.MPhantom", new Integer(256));
    maxChildren.put("dormevel.schema.MFenced", new Integer(256));

    maxChildren.put("dormevel.schema.MSub", new Integer(2));
    maxChildren.put("dormevel.schema.MSup", new Integer(2));
    maxChildren.put("dormevel.schema.MSubsup", new Integer(3));
    maxChildren.put("dormevel.schema.MUnder", new Integer(2));
    maxChildren.put("dormevel.schema.MOver", new Integer(2));
    maxChildren.put("dormevel.schema.MUnderover", new Integer(3));
    maxChildren.put("dormevel.schema.MMultiscripts", new Integer(256));

    maxChildren.put("dormevel.schema.Box", new Integer(256));
    maxChildren.put("dormevel.schema.MTable", new Integer(256));
    maxChildren.put("dormevel.schema.MTr", new Integer(256));
    maxChildren.put("dormevel.schema.MTd", new Integer(256));
    maxChildren.put("dormevel.schema.MAction", new Integer(256));

  }

  /**
   * Values for text_mode; InsertBox chooses between inserting beside the cursor box and replacing
   * it.
   */
  public static final int INSERT_MODE = 1;
  public static final int OVERWRITE_MODE = 2;
  public int leftMargin = 2; // space between element and left side of equation box

  protected Cursor cursor; // our cursor
  /**
   * Set true by each InsertBox; only setTainted or undo lower it again.
   */
  protected boolean tainted = false;
  protected int text_mode = INSERT_MODE; // INSERT_MODE or OVERWRITE_MODE

  protected InputHandler ih;

  /**
   * Template boxes in the order Tab visits them; current_template indexes this vector.
   */
  protected Vector templates = new Vector();
// the current template we're at, works with tab_template_boxes()
  protected int current_template = -1;

  protected boolean atTop = false; // yes iff we're editing the root to add a box to root in an empty equation

  /**
   * Snapshot written by storeUndoInfo and read by undo; lastCursor and lastTemplates point into
   * the copied lastRoot tree, not into the live one.
   */
  Box lastRoot;
  Box lastCursor;
  boolean lastTainted;
  int lastTextMode;
  Vector lastTemplates;
  boolean lastAtTop;
  int lastCurrentTemplate;
  boolean lastCursorAtEnd, lastCursorAddTemplate;
  /**
   * Stays false until the first storeUndoInfo, so an earlier undo does nothing.
   */
  boolean safeToRestore;

  /**
   * Leaves handler, root and cursor unset.
   */
  public EEquation() {
  }

  /**
   * Starts with an empty Box root and atTop true, so the first InsertBox goes straight into the
   * root.
   */
  public EEquation(Handler h) {
    handler = h;
    root = new Box(this);
    tainted = false;
    atTop = true;
  }

  public EEquation(Handler h, boolean top) {
    handler = h;
    root = new Box(this);
    tainted = false;
    atTop = top;
  }

  /**
   * set the background color to that of the container.
   **/
  public void initBG() {

    // Builds "#rrggbb"; Color(255, 128, 0) gives "#ff8000".
    Color c = handler.getBackground();
    String currentColor = "#" + EEquation.toHexString(c.getRed()) +
        EEquation.toHexString(c.getGreen()) + EEquation.toHexString(c.getBlue());

    root.attribute_stack[Box.BACKGROUND].push(currentColor);

  }

  /**
   * set the background color to the given Color value.
   **/
  public void initBG(Color c) {

    String currentColor = "#" + EEquation.toHexString(c.getRed()) +
        EEquation.toHexString(c.getGreen()) + EEquation.toHexString(c.getBlue());

    // Pushes onto the same slot as initBG().
    root.attribute_stack[Box.BACKGROUND].push(currentColor);

  }

  public boolean handleEvent(Event e) {
    // Ctrl-click with cutting allowed prints the selection instead of moving the cursor, then
    // falls through to the action handler below and returns false.
    if (allow_cut && e.id == Event.MOUSE_DOWN && (e.modifiers & Event.CTRL_MASK) != 0) {
      root.printSelected("", oh);
    } else if (e.id == Event.MOUSE_DOWN) {
      // Takes focus so that later key presses, including Tab, reach this component.
      requestFocus();
      if (allow_cut) {
        cutstartx = e.x;
        cutstarty = e.y;
      }

      // The input state is reset and the image rebuilt only when cursor.move returns true.
      if (cursor.move(e.x, e.y, root)) {
        if (ih != null) {
          ih.setState(InputHandler.STATE_MOVEMENT);
        }
        redraw();
        repaint();
      }

      return true;
    } else if (allow_cut && e.id == Event.MOUSE_DRAG) {
      cutendx = e.x;
      cutendy = e.y;
      // Dragging from (50,40) to (10,60) gives left 10, right 50, top 40 and bottom 60.
      if (cutstartx < cutendx) {
        rectleft = cutstartx;
        rectright = cutendx;
      } else {
        rectleft = cutendx;
        rectright = cutstartx;
      }
      if (cutstarty < cutendy) {
        recttop = cutstarty;
        rectbottom = cutendy;
      } else {
        recttop = cutendy;
        rectbottom = cutstarty;
      }
      // Cleared before the walk so the flag reflects only this drag step.
      hilight_change = false;

      hilight(root);

      if (hilight_change) {
        redraw();
        repaint();
        handler.getComponent().repaint();
      }
      return true;
    } else if (e.key == Event.TAB && e.id == Event.KEY_PRESS) {
      tab_template_boxes();
      if (ih != null) {
        ih.setState(InputHandler.STATE_MOVEMENT);
      }
      return true;
    }

    // Any event that gets here, handled by the action handler or not, returns false.
    if (!ah.handleAction(e)) {
      // Placing the default status handling here rather than in the
      // handler seems like a shoddy hack, but this is where we need it.
      handler.showDefaultStatus();
    }

    return false;
  }

  /**
   * A box is selected when it overlaps the rectangle and the rectangle is not strictly inside it
   * on all four sides, or when it has no children. A selected box returns at once and does not
   * recurse. Otherwise its own flag is cleared and each child is tested in turn. For example, a
   * small rectangle drawn inside the root leaves the root unselected and descends to the children
   * it touches.
   */
  private void hilight(Box box) {
    int width = box.getWidth();
    int height = box.getHeight();
    int top = box.abstop;
    int bottom = top + height;
    int left = box.absleft;
    int right = left + width;
    if (right >= rectleft && left <= rectright && top <= rectbottom && bottom >= recttop
        && (rectleft <= left || rectright >= right || recttop <= top || rectbottom >= bottom
            || box.getNumChildren() == 0)) {
      // A box that is already reversed is left as it is, and its descendants are not marked again.
      if (!box.getReverseVideo()) {
        box.setReverseVideo(true);
        hilight_change = true;
        highLightChildren(box);
      }
      return;
    }
    if (box.getReverseVideo()) {
      box.setReverseVideo(false);
      hilight_change = true;
    }
    for (int i = 0; i < box.children.size(); i++) {

      hilight(box.getChild(i));
    }
  }

  /**
   * Does not lay out or repaint; the caller must redraw.
   */
  public void setRoot(Box r) {
    root = r;
  }

  public void paint(Graphics g) {

    g.drawImage(my_face, 0, 0, handler.getImageObserver());
  }

  public Image getImage() {
    return my_face;
  }

  /**
   * Reports the root's laid-out size, without leftMargin.
   */
  public Dimension getPreferredSize() {
    return new Dimension(root.getWidth(), root.getHeight());
  }

  public Dimension getSize() {
    return size();
  }

  /**
   * Lays out the tree, then paints into a new image sized to the component. A layout exception is
   * printed and painting still goes ahead.
   */
  public void redraw() {
    try {
      root.layout();
    } catch (Exception e) {
      System.out.println("layout errors -- rendering failed\n" + e);
      e.printStackTrace();
    }

    root.setLeft(leftMargin);

    my_face = handler.getComponent().createImage(size().width, size().height);
    my_graphics = my_face.getGraphics();

    my_graphics.setColor(handler.getBackground());
    my_graphics.fillRect(0, 0, size().width, size().height);
    my_graphics.setColor(Color.black);
    try {
      root.offsetx = 0;
      // center the equation vertically in this container
      root.offsety = (int) (0.5f * size().height) - root.getAscent();
      int bug_offset = 5;
      // Adds a fixed 5-pixel downward shift only on one vendor's 1.0.2 runtime.
      if (System.getProperty("java.vendor").toLowerCase().indexOf("microsoft") != -1 &&
          java.lang.System.getProperty("java.version").toLowerCase().equals("1.0.2")) {
        // microsoft applet viewer bug workaround
        root.offsety += bug_offset;
      }

      root.paint(my_graphics, 0, 0);
      // The cursor, set in setCursor, is painted after the tree so it lies on top.
      if (post_paint_box != null) {
        post_paint_box.paint(my_graphics);
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
    my_graphics.dispose();
  }

  /**
   * Same as redraw except the equation is aligned to the top, with offsety 0 and no vendor shift.
   */
  public void directRedraw() {
    try {
      root.layout();
    } catch (Exception e) {
      System.out.println("layout errors -- rendering failed\n" + e);
      e.printStackTrace();
    }
    root.setLeft(leftMargin);
    my_face = handler.getComponent().createImage(size().width, size().height);
    my_graphics = my_face.getGraphics();
    my_graphics.setColor(handler.getBackground());
    my_graphics.fillRect(0, 0, size().width, size().height);
    my_graphics.setColor(Color.black);
    try {
      root.offsetx = 0;
      root.offsety = 0;
      root.paint(my_graphics, 0, 0);
      if (post_paint_box != null) {
        post_paint_box.paint(my_graphics);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    my_graphics.dispose();
  }

  /**
   * Clamps to 0..255 and returns two lowercase hex digits; 300 gives "ff" and 10 gives "0a".
   */
  private static String toHexString(int val) {
    String digits[] = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};
    if (val > 255) {
      val = 255;
    }
    if (val < 0) {
      val = 0;
    }
    // The subtraction leaves val mod 16, the low digit.
    return digits[val / 16] + digits[val - (val / 16) * 16];
  }

  /**
   * Marks every descendant whatever its position; this method never clears a flag.
   */
  private void highLightChildren(Box box) {
    Box child = null;
    for (int i = 0; i < box.children.size(); i++) {
      child = box.getChild(i);
      child.setReverseVideo(true);
      highLightChildren(child);
    }
  }

  /**
   * Insert a box into the tree we're editing
   **/

  public void InsertBox(Box newbox) {
    // The box is inserted into the cursor box itself when atTop is set or when the cursor box has
    // no parent; otherwise it goes into the cursor box's parent.
    Box curr_parent = null;
    if (atTop) {
      curr_parent = cursor.getBox();
    } else {
      if (cursor.getParent() == null) {
        curr_parent = cursor.getBox();
      } else {
        curr_parent = cursor.getParent();
      }
    }

    // FIXME this is a hack to make sure that the schemata are preserved --
    // the new box should be inserted into the appropriate sort of box if
    // indeed the curr_parent isn't already the correct parent
    if (curr_parent.getClass().getName().equals("dormevel.schema.MTable")) {
      if (!newbox.getClass().getName().equals("dormevel.schema.MTr")) {
        Box row = new MTr(curr_parent);
        if (!newbox.getClass().getName().equals("dormevel.schema.MTd")) {
          Box cell = new MTd(curr_parent);
          cell.insertChildAt(newbox, 0);
          row.insertChildAt(cell, 0);
          newbox = row;
        } else {
          row.insertChildAt(newbox, 0);
          newbox = row;
        }
      }
    }
    if (curr_parent.getClass().getName().equals("dormevel.schema.MTr")) {
      if (!newbox.getClass().getName().equals("dormevel.schema.MTd")) {
        Box cell = new MTd(curr_parent);
        cell.insertChildAt(newbox, 0);
        newbox = cell;
      }
    }

    // box_id is the cursor box's index. When the cursor is not at the end, a cursor on child 2
    // puts the new box at index 2 and shifts the old one to 3, and the cursor stays where it is.
    if (text_mode == INSERT_MODE) {
      if (cursor.isAtEnd()) {
        curr_parent.insertChildAt(newbox, cursor.getBox().box_id + 1);
        cursor.moveRight();
      } else {
        curr_parent.insertChildAt(newbox, cursor.getBox().box_id);
      }
    } else if (text_mode == OVERWRITE_MODE) {
      // In overwrite mode, the box at the cursor index is replaced and the cursor is moved onto
      // the new box; at the end, the box is appended after the cursor box instead.
      if (cursor.isAtEnd()) {
        curr_parent.insertChildAt(newbox, cursor.getBox().box_id + 1);
      } else {
        int index = cursor.getBox().box_id;
        Box item = curr_parent.removeChildAt(index);
        curr_parent.insertChildAt(newbox, index);
        cursor.setBox(newbox);

        if (item != null && item.getClass().getName().equals("dormevel.editor.Template")) {
          // Keeps the same template current: with [A,B,C] and index 2 on C, replacing A drops the
          // index to 1, which is still C.
          if (templates.indexOf(item) < current_template) {
            current_template--;
          }
          templates.removeElement(item);
        }
        // Templates inside a removed compound box go too, with the same index bookkeeping.
        for (int i = templates.size() - 1; i >= 0 && item != null; i--) {
          Box t = (Box) templates.elementAt(i);
          while (t != null && t != item) t = t.getParent();
          if (t == null) continue;
          if (i < current_template) current_template--;
          templates.removeElementAt(i);
        }
        if (current_template >= templates.size()) current_template = 0;
      }
      cursor.moveRight();
    }

    // After the first insert into an empty root, the cursor moves into the root's first child, and
    // later inserts use the cursor's parent.
    if (atTop) {
      cursor.setBox(cursor.getBox().getChild(0));
      cursor.moveRight();
      atTop = false;
    }

    tainted = true;
    redraw();
    repaint();
  }

  /**
   * switch to the next "template" box, wrapping around to the first one.
   */
  private void tab_template_boxes() {
    // Wraps around: with 3 templates and index 2, the index resets to -1 and then increments to 0.
    if (templates.size() == 0) {
      return;
    }
    if (current_template >= templates.size() - 1) {
      current_template = -1;
    }
    current_template++;
    cursor.setBox((Box) templates.elementAt(current_template));
    cursor.tunnel();
    redraw();
    repaint();
  }

  /**
   * Appends t and makes it current.
   */
  protected void addTemplate(Template t) {
    templates.addElement(t);
    setCurrentTemplate(t);
  }

  protected void removeTemplate(Template t) {
    // The index is taken before removal, so afterwards it refers to the element that followed t,
    // or to the first one when t was the last.
    setCurrentTemplate(t);
    templates.removeElement(t);
    if (current_template >= templates.size()) current_template = 0;
  }

  /**
   * Drops every Template below box, not box itself, and leaves current_template unchanged.
   */
  protected void recursiveRmTemplate(Box box) {
    Box b;
    for (int i = 0; i < box.getNumChildren(); i++) {
      b = box.getChild(i);
      if (b instanceof Template) {
        templates.removeElement(b);
      }
      recursiveRmTemplate(b);
    }
  }

  protected void setCurrentTemplate(Template t) {
    // Gives -1 when t is not in the list.
    current_template = templates.indexOf(t);
  }

  protected void gotoCurrentTemplate() {
    if (templates.size() == 0) {
      return;
    }
    // Requires current_template to be a valid index into templates.
    cursor.setBox((Box) templates.elementAt(current_template));
    cursor.tunnel();
    redraw();
    repaint();
  }

  public boolean isTainted() {
    return tainted;
  }

  public Cursor getECursor() {
    return cursor;
  }

  public int getTextMode() {
    return text_mode;
  }

  public void setTainted(boolean t) {
    tainted = t;
  }

  public void setAllowCut(boolean s) {
    allow_cut = s;
  }

  public void setTextMode(int i) {
    text_mode = i;
  }

  public void setInputHandler(InputHandler i) {
    ih = i;
  }

  public void setCursor(Cursor c) {
    cursor = c;
    // The cursor becomes the box painted over the tree on each redraw.
    post_paint_box = cursor; // the only thing we paint that isn't a schemabox
  }

  /**
   * stores the state before the most recent change:
   * a deep copy of the equation, the cursor position, templates etc.
   * can't be used to undo more than one operation on an equation.
   */

  public void storeUndoInfo() {
    // Takes a deep copy, then uses findMatching to locate the cursor box and each template in the
    // copy by the same child path. ih must already be set, because saveState is called on it.
    lastRoot = root.getCopy();
    lastCursor = this.findMatching(root, lastRoot, cursor.getBox());
    lastTainted = tainted;
    lastTextMode = text_mode;
    lastAtTop = atTop;
    lastCursorAtEnd = cursor.isAtEnd();
    lastCursorAddTemplate = cursor.isAddTemplate();
    lastTemplates = new Vector();
    for (int i = 0; i < templates.size(); i++) {
      lastTemplates.addElement(this.findMatching(root, lastRoot, (Box) templates.elementAt(i)));
    }
    lastCurrentTemplate = current_template;
    ih.saveState(root, lastRoot);
    safeToRestore = true;
  }

  /**
   * restores the state saved by storeUndoInfo().
   */

  public void undo() {
    if (!safeToRestore) {
      return;
    }
    // The stored copy object itself becomes the live tree. A new Cursor is built on the saved box,
    // and nothing is redrawn here.
    root = lastRoot;
    cursor = new Cursor(lastCursor);
    cursor.setEEquation(this);
    setCursor(cursor);
    cursor.setAtEnd(lastCursorAtEnd);
    cursor.setAddTemplate(lastCursorAddTemplate);
    tainted = lastTainted;
    text_mode = lastTextMode;
    templates = lastTemplates;
    current_template = lastCurrentTemplate;
    atTop = lastAtTop;
    ih.restoreState();
  }

  /**
   * Walks def and copy in step by child index and returns the node in copy at the same path that
   * box has in def. For example, def.child(1).child(0) maps to copy.child(1).child(0). Returns
   * null when box is not under def. A null copy is passed on down, so a missing branch yields
   * null.
   */
  public Box findMatching(Box def, Box copy, Box box) {
    if (box == def) {
      return copy;
    }
    for (int i = 0; i < def.getNumChildren(); i++) {
      Box defChild = def.getChild(i);
      Box possible = null;
      Box copyChild = null;
      try {
        copyChild = copy.getChild(i); // copy may be null
      } catch (NullPointerException e) {
      }
      possible = findMatching(defChild, copyChild, box);
      if (possible != null) {
        return possible;
      }
    }
    return null;
  }
}
