/*
 * Turns keyboard events into edits of an equation tree, using a small state machine keyed on the
 * inherited tokenizing_state. handleEvent sends each event to the handler for the current state.
 * Each handler either acts on its own class of key, or switches state, calls state_change and
 * replays the same event in the matching handler. Letters and spaces, digits and periods, and
 * operator characters become identifier, number and operator boxes; arrow, backspace and delete
 * keys move the cursor or remove boxes. newbox carries the box still taking keys between events,
 * and saveState and restoreState keep one snapshot of it and the state for undo.
 */
package dormevel.editor;

import java.awt.Event;

import dormevel.schema.Box;
import dormevel.schema.MI;
import dormevel.schema.MN;
import dormevel.schema.MO;

public class DormeVelInputHandler extends InputHandler{

	// states
	public static final int STATE_MI = 1;
	public static final int STATE_MN = 2;
	public static final int STATE_MO = 3;
	public static final int STATE_MSPACE = 4;

	// data
	private EditorFrame ef;
	private EEquation eq;
	private Box newbox;  // the active box that is getting keys
	/**
	 * Counterpart of newbox recorded by saveState and put back by restoreState; null when no box
	 * was active at save time.
	 */
	private Box lastNewBox;
	private int lastTokenizingState;

	/**
	   @param ef editor window
	   @param eq equation we're editing
	*/
	public DormeVelInputHandler (EditorFrame ef, EEquation eq){
		this.ef = ef;
		this.eq = eq;
	}

	/**
	 * Records the active box and state for one undo step. newbox is looked up via findMatching
	 * from oldRoot into newRoot, so the saved pointer refers to a box under newRoot rather than
	 * the old tree. Only one snapshot is held; a later call overwrites it.
	 */
	public void saveState(Box oldRoot, Box newRoot){
	    ef.enableUndoMenu();
	    lastNewBox = null;
	    if (newbox != null) {
		lastNewBox = eq.findMatching(oldRoot, newRoot, newbox);
	    }
	    lastTokenizingState = tokenizing_state;
	}

	/**
	 * Brings back the snapshot from the last saveState and disables Undo, since no further
	 * snapshot is held.
	 */
	public void restoreState(){
	    ef.disableUndoMenu();
	    newbox = lastNewBox;
	    tokenizing_state = lastTokenizingState;
	}

	/**
	   Dispatches the event to the handler of the current tokenizing state.
	   @param evt the event representing the input
	   @return the result of the state handler, <code>false</code> for
	   an unknown state
	*/
	public boolean handleEvent (Event evt){

             switch (tokenizing_state){
                case STATE_MI:
                    return state_mi (evt);
	 	case STATE_MN:
                    return state_mn (evt);
	 	case STATE_MO:
                    return state_mo (evt);
		// STATE_MSPACE and any other value fall through to false.
		case STATE_MOVEMENT:
		    return state_movement (evt);
             }
	     return false;
	}

	/**
	 * Clearing newbox ends the current token, so the next identifier or number key starts a fresh
	 * box instead of appending; typing a, +, b gives MI a, MO +, MI b.
	 */
	protected void state_change(){
	    ef.update_statusline();
	    newbox = null;
	}

	/**
	 * Lets callers force a state; as with internal switches, it drops the active box.
	 */
	public void setState(int state) {
	    tokenizing_state = state;
	    state_change();
	}

