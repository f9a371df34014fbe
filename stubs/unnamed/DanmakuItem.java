// Stand-in for the danmaku library's item: one line of text that scrolls across the view.
package unnamed;

public class DanmakuItem {

    /** Text. */
    public CharSequence b;
    /** Text colour. */
    public int e;
    /** Shadow colour. */
    public int h;
    /** Border colour, drawn around live items. */
    public int k;
    /** Text size in pixels. */
    public float j;
    /** Padding between text and border, in pixels. */
    public int l;
    /** Priority. */
    public int m;
    /** Live item (sent by a user now rather than loaded). */
    public boolean w;

    private final int type;
    private long time;

    public DanmakuItem(int type) {
        this.type = type;
    }

    /** Sets when the item shows, in the view's time (ms since it started). */
    public void d(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }
}
