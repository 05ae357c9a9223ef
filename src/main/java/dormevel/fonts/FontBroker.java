package dormevel.fonts;

import java.awt.Font;
import java.util.Hashtable;

/**
 * Hands out the fonts boxes draw with, made once per family, style and size. The families are
 * Java's logical fonts; the given family name is used when set, else the serif face.
 */
public class FontBroker {
  public static String family = "Serif";
  protected static Hashtable fonts = new Hashtable();

  /** clears the made fonts; with serif false, equations draw in the sans-serif face */
  public static void initialize(boolean serif) {
    family = serif ? "Serif" : "SansSerif";
    fonts.clear();
  }

  public static Font getFont(String name, int style, int size) {
    if (name == null) name = family;
    String key = name + "/" + style + "/" + size;
    Font f = (Font) fonts.get(key);
    if (f == null) {
      f = new Font(name, style, size);
      fonts.put(key, f);
    }
    return f;
  }
}
