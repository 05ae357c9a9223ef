/*
 * Shows a fixed-size AWT window of attribute controls for one box of the equation being edited,
 * grouped into one panel per box kind and laid out in four columns. setBox picks a state constant
 * from the box's concrete class. layoutAttributes then copies the box's current attribute values
 * into the matching controls and, when the kind changed, disables the previous kind's controls and
 * enables the new kind's. When the user commits a control, handleEvent writes its value back onto
 * the box, asks the owning editor to repaint and flags the equation as tainted. Callers must run
 * layoutAttributes after each setBox for the window to follow the new box.
 */
package dormevel.editor;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Container;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

import dormevel.constants.AttributeConstants;
import dormevel.schema.Box;
import dormevel.util.PackerLayout;

/**
 * Implements AttributeConstants so attribute keys such as FONTSIZE can be used unqualified. Frame
 * also inherits WIDTH and HEIGHT from ImageObserver, which is why those two keys are written with
 * the AttributeConstants prefix wherever they are used.
 */
public class AttributeFrame extends Frame implements AttributeConstants {
    /**
     * State codes for the kind of box on show; each kind has its own loader and its own set of
     * controls to enable. AS_NONE has no loader and enables nothing, which is also the state right
     * after construction.
     */
    public final static int AS_NONE = 0;
    public final static int AS_TOKEN = 1;
    public final static int AS_MFENCED = 2;
    public final static int AS_MO = 3;
    public final static int AS_MSPACE = 4;
    /**
     * AS_MS has no controls: its loader is empty, and entering or leaving it enables or disables
     * nothing.
     */
    public final static int AS_MS = 5;
    public final static int AS_MSTYLE = 6;
    public final static int AS_MFRAC = 7;
    public final static int AS_MSUBSUP = 8;
    public final static int AS_MSUB = 9;
    public final static int AS_MSUP = 10;
    public final static int AS_MUNDEROVER = 11;
    public final static int AS_MUNDER = 12;
    public final static int AS_MOVER = 13;
    public final static int AS_MTABLE = 14;
    /**
     * AS_MTR and AS_MTD reuse the row align and column align fields that sit in the table panel
     * rather than having fields of their own.
     */
    public final static int AS_MTR = 15;
    public final static int AS_MTD = 16;

    /**
     * Kind of the current box, written only by setBox and read by layoutAttributes and by the
     * separator branches that choose between the SEPARATOR and SEPARATORS keys.
     */
    private int state = AS_NONE;
    /**
     * Kind before the latest setBox. layoutAttributes compares it with state to decide whether to
     * swap the enabled controls. Nothing resets it afterwards, so calling layoutAttributes again
     * without a setBox repeats the same disable and enable steps, which leaves the controls as
     * they were.
     */
    private int prev_state = AS_NONE;

    /* owning editor and the box being edited */
    private EditorFrame ef;
    /**
     * Target of every load and every setAttribute. It must be non-null from construction on,
     * because init already reads make_head from it.
     */
    private Box box;

    /* attributes label */
    private Label box_type = new Label("");

    /**
     * Token font controls. Operator and style boxes enable these rows as well as token boxes, and
     * their loaders fill them through updateAsToken.
     */
    private Panel tokens = new Panel();
    private Label fontsizelabel = new Label("Font Size");
    private TextField fontsize = new TextField(3);
    private Label fontweightlabel = new Label("Font Weight");
    private Choice fontweight = new Choice();
    private Label fontstylelabel = new Label("Font Style");
    private Choice fontstyle = new Choice();
    private Label fontfamilylabel = new Label("Font Family");
    private TextField fontfamily = new TextField(10);
    private Label fontcolorlabel = new Label("Font Color");
    private TextField fontcolor = new TextField(10);
    private Label backgroundlabel = new Label("Background");
    private TextField background = new TextField(10);

    /**
     * Operator controls. Form is a choice and the four flags are checkboxes; every other operator
     * attribute is free text passed through unchanged.
     */
    private Panel mo = new Panel();
    private Label formlabel = new Label("Form");
    private Choice form = new Choice();
    private Label fencelabel = new Label("Fence");
    private TextField fence = new TextField(10);
    private Label separatorlabel = new Label("Separator");
    private TextField separator = new TextField(10);
    private Label lspacelabel = new Label("lspace");
    private TextField lspace = new TextField(10);
    private Label rspacelabel = new Label("rspace");
    private TextField rspace = new TextField(10);
    private Checkbox stretchy = new Checkbox("Stretchy");
    private Checkbox symmetric = new Checkbox("Symmetric");
    private Label maxsizelabel = new Label("Max Size");
    private TextField maxsize = new TextField(10);
    private Label minsizelabel = new Label("Min Size");
    private TextField minsize = new TextField(10);
    private Checkbox largeop = new Checkbox("Large Op");
    private Checkbox movablelimits = new Checkbox("Movable Limits");

    private Panel mspace = new Panel();
    private Label widthlabel = new Label("Width");
    /**
     * The width, height and depth fields are named with a doubled first letter. Their values go
     * under the WIDTH, HEIGHT and DEPTH keys.
     */
    private TextField wwidth = new TextField(10);
    private Label heightlabel = new Label("Height");
    private TextField hheight = new TextField(10);
    private Label depthlabel = new Label("Depth");
    private TextField ddepth = new TextField(10);

    private Panel mstyle = new Panel();
    private Label scriptlevellabel = new Label("Script Level");
    private TextField scriptlevel = new TextField(10);
    private Checkbox displaystyle = new Checkbox("DisplayStyle");
    private Label scriptsizemultiplierlabel =
        new Label("Script Size Multiplier");
    /**
     * Filled and written under SCRIPTSIZEMULTIPLIER; it is enabled only when a style box is shown.
     */
    private TextField scriptsizemultiplier = new TextField(10);
    private Label scriptminsizelabel = new Label("Script Min Size");
    private TextField scriptminsize = new TextField(10);

    private Panel mfrac = new Panel();
    private Label linethicknesslabel = new Label("Line Thickness");
    private TextField linethickness = new TextField(10);

    private Panel mfenced = new Panel();
    private Label openlabel = new Label("Open");
    private TextField open = new TextField(10);
    private Label closelabel = new Label("Close");
    /**
     * The open and close fields hold the fence text written under the OPEN and CLOSE keys. The
     * field named close is separate from the closeme button that hides the window.
     */
    private TextField close = new TextField(10);

    /**
     * The msubsup and munderover panels stay empty. Those kinds reuse the shift fields in the msub
     * and msup panels and the accent checkboxes in the munder and mover panels.
     */
    private Panel msubsup = new Panel();

    private Panel msub = new Panel();
    private Label subscriptshiftlabel = new Label("Subscript Shift");
    private TextField subscriptshift = new TextField(10);

    private Panel msup = new Panel();
    private Label superscriptshiftlabel = new Label("Superscript Shift");
    private TextField superscriptshift = new TextField(10);

    private Panel munderover = new Panel();

    private Panel munder = new Panel();
    private Checkbox accentunder = new Checkbox("accentunder");

    private Panel mover = new Panel();
    private Checkbox accent = new Checkbox("accent");

    private Panel mtable = new Panel();
    private Label alignlabel = new Label("Align");
    /**
     * Item order here must match the indices updateAsMTable passes to select.
     */
    private Choice align = new Choice();
    private Label rowalignlabel = new Label("Row Align");
    private TextField rowalign = new TextField(10);
    private Label columnalignlabel = new Label("Column Align");
    private TextField columnalign = new TextField(10);
    private Label rowspacinglabel = new Label("Row Spacing");
    private TextField rowspacing = new TextField(10);
    private Label columnspacinglabel = new Label("Column Spacing");
    private TextField columnspacing = new TextField(10);
    private Label rowlineslabel = new Label("Row Lines");
    private TextField rowlines = new TextField(10);
    private Label columnlineslabel = new Label("Column Lines");
    private TextField columnlines = new TextField(10);
    private Label framelabel = new Label("Frame");
    /**
     * Holds the frame attribute of a table box, as distinct from the enclosing AWT Frame.
     */
    private Choice frame = new Choice();
    private Label framespacinglabel = new Label("Frame Spacing");
    private TextField framespacing = new TextField(10);
    private Checkbox equalrows = new Checkbox("Equal Rows");
    private Checkbox equalcolumns = new Checkbox("Equal Columns");

    /**
     * Cell controls for row span and column span. Only cell boxes enable them; style boxes do not.
     */
    private Panel mtd = new Panel();
    private Label rowspanlabel = new Label("Row Span");
    private TextField rowspan = new TextField(10);
    private Label columnspanlabel = new Label("Column Span");
    private TextField columnspan = new TextField(10);

