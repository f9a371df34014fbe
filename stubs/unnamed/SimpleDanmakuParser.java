// Stand-in for the danmaku library's parser without a source: a view fed only by added items.
package unnamed;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.android.DanmakuContext;

public class SimpleDanmakuParser extends DanmakuParser {

    @Override
    public List<DanmakuItem> parse(DanmakuContext context) {
        return new ArrayList<>();
    }
}
