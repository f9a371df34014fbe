// Stand-in for the danmaku library's context: the drawing style of a DanmakuView and its item factory.
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;

import unnamed.DanmakuItem;

public class DanmakuContext {

    /** Makes items of a type. */
    public final Factory t = new Factory();

    /** Kept as given: borderStyle, duplicateMerging, overlapping (this stand-in lets items overlap). */
    public int borderStyle;
    public float borderWidth = 1f;
    public boolean duplicateMerging;
    public float scrollSpeed = 1f;
    public float textScale = 1f;
    /** Rows per item type; a type without an entry uses as many rows as fit. */
    public HashMap<Integer, Integer> maxLines = new HashMap<>();
    public HashMap<Integer, Boolean> overlapping = new HashMap<>();
    /** Most items on screen at once; 0 means no limit. */
    public int maxOnScreen;

    public static DanmakuContext a() {
        return new DanmakuContext();
    }

    public DanmakuContext a(int style, float width) {
        borderStyle = style;
        borderWidth = width;
        return this;
    }

    public DanmakuContext a(boolean merging) {
        duplicateMerging = merging;
        return this;
    }

    public DanmakuContext b(float speed) {
        scrollSpeed = speed;
        return this;
    }

    public DanmakuContext a(float scale) {
        textScale = scale;
        return this;
    }

    public DanmakuContext a(HashMap<Integer, Integer> lines) {
        maxLines = lines;
        return this;
    }

    public DanmakuContext b(HashMap<Integer, Boolean> overlappingPerType) {
        overlapping = overlappingPerType;
        return this;
    }

    public DanmakuContext a(int max) {
        maxOnScreen = max;
        return this;
    }

    public static class Factory {

        public DanmakuItem a(int type) {
            return new DanmakuItem(type);
        }
    }
}
