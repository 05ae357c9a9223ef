/*
 * Box subclass whose constructors, with or without a parent, both set type to 2.
 */
package dormevel.schema;

/** Plain text. */
public class MText extends Box {
  public MText() {
    type = 2;
  }

  public MText(Box parent) {
    super(parent);
    type = 2;
  }
}
