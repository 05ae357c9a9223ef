package dormevel.schema;

import java.awt.Graphics;

/** A table row; the table places its cells. */
public class MTr extends Box {
  public MTr() {
  }

  public MTr(Box parent) {
    super(parent);
  }}
