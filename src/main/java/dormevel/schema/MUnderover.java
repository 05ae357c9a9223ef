package dormevel.schema;

/** A base with a under- and over-script. */
public class MUnderover extends MScripts {
  public MUnderover() {
    low = 1;
    high = 2;
    stacked = true;
  }

  public MUnderover(Box parent) {
    super(parent);
    low = 1;
    high = 2;
    stacked = true;
  }
}
