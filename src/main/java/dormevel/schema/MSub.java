package dormevel.schema;

/** A base with a subscript. */
public class MSub extends MScripts {
  public MSub() {
    low = 1;
    high = -1;
    stacked = false;
  }

  public MSub(Box parent) {
    super(parent);
    low = 1;
    high = -1;
    stacked = false;
  }
}
