package dormevel.schema;

/** Children in a row. */
public class MMultiscripts extends Box {
  public MMultiscripts() {
  }

  public MMultiscripts(Box parent) {
    super(parent);
  }
}
