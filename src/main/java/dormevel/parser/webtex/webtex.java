/*
 * Turns TeX-like text into a box tree by recursive descent over the shared string s and position
 * pos. parse first runs the macro text into a discarded row so that \def and \newcommand fill the
 * macros table, and then reads the input into root. item reads an atom plus any ^ and _ scripts,
 * atom reads a group, a single character or a command, and command dispatches on the command's
 * name. Macro calls splice their expanded body back into s, which atom then reads. Errors become
 * MError boxes as well as ErrorHandler reports, and parsing continues.
 */
package dormevel.parser.webtex;

import dormevel.app.Handler;
import dormevel.constants.EntityNames;
import dormevel.parser.Parser;
import dormevel.schema.*;
import java.util.Hashtable;

import dormevel.util.ErrorHandler;

/**
 * TeX-like input: letters (mi), numbers (mn), other characters (mo), {groups} (mrow), x^y, x_y
 * (under/over for big operators), \frac{a}{b}, \sqrt{x}, \sqrt[n]{x}, \root{n}{x},
 * \left( .. \right), \array{a & b \\ c & d} (or \matrix), \text{..}, \, \; \quad \qquad,
 * \phantom{..}, \color{c}{..}, \size{n}{..}, \toggle{a}{b}, \statusline{msg}{body},
 * \def\name{body} and \newcommand{\name}[n]{body with #1}, and \name for the entity names.
 */
public class webtex implements Parser {
  protected String s;
  protected int pos;
  protected ErrorHandler err;
  /**
   * Maps a macro name without its backslash to {Integer argument count, body text}. Entries stay
   * for later parse calls on the same instance.
   */
  protected Hashtable macros = new Hashtable();
  /**
   * Spaces around each name make the indexOf test in item match whole names only: " sum " is
   * found, but " su " is not.
   */
  private static final String BIG = " sum prod coprod bigcup bigcap bigoplus bigotimes bigvee bigwedge lim max min ";

  public void init(Handler h) {
  }

  public void parse(String in, String macros, Box root, ErrorHandler err) {
    this.err = err;
    if (macros != null) {
      s = macros;
      pos = 0;
      // Boxes made from the macro text are discarded; only the definitions it registers are kept.
      Box junk = new MRow(root);
      while (pos < s.length()) item(junk);
    }
    s = in == null ? "" : in;
    pos = 0;
    while (pos < s.length()) {
      // At the top level a '}' closes nothing, so it becomes an MError instead of being read by
      // atom as an operator.
      if (s.charAt(pos) == '}') {
        root.addChild(bad(root, "}", "unbalanced }"));
        pos++;
      } else item(root);
    }
  }

  private Box bad(Box p, String text, String msg) {
    err.error(msg);
    Box b = new MError(p);
    b.addData(text);
    return b;
  }

  private void skip() {
    while (pos < s.length() && s.charAt(pos) == ' ') pos++;
  }

  private boolean at(String t) {
    // Skipping moves pos as a side effect, so a failed test still consumes spaces.
    skip();
    return s.startsWith(t, pos);
  }

  /** the raw text of the next argument: a {group}'s content, a \command or one character */
  private String raw() {
    skip();
    if (pos >= s.length()) return "";
    int st = pos;
    if (s.charAt(pos) == '{') {
      // A backslash skips the character after it, so \{ and \} inside a group do not change the
      // depth. For example, "{a{b}c}x" returns "a{b}c" and leaves pos on x.
      for (int d = 0; pos < s.length(); pos++) {
        if (s.charAt(pos) == '\\') pos++;
        else if (s.charAt(pos) == '{') d++;
        else if (s.charAt(pos) == '}' && --d == 0) return s.substring(st + 1, pos++);
      }
      err.error("missing }");
      return s.substring(st + 1);
    }
    if (s.charAt(pos++) == '\\') while (pos < s.length() && Character.isLetter(s.charAt(pos))) pos++;
    return s.substring(st, pos);
  }

