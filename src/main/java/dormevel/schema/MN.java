/*
 * A number token: type 2 makes the cursor stop on it.
 */
package dormevel.schema;

/** A number. */
public class MN extends Box {
  public MN() {
    type = 2;
  }

  public MN(Box parent) {
    super(parent);
    type = 2;
  }
}