    /* Small panels */
    private Panel fontsizepanel = new Panel();
    /**
     * Each of these small panels holds one label and its field as a single row, so that a kind
     * panel can stack the rows.
     */
    private Panel fontweightpanel = new Panel();
    private Panel fontstylepanel = new Panel();
    private Panel fontfamilypanel = new Panel();
    private Panel fontcolorpanel = new Panel();
    private Panel formpanel = new Panel();
    private Panel fencepanel = new Panel();
    private Panel separatorpanel = new Panel();
    private Panel lspacepanel = new Panel();
    private Panel rspacepanel = new Panel();
    private Panel maxsizepanel = new Panel();
    private Panel minsizepanel = new Panel();
    private Panel widthpanel = new Panel();
    private Panel heightpanel = new Panel();
    private Panel depthpanel = new Panel();
    private Panel scriptlevelpanel = new Panel();
    private Panel scriptminsizepanel = new Panel();
    private Panel scriptsizemultiplierpanel = new Panel();
    private Panel backgroundpanel = new Panel();
    private Panel linethicknesspanel = new Panel();
    private Panel openpanel = new Panel();
    private Panel closepanel = new Panel();
    private Panel subscriptshiftpanel = new Panel();
    private Panel superscriptshiftpanel = new Panel();
    private Panel mtablepanel = new Panel();
    private Panel alignpanel = new Panel();
    private Panel rowalignpanel = new Panel();
    private Panel colalignpanel = new Panel();
    private Panel rowspacepanel = new Panel();
    private Panel colspacepanel = new Panel();
    private Panel rowlinepanel = new Panel();
    private Panel collinepanel = new Panel();
    private Panel framepanel = new Panel();
    private Panel framespacepanel = new Panel();
    private Panel mtdpanel = new Panel();
    private Panel rowspanpanel = new Panel();
    private Panel columnspanpanel = new Panel();


    /**
     * Hides the window through handleEvent; it writes no attribute.
     */
    private Button closeme = new Button("Close");

