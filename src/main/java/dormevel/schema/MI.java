package dormevel.schema;

/** An identifier; a single letter is drawn in italics. */
public class MI extends Box {
  public MI() {
    type = 2;
  }

  public MI(Box parent) {
    super(parent);
    type = 2;
  }

  protected boolean italic() {
    String s = resolveAttribute(FONTSTYLE);
    return s == null ? text().length() == 1 && Character.isLetter(text().charAt(0)) : s.equals("italic");
  }
}