  private void item(Box p) {
    Box b = atom(p);
    if (b == null) return;
    Box sub = null, sup = null;
    // Takes at most one ^ and one _, in either order, so x_a^b and x^b_a give the same box. A
    // repeated ^ ends the loop.
    while (at("^") && sup == null || at("_") && sub == null) {
      boolean up = s.charAt(pos++) == '^';
      Box a = arg(p);
      if (up) sup = a; else sub = a;
    }
    if (sub != null || sup != null) {
      // Entity data loses its '&' and ';', so "\sum" with data "&sum;" is tested as "sum" and gets
      // MUnder, MOver or MUnderover instead of sub and superscript boxes.
      boolean big = b instanceof MO && BIG.indexOf(" " + b.getData().replaceAll("[&;]", "") + " ") >= 0;
      Box sc = sub == null ? (big ? (Box) new MOver(p) : new MSup(p))
          : sup == null ? (big ? (Box) new MUnder(p) : new MSub(p))
          : big ? (Box) new MUnderover(p) : new MSubsup(p);
      // Children are ordered base, subscript, superscript, so a sub/sup pair always puts the
      // subscript second.
      sc.addChild(b);
      if (sub != null) sc.addChild(sub);
      if (sup != null) sc.addChild(sup);
      b = sc;
    }
    p.addChild(b);
  }

  /** the items up to one of the given stop strings (or the end), into b */
  private void items(Box b, String[] stop) {
    for (;;) {
      skip();
      if (pos >= s.length()) return;
      // A stop string is not consumed; the caller steps over it.
      for (int i = 0; i < stop.length; i++) if (s.startsWith(stop[i], pos)) return;
      item(b);
    }
  }

  private Box arg(Box p) {
    Box a = atom(p);
    // A missing argument becomes an empty row, so "x^" at the end gives an MSup whose script is
    // empty.
    return a == null ? new MRow(p) : a;
  }

  private Box atom(Box p) {
    skip();
    if (pos >= s.length()) return null;
    char c = s.charAt(pos);
    if (c == '{') {
      pos++;
      Box r = new MRow(p);
      items(r, new String[] {"}"});
      if (pos >= s.length()) r.addChild(bad(r, "{", "missing }"));
      pos++;
      return r;
    }
    if (c != '\\') {
      int st = pos++;
      Box b = Character.isLetter(c) ? (Box) new MI(p) : Character.isDigit(c) ? new MN(p) : new MO(p);
      // Digits and dots join into one MN, so "3.14" is one number.
      if (b instanceof MN) while (pos < s.length() && (Character.isDigit(s.charAt(pos)) || s.charAt(pos) == '.')) c = s.charAt(pos++);
      b.addData(b instanceof MN ? s.substring(st, pos) : c == '<' ? "&lt;" : c == '>' ? "&gt;" : c == '&' ? "&amp;" : String.valueOf(c));
      return b;
    }
    int st = ++pos;
    while (pos < s.length() && Character.isLetter(s.charAt(pos))) pos++;
    // A backslash followed by a non-letter names that single character, so "\," gives ",".
    if (pos == st && pos < s.length()) pos++;
    return command(p, s.substring(st, pos));
  }