    /**
     * Builds the whole window once. It fills the choice lists, wraps each label and field pair in
     * a row panel, stacks those rows into one panel per box kind, and places the kind panels in
     * four columns under the box label. Finally it disables every control. The item order in each
     * Choice is the index order the loaders pass to select, so inserting an item shifts those
     * indices.
     */
    private void init() {
        // The frame uses the darker editor colour and each kind panel the lighter one, so the
        // panels stand out as blocks.
        setBackground(EditorFrame.mycolordark);
        setFont(new Font("TimesRoman", Font.PLAIN, 10));


        // Choice.addItem throws NullPointerException for a null item. Such an exception is
        // swallowed here, so the layout below still runs.
        try {
            /* font weight choice */
            fontweight.addItem("normal");
            fontweight.addItem("bold");

            /* font style choice */
            fontstyle.addItem("normal");
            // Index order: normal is 0 and italic is 1.
            fontstyle.addItem("italic");

            /* form choice */
            form.addItem("prefix");
            // Index order: prefix is 0, infix is 1 and postfix is 2, as updateAsMO selects them.
            form.addItem("infix");
            form.addItem("postfix");

            /* align choice */
            align.addItem("axis");
            // Index order runs from axis at 0 to baseline at 4, as updateAsMTable selects them.
            align.addItem("top");
            align.addItem("center");
            align.addItem("bottom");
            align.addItem("baseline");

            /* frame choice */
            frame.addItem("none");
            // Index order: none is 0, solid is 1 and dashed is 2.
            frame.addItem("solid");
            frame.addItem("dashed");

        } catch (NullPointerException n) {
        }

        // Runs while state and prev_state are both AS_NONE, so no loader matches and nothing is
        // enabled or disabled. Its only effect is the box label text, which is set again just
        // before the label is added.
        layoutAttributes();

        // The constraint string names the child and packs the label against the left edge and the
        // field against the right, as its side and anchor options state.
        fontsizepanel.setLayout(new PackerLayout());
        fontsizepanel.add("fontsizelabel;side=left;anchor=w", fontsizelabel);
        fontsizepanel.add("fontsize;side=right;anchor=e", fontsize);
        fontweightpanel.setLayout(new PackerLayout());
        fontweightpanel.add("fontweightlabel;side=left;anchor=w",
                            fontweightlabel);
        fontweightpanel.add("fontweight;side=right;anchor=e", fontweight);
        fontstylepanel.setLayout(new PackerLayout());
        fontstylepanel.add("fontstylelabel;side=left;anchor=w", fontstylelabel);
        fontstylepanel.add("fontstyle;side=right;anchor=e", fontstyle);
        fontfamilypanel.setLayout(new PackerLayout());
        fontfamilypanel.add("fontfamilylabel;side=left;anchor=w",
                            fontfamilylabel);
        fontfamilypanel.add("fontfamily;side=right;anchor=e", fontfamily);
        fontcolorpanel.setLayout(new PackerLayout());
        fontcolorpanel.add("fontcolorlabel;side=left;anchor=w", fontcolorlabel);
        fontcolorpanel.add("fontcolor;side=right;anchor=e", fontcolor);
        // fill=x stretches each row to the panel's width, so labels line up on the left and fields
        // on the right across rows.
        tokens.setLayout(new PackerLayout());
        tokens.setBackground(EditorFrame.mycolor);
        tokens.add("fontsizepanel;fill=x;padx=2;pady=2", fontsizepanel);
        tokens.add("fontweightpanel;fill=x;padx=2;pady=2", fontweightpanel);
        tokens.add("fontstylepanel;fill=x;padx=2;pady=2", fontstylepanel);
        tokens.add("fontfamilypanel;fill=x;padx=2;pady=2", fontfamilypanel);
        tokens.add("fontcolorpanel;fill=x;padx=2;pady=2", fontcolorpanel);

        formpanel.setLayout(new PackerLayout());
        formpanel.add("formlabel;side=left;anchor=w", formlabel);
        formpanel.add("form;side=right;anchor=e", form);
        fencepanel.setLayout(new PackerLayout());
        fencepanel.add("fencelabel;side=left;anchor=w", fencelabel);
        fencepanel.add("fence;side=right;anchor=e", fence);
        separatorpanel.setLayout(new PackerLayout());
        separatorpanel.add("separatorlabel;side=left;anchor=w", separatorlabel);
        separatorpanel.add("separator;side=right;anchor=e", separator);
        lspacepanel.setLayout(new PackerLayout());
        lspacepanel.add("lspacelabel;side=left;anchor=w", lspacelabel);
        lspacepanel.add("lspace;side=right;anchor=e", lspace);
        rspacepanel.setLayout(new PackerLayout());
        rspacepanel.add("rspacelabel;side=left;anchor=w", rspacelabel);
        rspacepanel.add("rspace;side=right;anchor=e", rspace);
        maxsizepanel.setLayout(new PackerLayout());
        maxsizepanel.add("maxsizelabel;side=left;anchor=w", maxsizelabel);
        maxsizepanel.add("maxsize;side=right;anchor=e", maxsize);
        minsizepanel.setLayout(new PackerLayout());
        minsizepanel.add("minsizelabel;side=left;anchor=w", minsizelabel);
        minsizepanel.add("minsize;side=right;anchor=e", minsize);
        // Operator panel. It stacks the form, fence and separator rows, the flag checkboxes and
        // the spacing and size rows in the order they appear on screen.
        mo.setLayout(new PackerLayout());
        mo.setBackground(EditorFrame.mycolor);
        mo.add("formpanel;fill=x;padx=2;pady=2", formpanel);
        mo.add("fencepanel;fill=x;padx=2;pady=2", fencepanel);
        mo.add("separatorpanel;fill=x;padx=2;pady=2", separatorpanel);
        mo.add("accent;fill=x;padx=2;pady=2", accent);
        mo.add("lspacepanel;fill=x;padx=2;pady=2", lspacepanel);
        mo.add("rspacepanel;fill=x;padx=2;pady=2", rspacepanel);
        mo.add("stretchy;fill=x;padx=2;pady=2", stretchy);
        mo.add("symmetric;fill=x;padx=2;pady=2", symmetric);
        mo.add("maxsizepanel;fill=x;padx=2;pady=2", maxsizepanel);
        mo.add("minsizepanel;fill=x;padx=2;pady=2", minsizepanel);
        mo.add("largeop;fill=x;padx=2;pady=2", largeop);
        mo.add("movablelimits;fill=x;padx=2;pady=2", movablelimits);

        /* mspace attributes panel */
        widthpanel.setLayout(new PackerLayout());
        widthpanel.add("widthlabel;side=left;anchor=w", widthlabel);
        widthpanel.add("wwidth;side=right;anchor=e", wwidth);
        heightpanel.setLayout(new PackerLayout());
        heightpanel.add("heightlabel;side=left;anchor=w", heightlabel);
        heightpanel.add("hheight;side=right;anchor=e", hheight);
        depthpanel.setLayout(new PackerLayout());
        depthpanel.add("depthlabel;side=left;anchor=w", depthlabel);
        depthpanel.add("ddepth;side=right;anchor=e", ddepth);
        mspace.setLayout(new PackerLayout());
        mspace.setBackground(EditorFrame.mycolor);
        mspace.add("widthpanel;fill=x;padx=2;pady=2", widthpanel);
        mspace.add("heightpanel;fill=x;padx=2;pady=2", heightpanel);
        mspace.add("depthpanel;fill=x;padx=2;pady=2", depthpanel);

        /* mstyle attributes panel */

        scriptlevelpanel.setLayout(new PackerLayout());
        scriptlevelpanel.add("scriptlevellabel;side=left;anchor=w",
                             scriptlevellabel);
        scriptlevelpanel.add("scriptlevel;side=right;anchor=e", scriptlevel);
        scriptsizemultiplierpanel.setLayout(new PackerLayout());
        scriptsizemultiplierpanel.add("scriptsizemultiplierlabel;"
                                      +"side=left;anchor=w",
                                      scriptsizemultiplierlabel);
        scriptsizemultiplierpanel.add("scriptsizemultiplier;"
                                          +"side=right;anchor=e",
                                      scriptsizemultiplier);
        scriptminsizepanel.setLayout(new PackerLayout());
        scriptminsizepanel.add("scriptminsizelabel;side=left;anchor=w",
                               scriptminsizelabel);
        scriptminsizepanel.add("scriptminsize;side=right;anchor=e",
                               scriptminsize);
        // The background row sits in the style panel, but updateAsToken fills it, and only style
        // boxes enable it.
        backgroundpanel.setLayout(new PackerLayout());
        backgroundpanel.add("backgroundlabel;side=left;anchor=w",
                            backgroundlabel);
        backgroundpanel.add("background;side=right;anchor=e", background);
        mstyle.setLayout(new PackerLayout());
        mstyle.setBackground(EditorFrame.mycolor);
        mstyle.add("scriptlevelpanel;fill=x;padx=2;pady=2", scriptlevelpanel);
        mstyle.add("displaystyle;fill=x;padx=2;pady=2", displaystyle);
        mstyle.add("scriptsizemultiplierpanel;fill=x;padx=2;pady=2",
                   scriptsizemultiplierpanel);
        mstyle.add("scriptminsizepanel;fill=x;padx=2;pady=2",
                   scriptminsizepanel);
        mstyle.add("backgroundpanel;fill=x;padx=2;pady=2", backgroundpanel);

        /* mfrac attributes panel */

        linethicknesspanel.add("linethicknesslabel;side=left;anchor=w;"
                               +"padx=2;pady=2",
                               linethicknesslabel);
        linethicknesspanel.add("linethickness;side=right;anchor=e;"
                               +"padx=2;pady=2",
                               linethickness);
        // The fraction panel holds the single line-thickness row.
        mfrac.setLayout(new PackerLayout());
        mfrac.setBackground(EditorFrame.mycolor);
        mfrac.add("linethicknesspanel;fill=x;padx=2;pady=2", linethicknesspanel);

        /* mfenced attributes panel */
        openpanel.setLayout(new PackerLayout());
        openpanel.add("openlabel;side=left;anchor=w", openlabel);
        openpanel.add("open;side=right;anchor=e", open);
        closepanel.setLayout(new PackerLayout());
        closepanel.add("closelabel;side=left;anchor=w", closelabel);
        closepanel.add("close;side=right;anchor=e", close);
        mfenced.setLayout(new PackerLayout());
        mfenced.setBackground(EditorFrame.mycolor);
        mfenced.add("openpanel;fill=x;padx=2;pady=2", openpanel);
        mfenced.add("closepanel;fill=x;padx=2;pady=2", closepanel);

        /* msubsup attributes panel */
        msubsup.setLayout(new PackerLayout());
        msubsup.setBackground(EditorFrame.mycolor);

        subscriptshiftpanel.add("subscriptshiftlabel;side=left;anchor=w;"
                                +"padx=2;pady=2",
                                subscriptshiftlabel);
        subscriptshiftpanel.add("subscriptshift;side=right;anchor=e;"
                                +"padx=2;pady=2",
                                subscriptshift);
        // Holds the subscript shift row, which subscript, subscript-superscript and style boxes
        // enable.
        msub.setLayout(new PackerLayout());
        msub.setBackground(EditorFrame.mycolor);
        msub.add("subscriptshiftpanel;side=left;anchor=w;padx=2;pady=2",
                 subscriptshiftpanel);

        superscriptshiftpanel.add("superscriptshiftlabel;side=left;"
                                  +"anchor=w;padx=2;pady=2",
                                  superscriptshiftlabel);
        superscriptshiftpanel.add("superscriptshift;side=right;"
                                  +"anchor=e;padx=2;pady=2",
                                  superscriptshift);
        msup.setLayout(new PackerLayout());
        msup.setBackground(EditorFrame.mycolor);
        msup.add("superscriptshiftpanel;side=left;anchor=w;padx=2;pady=2",
                 superscriptshiftpanel);

        /* munderover attributes panel */
        munderover.setLayout(new PackerLayout());
        munderover.setBackground(EditorFrame.mycolor);

        munder.setLayout(new PackerLayout());
        munder.setBackground(EditorFrame.mycolor);
        munder.add("accentunder;fill=x;padx=2;pady=2", accentunder);

        mover.setLayout(new PackerLayout());
        mover.setBackground(EditorFrame.mycolor);
        mover.add("accent;fill=x;padx=2;pady=2", accent);

        /* mtable attributes panel */
        alignpanel.setLayout(new PackerLayout());
        alignpanel.setBackground(EditorFrame.mycolor);
        alignpanel.add("alignlabel;side=left;anchor=w;padx=2;pady=2", alignlabel);
        alignpanel.add("align;side=right;anchor=e;padx=2;pady=2", align);

        rowalignpanel.setLayout(new PackerLayout());
        rowalignpanel.setBackground(EditorFrame.mycolor);
        rowalignpanel.add("rowalignlabel;side=left;anchor=w;padx=2;pady=2",
                          rowalignlabel);
        rowalignpanel.add("rowalign;side=right;anchor=e;padx=2;pady=2", rowalign);

        colalignpanel.setLayout(new PackerLayout());
        colalignpanel.setBackground(EditorFrame.mycolor);
        colalignpanel.add("columnalignlabel;side=left;anchor=w;padx=2;pady=2",
                          columnalignlabel);
        colalignpanel.add("columnalign;side=right;anchor=e;padx=2;pady=2",
                          columnalign);

        rowspacepanel.setLayout(new PackerLayout());
        rowspacepanel.setBackground(EditorFrame.mycolor);
        rowspacepanel.add("rowspacinglabel;side=left;anchor=w;padx=2;pady=2",
                          rowspacinglabel);
        rowspacepanel.add("rowspacing;side=right;anchor=e;padx=2;pady=2",
                          rowspacing);

        colspacepanel.setLayout(new PackerLayout());
        colspacepanel.setBackground(EditorFrame.mycolor);
        colspacepanel.add("columnspacinglabel;side=left;anchor=w;padx=2;pady=2",
                          columnspacinglabel);
        colspacepanel.add("columnspacing;side=right;anchor=e;padx=2;pady=2",
                          columnspacing);

        rowlinepanel.setLayout(new PackerLayout());
        rowlinepanel.setBackground(EditorFrame.mycolor);
        rowlinepanel.add("rowlineslabel;side=left;anchor=w;padx=2;pady=2",
                         rowlineslabel);
        rowlinepanel.add("rowlines;side=right;anchor=e;padx=2;pady=2",
                         rowlines);

        collinepanel.setLayout(new PackerLayout());
        collinepanel.setBackground(EditorFrame.mycolor);
        collinepanel.add("columnlineslabel;side=left;anchor=w;padx=2;pady=2",
                         columnlineslabel);
        collinepanel.add("columnlines;side=right;anchor=e;padx=2;pady=2",
                         columnlines);

        framepanel.setLayout(new PackerLayout());
        framepanel.setBackground(EditorFrame.mycolor);
        framepanel.add("framelabel;side=left;anchor=w;padx=2;pady=2",
                       framelabel);
        framepanel.add("frame;side=right;anchor=e;padx=2;pady=2", frame);

        framespacepanel.setLayout(new PackerLayout());
        framespacepanel.setBackground(EditorFrame.mycolor);
        framespacepanel.add("framespacinglabel;side=left;"
                            +"anchor=w;padx=2;pady=2",
                            framespacinglabel);
        framespacepanel.add("framespacing;side=right;anchor=e;padx=2;pady=2",
                            framespacing);

        // Table panel. The row align and column align rows here also serve row and cell boxes.
        mtable.setLayout(new PackerLayout());
        mtable.setBackground(EditorFrame.mycolor);
        mtable.add("alignpanel;fill=x;padx=2;pady=2", alignpanel);
        mtable.add("rowalignpanel;fill=x;padx=2;pady=2", rowalignpanel);
        mtable.add("colalignpanel;fill=x;padx=2;pady=2", colalignpanel);
        mtable.add("rowspacepanel;fill=x;padx=2;pady=2", rowspacepanel);
        mtable.add("colspacepanel;fill=x;padx=2;pady=2", colspacepanel);
        mtable.add("rowlinepanel;fill=x;padx=2;pady=2", rowlinepanel);
        mtable.add("collinepanel;fill=x;padx=2;pady=2", collinepanel);
        mtable.add("framepanel;fill=x;padx=2;pady=2", framepanel);
        mtable.add("framespacepanel;fill=x;padx=2;pady=2", framespacepanel);
        mtable.add("equalrows;fill=x;padx=2;pady=2", equalrows);
        mtable.add("equalcolumns;fill=x;padx=2;pady=2", equalcolumns);

        /* mtd attributes panel */

        rowspanpanel.setLayout(new PackerLayout());
        rowspanpanel.setBackground(EditorFrame.mycolor);
        rowspanpanel.add("rowspanlabel;side=left;anchor=w;padx=2;pady=2",
                         rowspanlabel);
        rowspanpanel.add("rowspan;side=right;anchor=e;padx=2;pady=2",
                         rowspan);

        columnspanpanel.setLayout(new PackerLayout());
        columnspanpanel.setBackground(EditorFrame.mycolor);
        columnspanpanel.add("columnspanlabel;side=left;anchor=w;padx=2;pady=2",
                            columnspanlabel);
        columnspanpanel.add("columnspan;side=right;anchor=e;padx=2;pady=2",
                            columnspan);

        // Cell panel, listing column span above row span.
        mtd.setLayout(new PackerLayout());
        mtd.setBackground(EditorFrame.mycolor);
        mtd.add("columnspanpanel;fill=x;padx=2;pady=2", columnspanpanel);
        mtd.add("rowspanpanel;fill=x;padx=2;pady=2", rowspanpanel);

        /* PUT 'EM ALL TOGETHER */

        this.removeAll();
        this.setLayout(new PackerLayout());

        // Four columns, packed side by side from left to right. The first holds the token and
        // script controls plus the Close button, the second the operator and fence controls, the
        // third the style, space, fraction and cell controls, and the fourth the table controls.
        Container group0 = new Panel();
        group0.setLayout(new PackerLayout());
        group0.add("tokens;fill=x;anchor=n;padx=2;pady=2", tokens);
        group0.add("munder;anchor=n;fill=x;padx=2;pady=2", munder);
        group0.add("mover;anchor=n;fill=x;padx=2;pady=2", mover);
        group0.add("msub;anchor=n;fill=x;padx=2;pady=2", msub);
        group0.add("msup;anchor=n;fill=x;padx=2;pady=2", msup);
        // Close is packed at the bottom of the first column with extra vertical padding, apart
        // from the attribute panels above it.
        group0.add("closeme;side=bottom;fill=x;anchor=s;padx=2;pady=25", closeme);

        Container group1 = new Panel();
        group1.setLayout(new PackerLayout());
        // Second column: operator controls above fence controls.
        group1.add("mo;fill=x;anchor=n;padx=2;pady=2", mo);
        group1.add("mfenced;fill=x;anchor=n;padx=2;pady=2", mfenced);

        Container group2 = new Panel();
        group2.setLayout(new PackerLayout());
        // Third column: style, space, fraction and cell panels, top-aligned.
        group2.add("mstyle;anchor=n;fill=x;padx=2;pady=2", mstyle);
        group2.add("mspace;anchor=n;fill=x;padx=2;pady=2", mspace);
        group2.add("mfrac;anchor=n;fill=x;padx=2;pady=2", mfrac);
        group2.add("mtd;anchor=n;fill=x;padx=2;pady=2", mtd);

        Container group3 = new Panel();
        group3.setLayout(new PackerLayout());
        group3.add("mtable;anchor=n;fill=x;padx=2;pady=2", mtable);

        // The label shows the box's make_head text. Each later layoutAttributes overwrites it,
        // with a single space after the colon.
        box_type.setText("Box:  "+box.make_head());
        // The label is packed first, so it spans the top; the four column groups then pack left to
        // right beneath it.
        add("box_type;fill=x;anchor=center;padx=2;pady=2", box_type);
        add("one;side=left;anchor=n;padx=2;pady=2", group0);
        add("two;side=left;anchor=n;padx=2;pady=2", group1);
        add("three;side=left;anchor=n;padx=2;pady=2", group2);
        add("four;side=left;anchor=n;padx=2;pady=2", group3);

        // Starts with everything disabled, which matches state AS_NONE. The first layoutAttributes
        // after a setBox therefore only has to enable the new kind's set.
        disableAll();
    }

