// Stand-in for the danmaku library's source adapter: supplies the parser whose items a view starts with.
package unnamed;

import java.util.List;

import master.flame.danmaku.danmaku.model.android.DanmakuContext;

public abstract class DanmakuAdapter {

    protected abstract DanmakuParser b();

    public List<DanmakuItem> load(DanmakuContext context) {
        return b().parse(context);
    }
}
