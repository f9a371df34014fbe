/*
 * Holds the title of one search hit, fixed when the object is built.
 */
package unnamed;

public class SearchItem {
    private final String title;

    public SearchItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
