package dormevel.schema;

/** A row whose attributes (colour, size, scriptlevel...) are inherited by its children. */
public class MStyle extends Box {
  public MStyle() {
  }

  public MStyle(Box parent) {
    super(parent);
  }
}
