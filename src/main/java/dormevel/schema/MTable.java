/*
 * Lays out a table whose children are rows and whose rows' children are cells. Each column is as
 * wide as its widest cell, each cell is centred in its column, and rows are stacked downward. It
 * reads the width, height and ascent that every row and cell already holds, so those must be sized
 * first.
 */
package dormevel.schema;

import java.awt.Graphics;

/** A table: rows of cells lined up in columns, each cell centred in its column. */
public class MTable extends Box {
  public MTable() {
  }

  public MTable(Box parent) {
    super(parent);
  }
  public void size() {
    int gap = xheight, cols = 0;
    for (int r = 0; r < children.size(); r++) cols = Math.max(cols, getChild(r).children.size());
    int[] colw = new int[cols];
    for (int r = 0; r < children.size(); r++) {
      Box row = getChild(r);
      for (int c = 0; c < row.children.size(); c++) colw[c] = Math.max(colw[c], row.getChild(c).width);
    }
    int y = 0;
    width = 0;
    for (int r = 0; r < children.size(); r++) {
      Box row = getChild(r);
      int x = 0;
      for (int c = 0; c < row.children.size(); c++) {
        Box cell = row.getChild(c);
        cell.left = x + (colw[c] - cell.width) / 2;
        // Cell positions are relative to their row, and this top lines up each cell's ascent with
        // the row's.
        cell.top = row.ascent - cell.ascent;
        x += colw[c] + gap;
      }
      row.left = 0;
      row.top = y;
      // Drops the trailing gap: columns 10 and 20 wide with xheight 6 give 10+6+20+6-6 = 36, and
      // an empty row gives 0.
      row.width = Math.max(0, x - gap);
      y += row.height + (r < children.size() - 1 ? gap / 2 : 0);
      width = Math.max(width, row.width);
    }
    // An empty table still takes 2*xheight, with ascent xheight+xheight, so its descent is 0.
    if (children.size() == 0) y = xheight * 2;
    height = y;
    ascent = y / 2 + xheight;
    descent = height - ascent;
  }
}
