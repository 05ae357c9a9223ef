package dormevel.util;

/**
 * Collects the errors found in an equation's input and prints each one.
 */
public class ErrorHandler {
  public int count = 0;
  public String last;

  public void error(String message) {
    count++;
    last = message;
    System.out.println("DormeVel Error: " + message);
  }
}
