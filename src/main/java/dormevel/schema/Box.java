package dormevel.schema;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.util.Stack;
import java.util.Vector;

import dormevel.app.Equation;
import dormevel.constants.AttributeConstants;
import dormevel.constants.EntityNames;
import dormevel.fonts.FontBroker;
import dormevel.util.OutputHandler;

/**
 * A node of the equation tree. A plain Box is the root (written out as math) and lays out its
 * children in a row like MRow; the MathML boxes override size() for their own layout and paint
 * for their own marks. left/top place a box inside its parent, absleft/abstop on the screen.
 */
public class Box implements AttributeConstants {
  public Vector children = new Vector();
  protected Box parent;
  /** index of this box in its parent's children */
  public int box_id = 0;
  /** bit 1: template, bit 2: token (the cursor stops on it), 0x40: the cursor may sit at its end */
  public int type = 0x40;
  /** script level: each level draws smaller */
  public int depth = 0;
  public int left, top, width, height, ascent, descent, xheight;
  public int absleft, abstop;
  /** scroll offsets, used on the root */
  public int offsetx, offsety;
  public Equation my_view;
  /** per-tree base values of each attribute slot (e.g. BACKGROUND, which the view pushes) */
  public Stack[] attribute_stack;
  protected String[] attributes = new String[NUM_ATTRIBUTES];
  protected boolean reverse_video = false;
  protected String data = "";
  protected Font font;
  protected FontMetrics fm;

  public Box() {
    attribute_stack = new Stack[NUM_ATTRIBUTES];
    for (int i = 0; i < NUM_ATTRIBUTES; i++) attribute_stack[i] = new Stack();
  }

  public Box(Box parent) {
    this();
    if (parent != null) adopt(parent);
  }

  public Box(Equation e) {
    this();
    my_view = e;
  }

  /** takes the parent, view and attribute stacks of p, for this box and all below it */
  protected void adopt(Box p) {
    parent = p;
    setView(p.my_view, p.attribute_stack);
  }

  private void setView(Equation v, Stack[] s) {
    my_view = v;
    attribute_stack = s;
    for (int i = 0; i < children.size(); i++) getChild(i).setView(v, s);
  }

  public Box getParent() {
    return parent;
  }

  public Box getChild(int i) {
    if (i < 0 || i >= children.size()) return null;
    return (Box) children.elementAt(i);
  }

  public int getNumChildren() {
    return children.size();
  }

  public void addChild(Box b) {
    insertChildAt(b, children.size());
  }

  public void insertChildAt(Box b, int i) {
    if (i < 0) i = 0;
    if (i > children.size()) i = children.size();
    b.adopt(this);
    children.insertElementAt(b, i);
    renumber();
  }

  public Box removeChildAt(int i) {
    Box b = getChild(i);
    if (b != null) {
      children.removeElementAt(i);
      renumber();
    }
    return b;
  }

  private void renumber() {
    for (int i = 0; i < children.size(); i++) getChild(i).box_id = i;
  }

  /** appends text (characters or entity references such as &amp;alpha;) to a token's content */
  public void addData(String s) {
    data = data + s;
  }

  public String getData() {
    return data;
  }

  // attributes

  public void setAttribute(int slot, String value) {
    attributes[slot] = (value == null || value.equals("")) ? null : value;
  }

  public void setAttribute(String name, String value) {
    for (int i = 0; i < NUM_ATTRIBUTES; i++) {
      if (NAMES[i].equals(name)) setAttribute(i, value);
    }
  }

  /** the value set on this box, else the inherited or base one, else its default */
  public String getAttributeString(int slot) {
    String s = resolveAttribute(slot);
    if (s != null) return s;
    switch (slot) {
      case FONTSIZE: return "X";
      case FONTWEIGHT: case FONTSTYLE: return "normal";
      case FORM: return "infix";
      case COLOR: return "#000000";
      case BACKGROUND: return "#ffffff";
      default: return "";
    }
  }

  /** null when neither this box, an ancestor (for inherited slots) nor the tree sets it */
  public String resolveAttribute(int slot) {
    if (attributes[slot] != null) return attributes[slot];
    if (parent != null && slot <= LAST_INHERITED) return parent.resolveAttribute(slot);
    if (parent == null && (slot <= LAST_INHERITED || slot == BACKGROUND)
        && !attribute_stack[slot].empty()) return (String) attribute_stack[slot].peek();
    return null;
  }

