package dormevel.parser.webtex;

import dormevel.app.Handler;
import dormevel.parser.Parser;
import dormevel.schema.*;
import dormevel.util.ErrorHandler;

/**
 * TeX-like input: letters (mi), numbers (mn), other characters (mo), {groups} (mrow), x^y, x_y,
 * \frac{a}{b}, \sqrt{x}, and \name for the entity names.
 */
public class webtex implements Parser {
  protected String s;
  protected int pos;
  protected ErrorHandler err;

  public void init(Handler h) {
  }

  public void parse(String in, String macros, Box root, ErrorHandler err) {
    this.s = in == null ? "" : in;
    this.err = err;
    pos = 0;
    while (pos < s.length()) {
      if (s.charAt(pos) == '}') {
        err.error("unbalanced }");
        pos++;
      } else item(root);
    }
  }

  private void item(Box p) {
    Box b = atom(p);
    if (b == null) return;
    while (pos < s.length() && (s.charAt(pos) == '^' || s.charAt(pos) == '_')) {
      boolean sup = s.charAt(pos++) == '^';
      Box sc = sup ? new MSup(p) : new MSub(p);
      sc.addChild(b);
      Box a = atom(sc);
      if (a != null) sc.addChild(a);
      b = sc;
    }
    p.addChild(b);
  }

  private Box atom(Box p) {
    while (pos < s.length() && s.charAt(pos) == ' ') pos++;
    if (pos >= s.length()) return null;
    char c = s.charAt(pos);
    if (c == '{') {
      pos++;
      Box r = new MRow(p);
      while (pos < s.length() && s.charAt(pos) != '}') item(r);
      if (pos >= s.length()) err.error("missing }");
      pos++;
      return r;
    }
    if (c == '\\') {
      int st = ++pos;
      while (pos < s.length() && Character.isLetter(s.charAt(pos))) pos++;
      String name = s.substring(st, pos);
      if (name.equals("frac") || name.equals("sqrt")) {
        Box b = name.equals("frac") ? (Box) new MFrac(p) : new MSqrt(p);
        for (int i = name.equals("frac") ? 2 : 1; i > 0; i--) {
          Box a = atom(b);
          if (a != null) b.addChild(a);
        }
        return b;
      }
      Box b = dormevel.constants.EntityNames.get(name) == null ? (Box) new MError(p) : new MO(p);
      b.addData(b instanceof MO ? "&" + name + ";" : "\\" + name);
      if (b instanceof MError) err.error("unknown command \\" + name);
      return b;
    }
    pos++;
    Box b = Character.isLetter(c) ? (Box) new MI(p) : Character.isDigit(c) ? new MN(p) : new MO(p);
    b.addData(c == '<' ? "&lt;" : c == '>' ? "&gt;" : String.valueOf(c));
    return b;
  }
}
