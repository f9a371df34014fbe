// Stand-in for the danmaku library's per-frame drawing state: the items on screen in one frame.
package unnamed;

public class DanmakuDrawState {

    public final int shownCount;

    public DanmakuDrawState(int shownCount) {
        this.shownCount = shownCount;
    }
}
