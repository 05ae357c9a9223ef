package dormevel.constants;

import java.awt.Font;
import java.util.Hashtable;

import dormevel.fonts.ExtendedChar;

/**
 * Maps characters to the glyphs that draw them: the first of Java's logical fonts that can show
 * the characters, found once per string.
 */
public class FontMapper {
  protected static final String[] FAMILIES = {"Serif", "SansSerif", "Dialog", "Monospaced"};
  protected static Hashtable familyOf = new Hashtable();

  public static ExtendedChar get(String s) {
    if (s == null) s = "?";
    String family = (String) familyOf.get(s);
    if (family == null) {
      family = FAMILIES[0];
      for (int i = 0; i < FAMILIES.length; i++) {
        if (new Font(FAMILIES[i], Font.PLAIN, 12).canDisplayUpTo(s) == -1) {
          family = FAMILIES[i];
          break;
        }
      }
      familyOf.put(s, family);
    }
    return new ExtendedChar(s, family);
  }
}