    /**
     * Disables every control: all of them at first, and a style box's set, which is nearly all,
     * when the window leaves it.
     */
    private void disableAll() {

        // disable and enable are the older AWT names for setEnabled(false) and setEnabled(true).
        // Each label is switched with its field, so a row's label and input always change
        // together.
        fontsizelabel.disable();
        fontsize.disable();
        fontweightlabel.disable();
        fontweight.disable();
        fontstylelabel.disable();
        fontstyle.disable();
        fontfamilylabel.disable();
        fontfamily.disable();
        fontcolorlabel.disable();
        fontcolor.disable();

        formlabel.disable();
        form.disable();
        fencelabel.disable();
        fence.disable();
        separatorlabel.disable();
        separator.disable();
        accent.disable();
        lspacelabel.disable();
        lspace.disable();
        rspacelabel.disable();
        rspace.disable();
        stretchy.disable();
        symmetric.disable();
        maxsizelabel.disable();
        maxsize.disable();
        minsizelabel.disable();
        minsize.disable();
        largeop.disable();
        movablelimits.disable();

        widthlabel.disable();
        wwidth.disable();
        heightlabel.disable();
        hheight.disable();
        depthlabel.disable();
        ddepth.disable();

        linethicknesslabel.disable();
        linethickness.disable();

        scriptlevellabel.disable();
        scriptlevel.disable();
        displaystyle.disable();
        scriptsizemultiplierlabel.disable();
        scriptsizemultiplier.disable();
        scriptminsizelabel.disable();
        scriptminsize.disable();
        fontcolorlabel.disable();
        fontcolor.disable();
        backgroundlabel.disable();
        background.disable();

        openlabel.disable();
        open.disable();
        closelabel.disable();
        close.disable();
        separatorlabel.disable();
        separator.disable();

        subscriptshiftlabel.disable();
        subscriptshift.disable();
        superscriptshiftlabel.disable();
        superscriptshift.disable();

        accentunder.disable();
        accent.disable();

        alignlabel.disable();
        align.disable();
        rowalignlabel.disable();
        rowalign.disable();
        columnalignlabel.disable();
        columnalign.disable();
        rowspacinglabel.disable();
        rowspacing.disable();
        columnspacinglabel.disable();
        columnspacing.disable();
        rowlineslabel.disable();
        rowlines.disable();
        columnlineslabel.disable();
        columnlines.disable();
        framelabel.disable();
        frame.disable();
        framespacinglabel.disable();
        framespacing.disable();
        equalrows.disable();
        equalcolumns.disable();

        rowspanlabel.disable();
        rowspan.disable();
        columnspanlabel.disable();
        columnspan.disable();
    }

    /**
     * Stores the editor and the box before init, because init reads the box's make_head text. An
     * AWT frame stays hidden until shown; this one is sized 700 by 440 pixels, is not resizable,
     * and keeps state AS_NONE until setBox is called.
     */
    public AttributeFrame(EditorFrame ef, Box box) {
        this.ef = ef;
        this.box = box;
        setTitle("DormeVel: Attributes");
        init();
        resize(700, 440);
        setResizable(false);
        repaint();
    }

