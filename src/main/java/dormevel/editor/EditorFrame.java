/*
 * Builds the editor window around one EEquation, which is given a Cursor on its root and a
 * DormeVelInputHandler, and it routes keys, palette clicks and menu choices into edits of that
 * equation. Any menu label that is not a fixed command is treated as a template name and resolved
 * by reflection to a Template.make method. New, Open and Quit all pass through ask, which checks
 * the equation's tainted flag first. Files are written and read as UTF-8 MathML text through the
 * same parser that the palette uses.
 */
package dormevel.editor;

import java.awt.*;

import dormevel.Key;
import dormevel.ExpiredFrame;
import dormevel.app.Handler;
import dormevel.schema.Box;
import dormevel.util.ErrorHandler;
import dormevel.util.OutputHandler;
import java.io.*;

/**
 * The editor's main window: the equation being edited with its cursor and input handler, and a
 * status line.
 */
public class EditorFrame extends Frame {
  public static Color mycolor = new Color(200, 210, 230), mycolordark = new Color(150, 165, 195);
  public EEquation eq;
  protected DormeVelInputHandler ih;
  protected Label status = new Label(" ");
  protected MenuItem undoItem = new MenuItem("Undo");
  protected CheckboxMenuItem cutItem = new CheckboxMenuItem("Allow cut");
  protected PaletteFrame palette;
  protected AttributeFrame attributes;
  protected AboutBox about;
  /**
   * Each entry appears as a Templates menu item. insertTemplate turns it into a method name, so
   * "MFrac" needs a static Template.makeMFrac(Box, EEquation).
   */
  static final String[] TEMPLATES = {"MRow", "MStyle", "MFrac", "MSqrt", "MRoot", "MSub", "MSup",
      "MSubsup", "MUnder", "MOver", "MUnderover", "MTable", "MTr", "MTd", "Paren", "Summation",
      "Product", "DefiniteIntegral", "IndefiniteIntegral"};

  public static void main(String[] args) {
    // The license check runs before any window is built, and a failed check shows only the expired
    // frame.
    if (new Key().getLicenseStatus() != Key.LICENSE_OK) {
      new ExpiredFrame().show();
      return;
    }
    new EditorFrame().show();
  }

  public EditorFrame() {
    super("DormeVel Editor");
    eq = new EEquation(new Handler(this));
    // The cursor starts on the root and is then linked in both directions with the equation,
    // before the input handler that uses both is created.
    Cursor c = new Cursor(eq.root);
    c.setEEquation(eq);
    eq.setCursor(c);
    ih = new DormeVelInputHandler(this, eq);
    eq.setInputHandler(ih);
    // Starts allowing cuts, which matches cutItem being checked at 458.
    eq.setAllowCut(true);
    eq.oh = new OutputHandler(System.out);
    eq.initBG(Color.white);
    eq.setFocusTraversalKeysEnabled(false); // Tab moves through the templates
    add("Center", eq);
    add("South", status);
    MenuBar mb = new MenuBar();
    Menu file = new Menu("File"), edit = new Menu("Edit"), templates = new Menu("Templates"),
        win = new Menu("Windows"), help = new Menu("Help");
    file.add("New"); file.add("Open"); file.add("Save"); file.add("Quit");
    edit.add(undoItem); edit.add(cutItem);
    // Undo stays disabled until enableUndoMenu is called.
    undoItem.disable();
    cutItem.setState(true);
    for (int i = 0; i < TEMPLATES.length; i++) templates.add(TEMPLATES[i]);
    win.add("Palette"); win.add("Attributes");
    help.add("About");
    mb.add(file); mb.add(edit); mb.add(templates); mb.add(win); mb.add(help);
    setMenuBar(mb);
    resize(600, 300);
  }

  public void addNotify() {
    super.addNotify();
    // Redraws only once the equation has a width, because it has no size until the window has been
    // laid out.
    if (eq.size().width > 0) eq.redraw();
  }

  public boolean handleEvent(Event e) {
    // The input handler sees key events first; keys it does not take continue to the checks below
    // and to the superclass.
    if ((e.id == Event.KEY_PRESS || e.id == Event.KEY_ACTION) && ih.handleEvent(e)) return true;
    if (e.id == Event.WINDOW_DESTROY) { ask(AreYouSure.QUIT); return true; }
    // A palette button's output is MathML markup that is parsed and inserted.
    if (e.id == Event.ACTION_EVENT && e.target instanceof PaletteButton) {
      insertMarkup(((PaletteButton) e.target).output);
      return true;
    }
    return super.handleEvent(e);
  }

  public boolean action(Event e, Object arg) {
    // The checkbox item is handled before the label dispatch, whose final else would treat any
    // unmatched label as a template name.
    if (e.target == cutItem) { eq.setAllowCut(cutItem.getState()); return true; }
    if (!(e.target instanceof MenuItem)) return false;
    String s = (String) arg;
    if (s.equals("New")) ask(AreYouSure.NEW);
    else if (s.equals("Open")) ask(AreYouSure.OPEN);
    else if (s.equals("Save")) eqSave();
    else if (s.equals("Quit")) ask(AreYouSure.QUIT);
    else if (s.equals("Undo")) { eq.undo(); re_paint(); }
    else if (s.equals("Palette")) {
      if (palette == null) palette = new PaletteFrame(this, Color.white, mycolordark);
      palette.show();
    } else if (s.equals("Attributes")) {
      // Made lazily on the current cursor box; showAttributes then points it at whatever box the
      // cursor is on.
      if (attributes == null) attributes = new AttributeFrame(this, eq.getECursor().getBox());
      attributes.show();
      showAttributes();
    } else if (s.equals("About")) {
      if (about == null) about = new AboutBox("DormeVel Editor");
      about.show();
    } else insertTemplate(s);
    return true;
  }

