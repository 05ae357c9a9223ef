/*
 * Stand-in for the browser's applet viewer, which JDK 17 no longer has: a Frame holding
 * dormevel.Main, with an AppletStub/AppletContext that gives it the page's parameters (the
 * name=value arguments), the current directory as document base and a status line, then calls
 * init and start.
 */
package dormevel;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class AppletViewer extends Frame implements AppletStub, AppletContext {
  protected Hashtable params = new Hashtable();
  public Label status = new Label(" ");
  public Main applet = new Main();

  public AppletViewer(String[] args) {
    super("DormeVel");
    for (int i = 0; i < args.length; i++) {
      int eq = args[i].indexOf('=');
      if (eq > 0) params.put(args[i].substring(0, eq).toLowerCase(), args[i].substring(eq + 1));
    }
    applet.setStub(this);
    add("Center", applet);
    add("South", status);
    setSize(500, 250);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        dispose();
      }
    });
    // the applet stays hidden until init has run, as in a browser, so nothing paints it before
    applet.setVisible(false);
    addNotify();
    validate();
    java.awt.Insets in = getInsets();
    applet.setBounds(in.left, in.top, getWidth() - in.left - in.right,
        status.getY() - in.top);
    applet.init();
    applet.setVisible(true);
    applet.start();
    setVisible(true);
  }

  public static void main(String[] args) {
    new AppletViewer(args);
  }

  public boolean isActive() { return true; }
  public URL getDocumentBase() { return getCodeBase(); }
  public URL getCodeBase() {
    try {
      return new File(System.getProperty("user.dir")).toURI().toURL();
    } catch (java.net.MalformedURLException e) {
      return null;
    }
  }
  public String getParameter(String name) { return (String) params.get(name.toLowerCase()); }
  public AppletContext getAppletContext() { return this; }
  public void appletResize(int w, int h) { }
  public AudioClip getAudioClip(URL u) { return null; }
  public Image getImage(URL u) { return getToolkit().getImage(u); }
  public Applet getApplet(String name) { return applet; }
  public Enumeration getApplets() { Vector v = new Vector(); v.addElement(applet); return v.elements(); }
  public void showDocument(URL u) { }
  public void showDocument(URL u, String target) { }
  public void showStatus(String s) { status.setText(s); }
  public void setStream(String key, InputStream s) { }
  public InputStream getStream(String key) { return null; }
  public Iterator getStreamKeys() { return null; }
}