    /**
     * Records the previous kind and picks the new one by exact class name, so a subclass of any
     * listed class falls to AS_NONE. MI, MN and MText all map to AS_TOKEN, and MSubsup and
     * MMultiscripts both map to AS_MSUBSUP. It changes no control. Example: going from an MO box
     * to an MFrac box leaves prev_state AS_MO and state AS_MFRAC, ready for layoutAttributes.
     */
    public void setBox(Box box) {
        this.box = box;
        // Must be saved before state is reassigned below, or layoutAttributes could not tell which
        // controls to disable.
        prev_state = state;
        // getName returns the fully qualified class name, hence the package prefix in every
        // comparison. A renamed class or package therefore no longer matches and maps to AS_NONE.
        String box_class_string = this.box.getClass().getName();
        if(box_class_string.equals("dormevel.schema.MFenced")) state= AS_MFENCED;
        else if(box_class_string.equals("dormevel.schema.MI")) state= AS_TOKEN;
        else if(box_class_string.equals("dormevel.schema.MN")) state= AS_TOKEN;
        else if(box_class_string.equals("dormevel.schema.MText")) state= AS_TOKEN;
        else if(box_class_string.equals("dormevel.schema.MO")) state= AS_MO;
        else if(box_class_string.equals("dormevel.schema.MSpace")) state= AS_MSPACE;
        else if(box_class_string.equals("dormevel.schema.MS")) state= AS_MS;
        else if(box_class_string.equals("dormevel.schema.MStyle")) state= AS_MSTYLE;
        else if(box_class_string.equals("dormevel.schema.MFrac")) state= AS_MFRAC ;
        else if(box_class_string.equals("dormevel.schema.MSubsup")) state= AS_MSUBSUP;
        else if(box_class_string.equals("dormevel.schema.MMultiscripts")) state= AS_MSUBSUP;
        else if(box_class_string.equals("dormevel.schema.MSub")) state= AS_MSUB;
        else if(box_class_string.equals("dormevel.schema.MSup")) state= AS_MSUP;
        else if(box_class_string.equals("dormevel.schema.MUnderover")) state= AS_MUNDEROVER;
        else if(box_class_string.equals("dormevel.schema.MUnder")) state= AS_MUNDER;
        else if(box_class_string.equals("dormevel.schema.MOver")) state= AS_MOVER;
        else if(box_class_string.equals("dormevel.schema.MTable")) state= AS_MTABLE;
        else if(box_class_string.equals("dormevel.schema.MTr")) state= AS_MTR;
        else if(box_class_string.equals("dormevel.schema.MTd")) state= AS_MTD;
        else state= AS_NONE;
    }

