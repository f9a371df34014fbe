// Stand-in for the danmaku library's view callbacks (master.flame.danmaku).
package unnamed;

public class DanmakuCallbacks {

    public interface DanmakuListener {

        /** The view has stopped; this stand-in never stops on its own. */
        void a();

        /** The view is prepared and can be started. */
        void b();

        /** Per-frame drawing state. */
        void a(DanmakuDrawState drawState);

        /** An item's time has come and it is now on screen. */
        void a(DanmakuItem item);
    }
}
