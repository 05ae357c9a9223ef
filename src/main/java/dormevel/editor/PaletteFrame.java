/*
 * Builds a window of symbol buttons for inserting MathML markup. init creates row panels, each
 * with its own PackerLayout, and fills them through do_button, then stacks them with spacer panels
 * and a Close button. do_button turns an entity name into a glyph through EntityNames and
 * FontMapper, adjusts the metrics of a few glyphs, renders the glyph to an image with CharRender,
 * and wraps that image in a PaletteButton carrying the markup string. handleEvent hides the frame
 * on Close or on a window-destroy request, and it passes PaletteButton actions on to the component
 * given at construction; that component also supplies the font context for rendering.
 */
package dormevel.editor;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Panel;

import dormevel.constants.EntityNames;
import dormevel.constants.FontMapper;
import dormevel.fonts.CharRender;
import dormevel.fonts.ExtendedChar;
import dormevel.util.PackerLayout;

/**
 * Closing only hides the frame, so the same instance and its already rendered buttons can be shown
 * again.
 */
public class PaletteFrame extends Frame {

    /**
     * Frame background, applied at the end of init and passed to every PaletteButton; the
     * constructor replaces this default before init runs.
     */
    protected Color fbg = Color.blue;
    /**
     * Background for each rendered glyph image, also passed to every PaletteButton; the
     * constructor replaces this default before init runs.
     */
    protected Color bbg = Color.white;

    /**
     * Component used for glyph font setup and rendering, handed to each PaletteButton, and the
     * receiver of forwarded button action events.
     */
    private Component com;
    /**
     * Placed at the bottom by init; handleEvent recognises it by identity to hide the frame.
     */
    private Button closepalette = new Button("Close");

    /**
     * The fields are assigned before init because do_button reads com, bbg and fbg while it builds
     * every button; pack then sizes the frame from the panels that init added.
     */
    public PaletteFrame(Component com, Color bbg, Color fbg) {
	super();
	this.com = com;
	this.bbg = bbg;
	this.fbg = fbg;
	setTitle("DormeVel: Palettes");
	init();
	pack();
	repaint();
    }

    /**
     * Builds one button. name serves both for the glyph lookup and as the PackerLayout constraint
     * name, markup is the text the button carries, and size is the point size of the TimesRoman
     * font given to the glyph. For example, the alpha call uses size 2 and adds its button to
     * greek1 under the constraint alpha;side=left.
     */
    private void do_button(String name, String markup, int size, Panel p) { 
	ExtendedChar glyph = FontMapper.get(EntityNames.get(name));
	glyph.setFont(new Font("TimesRoman", Font.PLAIN, size), com);
	// Metric adjustments happen before rendering so that CharRender draws into the enlarged box;
	// hat and check only gain 2 in ascent.
	if (name.equals("hat") || name.equals("check")) {
	    glyph.setAscent(glyph.getAscent()+2);
	}
	// For clb and cub the box grows by 2 in height and ascent and by 3 in width, so a width of 10
	// becomes 13.
	if (name.equals("clb") || name.equals("cub")) {
	    glyph.setHeight(glyph.getHeight()+2);
	    glyph.setAscent(glyph.getAscent()+2);
	    glyph.setWidth(glyph.getWidth()+3);
	}
	// tilde only gets 4 more width, for example 9 becomes 13.
	if (name.equals("tilde")) {
	    glyph.setWidth(glyph.getWidth()+4);
	}
	// The glyph is drawn in black on bbg using the metrics as adjusted above.
	Image img = CharRender.getCharImage(glyph, Color.black, bbg, com);
	// This assignment comes after rendering, so the image stays as drawn; only the height handed
	// to the PaletteButton below changes, and for ldots that height is -5.
	if (name.equals("ldots"))
	    glyph.setHeight(-5);
	// The button receives the glyph width and height, including every adjustment made above.
	PaletteButton pb = new PaletteButton(markup, com, img, bbg, fbg, glyph.getWidth(), glyph.getHeight());
	p.add(name + ";side=left", pb);
    }

    /**
     * Follows the AWT 1.0 event model, where returning true marks an event as handled.
     * Close-button actions and window-destroy requests hide the frame and return true. Actions
     * from any PaletteButton are forwarded to com, yet the method still returns false for them, as
     * it does for every other event.
     */
    public boolean handleEvent(Event e) {
	if (e.target == closepalette && e.id == Event.ACTION_EVENT) {
	    hide();
	    return true;
	}
	else if (e.id == Event.WINDOW_DESTROY) {
	    hide();
	    return true;
	}
	else if ((e.target instanceof PaletteButton) &&
                 e.id == Event.ACTION_EVENT) {
	    // The whole event is forwarded with its target, so com can tell which PaletteButton fired
	    // and reach its markup.
	    com.handleEvent(e);
	}
	return false;
    }

