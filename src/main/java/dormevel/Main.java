/*
 * Applet that reads its parameters, takes equation source either inline or from a URL, builds a
 * PEquation panel and fills its root box by running a parser class loaded by name. init does the
 * setup in a fixed order: parameters, source text, panel, macros, fonts, then parsing and redraw.
 * paint, start, stop and the sizing methods all use eq, so they depend on init having created it.
 * setEquation repeats the parse step on a fresh root box for new source text.
 */
package dormevel;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;

import dormevel.app.Handler;
import dormevel.app.PEquation;
import dormevel.fonts.FontBroker;
import dormevel.parser.Parser;
import dormevel.schema.Box;
import dormevel.util.ErrorHandler;

public class Main extends Applet
{

  public PEquation eq;

  ErrorHandler err = new ErrorHandler();
  Handler handler = new Handler();

  String equation;
  String src_file;
  String in;

  String macros;
  String macrofile;

  /**
   * This name is used as both the package and the class name of the parser, so "webtex" loads
   * dormevel.parser.webtex.webtex.
   */
  public String use_parser = "webtex";

  URL src_URL;

  int pointsize=18;

  PrintStream out = System.out;



  public boolean handleEvent(Event evt)
  {
   if (eq != null) {
     return eq.handleEvent(evt);
   } else {
     return false;
   }
  }

  public void init() 
  {
    // The status line is empty unless Key is in evaluation mode.
    handler.setDefaultStatus(Key.getStatusLine());
    this.handler.setParameters(this);

    equation = this.getParameter("eq");
    macros = this.getParameter("macros");
    macrofile = this.getParameter("macrofile");
    src_file = this.getParameter("src");

  //
  // Select parser
  //
    String par = this.getParameter("parser");
    if (par != null)
      use_parser = par.toLowerCase();

  //
  // Set point size
  //
    String size_st = this.getParameter("size");
    try {
      if (size_st != null) {
        this.pointsize = Integer.parseInt(size_st);
      }
    } catch (NumberFormatException e) {
      // A malformed size leaves pointsize at its default of 18.
      System.out.println("Size Format Error: use size=24");
    }

  //
  // Set background color
  //
    String bgcolor = this.getParameter("color");
    try {
      if (bgcolor != null) {
        // The first character is dropped and the rest is read as hex, so "#ffffff" becomes
        // 0xffffff, white.
        this.setBackground(new Color(Integer.parseInt(bgcolor.substring(1), 16)));
      }
    } catch (Exception e) {
      System.out.println("Color Format Error: use color=#ffffff");
    }

 // eq parameter takes precedence over src parameter
    if ((equation != null) && (!equation.equals(""))) {
      in = equation;
    } else {
      if (src_file == null) {
        out.println("DormeVel Error: A DormeVel Applet call must include either an EQ or an SRC parameter.");
      } else {
        try {
          src_URL = new URL(this.getDocumentBase(), src_file);
        } catch (java.net.MalformedURLException e) {
          out.println("Bad URL for equation source: " + e);
        }
      }
      in = this.convertToString(src_URL);
    }
  //
  // Create the equation panel
  //
    eq = new PEquation(handler);
    eq.initBG();
    eq.resize(handler.size().width, handler.size().height);

  
  //
  // Detect and apply macro file
  //
    if ((macrofile != null)&&(!macrofile.equals(""))) {
      URL macro_URL = null;
      try {
        macro_URL = new URL(this.getDocumentBase(), macrofile);
      } catch (java.net.MalformedURLException e) {
        out.println("Error reading macro data: " + e);
      }
  // Macro file text is appended after any inline macros; a malformed macro URL leaves macro_URL
  // null, which adds nothing.
  macros = (macros == null ? "" : macros) + this.convertToString(macro_URL);
    }

    FontBroker.initialize(true);
    eq.setPointSize(this.pointsize);

      String classname = "dormevel.parser." + use_parser + "." + use_parser;
  try {

      Parser p = (Parser) Class.forName(classname).newInstance();
      p.init(handler);

      try {
        // Parse errors are printed but not rethrown, so actions are still registered and the panel
        // is redrawn with whatever the parser built.
        p.parse(in,macros, eq.root, this.err);
      } catch (Exception e) {
        System.out.println(e);
        e.printStackTrace();
      }

      eq.registerActions();

  } catch (java.lang.InstantiationException e) {
    System.out.println(e);
  } catch (java.lang.IllegalAccessException e) {
    System.out.println(e);
  } catch (java.lang.ClassNotFoundException e) {
    System.out.println(e);
    // Only a missing parser class returns early and skips the redraw; instantiation or access
    // errors fall through to eq.redraw().
    return;
  } 

    eq.redraw();
  }

  public void paint(Graphics g)
  {
    eq.paint(g);
  }


  public void start()
  {
    eq.registerControls();
  }

  public void stop()
  {
    eq.unregisterControls();
  }

  public void destroy()
  {
    super.destroy();
  }

  /**
   * Takes a point size, not a component size; it redraws the equation at that size and repaints
   * the applet.
   */
  public void setSize(int pointsize)
  {
    eq.setPointSize(pointsize);
    eq.redraw();
    this.repaint();
  }

  public void setAllSizes(int pointsize)
  {
    eq.controls.setAllSizes(pointsize);
  }

  public int preferredHeight()
  {
    return eq.root.getHeight();
  }

  public int preferredWidth()
  {
    return eq.root.getWidth();
  }

  public void setEquation(String e)
  {

    // The new source is parsed into a fresh root Box rather than the one built by init.
    Box root = new Box(eq);
    eq.setRoot(root);
    eq.initBG();

    String classname = "dormevel.parser." + use_parser + "." + use_parser;
  try {

      Parser p = (Parser) Class.forName(classname).newInstance();
      p.init(handler);

      try {
        p.parse(e,macros, eq.root, this.err);
      } catch (Exception exc) {
        System.out.println(exc);
        exc.printStackTrace();
      }

      eq.registerActions();

  } catch (java.lang.InstantiationException exc) {
    System.out.println(exc);
  } catch (java.lang.IllegalAccessException exc) {
    System.out.println(exc);
  } catch (java.lang.ClassNotFoundException exc) {
    System.out.println(exc);
    return;
  } 

    eq.redraw();
    this.repaint();
  }


  private String convertToString(URL exturl)
  {
    String converted = "";
    int blocksize = 1024;
    byte[] b = new byte[blocksize];
    int length;
    InputStream in = null;
    try {
      in = exturl.openStream();
    } catch (IOException e) {
      out.println("Error opening " + exturl);
    } catch (NullPointerException e) {
      out.println("Error opening " + exturl);
    }
    // If the stream could not be opened, an empty string is returned rather than null.
    if (in == null) return converted;
    while (true) {
      try {
        length = in.read(b);
        if (length == -1) break;
        // This four-argument String constructor sets each char's high byte to 0, so each byte
        // becomes one char of the same value.
        converted = converted + new String(b, 0, 0, length);
      } catch (IOException e) {
        out.println("Error reading " + exturl);
        break;
      }
    }
    try {
      in.close();
    } catch (IOException e) {
    }
    return converted;
  }

}