    /**
     * Refreshes the window for the current box in two phases. First the loader for state copies
     * the box's values into the controls. Then, only when state differs from prev_state, the
     * previous kind's controls are disabled and the current kind's are enabled. Disabling runs
     * first, so controls shared by both kinds end up enabled. Example: going from AS_MO to
     * AS_MFENCED disables the separator row with the operator set, and the fenced set enables it
     * again.
     */
    public void layoutAttributes() {

        // Keeps the heading in step with the box, whichever kind it is.
        box_type.setText("Box: "+box.make_head());
        // AS_NONE has no case, so an unrecognised box loads nothing and the controls keep whatever
        // values they last showed.
        switch(state) {
	case AS_TOKEN:
	    updateAsToken();
	    break;
	case AS_MFENCED:
	    updateAsMFenced();
	    break;
	case AS_MO:
	    updateAsMO();
	    break;
	case AS_MSPACE:
	    updateAsMSpace();
	    break;
	case AS_MS:
	    updateAsMS();
	    break;
	case AS_MSTYLE:
	    updateAsMStyle();
	    break;
	case AS_MFRAC:
	    updateAsMFrac();
	    break;
	case AS_MSUBSUP:
	    updateAsMSubSup();
	    break;
	case AS_MSUB:
	    updateAsMSub();
	    break;
	case AS_MSUP:
	    updateAsMSup();
	    break;
	case AS_MUNDEROVER:
	    updateAsMUnderOver();
	    break;
	case AS_MUNDER:
	    updateAsMUnder();
	    break;
	case AS_MOVER:
	    updateAsMOver();
	    break;
	case AS_MTABLE:
	    updateAsMTable();
	    break;
	case AS_MTR:
	    updateAsMTr();
	    break;
	case AS_MTD:
	    updateAsMTd();
	    break;
        }

	/* check for new state here */
        if(prev_state != state) {

            /* disable for previous primitive */
            switch (prev_state) {
	    // Token boxes enabled only the five font rows, so only those are disabled.
	    case AS_TOKEN:
		fontsizelabel.disable();
		fontsize.disable();
		fontweightlabel.disable();
		fontweight.disable();
		fontstylelabel.disable();
		fontstyle.disable();
		fontfamilylabel.disable();
		fontfamily.disable();
		fontcolorlabel.disable();
		fontcolor.disable();
		break;
	    // The separator row is shared with operator boxes; leaving either kind disables it.
	    case AS_MFENCED:
		openlabel.disable();
		open.disable();
		closelabel.disable();
		close.disable();
		separatorlabel.disable();
		separator.disable();
		break;
	    // Operator boxes also enabled the token font rows, so those are disabled together with the
	    // operator set.
	    case AS_MO:
		fontsizelabel.disable();
		fontsize.disable();
		fontweightlabel.disable();
		fontweight.disable();
		fontstylelabel.disable();
		fontstyle.disable();
		fontfamilylabel.disable();
		fontfamily.disable();
		fontcolorlabel.disable();
		fontcolor.disable();

		formlabel.disable();
		form.disable();
		fencelabel.disable();
		fence.disable();
		separatorlabel.disable();
		separator.disable();
		accent.disable();
		lspacelabel.disable();
		lspace.disable();
		rspacelabel.disable();
		rspace.disable();
		stretchy.disable();
		symmetric.disable();
		maxsizelabel.disable();
		maxsize.disable();
		minsizelabel.disable();
		minsize.disable();
		largeop.disable();
		movablelimits.disable();
		break;
	    case AS_MSPACE:
		widthlabel.disable();
		wwidth.disable();
		heightlabel.disable();
		hheight.disable();
		depthlabel.disable();
		ddepth.disable();
		break;
	    // Nothing was enabled for AS_MS, so nothing needs disabling.
	    case AS_MS:
		break;
	    // Style boxes enable nearly every control, so leaving one disables them all at once
	    // through disableAll.
	    case AS_MSTYLE:
		disableAll();
		break;
	    case AS_MFRAC:
		linethicknesslabel.disable();
		linethickness.disable();
		break;
	    // Subscript-superscript boxes enabled both shift rows; plain subscript and superscript
	    // boxes enabled one each.
	    case AS_MSUBSUP:
		subscriptshiftlabel.disable();
		subscriptshift.disable();
		superscriptshiftlabel.disable();
		superscriptshift.disable();
		break;
	    case AS_MSUB:
		subscriptshiftlabel.disable();
		subscriptshift.disable();
		break;
	    case AS_MSUP:
		superscriptshiftlabel.disable();
		superscriptshift.disable();
		break;
	    // Under-over boxes enabled both accent checkboxes, and under or over boxes one each.
	    case AS_MUNDEROVER:
		accentunder.disable();
		accent.disable();
		break;
	    case AS_MUNDER:
		accentunder.disable();
		break;
	    case AS_MOVER:
		accent.disable();
		break;
	    case AS_MTABLE:
		alignlabel.disable();
		align.disable();
		rowalignlabel.disable();
		rowalign.disable();
		columnalignlabel.disable();
		columnalign.disable();
		rowspacinglabel.disable();
		rowspacing.disable();
		columnspacinglabel.disable();
		columnspacing.disable();
		rowlineslabel.disable();
		rowlines.disable();
		columnlineslabel.disable();
		columnlines.disable();
		framelabel.disable();
		frame.disable();
		framespacinglabel.disable();
		framespacing.disable();
		equalrows.disable();
		equalcolumns.disable();
		break;
	    // Row boxes enabled only the align rows in the table panel.
	    case AS_MTR:
		rowalignlabel.disable();
		rowalign.disable();
		columnalignlabel.disable();
		columnalign.disable();
		break;
	    // Cell boxes enabled the align rows plus both span rows.
	    case AS_MTD:
		rowalignlabel.disable();
		rowalign.disable();
		columnalignlabel.disable();
		columnalign.disable();
		rowspanlabel.disable();
		rowspan.disable();
		columnspanlabel.disable();
		columnspan.disable();
		break;
	    }
	    /* enable for current primitive */
	    switch (state) {
	    // Each case enables exactly what the matching loader fills, so every field shown as
	    // editable holds this box's value.
	    case AS_TOKEN:
		fontsizelabel.enable();
		fontsize.enable();
		fontweightlabel.enable();
		fontweight.enable();
		fontstylelabel.enable();
		fontstyle.enable();
		fontfamilylabel.enable();
		fontfamily.enable();
		fontcolorlabel.enable();
		fontcolor.enable();
		break;
	    case AS_MFENCED:
		openlabel.enable();
		open.enable();
		closelabel.enable();
		close.enable();
		separatorlabel.enable();
		separator.enable();
		break;
	    // Operator boxes enable the token font rows too, since updateAsMO also loads them.
	    case AS_MO:
		fontsizelabel.enable();
		fontsize.enable();
		fontweightlabel.enable();
		fontweight.enable();
		fontstylelabel.enable();
		fontstyle.enable();
		fontfamilylabel.enable();
		fontfamily.enable();
		fontcolorlabel.enable();
		fontcolor.enable();

		formlabel.enable();
		form.enable();
		fencelabel.enable();
		fence.enable();
		separatorlabel.enable();
		separator.enable();
		accent.enable();
		lspacelabel.enable();
		lspace.enable();
		rspacelabel.enable();
		rspace.enable();
		stretchy.enable();
		symmetric.enable();
		maxsizelabel.enable();
		maxsize.enable();
		minsizelabel.enable();
		minsize.enable();
		largeop.enable();
		movablelimits.enable();

		break;
	    case AS_MSPACE:
		widthlabel.enable();
		wwidth.enable();
		heightlabel.enable();
		hheight.enable();
		depthlabel.enable();
		ddepth.enable();
		break;
	    // AS_MS enables nothing.
	    case AS_MS:

		break;
	    case AS_MSTYLE:

		// Style boxes enable every attribute control except the row span and column span rows,
		// matching the loaders that updateAsMStyle runs.
		fontsizelabel.enable();
		fontsize.enable();
		fontweightlabel.enable();
		fontweight.enable();
		fontstylelabel.enable();
		fontstyle.enable();
		fontfamilylabel.enable();
		fontfamily.enable();
		fontcolorlabel.enable();
		fontcolor.enable();

		formlabel.enable();
		form.enable();
		fencelabel.enable();
		fence.enable();
		separatorlabel.enable();
		separator.enable();
		accent.enable();
		lspacelabel.enable();
		lspace.enable();
		rspacelabel.enable();
		rspace.enable();
		stretchy.enable();
		symmetric.enable();
		maxsizelabel.enable();
		maxsize.enable();
		minsizelabel.enable();
		minsize.enable();
		largeop.enable();
		movablelimits.enable();

		widthlabel.enable();
		wwidth.enable();
		heightlabel.enable();
		hheight.enable();
		depthlabel.enable();
		ddepth.enable();
		linethicknesslabel.enable();
		linethickness.enable();
		scriptlevellabel.enable();
		scriptlevel.enable();
		displaystyle.enable();
		scriptsizemultiplierlabel.enable();
		scriptsizemultiplier.enable();
		scriptminsizelabel.enable();
		scriptminsize.enable();
		fontcolorlabel.enable();
		fontcolor.enable();
		backgroundlabel.enable();
		background.enable();

		openlabel.enable();
		open.enable();
		closelabel.enable();
		close.enable();
		separatorlabel.enable();
		separator.enable();
		subscriptshiftlabel.enable();
		subscriptshift.enable();
		superscriptshiftlabel.enable();
		superscriptshift.enable();
		accentunder.enable();
		accent.enable();

		alignlabel.enable();
		align.enable();
		rowalignlabel.enable();
		rowalign.enable();
		columnalignlabel.enable();
		columnalign.enable();
		rowspacinglabel.enable();
		rowspacing.enable();
		columnspacinglabel.enable();
		columnspacing.enable();
		rowlineslabel.enable();
		rowlines.enable();
		columnlineslabel.enable();
		columnlines.enable();
		framelabel.enable();
		frame.enable();
		framespacinglabel.enable();
		framespacing.enable();
		equalrows.enable();
		equalcolumns.enable();

		break;
	    // Fraction boxes enable only the line thickness row.
	    case AS_MFRAC:
		linethicknesslabel.enable();
		linethickness.enable();
		break;
	    case AS_MSUBSUP:
		subscriptshiftlabel.enable();
		subscriptshift.enable();
		superscriptshiftlabel.enable();
		superscriptshift.enable();
		break;
	    case AS_MSUB:
		subscriptshiftlabel.enable();
		subscriptshift.enable();
		break;
	    case AS_MSUP:
		superscriptshiftlabel.enable();
		superscriptshift.enable();
		break;
	    case AS_MUNDEROVER:
		accentunder.enable();
		accent.enable();
		break;
	    case AS_MUNDER:
		accentunder.enable();
		break;
	    case AS_MOVER:
		accent.enable();
		break;
	    // Table boxes enable every table row plus both equal checkboxes.
	    case AS_MTABLE:
		alignlabel.enable();
		align.enable();
		rowalignlabel.enable();
		rowalign.enable();
		columnalignlabel.enable();
		columnalign.enable();
		rowspacinglabel.enable();
		rowspacing.enable();
		columnspacinglabel.enable();
		columnspacing.enable();
		rowlineslabel.enable();
		rowlines.enable();
		columnlineslabel.enable();
		columnlines.enable();
		framelabel.enable();
		frame.enable();
		framespacinglabel.enable();
		framespacing.enable();
		equalrows.enable();
		equalcolumns.enable();
		break;
	    case AS_MTR:
		rowalignlabel.enable();
		rowalign.enable();
		columnalignlabel.enable();
		columnalign.enable();
		break;
	    // Cell boxes enable the align rows in the table panel and their own span rows.
	    case AS_MTD:
		rowalignlabel.enable();
		rowalign.enable();
		columnalignlabel.enable();
		columnalign.enable();
		rowspanlabel.enable();
		rowspan.enable();
		columnspanlabel.enable();
		columnspan.enable();
		break;
	    }
        }
    }

