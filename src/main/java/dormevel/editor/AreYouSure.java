/*
 * Pops up a confirmation frame when an equation has unsaved changes and lets the user save first,
 * discard the changes, or cancel the pending new, open or quit step. The constructor shows the
 * frame itself, so callers only construct it. The chosen step then runs from handleEvent through
 * the EditorFrame passed in. Every button and the window's close box end by hiding and disposing
 * the frame.
 */
package dormevel.editor;

import java.awt.Button;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;

/**
 * Asks whether to save before a pending action. The callback code picks that action: NEW runs
 * eqNewCallback, OPEN runs eqOpenCallback and QUIT runs eqQuitCallback. Any other code runs
 * nothing.
 */
class AreYouSure extends Frame {
    public static final int NEW = 0;
    public static final int OPEN = 1;
    public static final int QUIT = 2;
    private int state = -1;
    private Button ok = new Button("OK");
    private Button cancel = new Button("Cancel");
    private Button no = new Button("Discard Changes");
    private Label label = new Label("Equation has changed.  Do you want to save the changes?");
    private Panel p = new Panel();
    private EditorFrame parent;
    private int callback;

    public AreYouSure(EditorFrame parent, int callback) {
	super("DormeVel: Are you sure?");
	this.parent = parent;
	this.callback = callback;
	setBackground(EditorFrame.mycolor);
	p.setLayout(new FlowLayout());
	p.add(ok);
	p.add(cancel);
	p.add(no);
	setLayout(new GridLayout(2,1));
	add(label);
	add(p);
	pack();
	setResizable(false);
	// The frame is visible as soon as construction ends; no separate show call is needed.
	show();
    }

    public int getAction() {
	return state;
    }
    
    public boolean handleEvent(Event event) {

	    if ((event.target == ok) && (event.id == Event.ACTION_EVENT)) {
		// OK calls eqSave before the pending callback, so the save finishes before the new, open
		// or quit step starts.
		parent.eqSave();
		switch(callback) {
		case NEW:
		    parent.eqNewCallback();
		    break;
		case OPEN:
		    parent.eqOpenCallback();
		    break;
		case QUIT:
		    parent.eqQuitCallback();
		    break;
		}
		hide();
		dispose();
		return true;
	    }
	    else if ((event.target == no) && (event.id == Event.ACTION_EVENT)) {
		// Discard Changes runs the same callback as OK but skips the save.
		switch(callback) {
		case NEW:
		    parent.eqNewCallback();
		    break;
		case OPEN:
		    parent.eqOpenCallback();
		    break;
		case QUIT:
		    parent.eqQuitCallback();
		    break;
		}
		hide();
		dispose();
		return true;
	    }	    
	    else if ((event.target == cancel) && (event.id == Event.ACTION_EVENT)) {
		// Cancel and the window close run no callback, so the pending step is dropped.
		hide();
		dispose();
		return true;
	    }
	    else if (event.id == Event.WINDOW_DESTROY) {
		hide();
		dispose();
		return true;
	    }
      return false;
    }
}
