/*
 * Decides the license status by reading a saved key string from a file in the user's home
 * directory and checking it through License, giving one of the three LICENSE_ constants. If the
 * file is missing, it either writes a new evaluation key or asks for a key through a modal
 * KeyFrame, which hands the typed text back through setKeyString. Either way the resulting key is
 * written back to the same file. evalKeyFlag and licenseStatus are only meaningful after
 * getLicenseStatus has run.
 */
package dormevel;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;

public class Key
{
  /**
   * Nothing in this class changes evaluationFlag, so getStatusLine returns an empty string and
   * getLicenseStatus takes the full-mode branch.
   */
  private static boolean evaluationFlag = false;

  private static String evalStatusLine ="DormeVel 2.3 Unlicensed Evaluation Edition";

  private String keyString = "";

  private static int IN_COOKIE = 853973;
  private static int OUT_COOKIE = 115572;
  private String licenseKey;

  public static final int LICENSE_INVALID = 0;
  public static final int LICENSE_EXPIRED = 1;
  public static final int LICENSE_OK      = 2;
  private int licenseStatus;



  private boolean evalKeyFlag = false;

  public int getLicenseStatus() 
  {

    String sep = System.getProperty("file.separator");

    String home = System.getProperty("user.home");
    if (!home.endsWith(sep))
      home = home + sep;

    try {
      DataInputStream din = new DataInputStream(new FileInputStream( home + ".webeqrc"));
      // Only the first line of the file is used; an empty file yields null, which the License
      // checks reject.
      keyString = din.readLine(); 
    } catch (java.io.FileNotFoundException e) {
      if (evaluationFlag)
        this.initializeEvalKey(home);
      else
        this.initializeKey(home);
    } catch (java.io.IOException e) {
    }

    licenseStatus = getLStatus();

    if (evaluationFlag) {
      return licenseStatus;

    } else {
      // eval key bad in full mode
      if (evalKeyFlag)
        licenseStatus = LICENSE_INVALID;

      // not ok, so ask for a license key again
      if (licenseStatus != LICENSE_OK) {
        // The user is prompted at most once more per call; if that key also fails, its status is
        // returned as is.
        this.initializeKey(home);
        licenseStatus = getLStatus();
      }

      return licenseStatus;
    }

  }

  //
  // Perform license status checks
  private int getLStatus()
  {

    int status = LICENSE_OK;

    License l = new License(keyString, IN_COOKIE);
    l.setCookie(IN_COOKIE);

    this.evalKeyFlag = l.keyIsEval(); // could be full key in eval mode

    boolean keyIsValid = l.keyIsValid();
    // keyIsEval and keyIsValid set the cookie to OUT_COOKIE once they get past their length
    // checks; if neither did, it is still IN_COOKIE and the key is rejected.
    if (l.getCookie() != OUT_COOKIE) {
      return LICENSE_INVALID;
    }
    if (!keyIsValid) {
      return LICENSE_INVALID;
    }

    boolean keyIsCurrent = l.keyIsCurrent();
    if (l.getCookie() != OUT_COOKIE) {
      return LICENSE_INVALID;
    }
    // A well-formed key whose date has passed gives LICENSE_EXPIRED rather than LICENSE_INVALID.
    if (!keyIsCurrent)
      return LICENSE_EXPIRED;

    // good key!
    return LICENSE_OK;

  }

  public static String getStatusLine()
  {
    String sl = "";
    if (evaluationFlag) {
      sl = evalStatusLine;
    }
    return sl;
  }


  //
  // Create an initial evaluation key file expiring one month from today
  private void initializeEvalKey(String home)
  {

    License l = new License(IN_COOKIE);

    java.util.Date thisday = new java.util.Date();

    // Date.setMonth rolls over, so December becomes January of the next year, and a day past the
    // next month's end rolls on, for example January 31 becomes early March.
    thisday.setMonth( thisday.getMonth() + 1);

    l.setKeyFromDateAndString(thisday,"DSEval");
    keyString = l.getKey();

    try {
      PrintStream pout = new PrintStream(new FileOutputStream(home + ".webeqrc"));
      pout.println(keyString);
      pout.close();
    } catch (Exception e) {
    }

    return;
  }

  //
  // Display dialog to get new license key from user
  private void initializeKey(String home)
  {

    License l = new License(IN_COOKIE);
    java.awt.Frame f = new java.awt.Frame();
    // KeyFrame is modal, so show() returns only once the dialog is hidden, by which time the Enter
    // button has passed the typed text to setKeyString.
    KeyFrame kf = new KeyFrame(f, this);
    kf.show();

    try {
      PrintStream pout = new PrintStream(new FileOutputStream(home + ".webeqrc"));
      pout.println(keyString);
      pout.close();
    } catch (Exception e) {
    }

    return;

  }

  public void setKeyString(String k)
  {
    keyString = k;
  }


}
