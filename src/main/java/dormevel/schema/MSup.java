package dormevel.schema;

/** A base with a superscript. */
public class MSup extends MScripts {
  public MSup() {
    low = -1;
    high = 1;
    stacked = false;
  }

  public MSup(Box parent) {
    super(parent);
    low = -1;
    high = 1;
    stacked = false;
  }
}
