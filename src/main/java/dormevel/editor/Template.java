/*
 * Defines the empty placeholder box that fills open slots in an equation, along with static
 * factories that build MathML structures already holding such placeholders. size makes the
 * placeholder a square of side xheight resting on the baseline; paint draws it as an outline or a
 * filled block, and printSelected writes it out as a square entity. Each factory creates the
 * schema boxes and puts a Template in every slot, then registers each placeholder with the
 * EEquation through addTemplate, and most multi-slot ones make the first slot current. The
 * summation, product and integral helpers reuse these builders, replace a base slot with a fixed
 * operator and unregister the placeholder they drop.
 */
package dormevel.editor;

import java.awt.Color;
import java.awt.Graphics;

import dormevel.schema.Box;
import dormevel.schema.MFrac;
import dormevel.schema.MO;
import dormevel.schema.MOver;
import dormevel.schema.MRoot;
import dormevel.schema.MRow;
import dormevel.schema.MSqrt;
import dormevel.schema.MStyle;
import dormevel.schema.MSub;
import dormevel.schema.MSubsup;
import dormevel.schema.MSup;
import dormevel.schema.MTable;
import dormevel.schema.MTd;
import dormevel.schema.MTr;
import dormevel.schema.MUnder;
import dormevel.schema.MUnderover;
import dormevel.util.OutputHandler;

public class Template extends Box {


    /**
     * Selects filled rather than outlined drawing in paint; it starts false, so a new placeholder
     * draws as an outline.
     */
    private boolean cursor_on = false;

    public Template() {
	super();
	// Both constructors set type to 1, so every placeholder carries the same type code.
	type = 1;
    }

    public Template(Box parent) {
	super(parent);
	type = 1;
    }

    /**
     * xheight is read only after setfont(depth), so the square takes its size from the font chosen
     * for this depth. For example, an xheight of 8 gives width, height and ascent of 8 and a
     * descent of 0.
     */
    public void size() {
	setfont(depth);
	// size it
	height = xheight;
	width = xheight;
	ascent = xheight;
	descent = 0;	
    }

    public void paint(Graphics g, int l, int t) {
	// The absolute position is l plus left plus the root's offset, stored on the root as well as
	// on this box; with l 10, left 4 and offsetx -2, absleft is 12.
	my_view.root.absleft = l + left + my_view.root.offsetx;
	my_view.root.abstop = t + top + my_view.root.offsety;
	absleft = l + left + my_view.root.offsetx;
	abstop = t + top + my_view.root.offsety;
	g.setColor(Color.black);
	// drawRect with width-1 and height-1 outlines exactly width by height pixels, because AWT
	// outlines extend one pixel past the given size; fillRect with the same numbers covers one
	// pixel less each way.
	if (cursor_on)
	    g.fillRect(absleft, abstop, width-1, height-1);
	else
	    g.drawRect(absleft, abstop, width-1, height-1);
    }

    /**
     * Writes the placeholder as the square entity inside mi, prefixed by formatting; the selected
     * flag does not change the output.
     */
    public void printSelected(String formatting, OutputHandler o, boolean selected) {
	o.println(formatting + "<mi>&square;</mi>");
    }

    // static methods to create MathML templates

    public static MRow makeMRow(Box parent, EEquation eq) {
	// Single-slot row: the placeholder is the row's only child and is registered with eq, but the
	// current template is left unchanged.
	MRow m = new MRow(parent);
	Template t = new Template(m);
	m.addChild(t);
	eq.addTemplate(t);
	return m;
    }

    public static MStyle makeMStyle(Box parent, EEquation eq) {
	MStyle m = new MStyle(parent);
	Template t = new Template(m);
	m.addChild(t);
	eq.addTemplate(t);
	return m;
    }

    /**
     * This is the two-slot pattern shared by the MFrac, MRoot, MSub, MSup, MUnder and MOver
     * builders. Each slot is an MRow holding one placeholder, the rows are added as children in
     * order, both placeholders are registered with eq, and t1 in the first row becomes current.
     */
    public static MFrac makeMFrac(Box parent, EEquation eq) {
	MFrac m = new MFrac(parent);
	Box b1 = new MRow(m);
	Box b2 = new MRow(m);
	Template t1 = new Template(b1);
	Template t2 = new Template(b2);
	b1.addChild(t1);
	b2.addChild(t2);
	m.addChild(b1);
	m.addChild(b2);
	eq.addTemplate(t1);
	eq.addTemplate(t2);
	eq.setCurrentTemplate(t1);
	return m;
    }

    /**
     * Has a single MRow slot and, unlike the two-slot builders, leaves the current template
     * unchanged.
     */
    public static MSqrt makeMSqrt(Box parent, EEquation eq) {
	MSqrt m = new MSqrt(parent);
	Box b1 = new MRow(m);
	Template t1 = new Template(b1);
	b1.addChild(t1);
	m.addChild(b1);
	eq.addTemplate(t1);
	return m;
    }