    /**
     * Must run before pack, because pack sizes the frame from the components added here.
     */
    private void init() {

	setLayout(new PackerLayout());

	Panel greek1;
	Panel greek2;
	Panel greek3;
	Panel greek4;
	Panel constants;
	Panel operator1;
	Panel operator2;
	Panel operator4;
	Panel relation1;
	Panel relation2;
	Panel closebracket;
	Panel relation3;
	Panel arrows;
	Panel delimiter;
	Panel dots;

	// Each row panel gets its own PackerLayout, so its buttons are placed independently of the
	// frame-level layout.
	greek1 = new Panel();  
	greek1.setLayout(new PackerLayout());
	greek2 = new Panel();
	greek2.setLayout(new PackerLayout());
	greek3 = new Panel();
	greek3.setLayout(new PackerLayout());
	greek4 = new Panel();
	greek4.setLayout(new PackerLayout());
	constants = new Panel();
	constants.setLayout(new PackerLayout());
	operator1 = new Panel();
	operator1.setLayout(new PackerLayout());
	operator2 = new Panel();
	operator2.setLayout(new PackerLayout());
	operator4 = new Panel();
	operator4.setLayout(new PackerLayout());
	relation1 = new Panel();
	relation1.setLayout(new PackerLayout());
	relation2 = new Panel();
	relation2.setLayout(new PackerLayout());
	closebracket = new Panel();
	closebracket.setLayout(new PackerLayout());
	relation3 = new Panel();
	relation3.setLayout(new PackerLayout());
	arrows = new Panel();
	arrows.setLayout(new PackerLayout());
	delimiter = new Panel();
	delimiter.setLayout(new PackerLayout());
	dots = new Panel();
	dots.setLayout(new PackerLayout());

	// Identifier entities from alpha onward use mi markup at size 2, spread over greek1 to greek4
	// in the order of these calls.
	do_button("alpha", "<mi>&alpha;</mi>", 2, greek1);
	do_button("beta", "<mi>&beta;</mi>", 2, greek1);
	do_button("gamma", "<mi>&gamma;</mi>", 2, greek1);
	do_button("delta", "<mi>&delta;</mi>", 2, greek1);
	do_button("epsilon", 
		  "<mi>&epsilon;</mi>", 2, greek1);
	do_button("zeta", "<mi>&zeta;</mi>", 2, greek1);
	do_button("eta", "<mi>&eta;</mi>", 2, greek1);
	do_button("theta",
		  "<mi>&theta;</mi>", 2, greek1);
	do_button("iota", "<mi>&iota;</mi>", 2, greek1);
	do_button("kappa",
		  "<mi>&kappa;</mi>", 2, greek1);

	do_button("lambda",
		  "<mi>&lambda;</mi>", 2, greek2);
	do_button("mu", "<mi>&mu;</mi>", 2, greek2);
	do_button("nu", "<mi>&nu;</mi>", 2, greek2);
	do_button("xi", "<mi>&xi;</mi>", 2, greek2);
	do_button("pi", "<mi>&pi;</mi>", 2, greek2);
	do_button("rho", "<mi>&rho;</mi>", 2, greek2);
	do_button("sigma",
		  "<mi>&sigma;</mi>", 2, greek2);
	do_button("tau", "<mi>&tau;</mi>", 2, greek2);
	do_button("upsilon",
		  "<mi>&upsilon;</mi>", 2, greek2);
	do_button("phi", "<mi>&phi;</mi>", 2, greek2);

	do_button("chi", "<mi>&chi;</mi>", 2, greek3);
	do_button("psi", "<mi>&psi;</mi>", 2, greek3);
	do_button("omega",
		  "<mi>&omega;</mi>", 2, greek3);

	do_button("Gamma",
		  "<mi>&Gamma;</mi>", 2, greek3);
	do_button("Delta",
		  "<mi>&Delta;</mi>", 2, greek3);
	do_button("Theta",
		  "<mi>&Theta;</mi>", 2, greek3);
	do_button("Lambda",
		  "<mi>&Lambda;</mi>", 2, greek3);
	do_button("Xi", "<mi>&Xi;</mi>", 2, greek3);
	do_button("Pi", "<mi>&Pi;</mi>", 2, greek3);
	do_button("Sigma",
		  "<mi>&Sigma;</mi>", 2, greek3);
	do_button("Upsilon",
		  "<mi>&Upsilon;</mi>", 2, greek4);
	do_button("Phi", "<mi>&Phi;</mi>", 2, greek4);
	do_button("Psi", "<mi>&Psi;</mi>", 2, greek4);
	do_button("Omega",
		  "<mi>&Omega;</mi>", 2, greek4);

	// The constants row mixes markup kinds: infty through aleph use mi, and partial, angle, nabla
	// and emptyset use mo, as every later row does.
	do_button("infty",
		  "<mi>&infty;</mi>", 2, constants);
	do_button("Re", "<mi>&Re;</mi>", 2, constants);
	do_button("Im", "<mi>&Im;</mi>", 2, constants);
	do_button("hbar",
		  "<mi>&hbar;</mi>", 2, constants);
	do_button("neg",
		  "<mi>&neg;</mi>", 2, constants);
	do_button("aleph",
		  "<mi>&aleph;</mi>", 2, constants);
	do_button("partial",
		  "<mo>&partial;</mo>", 2, constants);
	do_button("angle",
		  "<mo>&angle;</mo>", 2, constants);
	do_button("nabla",
		  "<mo>&nabla;</mo>", 2, constants);
	do_button("emptyset",
		  "<mo>&emptyset;</mo>", 2, constants);

	do_button("sum",
		  "<mo>&sum;</mo>", 2, operator1);
	do_button("prod",
		  "<mo>&prod;</mo>", 2, operator1);
	do_button("int",
		  "<mo>&int;</mo>", 2, operator1);
	do_button("oint",
		  "<mo>&oint;</mo>", 2, operator1);
	do_button("otimes",
		  "<mo>&otimes;</mo>", 2, operator1);
	do_button("oplus",
		  "<mo>&oplus;</mo>", 2, operator1);
	do_button("times",
		  "<mo>&times;</mo>", 2, operator1);
	do_button("wedge",
		  "<mo>&wedge;</mo>", 2, operator1);
	do_button("iint",
		  "<mo>&iint;</mo>", 2, operator1);
	do_button("iiint",
		  "<mo>&iiint;</mo>", 2, operator1);

	do_button("lt",
		  "<mo>&lt;</mo>", 2, relation1);
	do_button("gt",
		  "<mo>&gt;</mo>", 2, relation1);
	do_button("leq",
		  "<mo>&leq;</mo>", 2, relation1);
	do_button("geq",
		  "<mo>&geq;</mo>", 2, relation1);
	do_button("ll",
		  "<mo>&ll;</mo>", 2, relation1);
	do_button("gg",
		  "<mo>&gg;</mo>", 2, relation1);
	do_button("neq",
		  "<mo>&neq;</mo>", 2, relation1);
	do_button("nless",
		  "<mo>&nless;</mo>", 2, relation1);
	do_button("nleq",
		  "<mo>&nleq;</mo>", 2, relation1);
	do_button("cong",
		  "<mo>&cong;</mo>", 2, relation1);

	do_button("equiv",
		  "<mo>&equiv;</mo>", 2, relation2);
	do_button("sim",
		  "<mo>&sim;</mo>", 2, relation2);
	do_button("approx",
		  "<mo>&approx;</mo>", 2, relation2);
	do_button("ncong",
		  "<mo>&ncong;</mo>", 2, relation2);
	do_button("nmid",
		  "<mo>&nmid;</mo>", 2, relation2);
	do_button("cup",
		  "<mo>&cup;</mo>", 2, relation2);
	do_button("cap",
		  "<mo>&cap;</mo>", 2, relation2);
	do_button("subset",
		  "<mo>&subset;</mo>", 2, relation2);
	do_button("subseteq",
		  "<mo>&subseteq;</mo>", 2, relation2);
	do_button("in",
		  "<mo>&in;</mo>", 2, relation2);

	do_button("supset",
		  "<mo>&supset;</mo>", 2, relation3);
	do_button("supseteq",
		  "<mo>&supseteq;</mo>", 2, relation3);
	do_button("notin",
		  "<mo>&notin;</mo>", 2, relation3);
	do_button("nsubset",
		  "<mo>&nsubset;</mo>", 2, relation3);
	do_button("setminus",
		  "<mo>&setminus;</mo>", 2, relation3);
	do_button("nsubseteq",
		  "<mo>&nsubseteq;</mo>", 2, relation3);
	do_button("nsupseteq",
		  "<mo>&nsupseteq;</mo>", 2, relation3);
	do_button("nsupset",
		  "<mo>&nsupset;</mo>", 2, relation3);
	do_button("parallel",
		  "<mo>&parallel;</mo>", 2, relation3);
	do_button("nparallel",
		  "<mo>&nparallel;</mo>", 2, relation3);

	do_button("mid",
		  "<mo>&mid;</mo>", 2, operator4);
	do_button("pm",
		  "<mo>&pm;</mo>", 2, operator4);
	do_button("div",
		  "<mo>&div;</mo>", 2, operator4);
	do_button("circ",
		  "<mo>&circ;</mo>", 2, operator4);
	do_button("perp",
		  "<mo>&perp;</mo>", 2, operator4);
	do_button("top",
		  "<mo>&top;</mo>", 2, operator4);
	do_button("forall",
		  "<mo>&forall;</mo>", 2, operator4);
	do_button("exists",
		  "<mo>&exists;</mo>", 2, operator4);

	// Five entries in operator2, from bar to vec, use size 5 instead of 2, while dot and ddot keep
	// size 2.
	do_button("bar",
		  "<mo>&bar;</mo>", 5, operator2);
	do_button("tilde",
		  "<mo>&tilde;</mo>", 5, operator2);
	do_button("hat",
		  "<mo>&hat;</mo>", 5, operator2);
	do_button("check",
		  "<mo>&check;</mo>", 5, operator2);
	do_button("vec",
		  "<mo>&vec;</mo>", 5, operator2);
	do_button("dot",
		  "<mo>&dot;</mo>", 2, operator2);
	do_button("ddot",
		  "<mo>&ddot;</mo>", 2, operator2);

	do_button("langle",
		  "<mo>&langle;</mo>", 2, delimiter);
	do_button("rangle",
		  "<mo>&rangle;</mo>", 2, delimiter);
	do_button("lfloor",
		  "<mo>&lfloor;</mo>", 2, delimiter);
	do_button("rfloor",
		  "<mo>&rfloor;</mo>", 2, delimiter);
	do_button("lceil",
		  "<mo>&lceil;</mo>", 2, delimiter);
	do_button("rceil",
		  "<mo>&rceil;</mo>", 2, delimiter);
	do_button("rceil",
		  "<mo>&rceil;</mo>", 2, delimiter);
	do_button("|",
		  "<mo>&|;</mo>", 2, delimiter);
	do_button("cub",
		  "<mo>&cub;</mo>", 2, delimiter);
	do_button("clb",
		  "<mo>&clb;</mo>", 2, delimiter);

	// The arrows and dots rows use size 1, except prime, which uses size 2.
	do_button("leftarrow",
		  "<mo>&leftarrow;</mo>", 1, arrows);
	do_button("rightarrow",
		  "<mo>&rightarrow;</mo>", 1, arrows);
	do_button("leftrightarrow",
		  "<mo>&leftrightarrow;</mo>", 1, arrows);
	do_button("longleftarrow",
		  "<mo>&longleftarrow;</mo>", 1, arrows);
	do_button("longrightarrow",
		  "<mo>&longrightarrow;</mo>", 1, arrows);
	do_button("mapsto",
		  "<mo>&mapsto;</mo>", 1, arrows);
	do_button("hookrightarrow",
		  "<mo>&hookrightarrow;</mo>", 1, arrows);
	do_button("uparrow",
		  "<mo>&uparrow;</mo>", 1, arrows);
	do_button("downarrow",
		  "<mo>&downarrow;</mo>", 1, arrows);
	do_button("updownarrow",
		  "<mo>&updownarrow;</mo>", 1, arrows);
	  
	do_button("cdot",
		  "<mo>&cdot;</mo>", 1, dots);
	do_button("ldots",
		  "<mo>&ldots;</mo>", 1, dots);
	do_button("vdots",
		  "<mo>&vdots;</mo>", 1, dots);
	do_button("cdots",
		  "<mo>&cdots;</mo>", 1, dots);
	do_button("ddots",
		  "<mo>&ddots;</mo>", 1, dots);
	do_button("prime",
		  "<mo>&prime;</mo>", 2, dots);
   
	// Rows are handed to the frame's PackerLayout in the order of these calls, each with fill=x;
	// the empty panels space1 to space3 with pady=3 only add gaps between groups of rows.
	add("greek1;fill=x", greek1);
	add("greek2;fill=x", greek2);
	add("greek3;fill=x", greek3);
	add("greek4;fill=x", greek4);
	add("space1;fill=x;pady=3", new Panel());
	add("constants;fill=x", constants);
	add("operator1;fill=x", operator1);
	add("relation1;fill=x", relation1);
	add("relation2;fill=x", relation2);
	add("relation3;fill=x", relation3);
	add("operator4;fill=x", operator4);
	add("operator2;fill=x", operator2);
	add("space2;fill=x;pady=3", new Panel());
	add("delimiter;fill=x", delimiter);
	add("space3;fill=x;pady=3", new Panel());
	add("arrows;fill=x", arrows);
	add("dots;fill=x", dots);
	// The Close button is packed against the bottom side, centred, with pady=5.
	add("closepalette;side=bottom;anchor=center;pady=5", closepalette);
    
	setBackground(fbg);
    }
}
