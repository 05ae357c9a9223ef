/*
 * Base input handler whose hooks do nothing except record a tokenizing state; handleEvent reports
 * every event as unhandled.
 */
package dormevel.editor;

import java.awt.Event;

import dormevel.schema.Box;

public class InputHandler {
    public static final int STATE_MOVEMENT = 0;
    public int tokenizing_state = STATE_MOVEMENT;

    public void setState(int s) {
        tokenizing_state = s;
    }

    public boolean handleEvent(Event e) {
        return false;
    }

    public void saveState(Box root, Box copy) {

    }

    public void restoreState() {

    }
}
