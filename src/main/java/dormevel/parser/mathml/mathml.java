/*
 * Reads MathML text into a box tree in one pass over the string, using recursive descent. content
 * gathers text and sends each tag to element. element builds the box by reflection from CLASSES,
 * reads its attributes, attaches it to its parent and recurses into content with the tag name as
 * the expected end. Bad input is reported to the ErrorHandler and parsing goes on.
 */
package dormevel.parser.mathml;

import dormevel.app.Handler;
import dormevel.constants.EntityNames;
import dormevel.schema.*;
import dormevel.util.ErrorHandler;

/** Reads MathML markup (a small hand-written XML reader) into a box tree. */
public class mathml implements dormevel.parser.Parser {
  /**
   * An element name matches when it equals the lowercased class name, so "msubsup" builds MSubsup.
   * Each class needs a constructor that takes the parent Box.
   */
  static final String[] CLASSES = {"MI", "MN", "MO", "MText", "MS", "MSpace", "MFrac", "MSqrt", "MRoot", "MRow", "MStyle",
    "MError", "MPhantom", "MFenced", "MSub", "MSup", "MSubsup", "MUnder", "MOver", "MUnderover", "MMultiscripts",
    "MTable", "MTr", "MTd", "MAction"};
  /**
   * The cursor state is shared by every recursive call, so one instance parses one string at a
   * time.
   */
  String s; int pos; ErrorHandler err;

  public mathml() {}

  public void init(Handler h) {}

  public void parse(String in, String macros, Box root, ErrorHandler e) {
    s = in; pos = 0; err = e;
    content(root, null);
  }

  Box make(String n, Box parent) {
    for (int i = 0; i < CLASSES.length; i++)
      if (CLASSES[i].toLowerCase().equals(n)) {
        // A reflection failure is swallowed and falls through to null, which element treats as an
        // unknown tag.
        try { return (Box) Class.forName("dormevel.schema." + CLASSES[i]).getConstructor(new Class[] {Box.class}).newInstance(new Object[] {parent}); } catch (Exception x) {}
      }
    return null;
  }

  void content(Box b, String end) {
    StringBuffer t = new StringBuffer();
    boolean closed = false;
    while (pos < s.length()) {
      if (s.startsWith("<!--", pos)) { int q = s.indexOf("-->", pos); pos = q < 0 ? s.length() : q + 3; }
      else if (s.startsWith("<?", pos) || s.startsWith("<!", pos)) { int q = s.indexOf('>', pos); pos = q < 0 ? s.length() : q + 1; }
      else if (s.startsWith("</", pos)) {
        int q = s.indexOf('>', pos); String n = s.substring(pos + 2, q < 0 ? s.length() : q).trim();
        pos = q < 0 ? s.length() : q + 1;
        // Only the expected end tag closes this level; any other end tag is reported and skipped.
        if (n.equals(end)) { closed = true; break; }
        err.error("unexpected </" + n + ">");
      } else if (s.charAt(pos) == '<') element(b);
      else if (s.charAt(pos) == '&') {
        int q = s.indexOf(';', pos);
        // An '&' with no ';' after it is kept as "&amp;".
        if (q < 0) { t.append("&amp;"); pos++; continue; }
        String n = s.substring(pos + 1, q);
        if (!n.startsWith("#") && EntityNames.get(n) == null) err.error("unknown entity &" + n + ";");
        // Entities are kept as written, so "&alpha;" stays "&alpha;" in the data. Numeric
        // references are not checked.
        t.append(s.substring(pos, q + 1)); pos = q + 1;
      } else t.append(s.charAt(pos++));
    }
    if (!closed && end != null) err.error("missing </" + end + ">");
    String d = t.toString().trim();
    // Text is trimmed and added once after all children. Text at the top level, where end is null,
    // is dropped.
    if (d.length() > 0 && end != null) b.addData(d);
  }

  void element(Box parent) {
    int q = pos + 1;
    while (q < s.length() && " \t\r\n/>".indexOf(s.charAt(q)) < 0) q++;
    String n = s.substring(pos + 1, q); pos = q;
    Box b = make(n, parent);
    // A <math> element directly under a plain Box reuses that box, so the root receives the
    // children and the math element's own attributes are skipped.
    boolean top = n.equals("math") && parent.getClass() == Box.class;
    if (top) b = parent;
    else if (b == null) {
      err.error("unknown element <" + n + ">");
      b = new MError(parent); Box m = new MText(b); m.addData("<" + n + ">"); b.addChild(m);
    }
    while (pos < s.length()) {
      char c = s.charAt(pos);
      if (c == '>' || c == '/') break;
      if (Character.isWhitespace(c)) { pos++; continue; }
      int e = s.indexOf('=', pos); if (e < 0) { pos = s.length(); break; }
      String a = s.substring(pos, e).trim(); pos = e + 1;
      while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) pos++;
      // The quote is whatever character follows '=', and the value runs up to the next occurrence
      // of it.
      char qc = pos < s.length() ? s.charAt(pos) : '"';
      int f = s.indexOf(qc, pos + 1); if (f < 0) f = s.length();
      if (b != parent) b.setAttribute(a, s.substring(pos + 1, f));
      pos = f + 1;
    }
    if (b != parent) parent.addChild(b);
    if (s.startsWith("/>", pos)) { pos += 2; return; }
    pos++;
    // The second make call separates a real <merror> element, which parses normally, from the
    // MError built for an unknown tag, whose content is read only to move past its end tag.
    if (b.getClass() == MError.class && make(n, parent) == null) { content(new MRow(b), n); return; }
    content(b, top ? "math" : n);
  }
}
