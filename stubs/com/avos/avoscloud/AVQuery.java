// Stand-in for the LeanCloud Android SDK (in-memory backend): queries over the process's store.
package com.avos.avoscloud;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class AVQuery<T extends AVObject> {
    private final String className;
    /**
     * Equality filters and one sort key are all this query keeps, where LeanCloud offers many more
     * conditions.
     */
    private final Map<String, Object> equalTo = new LinkedHashMap<>();
    private String orderKey;
    private boolean descending;

    public AVQuery(String className) {
        this.className = className;
    }

    public AVQuery<T> whereEqualTo(String key, Object value) {
        equalTo.put(key, value);
        return this;
    }

    public AVQuery<T> orderByAscending(String key) {
        orderKey = key;
        descending = false;
        return this;
    }

    public AVQuery<T> orderByDescending(String key) {
        orderKey = key;
        descending = true;
        return this;
    }

    /**
     * Runs at once over the in-process table and never passes an error; only the callback is
     * posted, while LeanCloud queries its servers and can fail.
     */
    public void findInBackground(final FindCallback<T> callback) {
        final List<T> found = find();
        AVOSCloud.post(() -> callback.done(found, null));
    }

    /** Answers the first match, or null (with no exception) when nothing matches. */
    public void getFirstInBackground(final GetCallback<T> callback) {
        List<T> found = find();
        final T first = found.isEmpty() ? null : found.get(0);
        AVOSCloud.post(() -> callback.done(first, null));
    }

    @SuppressWarnings("unchecked")
    private List<T> find() {
        List<T> found = new ArrayList<>();
        synchronized (AVOSCloud.class) {
            rows:
            for (AVObject row : AVOSCloud.table(className).values()) {
                for (Map.Entry<String, Object> condition : equalTo.entrySet()) {
                    if (!same(row.value(condition.getKey()), condition.getValue())) continue rows;
                }
                found.add((T) row.copy());
            }
        }
        if (orderKey != null) {
            found.sort((a, b) -> (descending ? -1 : 1) * compare(a.value(orderKey), b.value(orderKey)));
        }
        return found;
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) return compare(a, b) == 0;
        return Objects.equals(a, b);
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        if (a instanceof Number && b instanceof Number) {
            if (AVObject.integral(a) && AVObject.integral(b)) return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a.getClass() != b.getClass() || !(a instanceof Comparable)) {
            return a.getClass().getName().compareTo(b.getClass().getName());
        }
        return ((Comparable<Object>) a).compareTo(b);
    }
}
