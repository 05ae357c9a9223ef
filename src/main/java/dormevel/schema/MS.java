package dormevel.schema;

/** A string literal, drawn between its quotes (lquote, rquote; default double quotes). */
public class MS extends Box {
  public MS() {
    type = 2;
  }

  public MS(Box parent) {
    super(parent);
    type = 2;
  }

  public String text() {
    String l = resolveAttribute(LQUOTE), r = resolveAttribute(RQUOTE);
    return (l == null ? "\"" : l) + super.text() + (r == null ? "\"" : r);
  }
}