	private	boolean state_movement (Event evt){

	    // Cursor moves redraw only the equation area, and only when the cursor actually moved.
	    if (evt.key == Event.LEFT){
		boolean result = eq.getECursor().moveLeft();
		if (result) ef.re_paint_eq();
		return result;
	    }else if (evt.key == Event.RIGHT){
		boolean result = eq.getECursor().moveRight();
		if (result) ef.re_paint_eq();
		return result;
	    }else if (evt.key == Event.DOWN){
		boolean result = eq.getECursor().enter();
		if (result) ef.re_paint_eq();
		return result;

	    }else if (evt.key == Event.UP){
		// Leaving is refused when the cursor box has no parent or no grandparent, so the cursor
		// never climbs to the top level.
		if (eq.getECursor().getBox().getParent() == null || eq.getECursor().getBox().getParent().getParent() == null)
		    return false;

		boolean result = eq.getECursor().leave();
		if (result) ef.re_paint_eq();
		return result;
	    }

	    else if (evt.key == Event.BACK_SPACE){
		// Undo info is stored before the removal attempt; the equation is marked changed and fully
		// repainted only when something was removed.
		eq.storeUndoInfo();
		boolean removed = eq.getECursor().backSpace();
		if (removed){
		    eq.setTainted(true);
		    ef.re_paint();
		}
		return removed;

	    }else if (evt.key == Event.DELETE){
		eq.storeUndoInfo();
		boolean removed = eq.getECursor().delete();
		if (removed){
		    eq.setTainted(true);
		    ef.re_paint();
		}
		return removed;

	    }
	    else if (is_mi (evt)){
		tokenizing_state = STATE_MI;
		state_change();
		return state_mi (evt);
	    }
	    else if (is_mn (evt)){
		tokenizing_state = STATE_MN;
		state_change();
		return state_mn (evt);
	    }
	    else if (is_mo (evt)){
		tokenizing_state = STATE_MO;
		state_change();
		return state_mo (evt);
	    }
	    return false;
	}

	private boolean state_mi (Event evt){

	    // Movement keys end the identifier and hand control to the movement state.
	    if (is_movement (evt)){
		tokenizing_state = STATE_MOVEMENT;
		state_change();
		return state_movement (evt);
	    }
	    else if (is_mi (evt)){
		eq.storeUndoInfo();
		// The limit comes from maxChildren, keyed by the parent's class name, and is skipped in
		// overwrite mode; with a limit of 2 and two children present, the key is refused.
		Box p = eq.getECursor().getParent();
		// refuse input once the parent holds its maximum number of children
		if (p != null && eq.getTextMode() != EEquation.OVERWRITE_MODE && p.children.size() >= ((Integer)eq.maxChildren.get(p.getClass().getName())).intValue()) {
		    return false;
		}
		// The first letter creates and inserts a new MI; later letters, while newbox is set,
		// append to it, so typing abc yields one box holding abc.
		if (newbox == null){
		    newbox = new MI (eq.getECursor().getParent());
		    // Space counts as identifier input and is stored as a thin-space entity rather
		    // than a literal blank.
		    if (evt.key == ' '){
			newbox.addData("&thinsp;");
		    }else{
			newbox.addData (new Character ((char)evt.key).toString());
		    }

		    eq.InsertBox (newbox);
		}else{
		    if (evt.key == ' '){
			newbox.addData("&thinsp;");
		    }else{
			newbox.addData (new Character ((char)evt.key).toString());
		    }

		    // Appending reuses the inserted box, so only a repaint follows rather than another
		    // InsertBox.
		    ef.re_paint();
		}
		eq.setTainted(true);

	    }else if (is_mn (evt)){
		tokenizing_state = STATE_MN;
		state_change();
		return state_mn (evt);
	    }else if (is_mo (evt)){
		tokenizing_state = STATE_MO;
		state_change();
		return state_mo (evt);
	    }
	    return false;
	}

