// Stands in for a library internal merged by R8: a source whose entries the dispatch adapter copies into a list.
package sources;

import java.util.List;

/** Holds a list of entries. */
public class Source {
    public List entries;
}
