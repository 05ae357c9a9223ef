package dormevel.editor;

import java.awt.*;

import dormevel.Key;
import dormevel.ExpiredFrame;
import dormevel.app.Handler;

/**
 * The editor's main window: the equation being edited with its cursor and input handler, and a
 * status line.
 */
public class EditorFrame extends Frame {
  public static Color mycolor = new Color(200, 210, 230), mycolordark = new Color(150, 165, 195);
  public EEquation eq;
  protected DormeVelInputHandler ih;
  protected Label status = new Label(" ");

  public static void main(String[] args) {
    if (new Key().getLicenseStatus() != Key.LICENSE_OK) {
      new ExpiredFrame().show();
      return;
    }
    new EditorFrame().show();
  }

  public EditorFrame() {
    super("DormeVel Editor");
    eq = new EEquation(new Handler(this));
    Cursor c = new Cursor(eq.root);
    c.setEEquation(eq);
    eq.setCursor(c);
    ih = new DormeVelInputHandler(this, eq);
    eq.setInputHandler(ih);
    eq.setAllowCut(true);
    eq.initBG(Color.white);
    add("Center", eq);
    add("South", status);
    resize(600, 300);
  }

  public void addNotify() {
    super.addNotify();
    eq.redraw();
  }

  public boolean handleEvent(Event e) {
    if ((e.id == Event.KEY_PRESS || e.id == Event.KEY_ACTION) && ih.handleEvent(e)) return true;
    if (e.id == Event.WINDOW_DESTROY) eqQuitCallback();
    return super.handleEvent(e);
  }

  public void eqSave() {
  }

  public void eqNewCallback() {
  }

  public void eqOpenCallback() {
  }

  public void eqQuitCallback() {
    dispose();
  }

  public void enableUndoMenu() {
  }

  public void disableUndoMenu() {
  }

  public void update_statusline() {
    status.setText("state " + ih.tokenizing_state + "  " + eq.getECursor());
  }

  public void re_paint_eq() {
    eq.redraw();
    eq.repaint();
  }

  public void re_paint() {
    re_paint_eq();
  }
}
