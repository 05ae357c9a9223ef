package dormevel.app;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.image.ImageObserver;

/**
 * Joins an equation to the component that shows it: the applet (whose status line goes through
 * its AppletContext) or the editor's window.
 */
public class Handler {
  protected Component component;
  protected Applet applet;
  protected String default_status = "";

  public Handler() {
  }

  public Handler(Component c) {
    component = c;
  }

  public void setParameters(Applet a) {
    applet = a;
    component = a;
  }

  public void setDefaultStatus(String s) {
    default_status = s;
  }

  public void showStatus(String s) {
    if (applet != null) applet.showStatus(s);
  }

  public void showDefaultStatus() {
    showStatus(default_status);
  }

  public Dimension size() {
    return component.size();
  }

  public Color getBackground() {
    Color c = component.getBackground();
    return c == null ? Color.white : c;
  }

  public Component getComponent() {
    return component;
  }

  public ImageObserver getImageObserver() {
    return component;
  }
}