    /**
     * The Close button and the window's close event both hide the window, which keeps the frame
     * and its controls so it can be shown again. For an attribute control posting ACTION_EVENT,
     * the handler writes that control's current value to the box under its attribute key, asks the
     * editor to repaint, and sets the equation's tainted flag. Text fields post ACTION_EVENT when
     * Enter is pressed, so typed text is applied only then; checkboxes and choices post it on each
     * change. Only the two close paths return true.
     */
    public boolean handleEvent(Event event) {
	if(event.target == closeme && event.id == Event.ACTION_EVENT) {
	    this.hide();
	    return true;
	}

	// Sent when the window is closed from its title bar; it is handled the same way as the Close
	// button.
	if(event.id == Event.WINDOW_DESTROY) {
	    this.hide();
	    return true;
	}

	/* text field events */
	if(event.target == fontsize && event.id == Event.ACTION_EVENT) {
	    // Values go to the box as the raw field text, with no parsing or range check here. An
	    // empty field writes an empty string.
	    box.setAttribute(FONTSIZE, fontsize.getText());
	    ef.re_paint();
	} else if(event.target == fontweight && event.id == Event.ACTION_EVENT) {
	    // getSelectedItem gives the item text, such as bold, so the stored value is one of the
	    // items added in init.
	    box.setAttribute(FONTWEIGHT, fontweight.getSelectedItem());
	    ef.re_paint();
	} else if(event.target == fontstyle && event.id == Event.ACTION_EVENT) {
	    box.setAttribute(FONTSTYLE, fontstyle.getSelectedItem());
	    ef.re_paint();
	} else if(event.target == fontfamily && event.id == Event.ACTION_EVENT) {
	    box.setAttribute(FONTFAMILY, fontfamily.getText());
	    ef.re_paint();
	} else if(event.target == fontcolor && event.id == Event.ACTION_EVENT) {
	    // The font colour text is stored under the COLOR key.
	    box.setAttribute(COLOR, fontcolor.getText());
	    ef.re_paint();
	} else if(event.target == background && event.id == Event.ACTION_EVENT) {
	    // Reachable only while the background row is enabled, which happens for style boxes.
	    box.setAttribute(BACKGROUND, background.getText());
	    ef.re_paint();
	} else if(event.target == lspace && event.id == Event.ACTION_EVENT) {
	    box.setAttribute(LSPACE, lspace.getText());
	    ef.re_paint();
	} else if(event.target == rspace && event.id == Event.ACTION_EVENT) {
	    box.setAttribute(RSPACE, rspace.getText());
	    ef.re_paint();
	} else if(event.target == maxsize && event.id == Event.ACTION_EVENT) {
	    box.setAttribute(MAXSIZE, maxsize.getText());
	    ef.re_paint();
	} else if(event.target == minsize && event.id == Event.ACTION_EVENT) {
	    box.setAttribute(MINSIZE, minsize.getText());
	    ef.re_paint();
	} else if(event.target == wwidth && event.id == Event.ACTION_EVENT) {
	    // Qualified because Frame also inherits WIDTH and HEIGHT from ImageObserver, which would
	    // make the bare names ambiguous.
	    box.setAttribute(AttributeConstants.WIDTH, wwidth.getText());
	    ef.re_paint();
	} else if(event.target == hheight && event.id == Event.ACTION_EVENT) {
	    box.setAttribute(AttributeConstants.HEIGHT, hheight.getText());
	    ef.re_paint();
	} else if(event.target == ddepth && event.id == Event.ACTION_EVENT) {
	    box.setAttribute(DEPTH, ddepth.getText());
	    ef.re_paint();
	} else if(event.target == scriptlevel && event.id == Event.ACTION_EVENT) {
	    box.setAttribute(SCRIPTLEVEL, scriptlevel.getText());
	    ef.re_paint();
	} else if(event.target == scriptsizemultiplier &&
	    event.id == Event.ACTION_EVENT) {
	    box.setAttribute(SCRIPTSIZEMULTIPLIER, scriptsizemultiplier.getText());
	    ef.re_paint();
	} else if(event.target == scriptminsize && event.id == Event.ACTION_EVENT) {
	    box.setAttribute(SCRIPTMINSIZE, scriptminsize.getText());
	    ef.re_paint();
	} else if(event.target == linethickness && event.id == Event.ACTION_EVENT) {
	    box.setAttribute(LINETHICKNESS, linethickness.getText());
	    ef.re_paint();
	} else if(event.target == subscriptshift &&
	    event.id == Event.ACTION_EVENT) {
	    box.setAttribute(SUBSCRIPTSHIFT, subscriptshift.getText());
	    ef.re_paint();
	} else if(event.target == superscriptshift &&
	    event.id == Event.ACTION_EVENT) {
	    box.setAttribute(SUPERSCRIPTSHIFT, superscriptshift.getText());
	    ef.re_paint();


	    /* checkbox events */
	} else if(event.target == largeop && event.id == Event.ACTION_EVENT) {
	    // Checkbox state is stored as the string true or false, which the loaders turn back into a
	    // boolean with Boolean.valueOf.
	    if(largeop.getState())	box.setAttribute(LARGEOP, "true");
	    else box.setAttribute(LARGEOP, "false");
	    ef.re_paint();
	} else if(event.target == movablelimits && event.id == Event.ACTION_EVENT) {
	    if(movablelimits.getState())
		box.setAttribute(MOVABLELIMITS, "true");
	    else
		box.setAttribute(MOVABLELIMITS, "false");
	    ef.re_paint();
	} else if(event.target == stretchy && event.id == Event.ACTION_EVENT) {
	    if(stretchy.getState())
		box.setAttribute(STRETCHY, "true");
	    else
		box.setAttribute(STRETCHY, "false");
	    ef.re_paint();
	} else if(event.target == symmetric && event.id == Event.ACTION_EVENT) {
	    if(symmetric.getState())
		box.setAttribute(SYMMETRIC, "true");
	    else
		box.setAttribute(SYMMETRIC, "false");
	    ef.re_paint();
	} else if(event.target == displaystyle && event.id == Event.ACTION_EVENT) {
	    if(displaystyle.getState())
		box.setAttribute(DISPLAYSTYLE, "true");
	    else
		box.setAttribute(DISPLAYSTYLE, "false");
	    ef.re_paint();
	} else if(event.target == accentunder && event.id == Event.ACTION_EVENT) {
	    if(accentunder.getState())
		box.setAttribute(ACCENTUNDER, "true");
	    else
		box.setAttribute(ACCENTUNDER, "false");
	    ef.re_paint();
	} else if(event.target == accent && event.id == Event.ACTION_EVENT) {
	    if(accent.getState())
		box.setAttribute(ACCENT, "true");
	    else
		box.setAttribute(ACCENT, "false");
	    ef.re_paint();
	} else if(event.target == rowalign && event.id == Event.ACTION_EVENT) {
	    box.setAttribute(ROWALIGN, rowalign.getText());
	    ef.re_paint();
	} else if(event.target == columnalign && event.id == Event.ACTION_EVENT) {
	    box.setAttribute(COLUMNALIGN, columnalign.getText());
	    ef.re_paint();
	} else if(event.target == rowspacing && event.id == Event.ACTION_EVENT) {
	    box.setAttribute(ROWSPACING, rowspacing.getText());
	    ef.re_paint();
	} else if(event.target == columnspacing && event.id == Event.ACTION_EVENT) {
	    box.setAttribute(COLUMNSPACING, columnspacing.getText());
	    ef.re_paint();
	} else if(event.target == rowlines && event.id == Event.ACTION_EVENT) {
	    box.setAttribute(ROWLINES, rowlines.getText());
	    ef.re_paint();
	} else if(event.target == columnlines && event.id == Event.ACTION_EVENT) {
	    box.setAttribute(COLUMNLINES, columnlines.getText());
	    ef.re_paint();
	} else if(event.target == framespacing && event.id == Event.ACTION_EVENT) {
	    box.setAttribute(FRAMESPACING, framespacing.getText());
	    ef.re_paint();
	} else if(event.target == fence && event.id == Event.ACTION_EVENT) {
	    box.setAttribute(FENCE, fence.getText());
	    ef.re_paint();
	} else if(event.target == separator && event.id == Event.ACTION_EVENT) {
	    // A fenced box keeps its separators in slot 44; slot 19 is the operator's.
	    box.setAttribute(state == AS_MFENCED ? SEPARATORS : SEPARATOR, separator.getText());
	    ef.re_paint();
	} else if(event.target == open && event.id == Event.ACTION_EVENT) {
	    box.setAttribute(OPEN, open.getText());
	    ef.re_paint();
	} else if(event.target == close && event.id == Event.ACTION_EVENT) {
	    box.setAttribute(CLOSE, close.getText());
	    ef.re_paint();

	    /* choice events */
	} else if(event.target == align && event.id == Event.ACTION_EVENT) {
	    // Stored as the item text, such as axis or baseline, which updateAsMTable maps back to an
	    // index.
	    box.setAttribute(ALIGN, align.getSelectedItem());
	    ef.re_paint();
	} else if(event.target == frame && event.id == Event.ACTION_EVENT) {
	    box.setAttribute(FRAME, frame.getSelectedItem());
	    ef.re_paint();
	} else if(event.target == form && event.id == Event.ACTION_EVENT) {
	    box.setAttribute(FORM, form.getSelectedItem());
	    ef.re_paint();
	} else if(event.target == equalrows && event.id == Event.ACTION_EVENT) {
	    if(equalrows.getState())
		box.setAttribute(EQUALROWS, "true");
	    else
		box.setAttribute(EQUALROWS, "false");
	    ef.re_paint();
	} else if(event.target == equalcolumns && event.id == Event.ACTION_EVENT) {
	    if(equalcolumns.getState())
		box.setAttribute(EQUALCOLUMNS, "true");
	    else
		box.setAttribute(EQUALCOLUMNS, "false");
	    ef.re_paint();
	} else if(event.target == rowspan && event.id == Event.ACTION_EVENT) {
	    // Written only while a cell box is shown, since only cells enable the span rows.
	    box.setAttribute(ROWSPAN, rowspan.getText());
	    ef.re_paint();
	} else if(event.target == columnspan && event.id == Event.ACTION_EVENT) {
	    box.setAttribute(COLUMNSPAN, columnspan.getText());
	    ef.re_paint();
	} else {
        // not an attribute control: leave the equation untouched
        return false;
	}

	// Reached only after one of the attribute branches ran, because both close paths and the final
	// else return before it. The repaint has already been requested by then.
	ef.eq.setTainted(true);

	// Returns false even after an attribute was written, so the event counts as not handled by
	// this component.
	return false;

    }

