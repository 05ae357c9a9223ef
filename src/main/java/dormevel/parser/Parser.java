package dormevel.parser;

import dormevel.app.Handler;
import dormevel.schema.Box;
import dormevel.util.ErrorHandler;

/**
 * An input language. Main loads dormevel.parser.NAME.NAME by name; parse adds the boxes read from
 * in (after the macro definitions in macros) as children of root, and reports bad input to err.
 */
public interface Parser {
  public void init(Handler h);

  public void parse(String in, String macros, Box root, ErrorHandler err);
}
