/*
 * Layout manager that packs components against the sides of the remaining space, in the order
 * they were added, using "name;side=..;fill=..;padx=..;pady=..;anchor=.." constraint strings.
 */
package dormevel.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class PackerLayout implements LayoutManager {
    /** The packing options of one component. */
    private static class Packing {
	String side = "top", anchor = "center";
	boolean fillx, filly;
	int padx, pady;
    }

    private static final Packing DEFAULT = new Packing();
    private Hashtable packings = new Hashtable();

    public PackerLayout() {
    }

    /** Parses the constraint string; the first field is only a name and is ignored. */
    public void addLayoutComponent(String constraints, Component comp) {
	Packing p = new Packing();
	StringTokenizer st = new StringTokenizer(constraints, ";");
	if (st.hasMoreTokens())
	    st.nextToken();
	while (st.hasMoreTokens()) {
	    String t = st.nextToken().trim();
	    int eq = t.indexOf('=');
	    if (eq < 0)
		continue;
	    String key = t.substring(0, eq).trim(), val = t.substring(eq + 1).trim();
	    if (key.equals("side"))
		p.side = val;
	    else if (key.equals("anchor"))
		p.anchor = val;
	    else if (key.equals("fill")) {
		p.fillx = val.equals("x") || val.equals("both");
		p.filly = val.equals("y") || val.equals("both");
	    } else if (key.equals("padx"))
		p.padx = Integer.parseInt(val);
	    else if (key.equals("pady"))
		p.pady = Integer.parseInt(val);
	}
	packings.put(comp, p);
    }

    public void removeLayoutComponent(Component comp) {
	packings.remove(comp);
    }

    private Packing packing(Component c) {
	Packing p = (Packing) packings.get(c);
	return p == null ? DEFAULT : p;
    }

    private static boolean vertical(Packing p) {
	return p.side.equals("top") || p.side.equals("bottom");
    }

    /** Size needed to pack every visible component at its preferred size, plus the insets. */
    public Dimension preferredLayoutSize(Container parent) {
	int width = 0, height = 0, maxWidth = 0, maxHeight = 0;
	for (int i = 0; i < parent.getComponentCount(); i++) {
	    Component c = parent.getComponent(i);
	    if (!c.isVisible())
		continue;
	    Packing p = packing(c);
	    Dimension d = c.getPreferredSize();
	    int w = d.width + 2 * p.padx, h = d.height + 2 * p.pady;
	    if (vertical(p)) {
		maxWidth = Math.max(maxWidth, width + w);
		height += h;
	    } else {
		maxHeight = Math.max(maxHeight, height + h);
		width += w;
	    }
	}
	Insets in = parent.getInsets();
	return new Dimension(Math.max(maxWidth, width) + in.left + in.right,
			     Math.max(maxHeight, height) + in.top + in.bottom);
    }

    public Dimension minimumLayoutSize(Container parent) {
	return preferredLayoutSize(parent);
    }

    /** Gives each component a parcel cut from the remaining cavity and places it inside. */
    public void layoutContainer(Container parent) {
	Insets in = parent.getInsets();
	Dimension size = parent.getSize();
	int cx = in.left, cy = in.top;
	int cw = size.width - in.left - in.right, ch = size.height - in.top - in.bottom;
	for (int i = 0; i < parent.getComponentCount(); i++) {
	    Component c = parent.getComponent(i);
	    if (!c.isVisible())
		continue;
	    Packing p = packing(c);
	    Dimension d = c.getPreferredSize();
	    int px = cx, py = cy, pw = cw, ph = ch;
	    if (vertical(p)) {
		ph = Math.max(0, Math.min(d.height + 2 * p.pady, ch));
		if (p.side.equals("bottom"))
		    py = cy + ch - ph;
		else
		    cy += ph;
		ch -= ph;
	    } else {
		pw = Math.max(0, Math.min(d.width + 2 * p.padx, cw));
		if (p.side.equals("right"))
		    px = cx + cw - pw;
		else
		    cx += pw;
		cw -= pw;
	    }
	    // The frame inside the padding; the component fills it or keeps its preferred size.
	    int aw = Math.max(0, pw - 2 * p.padx), ah = Math.max(0, ph - 2 * p.pady);
	    int w = p.fillx ? aw : Math.min(d.width, aw);
	    int h = p.filly ? ah : Math.min(d.height, ah);
	    String a = p.anchor.equals("center") ? "" : p.anchor;
	    int x = px + p.padx + (a.indexOf('w') >= 0 ? 0 : a.indexOf('e') >= 0 ? aw - w : (aw - w) / 2);
	    int y = py + p.pady + (a.indexOf('n') >= 0 ? 0 : a.indexOf('s') >= 0 ? ah - h : (ah - h) / 2);
	    c.setBounds(x, y, w, h);
	}
    }
}
