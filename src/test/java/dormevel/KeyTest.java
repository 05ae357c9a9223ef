/*
 * Checks that a key typed into the KeyFrame prompt is refused when invalid and is still saved to
 * .webeqrc under a temporary user.home.
 */
package dormevel;

import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** The editor's licence check, answered as a user answers its prompt. */
public class KeyTest {
  /** types text into each key prompt that shows and presses Enter, until stopped */
  static Thread answer(String text) {
    // Polls every 50 ms. Interrupting the sleep throws, which ends the loop, and the daemon flag
    // keeps the thread from holding the JVM open.
    Thread t = new Thread(() -> {
      try {
        while (true) {
          for (Window w : Window.getWindows())
            if (w instanceof KeyFrame && w.isShowing()) {
              KeyFrame k = (KeyFrame) w;
              k.keytext.setText(text);
              // The Enter press is dispatched on the AWT event thread, as a real button press
              // would be.
              EventQueue.invokeAndWait(() -> k.setme.dispatchEvent(new ActionEvent(k.setme, ActionEvent.ACTION_PERFORMED, "Enter")));
            }
          Thread.sleep(50);
        }
      } catch (Exception e) {
      }
    });
    t.setDaemon(true);
    t.start();
    return t;
  }

  @Test
  public void keyNotValidIsNotOk() throws Exception {
    String home = System.getProperty("user.home");
    File dir = Files.createTempDirectory("home").toFile();
    // Points user.home at an empty directory so that the key file is read and written there. The
    // finally resets it and stops the answering thread.
    System.setProperty("user.home", dir.getPath());
    Thread t = answer("NOT-A-KEY");
    try {
      assertNotEquals(Key.LICENSE_OK, new Key().getLicenseStatus());
      assertEquals("NOT-A-KEY", new String(Files.readAllBytes(new File(dir, ".webeqrc").toPath())).trim());
    } finally {
      t.interrupt();
      System.setProperty("user.home", home);
    }
  }
}