  /** BACKGROUND, COLOR and the other colour slots, as a Color */
  public Color resolveColor(int slot) {
    String s = resolveAttribute(slot);
    if (s == null && slot == BACKGROUND && parent != null) s = parent.resolveAttribute(slot);
    Color c = parseColor(s);
    if (c == null) c = (slot == BACKGROUND) ? Color.white : Color.black;
    return c;
  }

  public static Color parseColor(String s) {
    if (s == null) return null;
    s = s.trim().toLowerCase();
    try {
      if (s.startsWith("#")) {
        if (s.length() == 4) {
          s = "#" + s.charAt(1) + s.charAt(1) + s.charAt(2) + s.charAt(2) + s.charAt(3) + s.charAt(3);
        }
        return new Color(Integer.parseInt(s.substring(1), 16));
      }
    } catch (NumberFormatException e) {
      return null;
    }
    String[] names = {"black", "white", "red", "green", "blue", "yellow", "cyan", "magenta",
                      "gray", "orange", "pink", "darkgray", "lightgray"};
    Color[] colors = {Color.black, Color.white, Color.red, Color.green, Color.blue, Color.yellow,
                      Color.cyan, Color.magenta, Color.gray, Color.orange, Color.pink,
                      Color.darkGray, Color.lightGray};
    for (int i = 0; i < names.length; i++) if (names[i].equals(s)) return colors[i];
    return null;
  }

  public boolean getReverseVideo() {
    return reverse_video;
  }

  public void setReverseVideo(boolean r) {
    reverse_video = r;
  }

  // fonts and layout

  /** point size of depth 0 text: the fontsize attribute, else the view's point size */
  public int pointSize() {
    String s = resolveAttribute(FONTSIZE);
    if (s != null) {
      try {
        return Integer.parseInt(s.endsWith("pt") ? s.substring(0, s.length() - 2) : s);
      } catch (NumberFormatException e) {
      }
    }
    return my_view == null ? 18 : my_view.pointsize;
  }

  /** chooses the font for script level d and sets xheight from it */
  public void setfont(int d) {
    int size = (int) (pointSize() * Math.pow(0.71, d));
    if (size < 8) size = 8;
    int style = Font.PLAIN;
    if ("bold".equals(resolveAttribute(FONTWEIGHT))) style |= Font.BOLD;
    if (italic()) style |= Font.ITALIC;
    font = FontBroker.getFont(resolveAttribute(FONTFAMILY), style, size);
    fm = Toolkit.getDefaultToolkit().getFontMetrics(font);
    xheight = fm.getAscent() / 2;
  }

  protected boolean italic() {
    return "italic".equals(resolveAttribute(FONTSTYLE));
  }

  /** lays out the subtree: children first, then this box's size and their places */
  public void layout() {
    setfont(depth);
    for (int i = 0; i < children.size(); i++) {
      Box c = getChild(i);
      c.depth = childDepth(i);
      c.layout();
    }
    size();
  }

  /** script level of child i */
  protected int childDepth(int i) {
    String s = attributes[SCRIPTLEVEL];
    if (s != null) {
      try {
        return (s.startsWith("+") || s.startsWith("-")) ? depth + Integer.parseInt(s.replace('+', ' ').trim())
            : Integer.parseInt(s);
      } catch (NumberFormatException e) {
      }
    }
    return depth;
  }

  /** sizes this box from its laid-out children and places them; a plain Box is a row */
  public void size() {
    if (children.size() == 0 && data.length() > 0) textSize(0);
    else rowSize(0, children.size());
  }

  /** the content with its entity references resolved */
  public String text() {
    StringBuffer b = new StringBuffer();
    int i = 0;
    while (i < data.length()) {
      int semi = data.indexOf(';', i);
      String e = data.charAt(i) == '&' && semi > i ? EntityNames.get(data.substring(i + 1, semi)) : null;
      if (e != null) {
        b.append(e);
        i = semi + 1;
      } else b.append(data.charAt(i++));
    }
    return b.toString();
  }

  /** sizes a token to its text, with pad pixels on each side */
  protected void textSize(int pad) {
    width = fm.stringWidth(text()) + 2 * pad;
    ascent = fm.getAscent();
    descent = fm.getDescent();
    height = ascent + descent;
  }