	private boolean state_mn (Event evt){
	    if (is_movement (evt)){
		tokenizing_state = STATE_MOVEMENT;
		state_change();
		return state_movement (evt);

	    }
	    else if (is_mi (evt)){
		tokenizing_state = STATE_MI;
		state_change();
		return state_mi (evt);

	    }
	    else if (is_mn (evt)){
		eq.storeUndoInfo();
		Box p = eq.getECursor().getParent();
		if (p != null && eq.getTextMode() != EEquation.OVERWRITE_MODE && p.children.size() >= ((Integer)eq.maxChildren.get(p.getClass().getName())).intValue()) {
		    return false;
		}
		// Digits accumulate like identifiers: 4 then 2 give one MN holding 42.
		if (newbox == null){
		    newbox = new MN (eq.getECursor().getParent());
		    newbox.addData (new Character ((char)evt.key).toString());
		    eq.InsertBox (newbox);
		}else{
		    newbox.addData (new Character ((char)evt.key).toString());
		    ef.re_paint();
		}
		eq.setTainted(true);

	    }else if (is_mo (evt)){
		tokenizing_state = STATE_MO;
		state_change();
		return state_mo (evt);
	    }
	    return false;
	}


	private boolean state_mo (Event evt){
	    if (is_movement (evt)){
		tokenizing_state = STATE_MOVEMENT;
		state_change();
		return state_movement (evt);

	    }
	    else if (is_mi (evt)){
		tokenizing_state = STATE_MI;
		state_change();
		return state_mi (evt);

	    }
	    else if (is_mn (evt)){
		tokenizing_state = STATE_MN;
		state_change();
		return state_mn (evt);

	    }
	    else if (is_mo (evt)){
		// Unlike identifiers and numbers, each operator key makes a new MO, so typing ++ gives two
		// boxes.
		eq.storeUndoInfo();
		Box p = eq.getECursor().getParent();
		if (p != null && eq.getTextMode() != EEquation.OVERWRITE_MODE &&  p.children.size() >= ((Integer)eq.maxChildren.get(p.getClass().getName())).intValue()) {
		    return false;
		}
		// With no cursor parent, the operator is attached to the equation root.
		if (eq.getECursor().getParent() == null) {
		    newbox = new MO (eq.root);
		} else {
		    newbox = new MO (eq.getECursor().getParent());
		}

		// '<' is stored as the &lt; entity and the apostrophe as &prime;; other operator characters
		// are stored as typed.
		if (evt.key == '<'){
		    newbox.addData("&lt;");
		}else if (evt.key == '\''){
		    newbox.addData("&prime;");
		}else{
		    newbox.addData (new Character ((char)evt.key).toString());
		}

		eq.InsertBox (newbox);

		eq.setTainted(true);
	    }
	    return false;
	}

	private boolean is_movement (Event evt){
	    // Backspace and delete count as movement, so they route to state_movement, which performs
	    // the removal.
	    if (evt.key == Event.LEFT || evt.key == Event.RIGHT ||
		evt.key == Event.DOWN || evt.key == Event.UP ||
		evt.key == Event.BACK_SPACE || evt.key == Event.DELETE){

		return true;
	    }
	    return false;
	}

	private boolean is_mi (Event evt){
	    // Letters are tested on the key cast to char; space also counts as identifier input.
	    if (Character.isLowerCase ((char)evt.key) ||
		Character.isUpperCase ((char)evt.key) || evt.key == ' ' ){
		return true;
	    }
	    return false;
	}

	private boolean is_mn (Event evt){
	    // The period is included so decimals such as "3.14" stay in one number box.
	    if (Character.isDigit ((char)evt.key) || evt.key == '.'){
		return true;
	    }
	    return false;
	}

	/**
	   Single-character operators: + - * / ( ) [ ] { } = > < ! ~ : ; ^ | , '
	*/
	private boolean is_mo (Event evt){

	    if (evt.key == '+' || evt.key == '-' || evt.key == '*' ||
		evt.key == '/' || evt.key == '(' || evt.key == ')' ||
		evt.key == '[' || evt.key == ']' || evt.key == '{' ||
		evt.key == '}' || evt.key == '=' || evt.key == '>' ||
		evt.key == '<' || evt.key == '!' || evt.key == '~' ||
		evt.key == ':' || evt.key == ';' || evt.key == '^' ||
		evt.key == '|' || evt.key == ',' || evt.key == '\''){

		return true;
	    }
	    return false;

	}

}