    public static MRoot makeMRoot(Box parent, EEquation eq) {
	MRoot m = new MRoot(parent);
	Box b1 = new MRow(m);
	Box b2 = new MRow(m);
	Template t1 = new Template(b1);
	Template t2 = new Template(b2);
	b1.addChild(t1);
	b2.addChild(t2);
	m.addChild(b1);
	m.addChild(b2);
	eq.addTemplate(t1);
	eq.addTemplate(t2);
	eq.setCurrentTemplate(t1);
	return m;
    }

    public static MSub makeMSub(Box parent, EEquation eq) {
	MSub m = new MSub(parent);
	Box b1 = new MRow(m);
	Box b2 = new MRow(m);
	Template t1 = new Template(b1);
	Template t2 = new Template(b2);
	b1.addChild(t1);
	b2.addChild(t2);
	m.addChild(b1);
	m.addChild(b2);
	eq.addTemplate(t1);
	eq.addTemplate(t2);
	eq.setCurrentTemplate(t1);
	return m;
    }

    public static MSup makeMSup(Box parent, EEquation eq) {
	MSup m = new MSup(parent);
	Box b1 = new MRow(m);
	Box b2 = new MRow(m);
	Template t1 = new Template(b1);
	Template t2 = new Template(b2);
	b1.addChild(t1);
	b2.addChild(t2);
	m.addChild(b1);
	m.addChild(b2);
	eq.addTemplate(t1);
	eq.addTemplate(t2);
	eq.setCurrentTemplate(t1);
	return m;
    }

    /**
     * Three-slot version: the base row comes first, then two more rows, and all three placeholders
     * are registered with the base placeholder t1 made current; makeDefiniteIntegral relies on
     * this child order.
     */
    public static MSubsup makeMSubsup(Box parent, EEquation eq) {
	MSubsup m = new MSubsup(parent);
	Box b1 = new MRow(m);
	Box b2 = new MRow(m);
	Box b3 = new MRow(m);
	Template t1 = new Template(b1);
	Template t2 = new Template(b2);
	Template t3 = new Template(b3);
	b1.addChild(t1);
	b2.addChild(t2);
	b3.addChild(t3);
	m.addChild(b1);
	m.addChild(b2);
	m.addChild(b3);
	eq.addTemplate(t1);
	eq.addTemplate(t2);
	eq.addTemplate(t3);
	eq.setCurrentTemplate(t1);
	return m;
    }

    public static MUnder makeMUnder(Box parent, EEquation eq) {
	MUnder m = new MUnder(parent);
	Box b1 = new MRow(m);
	Box b2 = new MRow(m);
	Template t1 = new Template(b1);
	Template t2 = new Template(b2);
	b1.addChild(t1);
	b2.addChild(t2);
	m.addChild(b1);
	m.addChild(b2);
	eq.addTemplate(t1);
	eq.addTemplate(t2);
	eq.setCurrentTemplate(t1);
	return m;
    }

    public static MOver makeMOver(Box parent, EEquation eq) {
	MOver m = new MOver(parent);
	Box b1 = new MRow(m);
	Box b2 = new MRow(m);
	Template t1 = new Template(b1);
	Template t2 = new Template(b2);
	b1.addChild(t1);
	b2.addChild(t2);
	m.addChild(b1);
	m.addChild(b2);
	eq.addTemplate(t1);
	eq.addTemplate(t2);
	eq.setCurrentTemplate(t1);
	return m;
    }

    /**
     * Same three-slot shape as makeMSubsup; makeSummation and makeProduct remove child 0 and keep
     * children 1 and 2.
     */
    public static MUnderover makeMUnderover(Box parent, EEquation eq) {
	MUnderover m = new MUnderover(parent);
	Box b1 = new MRow(m);
	Box b2 = new MRow(m);
	Box b3 = new MRow(m);
	Template t1 = new Template(b1);
	Template t2 = new Template(b2);
	Template t3 = new Template(b3);
	b1.addChild(t1);
	b2.addChild(t2);
	b3.addChild(t3);
	m.addChild(b1);
	m.addChild(b2);
	m.addChild(b3);
	eq.addTemplate(t1);
	eq.addTemplate(t2);
	eq.addTemplate(t3);
	eq.setCurrentTemplate(t1);
	return m;
    }

    /**
     * Two rows of two cells each, so four placeholders are registered through makeMTd and none of
     * them is made current.
     */
    public static MTable makeMTable(Box parent, EEquation eq) {
	MTable m = new MTable(parent);
	m.addChild(Template.makeMTr(m, eq));
	m.addChild(Template.makeMTr(m, eq));
	return m;
    }

