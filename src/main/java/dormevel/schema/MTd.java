package dormevel.schema;

import java.awt.Graphics;

/** A table cell: its children in a row. */
public class MTd extends Box {
  public MTd() {
  }

  public MTd(Box parent) {
    super(parent);
  }}