  /** lines up children from..to-1 on a common baseline */
  protected void rowSize(int from, int to) {
    int x = 0, a = 0, d = 0;
    for (int i = from; i < to; i++) {
      Box c = getChild(i);
      a = Math.max(a, c.ascent);
      d = Math.max(d, c.descent);
    }
    if (to <= from) a = xheight * 2;
    for (int i = from; i < to; i++) {
      Box c = getChild(i);
      c.left = x;
      c.top = a - c.ascent;
      x += c.width;
    }
    width = x;
    ascent = a;
    descent = d;
    height = a + d;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public int getAscent() {
    return ascent;
  }

  public int getDescent() {
    return descent;
  }

  public void setLeft(int l) {
    left = l;
  }

  public void setTop(int t) {
    top = t;
  }

  // painting

  /**
   * Paints at parent origin (l, t): records absleft/abstop (with the root's offsets), fills the
   * background when set here or when selected, then paints this box's marks and its children.
   */
  public void paint(Graphics g, int l, int t) {
    Box r = my_view != null && my_view.root != null ? my_view.root : this;
    absleft = l + left + r.offsetx;
    abstop = t + top + r.offsety;
    if (reverse_video || attributes[BACKGROUND] != null) {
      g.setColor(reverse_video ? resolveColor(COLOR) : resolveColor(BACKGROUND));
      g.fillRect(absleft, abstop, width, height);
    }
    g.setColor(foreground());
    if (font != null) g.setFont(font);
    paintSelf(g);
    paintChildren(g, l + left, t + top);
  }

  public void paint(Graphics g) {
    paint(g, 0, 0);
  }

  /** the colour marks are drawn in: the background colour when selected */
  protected Color foreground() {
    return reverse_video ? resolveColor(BACKGROUND) : resolveColor(COLOR);
  }

  protected void paintChildren(Graphics g, int l, int t) {
    for (int i = 0; i < children.size(); i++) getChild(i).paint(g, l, t);
  }

  /** draws this box's own marks (text, bars, fences) at absleft/abstop */
  protected void paintSelf(Graphics g) {
    if (children.size() == 0 && data.length() > 0) {
      g.drawString(text(), absleft + (width - fm.stringWidth(text())) / 2, abstop + ascent);
    }
  }

  // MathML output

  public String make_tag() {
    if (getClass() == Box.class) return "math";
    return getClass().getName().substring(getClass().getName().lastIndexOf('.') + 1).toLowerCase();
  }

  public String make_head() {
    StringBuffer b = new StringBuffer("<" + make_tag());
    for (int i = 0; i < NUM_ATTRIBUTES; i++) {
      if (attributes[i] != null) b.append(" " + NAMES[i] + "=\"" + attributes[i] + "\"");
    }
    return b.append(">").toString();
  }

  /** writes the selected part, or the whole tree when nothing is selected */
  public void printSelected(String formatting, OutputHandler o) {
    printSelected(formatting, o, !hasSelection());
  }

  /** writes this subtree when selected, else only its selected descendants */
  public void printSelected(String formatting, OutputHandler o, boolean selected) {
    selected = selected || reverse_video;
    if (!selected) {
      for (int i = 0; i < children.size(); i++) getChild(i).printSelected(formatting, o, false);
      return;
    }
    if (children.size() == 0) {
      o.println(formatting + make_head() + data + "</" + make_tag() + ">");
      return;
    }
    o.println(formatting + make_head());
    for (int i = 0; i < children.size(); i++) getChild(i).printSelected(formatting + "  ", o, true);
    o.println(formatting + "</" + make_tag() + ">");
  }

  public boolean hasSelection() {
    if (reverse_video) return true;
    for (int i = 0; i < children.size(); i++) if (getChild(i).hasSelection()) return true;
    return false;
  }

  /** a deep copy of the subtree, with the same view and attribute stacks */
  public Box getCopy() {
    Box b;
    try {
      b = getClass().newInstance();
    } catch (Exception e) {
      b = new Box();
    }
    b.type = type;
    b.depth = depth;
    b.data = data;
    b.my_view = my_view;
    b.attribute_stack = attribute_stack;
    b.attributes = attributes.clone();
    for (int i = 0; i < children.size(); i++) b.addChild(getChild(i).getCopy());
    return b;
  }
}
