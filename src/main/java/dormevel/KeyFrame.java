/*
 * Modal dialog that collects a license key and passes it to the Key that opened it. A text
 * listener copies the field into ktext on every change, and the Enter button hands ktext to
 * Key.setKeyString and hides the dialog. Hiding it lets the caller's blocking show() return.
 */
package dormevel;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

public class KeyFrame extends Dialog
{
  class ButtonAdaptor implements ActionListener 
  {
    public void actionPerformed(ActionEvent e) 
    {
      key.setKeyString(ktext);
      setVisible(false);
    }
  }

  class KeyTextAdaptor implements TextListener 
  {
    public void textValueChanged(TextEvent e) 
    {
      ktext = keytext.getText();
    }
  }


  Label entertext = new Label("Please enter your DormeVel license key:");
  TextField keytext = new TextField(26);
  Button setme = new Button("Enter");
  Key key;
  /**
   * If Enter is pressed before anything is typed, this placeholder is what gets stored and
   * checked.
   */
  String ktext = "invalid";

  public KeyFrame (Frame f, Key k)
  {
    super(f, true);
    key = k;
    setme.addActionListener(new ButtonAdaptor());
    keytext.addTextListener(new KeyTextAdaptor());
    this.setTitle("Enter your key");
    this.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
    this.setFont(new Font("Courier", Font.BOLD, 10));
    this.add("entertext",entertext);
    this.add("keytext",keytext);
    this.add("setme",setme);
    this.setSize(400, 110);
  }


}
