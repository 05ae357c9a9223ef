package dormevel.schema;

import java.awt.Graphics;

/** Takes the space of its content but draws nothing. */
public class MPhantom extends Box {
  public MPhantom() {
  }

  public MPhantom(Box parent) {
    super(parent);
  }
  public void paint(Graphics g, int l, int t) {
    Box r = my_view != null && my_view.root != null ? my_view.root : this;
    absleft = l + left + r.offsetx;
    abstop = t + top + r.offsety;
  }
}