    public static MTr makeMTr(Box parent, EEquation eq) {
	MTr m = new MTr(parent);
	m.addChild(Template.makeMTd(m, eq));
	m.addChild(Template.makeMTd(m, eq));
	return m;
    }

    /**
     * The cell holds the placeholder directly, without an inner MRow.
     */
    public static MTd makeMTd(Box parent, EEquation eq) {
	MTd m = new MTd(parent);
	Template t = new Template(m);
	m.addChild(t);
	eq.addTemplate(t);
	return m;
    }


    // convenience for templates

    public static MRow makeParen(Box parent, EEquation eq) {
	// Builds a row of three children: an MO with an opening paren, the placeholder, and an MO with
	// a closing paren. Only the middle placeholder is registered, and it becomes current.
	MRow m = new MRow(parent);
	Box open_paren = new MO(m);
	open_paren.addData("(");
	m.addChild(open_paren);
	Template t = new Template(m);
	m.addChild(t);
	Box close_paren = new MO(m);
	close_paren.addData(")");
	m.addChild(close_paren);
	eq.addTemplate(t);
	eq.setCurrentTemplate(t);
	return m;
    }

    /**
     * Starts from a full underover with three registered placeholders and its base current, adds a
     * body row with its own placeholder, then swaps the base slot for an MO holding the sum
     * entity.
     */
    public static MRow makeSummation(Box parent, EEquation eq) {
	MRow m = new MRow(parent);
	Box underover = Template.makeMUnderover(m, eq);
	MRow b1 = Template.makeMRow(parent, eq);
	Box operator = new MO(underover);
	operator.addData("&sum;");
	// removeChildAt returns the removed base row, and its placeholder is unregistered so eq stops
	// tracking a box that is no longer in the tree.
	Box base = underover.removeChildAt(0);
	eq.removeTemplate((Template) base.getChild(0));
	// Inserting at index 0 keeps the two remaining script rows at indexes 1 and 2.
	underover.insertChildAt(operator, 0);
	m.addChild(underover);
	m.addChild(b1);
	// The base placeholder that makeMUnderover made current was just removed, so current moves to
	// the placeholder in child 1.
	eq.setCurrentTemplate((Template) underover.getChild(1).getChild(0));
	return m;
    }

    /**
     * Follows the same steps as makeSummation, with the prod entity as the operator.
     */
    public static MRow makeProduct(Box parent, EEquation eq) {
	MRow m = new MRow(parent);
	Box underover = Template.makeMUnderover(m, eq);
	MRow b1 = Template.makeMRow(parent, eq);
	Box operator = new MO(underover);
	operator.addData("&prod;");
	Box base = underover.removeChildAt(0);
	eq.removeTemplate((Template) base.getChild(0));
	underover.insertChildAt(operator, 0);
	m.addChild(underover);
	m.addChild(b1);
	eq.setCurrentTemplate((Template) underover.getChild(1).getChild(0));
	return m;
    }

    /**
     * The result row holds the int operator with its two script slots, then the row b1, an MO
     * holding d, and the row b2. Four placeholders stay registered once the base one is dropped.
     */
    public static MRow makeDefiniteIntegral(Box parent, EEquation eq) {
	MRow m = new MRow(parent);
	Box subsup = Template.makeMSubsup(m, eq);
	MRow b1 = Template.makeMRow(parent, eq);
	Box operator = new MO(subsup);
	MRow b2 = Template.makeMRow(parent, eq);
	operator.addData("&int;");
	Box differential = new MO(m);
	differential.addData("d");
	Box base = subsup.removeChildAt(0);
	eq.removeTemplate((Template) base.getChild(0));
	subsup.insertChildAt(operator, 0);
	m.addChild(subsup);
	m.addChild(b1);
	m.addChild(differential);
	m.addChild(b2);
	// Current moves to the placeholder in subsup child 1, because the one made current inside
	// makeMSubsup belonged to the removed base.
	eq.setCurrentTemplate((Template) subsup.getChild(1).getChild(0));
	return m;
    }

    /**
     * Has no script slots: the row is an MO with int, the row b1, an MO with d and the row b2,
     * with two placeholders registered through makeMRow.
     */
    public static MRow makeIndefiniteIntegral(Box parent, EEquation eq) {
	MRow m = new MRow(parent);
	Box operator = new MO(m);
	Box b1 = Template.makeMRow(parent, eq);
	MRow b2 = Template.makeMRow(parent, eq);
	Box differential = new MO(m);
	differential.addData("d");
	operator.addData("&int;");
	m.addChild(operator);
	m.addChild(b1);
	m.addChild(differential);
	m.addChild(b2);
	// Neither makeMRow call sets a current template, so the placeholder in b1 is made current
	// explicitly.
	eq.setCurrentTemplate((Template) b1.getChild(0));
	return m;
    }

}
