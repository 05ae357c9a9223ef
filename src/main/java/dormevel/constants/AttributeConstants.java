/*
 * Gives each MathML attribute a box can carry a fixed slot number from 0 to 48, so that attribute
 * values can be held in arrays indexed by slot, and NAMES maps a slot back to the MathML name. The
 * slots for font, operator, style and script values are numbered first so that a single bound,
 * LAST_INHERITED, marks all of them, while table, fence, action and quote attributes come after
 * it.
 */
package dormevel.constants;

/**
 * Attribute slots of a box: the index of each MathML attribute in Box's attribute arrays, as the
 * attribute window reads and writes them. NAMES gives the MathML name of each slot.
 */
public interface AttributeConstants {
  /**
   * The slot numbers double as indexes into NAMES, so NAMES[FONTSIZE] is "fontsize", and inserting
   * a slot means renumbering every later one together with NAMES.
   */
  public static final int FONTSIZE = 0;
  public static final int FONTWEIGHT = 1;
  public static final int FONTSTYLE = 2;
  public static final int FONTFAMILY = 3;
  public static final int COLOR = 4;
  public static final int LSPACE = 5;
  public static final int RSPACE = 6;
  public static final int STRETCHY = 7;
  public static final int SYMMETRIC = 8;
  public static final int MAXSIZE = 9;
  public static final int MINSIZE = 10;
  public static final int LARGEOP = 11;
  public static final int MOVABLELIMITS = 12;
  public static final int FORM = 13;
  public static final int WIDTH = 14;
  public static final int HEIGHT = 15;
  public static final int DEPTH = 16;
  /**
   * Non-inherited, because 17 is not above LAST_INHERITED. The webtex parser fills it from
   * \bgcolor.
   */
  public static final int BACKGROUND = 17;
  public static final int FENCE = 18;
  public static final int SEPARATOR = 19;
  public static final int SCRIPTLEVEL = 20;
  public static final int DISPLAYSTYLE = 21;
  public static final int SCRIPTSIZEMULTIPLIER = 22;
  public static final int SCRIPTMINSIZE = 23;
  public static final int LINETHICKNESS = 24;
  public static final int SUBSCRIPTSHIFT = 25;
  public static final int SUPERSCRIPTSHIFT = 26;
  public static final int ACCENTUNDER = 27;
  public static final int ACCENT = 28;
  public static final int ALIGN = 29;
  public static final int ROWALIGN = 30;
  public static final int COLUMNALIGN = 31;
  public static final int ROWSPACING = 32;
  public static final int COLUMNSPACING = 33;
  public static final int ROWLINES = 34;
  public static final int COLUMNLINES = 35;
  public static final int FRAME = 36;
  public static final int FRAMESPACING = 37;
  public static final int EQUALROWS = 38;
  public static final int EQUALCOLUMNS = 39;
  public static final int ROWSPAN = 40;
  public static final int COLUMNSPAN = 41;
  public static final int OPEN = 42;
  public static final int CLOSE = 43;
  public static final int SEPARATORS = 44;
  /**
   * Slot 45; its value is "toggle" or "statusline" for the MAction boxes that webtex builds.
   */
  public static final int ACTIONTYPE = 45;
  public static final int SELECTION = 46;
  public static final int LQUOTE = 47;
  public static final int RQUOTE = 48;
  /** the slots at and below this one (font, operator, style and script values) are inherited */
  public static final int LAST_INHERITED = 28;
  /**
   * One more than the highest slot (48), so it equals NAMES.length and can size per-slot arrays.
   */
  public static final int NUM_ATTRIBUTES = 49;

  /**
   * The order here must match the slot numbers above entry for entry: NAMES[ACTIONTYPE] is
   * NAMES[45], which is "actiontype".
   */
  public static final String[] NAMES = {
    "fontsize", "fontweight", "fontstyle", "fontfamily", "color", "lspace", "rspace", "stretchy",
    "symmetric", "maxsize", "minsize", "largeop", "movablelimits", "form", "width", "height",
    "depth", "background", "fence", "separator", "scriptlevel", "displaystyle",
    "scriptsizemultiplier", "scriptminsize", "linethickness", "subscriptshift",
    "superscriptshift", "accentunder", "accent", "align", "rowalign", "columnalign",
    "rowspacing", "columnspacing", "rowlines", "columnlines", "frame", "framespacing",
    "equalrows", "equalcolumns", "rowspan", "columnspan", "open", "close", "separators",
    "actiontype", "selection", "lquote", "rquote"};
}
