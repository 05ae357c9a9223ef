/*
 * Shows a fixed window telling the user the license key was rejected, and quits the whole program
 * when that window is closed.
 */
package dormevel;

import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;

public class ExpiredFrame extends Frame
{

  public ExpiredFrame()
  {
    Label l1;
    Label l2, l3, l4;

    this.setFont(new Font("Courier", Font.BOLD, 10));

    l1 = new Label("Your DormeVel license key is Invalid or Expired.");

    this.setFont(new Font("Courier", Font.PLAIN, 10));

    l2 = new Label("Visit http://www.eqvendor.example to");
    l3 = new Label("obtain a full, non-expiring Edition, or write");
    l4 = new Label("to info@eqvendor.example for further assistance.");

    // FlowLayout centres each label and wraps them onto rows that fit within the 450-pixel width
    // set below.
    this.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

    this.add(l1);
    this.add(l2);
    this.add(l3);
    this.add(l4);

    this.setTitle("Invalid or Expired");
    this.setSize(450, 160);
    // show() makes the frame visible at once, so constructing an ExpiredFrame is enough to display
    // it.
    this.show();
  }

  public boolean handleEvent(Event evt)
  {
    switch (evt.id) {
    case Event.WINDOW_DESTROY:
      // Closing the window ends the whole JVM; every other event returns false and so is passed on
      // unhandled.
      System.exit(0);
    }
    return false;
  }
}
