/*
 * Maps entity names (TeX-style and MathML names, without '&' and ';') to the Unicode
 * characters they stand for.
 */
package dormevel.constants;

import java.util.Hashtable;

public class EntityNames {
    /**
     * Filled once by the static block below and only read after that. Keys are case-sensitive, so
     * "Gamma" and "gamma" are separate entries.
     */
    private static Hashtable table = new Hashtable();

    /**
     * Hashtable.put replaces any earlier value, so when a name is registered twice the later call
     * wins.
     */
    private static void p(String name, String value) {
	table.put(name, value);
    }

    static {
	// Greek letters in code point order; position 17 (final sigma) has no capital.
	String[] greek = {"alpha", "beta", "gamma", "delta", "epsilon", "zeta", "eta", "theta",
			  "iota", "kappa", "lambda", "mu", "nu", "xi", "omicron", "pi", "rho",
			  "varsigma", "sigma", "tau", "upsilon", "phi", "chi", "psi", "omega"};
	for (int i = 0; i < greek.length; i++) {
	    p(greek[i], String.valueOf((char) ('\u03B1' + i)));
	    if (i != 17)
		p(Character.toUpperCase(greek[i].charAt(0)) + greek[i].substring(1),
		  String.valueOf((char) ('\u0391' + i)));
	}
	// Binary operators and relations. Several names share one character, such as "leq" and "le",
	// or "neq" and "ne".
	p("pm", "\u00B1"); p("mp", "\u2213"); p("times", "\u00D7"); p("div", "\u00F7");
	p("cdot", "\u22C5"); p("ast", "\u2217"); p("star", "\u22C6"); p("circ", "\u2218");
	p("bullet", "\u2219"); p("oplus", "\u2295"); p("ominus", "\u2296"); p("otimes", "\u2297");
	p("oslash", "\u2298"); p("odot", "\u2299"); p("cap", "\u2229"); p("cup", "\u222A");
	p("wedge", "\u2227"); p("vee", "\u2228"); p("setminus", "\u2216"); p("leq", "\u2264");
	p("le", "\u2264"); p("geq", "\u2265"); p("ge", "\u2265"); p("neq", "\u2260");
	// "lt" and "gt" give the raw characters, so a name looked up here never has to be an XML
	// escape itself.
	p("ne", "\u2260"); p("ll", "\u226A"); p("gg", "\u226B"); p("lt", "<"); p("gt", ">");
	p("equiv", "\u2261"); p("approx", "\u2248"); p("sim", "\u223C"); p("simeq", "\u2243");
	p("cong", "\u2245"); p("propto", "\u221D"); p("subset", "\u2282"); p("supset", "\u2283");
	p("subseteq", "\u2286"); p("supseteq", "\u2287"); p("in", "\u2208"); p("ni", "\u220B");
	p("notin", "\u2209"); p("perp", "\u22A5"); p("parallel", "\u2225"); p("mid", "\u2223");
	// The name "|" maps to itself, which lets a command made of that one character be looked up
	// like a named entity.
	p("|", "|"); p("forall", "\u2200"); p("exists", "\u2203"); p("neg", "\u00AC");
	p("ncong", "\u2247"); p("nleq", "\u2270"); p("nless", "\u226E"); p("nmid", "\u2224");
	p("nparallel", "\u2226"); p("nsubset", "\u2284"); p("nsubseteq", "\u2288");
	p("nsupset", "\u2285"); p("nsupseteq", "\u2289"); p("partial", "\u2202"); p("nabla", "\u2207");
	p("infty", "\u221E"); p("emptyset", "\u2205"); p("aleph", "\u2135"); p("hbar", "\u210F");
	p("ell", "\u2113"); p("Re", "\u211C"); p("Im", "\u2111"); p("angle", "\u2220");
	p("top", "\u22A4"); p("bot", "\u22A5"); p("prime", "\u2032"); p("square", "\u25A1");
	p("sum", "\u2211"); p("prod", "\u220F"); p("coprod", "\u2210"); p("int", "\u222B");
	p("iint", "\u222C"); p("iiint", "\u222D"); p("oint", "\u222E"); p("bigcup", "\u22C3");
	p("bigcap", "\u22C2"); p("leftarrow", "\u2190"); p("gets", "\u2190");
	p("rightarrow", "\u2192"); p("to", "\u2192"); p("leftrightarrow", "\u2194");
	p("Leftarrow", "\u21D0"); p("Rightarrow", "\u21D2"); p("Leftrightarrow", "\u21D4");
	p("longleftarrow", "\u27F5"); p("longrightarrow", "\u27F6"); p("mapsto", "\u21A6");
	p("hookrightarrow", "\u21AA"); p("uparrow", "\u2191"); p("downarrow", "\u2193");
	p("updownarrow", "\u2195"); p("langle", "\u2329"); p("rangle", "\u232A"); p("lceil", "\u2308");
	// The braces are reached through the names "clb" and "cub".
	p("rceil", "\u2309"); p("lfloor", "\u230A"); p("rfloor", "\u230B"); p("clb", "{");
	p("cub", "}"); p("ldots", "\u2026"); p("cdots", "\u22EF"); p("vdots", "\u22EE");
	p("ddots", "\u22F1"); p("bar", "\u00AF"); p("tilde", "\u02DC"); p("hat", "\u02C6");
	p("check", "\u02C7"); p("vec", "\u2192"); p("dot", "\u02D9"); p("ddot", "\u00A8");
	// Variant Greek forms sit outside the computed range and are listed one by one.
	p("varepsilon", "\u03F5"); p("vartheta", "\u03D1"); p("varphi", "\u03D5");
	// "amp" and "quot" give the plain characters, not escaped text.
	p("varpi", "\u03D6"); p("varrho", "\u03F1"); p("amp", "&"); p("quot", "\"");
	p("nbsp", "\u00A0"); p("ThinSpace", "\u2009"); p("thinsp", "\u2009");
    }

    /** Returns the Unicode string for an entity name, or null if the name is unknown. */
    public static String get(String name) {
	// Returns null for any name not registered, including a wrong letter case. The mathml parser
	// uses that null to report an unknown entity, and webtex uses it to turn an unknown \name into
	// an error box.
	return (String) table.get(name);
    }
}
