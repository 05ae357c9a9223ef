package dormevel.schema;

/** A base with a script over its base. */
public class MOver extends MScripts {
  public MOver() {
    low = -1;
    high = 1;
    stacked = true;
  }

  public MOver(Box parent) {
    super(parent);
    low = -1;
    high = 1;
    stacked = true;
  }
}
