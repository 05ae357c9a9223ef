/*
 * Keeps at most one ImageButton of a group selected, like radio buttons: setCurrent switches the
 * previous choice off and the new one on.
 */
package dormevel.editor;

/**
 * ImageButtonGroup -- a group of mutually exclusive ImageButtons
 */

public class ImageButtonGroup {
    /**
     * Null while nothing is selected.
     */
    ImageButton currentChoice;

    /**
     * Gets the current choice from this button group.
     *
     * @return the current choice in this button group, or
     *         <code>null</code> if no choice is currently selected.
     * @see     #setCurrent
     */
    public ImageButton getCurrent() {
        return currentChoice;
    }

    /**
     * Sets the current choice for this button group.
     *
     * @param     newchoice   the desired newchoice for this ImageButtonGroup.
     * @see       #getCurrent
     */
    public synchronized void setCurrent(ImageButton newchoice) {
        // A button from another group is ignored; null is accepted and clears the selection.
        if (newchoice != null && newchoice.group != this) {
            return;
        }
        ImageButton oldchoice = currentChoice;
        currentChoice = newchoice;
        if (oldchoice != null && oldchoice != newchoice) {
            oldchoice.setState(false);
        }
        // The new choice is switched on through setStateInternal only when it is not already on.
        if (newchoice != null && oldchoice != newchoice && !newchoice.getState()) {
            newchoice.setStateInternal(true);
        }
    }

    /**
     * Returns the String representation of this ImageButtonGroup's values.
     * @return  a String representation of this ImageButtonGroup.
     */
    public String toString() {
        return getClass().getName() + "[current=" + currentChoice + "]";
    }

}