  private Box command(Box p, String name) {
    Object[] m = (Object[]) macros.get(name);
    if (m != null) {
      String body = (String) m[1];
      // Each #i is replaced by the next raw argument, quoted so that $ or \ in it stays literal.
      // With \newcommand{\sq}[1]{#1^2}, "\sq{y}" puts "{y^2}" into s at pos.
      for (int i = 1; i <= ((Integer) m[0]).intValue(); i++) body = body.replaceAll("#" + i, java.util.regex.Matcher.quoteReplacement(raw()));
      s = s.substring(0, pos) + "{" + body + "}" + s.substring(pos);
      return atom(p);
    }
    if (name.equals("def") || name.equals("newcommand")) {
      // \def\sq gives "\sq" and {\sq} gives "\sq" as well, and the leading backslash is dropped
      // when storing.
      String n = raw().trim(), args = "0";
      if (at("[")) {
        args = s.substring(pos + 1, s.indexOf(']', pos));
        pos = s.indexOf(']', pos) + 1;
      }
      macros.put(n.substring(1), new Object[] {Integer.valueOf(args.trim()), raw()});
      // A definition makes no box, so the atom after it is returned in its place.
      return atom(p);
    }
    if (name.equals("frac") || name.equals("toggle")) {
      Box b = name.equals("frac") ? (Box) new MFrac(p) : new MAction(p);
      // Toggle gets two children, which are the alternatives that ActionHandler switches between
      // on a click.
      if (b instanceof MAction) b.setAttribute(Box.ACTIONTYPE, "toggle");
      b.addChild(arg(b));
      b.addChild(arg(b));
      return b;
    }
    if (name.equals("sqrt") || name.equals("root")) {
      Box n = null;
      // \root{n}{x} and \sqrt[n]{x} both build an MRoot with the base first and the index second;
      // the bracket form reads items up to ']'.
      if (name.equals("root") || at("[")) {
        Box r = new MRoot(p);
        if (name.equals("root")) n = arg(r);
        else {
          pos++;
          n = new MRow(r);
          items(n, new String[] {"]"});
          pos++;
        }
        r.addChild(arg(r));
        r.addChild(n);
        return r;
      }
      Box b = new MSqrt(p);
      b.addChild(arg(b));
      return b;
    }
    if (name.equals("left")) {
      Box f = new MFenced(p), r = new MRow(f);
      f.setAttribute(Box.OPEN, delim());
      items(r, new String[] {"\\right"});
      f.addChild(r);
      // With no \right, the row ends in an error box and no closing fence is set.
      if (pos >= s.length()) r.addChild(bad(r, "\\left", "missing \\right"));
      else {
        // Steps over the six characters of "\right".
        pos += 6;
        f.setAttribute(Box.CLOSE, delim());
      }
      return f;
    }
    if (name.equals("array") || name.equals("matrix")) {
      Box t = new MTable(p);
      if (!at("{")) return bad(p, "\\" + name, "\\" + name + " needs {");
      pos++;
      while (pos < s.length() && s.charAt(pos) != '}') {
        Box tr = new MTr(t);
        t.addChild(tr);
        do {
          Box td = new MTd(tr);
          tr.addChild(td);
          items(td, new String[] {"&", "\\\\", "}"});
        } while (pos < s.length() && s.charAt(pos) == '&' && ++pos > 0);
        if (s.startsWith("\\\\", pos)) pos += 2;
      }
      if (pos >= s.length()) err.error("missing }");
      pos++;
      return t;
    }
    if (name.equals("text") || name.equals("statusline")) {
      // \statusline{msg}{body} puts the body first and the message text, as an MText, second.
      Box a = name.equals("text") ? null : new MAction(p), t = new MText(a == null ? p : a);
      t.addData(raw());
      if (a == null) return t;
      a.setAttribute(Box.ACTIONTYPE, "statusline");
      a.addChild(arg(a));
      a.addChild(t);
      return a;
    }
    // \, \: \; and "\ " give widening em spaces, and \quad and \qquad give 1em and 2em.
    String w = name.equals(",") ? "0.17em" : name.equals(":") ? "0.22em" : name.equals(";") ? "0.28em"
        : name.equals(" ") ? "0.33em" : name.equals("quad") ? "1em" : name.equals("qquad") ? "2em" : null;
    if (w != null) {
      Box b = new MSpace(p);
      b.setAttribute(Box.WIDTH, w);
      return b;
    }
    if (name.equals("phantom")) {
      Box b = new MPhantom(p);
      b.addChild(arg(b));
      return b;
    }
    if (name.equals("color") || name.equals("size") || name.equals("bgcolor")) {
      Box b = new MStyle(p);
      // The first argument is the raw value, as in \color{red}{x}.
      b.setAttribute(name.equals("color") ? Box.COLOR : name.equals("size") ? Box.FONTSIZE : Box.BACKGROUND, raw().trim());
      b.addChild(arg(b));
      return b;
    }
    // Other one-character commands, such as \{, become that character as an operator.
    if (name.length() == 1 && !Character.isLetter(name.charAt(0))) {
      Box b = new MO(p);
      b.addData(name);
      return b;
    }
    String e = EntityNames.get(name);
    if (e == null) return bad(p, "\\" + name, "unknown command \\" + name);
    // An entity whose value is a single letter, such as a Greek one, becomes MI; everything else
    // becomes MO, and both keep "&name;" as data.
    Box b = e.length() == 1 && Character.isLetter(e.charAt(0)) ? (Box) new MI(p) : new MO(p);
    b.addData("&" + name + ";");
    return b;
  }

  /** a fence: one character, \{ \} or an entity name; "." for none */
  private String delim() {
    String d = raw();
    // "." gives a single space, so that side has no visible fence.
    if (d.equals(".")) return " ";
    if (d.length() == 2 && d.charAt(0) == '\\') return d.substring(1);
    String e = d.startsWith("\\") ? EntityNames.get(d.substring(1)) : null;
    // A \name with an entity is resolved to its character; any other text, such as "(", is used as
    // written.
    return e != null ? e : d;
  }
}