    /**
     * Copies the font fields from the box. A font size of X shows as an empty field; any other
     * value shows as returned. A weight or style outside the listed items leaves the current
     * selection unchanged. This loader also fills the background field, which sits in the style
     * panel and is enabled only for style boxes.
     */
    private void updateAsToken() {

        String temp = box.getAttributeString(FONTSIZE);
        if("X".equals(temp)) fontsize.setText("");
        else fontsize.setText(temp);

        // select throws IllegalArgumentException for an index outside the list. The catch covers
        // both choices, so an exception on the weight skips the style.
        try {
            temp = box.getAttributeString(FONTWEIGHT);
            // Matching is exact and case-sensitive: Bold, for example, matches neither item and
            // keeps the old selection.
            if(temp.equals("normal")) fontweight.select(0);
            else if(temp.equals("bold")) fontweight.select(1);
            temp = box.getAttributeString(FONTSTYLE);
            if(temp.equals("normal")) fontstyle.select(0);
            else if(temp.equals("italic")) fontstyle.select(1);
        } catch(IllegalArgumentException iae) {
        }

        fontfamily.setText(box.getAttributeString(FONTFAMILY));
        fontcolor.setText(box.getAttributeString(COLOR));
        background.setText(box.getAttributeString(BACKGROUND));
    }

    /**
     * Loads the font fields, then operator slots 5 to 13, fence and separator (18, 19) and accent
     * (28). Form (slot 13) is read last and inside its own catch, so an exception from select
     * cannot skip the other fields.
     */
    private void updateAsMO() {
        // Loading the token fields first matches the AS_MO enable set, which includes the font
        // rows.
        updateAsToken();
        fence.setText(box.getAttributeString(FENCE));
        separator.setText(box.getAttributeString(SEPARATOR));
        // Reuses the over loader to set the accent checkbox, which is enabled for operators too.
        updateAsMOver();
        // Boolean.valueOf gives true only for true in any letter case; null or any other text
        // unchecks the box.
        largeop.setState(Boolean.valueOf(box.getAttributeString(LARGEOP)).booleanValue());
        movablelimits.setState(Boolean.valueOf(box.getAttributeString(MOVABLELIMITS)).booleanValue());
        lspace.setText(box.getAttributeString(LSPACE));
        rspace.setText(box.getAttributeString(RSPACE));
        stretchy.setState(Boolean.valueOf(box.getAttributeString(STRETCHY)).booleanValue());
        symmetric.setState(Boolean.valueOf(box.getAttributeString(SYMMETRIC)).booleanValue());
        maxsize.setText(box.getAttributeString(MAXSIZE));
        minsize.setText(box.getAttributeString(MINSIZE));

        try {
            String temp = box.getAttributeString(FORM);
            if(temp.equals("prefix")) form.select(0);
            else if(temp.equals("infix")) form.select(1);
            else if(temp.equals("postfix")) form.select(2);
        } catch(IllegalArgumentException iae) {
        }
    }

    /**
     * Loads open and close (slots 42, 43) and, for a fenced box, its separators (slot 44).
     */
    private void updateAsMFenced() {
        open.setText(box.getAttributeString(OPEN));
        close.setText(box.getAttributeString(CLOSE));
        // Called from updateAsMStyle while state is AS_MSTYLE, so there the field shows the
        // SEPARATOR value. handleEvent uses the same test when writing, so each kind reads and
        // writes the same key.
        separator.setText(box.getAttributeString(state == AS_MFENCED ? SEPARATORS : SEPARATOR));
    }

    private void updateAsMSpace() {
        // All three values go into the fields exactly as the box returns them.
        wwidth.setText(box.getAttributeString(AttributeConstants.WIDTH));
        hheight.setText(box.getAttributeString(AttributeConstants.HEIGHT));
        ddepth.setText(box.getAttributeString(DEPTH));
    }

    /**
     * Loads nothing; the MS kind has no controls.
     */
    private void updateAsMS() {}

    /**
     * Style boxes load their own slots 20 to 23. They then call the operator loader, which loads
     * the token fields too, and the fence, space, fraction, script, under/over and table loaders,
     * so those controls, enabled for AS_MSTYLE, show this box's values.
     */
    private void updateAsMStyle() {
        scriptlevel.setText(box.getAttributeString(SCRIPTLEVEL));
        displaystyle.setState(Boolean.valueOf(box.getAttributeString(DISPLAYSTYLE)).booleanValue());
        scriptsizemultiplier.setText(box.getAttributeString(SCRIPTSIZEMULTIPLIER));
        scriptminsize.setText(box.getAttributeString(SCRIPTMINSIZE));
        // updateAsMO also runs updateAsToken and updateAsMOver, so some loaders run more than once
        // through this method. Each repeat just sets the same values again.
        updateAsMO();
        updateAsMFenced();
        updateAsMSpace();
        updateAsMS();
        updateAsMFrac();
        updateAsMSub();
        updateAsMSup();
        // Runs the subscript and superscript loaders a second time.
        updateAsMSubSup();
        updateAsMUnder();
        updateAsMOver();
        updateAsMUnderOver();
        // The span fields are not loaded, which matches their staying disabled for style boxes.
        // The table loader fills the align rows that row and cell boxes also use.
        updateAsMTable();
    }

    private void updateAsMFrac() {
        // Fraction boxes have only this one field.
        linethickness.setText(box.getAttributeString(LINETHICKNESS));
    }

    private void updateAsMSub() {
        subscriptshift.setText(box.getAttributeString(SUBSCRIPTSHIFT));
    }

    private void updateAsMSup() {
        superscriptshift.setText(box.getAttributeString(SUPERSCRIPTSHIFT));
    }

    /**
     * Serves both the subscript-superscript and the multiscripts kinds, filling both shift fields.
     */
    private void updateAsMSubSup() {
        updateAsMSub();
        updateAsMSup();
    }

    private void updateAsMUnder() {
        // Unchecked unless the stored value reads true in any letter case.
        accentunder.setState(Boolean.valueOf(box.getAttributeString(ACCENTUNDER)).booleanValue());
    }

    private void updateAsMOver() {
        accent.setState(Boolean.valueOf(box.getAttributeString(ACCENT)).booleanValue());
    }

    /**
     * Fills both accent checkboxes for under-over boxes.
     */
    private void updateAsMUnderOver() {
        updateAsMUnder();
        updateAsMOver();
    }

    /**
     * Alignment or frame values outside the listed items keep the old selection. Text fields take
     * each value as returned, and the two equal checkboxes are ticked only for a true value.
     */
    private void updateAsMTable() {

        String temp;

        // The catch covers both choices, so an exception while selecting align skips the frame
        // choice, while the text fields below are still filled.
        try {
            temp = box.getAttributeString(ALIGN);
            if(temp.equals("axis")) align.select(0);
            else if(temp.equals("top")) align.select(1);
            else if(temp.equals("center")) align.select(2);
            else if(temp.equals("bottom")) align.select(3);
            else if(temp.equals("baseline")) align.select(4);
            temp = box.getAttributeString(FRAME);
            if(temp.equals("none")) frame.select(0);
            else if(temp.equals("solid")) frame.select(1);
            else if(temp.equals("dashed")) frame.select(2);
        } catch(IllegalArgumentException iae) {
        }

        // Same two align fields that updateAsMTr fills for row boxes.
        rowalign.setText(box.getAttributeString(ROWALIGN));
        columnalign.setText(box.getAttributeString(COLUMNALIGN));
        rowspacing.setText(box.getAttributeString(ROWSPACING));
        columnspacing.setText(box.getAttributeString(COLUMNSPACING));
        rowlines.setText(box.getAttributeString(ROWLINES));
        columnlines.setText(box.getAttributeString(COLUMNLINES));
        framespacing.setText(box.getAttributeString(FRAMESPACING));
        // Ticked only when the stored string reads true, whatever its letter case.
        equalrows.setState(Boolean.valueOf(box.getAttributeString(EQUALROWS)).booleanValue());
        equalcolumns.setState(Boolean.valueOf(box.getAttributeString(EQUALCOLUMNS)).booleanValue());
    }

    /**
     * Loads only row and column align, matching the AS_MTR enable set; those fields sit in the
     * table panel.
     */
    private void updateAsMTr() {
        rowalign.setText(box.getAttributeString(ROWALIGN));
        columnalign.setText(box.getAttributeString(COLUMNALIGN));
    }

    /**
     * Cells load their spans first and then the align fields through updateAsMTr, matching the
     * cell enable set.
     */
    private void updateAsMTd() {
        rowspan.setText(box.getAttributeString(ROWSPAN));
        columnspan.setText(box.getAttributeString(COLUMNSPAN));
        updateAsMTr();
    }

} /* AttributeFrame */
