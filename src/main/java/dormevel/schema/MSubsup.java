package dormevel.schema;

/** A base with a subscript and superscript. */
public class MSubsup extends MScripts {
  public MSubsup() {
    low = 1;
    high = 2;
    stacked = false;
  }

  public MSubsup(Box parent) {
    super(parent);
    low = 1;
    high = 2;
    stacked = false;
  }
}
