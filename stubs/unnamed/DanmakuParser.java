// Stand-in for the danmaku library's parser: turns a danmaku source into items for a view.
package unnamed;

import java.util.List;

import master.flame.danmaku.danmaku.model.android.DanmakuContext;

public abstract class DanmakuParser {

    public abstract List<DanmakuItem> parse(DanmakuContext context);
}
