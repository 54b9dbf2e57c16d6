// Stands in for a library configuration holding a list of items (a library internal).
package settings;

import java.util.List;

/** A configuration; only its items are read. */
public class Config {
    public List items;
}
