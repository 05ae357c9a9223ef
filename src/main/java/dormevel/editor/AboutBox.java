/*
 * Shows a small about window of fixed labels and a Close button, placed by PackerLayout from
 * constraint strings; closing only hides the frame, so the same instance stays available to be
 * shown again.
 */
package dormevel.editor;

import java.awt.Button;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;

import dormevel.util.PackerLayout;

class AboutBox extends Frame {
    Label version = new Label("DormeVel Equation Editor v2.3.3");
    Label dormevel_version = new Label("DormeVel version 2.3.3");
    Label copyright = new Label("Copyright  \u00a9 1997 - 1999 Sample Formula Works");
    Label dot = new Label(".");
    Label quote1 = new Label("The fox condemns the trap, not himself.");
    Label quote2 = new Label("William Blake");
    Button close = new Button("Close");

    public AboutBox(String name) {
	super(name);
	version.setFont(new Font("Helvetica", Font.BOLD, 12));
	quote1.setFont(new Font("TimesRoman", Font.ITALIC, 12));
	quote2.setFont(new Font("Helvetica", Font.PLAIN,12));
	setFont(new Font("Helvetica", Font.PLAIN, 12));
        
	// Takes the shared background color from a static field of EditorFrame, so the about window
	// matches the editor.
	setBackground(EditorFrame.mycolor);
	setLayout(new PackerLayout());
	add("version;fill=x;padx=5;pady=8", version);
	add("dormevel_version;fill=x;padx=5", dormevel_version);
	add("copyright;fill=x;padx=5", copyright);
	add("close;side=bottom;anchor=e;pady=5", close);
	add("quote2;side=bottom;anchor=center;padx=5", quote2);
	add("quote1;side=bottom;anchor=center;padx=5", quote1);
	add("dot;side=bottom;anchor=center;padx=5", dot);
	pack();
    }
	
    /**
     * Both the Close button and the window's close box only hide the frame; returning false for
     * anything else leaves that event to default AWT handling.
     */
    public boolean handleEvent(Event event) {
	if ((event.target == close) && (event.id == Event.ACTION_EVENT)) {
	    hide();
	    return true;
	}
	if (event.id == Event.WINDOW_DESTROY) {
	    hide();
	    return true;
	}
	return false;
    }
}
