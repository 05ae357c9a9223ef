package dormevel.schema;

/** Children in a row. */
public class MRow extends Box {
  public MRow() {
  }

  public MRow(Box parent) {
    super(parent);
  }
}
