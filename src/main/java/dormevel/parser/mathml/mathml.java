package dormevel.parser.mathml;

import dormevel.app.Handler;
import dormevel.constants.EntityNames;
import dormevel.schema.*;
import dormevel.util.ErrorHandler;

/** Reads MathML markup (a small hand-written XML reader) into a box tree. */
public class mathml implements dormevel.parser.Parser {
  static final String[] C = {"MI", "MN", "MO", "MText", "MS", "MSpace", "MFrac", "MSqrt", "MRoot", "MRow", "MStyle",
    "MError", "MPhantom", "MFenced", "MSub", "MSup", "MSubsup", "MUnder", "MOver", "MUnderover", "MMultiscripts",
    "MTable", "MTr", "MTd", "MAction"};
  String s; int p; ErrorHandler err;

  public mathml() {}

  public void init(Handler h) {}

  public void parse(String in, String macros, Box root, ErrorHandler e) {
    s = in; p = 0; err = e;
    content(root, null);
  }

  Box make(String n, Box parent) {
    for (int i = 0; i < C.length; i++)
      if (C[i].toLowerCase().equals(n)) {
        try { return (Box) Class.forName("dormevel.schema." + C[i]).getConstructor(new Class[] {Box.class}).newInstance(new Object[] {parent}); } catch (Exception x) {}
      }
    return null;
  }

  void content(Box b, String end) {
    StringBuffer t = new StringBuffer();
    boolean closed = false;
    while (p < s.length()) {
      if (s.startsWith("<!--", p)) { int q = s.indexOf("-->", p); p = q < 0 ? s.length() : q + 3; }
      else if (s.startsWith("<?", p) || s.startsWith("<!", p)) { int q = s.indexOf('>', p); p = q < 0 ? s.length() : q + 1; }
      else if (s.startsWith("</", p)) {
        int q = s.indexOf('>', p); String n = s.substring(p + 2, q < 0 ? s.length() : q).trim();
        p = q < 0 ? s.length() : q + 1;
        if (n.equals(end)) { closed = true; break; }
        err.error("unexpected </" + n + ">");
      } else if (s.charAt(p) == '<') element(b);
      else if (s.charAt(p) == '&') {
        int q = s.indexOf(';', p);
        if (q < 0) { t.append("&amp;"); p++; continue; }
        String n = s.substring(p + 1, q);
        if (!n.startsWith("#") && EntityNames.get(n) == null) err.error("unknown entity &" + n + ";");
        t.append(s.substring(p, q + 1)); p = q + 1;
      } else t.append(s.charAt(p++));
    }
    if (!closed && end != null) err.error("missing </" + end + ">");
    String d = t.toString().trim();
    if (d.length() > 0 && end != null) b.addData(d);
  }

  void element(Box parent) {
    int q = p + 1;
    while (q < s.length() && " \t\r\n/>".indexOf(s.charAt(q)) < 0) q++;
    String n = s.substring(p + 1, q); p = q;
    Box b = make(n, parent);
    boolean top = n.equals("math") && parent.getClass() == Box.class;
    if (top) b = parent;
    else if (b == null) {
      err.error("unknown element <" + n + ">");
      b = new MError(parent); Box m = new MText(b); m.addData("<" + n + ">"); b.addChild(m);
    }
    while (p < s.length()) {
      char c = s.charAt(p);
      if (c == '>' || c == '/') break;
      if (Character.isWhitespace(c)) { p++; continue; }
      int e = s.indexOf('=', p); if (e < 0) { p = s.length(); break; }
      String a = s.substring(p, e).trim(); p = e + 1;
      while (p < s.length() && Character.isWhitespace(s.charAt(p))) p++;
      char qc = p < s.length() ? s.charAt(p) : '"';
      int f = s.indexOf(qc, p + 1); if (f < 0) f = s.length();
      if (b != parent) b.setAttribute(a, s.substring(p + 1, f));
      p = f + 1;
    }
    if (b != parent) parent.addChild(b);
    if (s.startsWith("/>", p)) { p += 2; return; }
    p++;
    if (b.getClass() == MError.class && make(n, parent) == null) { content(new MRow(b), n); return; }
    content(b, top ? "math" : n);
  }
}
