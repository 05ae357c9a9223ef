package dormevel.schema;

/** A base with a script under its base. */
public class MUnder extends MScripts {
  public MUnder() {
    low = 1;
    high = -1;
    stacked = true;
  }

  public MUnder(Box parent) {
    super(parent);
    low = 1;
    high = -1;
    stacked = true;
  }
}