  /** Asks first when the equation has unsaved changes, else runs the callback directly. */
  void ask(int callback) {
    // When there are unsaved changes, AreYouSure is given the callback code and nothing runs here.
    if (eq.isTainted()) { new AreYouSure(this, callback); return; }
    if (callback == AreYouSure.NEW) eqNewCallback();
    else if (callback == AreYouSure.OPEN) eqOpenCallback();
    else eqQuitCallback();
  }

  public void insertTemplate(String name) {
    try {
      // The receiver is null because the make methods are static. A missing method or any failure
      // inside it ends up in the catch, which only reports the name.
      Box b = (Box) Template.class.getMethod("make" + name, new Class[] {Box.class, EEquation.class})
          .invoke(null, new Object[] {null, eq});
      // Undo information is stored before the insert, so Undo restores the tree as it was before
      // the template went in.
      eq.storeUndoInfo();
      eq.InsertBox(b);
      eq.gotoCurrentTemplate();
      ih.setState(InputHandler.STATE_MOVEMENT); // InsertBox and gotoCurrentTemplate have redrawn
    } catch (Exception ex) {
      status.setText("no template " + name);
    }
  }

  public void insertMarkup(String markup) {
    Box b = new dormevel.schema.MRow(null);
    // The markup is parsed into a scratch MRow, and a lone result is unwrapped, so "<mi>x</mi>"
    // inserts the MI itself rather than a row holding it.
    new dormevel.parser.mathml.mathml().parse(markup, "", b, new ErrorHandler());
    if (b.getNumChildren() == 1) b = b.getChild(0);
    eq.storeUndoInfo();
    eq.InsertBox(b);
    ih.setState(InputHandler.STATE_MOVEMENT); // InsertBox has redrawn
  }

  String chooseFile(int mode) {
    FileDialog fd = new FileDialog(this, "DormeVel", mode);
    fd.show();
    // A cancelled dialog yields null, and callers then do nothing.
    return fd.getFile() == null ? null : new File(fd.getDirectory(), fd.getFile()).getPath();
  }

  public void eqSave() {
    String f = chooseFile(FileDialog.SAVE);
    if (f != null) save(f);
  }

  public void save(String f) {
    try {
      OutputHandler o = new OutputHandler(new PrintStream(new FileOutputStream(f), false, "UTF-8"));
      eq.root.printSelected("", o, true);
      o.close();
      // The tainted flag is cleared only after the whole tree has been written; an IOException
      // leaves it set.
      eq.setTainted(false);
    } catch (IOException ex) {
      status.setText("cannot save " + f);
    }
  }

  public void eqNewCallback() {
    // Undo information is stored first, so even New can be undone.
    eq.storeUndoInfo();
    // Templates are removed recursively before the root's children are dropped.
    eq.recursiveRmTemplate(eq.root);
    eq.root.children.removeAllElements();
    // back to the state of a fresh equation: the next box goes straight into the root
    eq.atTop = true;
    eq.getECursor().setBox(eq.root);
    eq.getECursor().setAtEnd(false);
    ih.setState(InputHandler.STATE_MOVEMENT);
    eq.setTainted(false);
    re_paint();
  }

  public void eqOpenCallback() {
    String f = chooseFile(FileDialog.LOAD);
    if (f != null) open(f);
  }

  public void open(String f) {
    try {
      BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF-8"));
      StringBuffer sb = new StringBuffer();
      String line;
      while ((line = in.readLine()) != null) sb.append(line).append('\n');
      in.close();
      // The equation is cleared only after the whole file has been read, so an unreadable file
      // leaves the current equation as it was.
      eqNewCallback();
      new dormevel.parser.mathml.mathml().parse(sb.toString(), "", eq.root, new ErrorHandler());
      eq.atTop = eq.root.getNumChildren() == 0; // inserts go beside the cursor box, not into it
      re_paint();
    } catch (IOException ex) {
      status.setText("cannot open " + f);
    }
  }

  public void eqQuitCallback() {
    // Exits straight away; ask has already given the user the chance to keep unsaved work.
    System.exit(0);
  }

  public void enableUndoMenu() {
    undoItem.enable();
  }

  public void disableUndoMenu() {
    undoItem.disable();
  }

  /** Shows the input state and cursor box, in the status line and the attribute window. */
  public void update_statusline() {
    // The cursor appears through its toString.
    status.setText("state " + ih.tokenizing_state + "  " + eq.getECursor());
    showAttributes();
  }

  public void re_paint_eq() {
    eq.redraw();
    eq.repaint();
    showAttributes();
  }

  /** Points the attribute window, when shown, at the cursor box. */
  void showAttributes() {
    // Does nothing while the window has not been made or is hidden.
    if (attributes == null || !attributes.isShowing()) return;
    attributes.setBox(eq.getECursor().getBox());
    attributes.layoutAttributes();
  }

  public void re_paint() {
    re_paint_eq();
  }
}
