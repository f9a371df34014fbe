/*
 * Wraps the hits of one search and reports an empty list the same way as no list.
 */
package unnamed;

import java.util.List;

public class SearchResult {
    private final List<SearchItem> items;

    public SearchResult(List<SearchItem> items) {
        this.items = items;
    }

    /** The results in the engine's order, or null when nothing was found. */
    public List<SearchItem> getItems() {
        // Empty and null both come out as null, so callers need only one null check before reading
        // hits.
        return items == null || items.isEmpty() ? null : items;
    }
}
