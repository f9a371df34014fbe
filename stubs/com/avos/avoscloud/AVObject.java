// Stand-in for the LeanCloud Android SDK (in-memory backend): a row of a class, saved into the process's store.
package com.avos.avoscloud;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class AVObject {
    final String className;
    private String objectId;
    private Date createdAt;
    private Date updatedAt;
    private final Map<String, Object> fields = new HashMap<>();
    /** Unsaved changes: keys set by put, and amounts added by increment (applied to the stored value). */
    private final Set<String> changed = new HashSet<>();
    private final Map<String, Number> deltas = new HashMap<>();

    public AVObject(String className) {
        this.className = className;
    }

    static AVObject create(String className) {
        return "_User".equals(className) ? new AVUser() : new AVObject(className);
    }

    public String getObjectId() {
        return objectId;
    }

    public Date getUpdatedAt() {
        return updatedAt == null ? null : new Date(updatedAt.getTime());
    }

    public void put(String key, Object value) {
        fields.put(key, value);
        changed.add(key);
        deltas.remove(key);
    }

    public String getString(String key) {
        Object value = fields.get(key);
        return value instanceof String ? (String) value : null;
    }

    public int getInt(String key) {
        Object value = fields.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public long getLong(String key) {
        Object value = fields.get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public boolean getBoolean(String key) {
        Object value = fields.get(key);
        return value instanceof Boolean && (Boolean) value;
    }

    public void increment(String key, Number amount) {
        fields.put(key, add(fields.get(key), amount));
        if (!changed.contains(key)) deltas.put(key, add(deltas.get(key), amount));
    }

    public void saveInBackground() {
        saveInBackground(null);
    }

    /**
     * The row is written on the calling thread before this returns and only the callback is posted
     * to the main looper, whereas LeanCloud saves over the network off that thread.
     */
    public void saveInBackground(final SaveCallback callback) {
        final AVException error = save();
        if (callback != null) AVOSCloud.post(() -> callback.done(error));
    }

    /**
     * The row is removed at once on the calling thread; LeanCloud sends the delete to its servers
     * in the background.
     */
    public void deleteInBackground() {
        synchronized (AVOSCloud.class) {
            if (objectId != null) AVOSCloud.table(className).remove(objectId);
        }
    }

    /** Reloads the fields from the store. */
    public void fetchInBackground(final GetCallback<AVObject> callback) {
        final AVException error;
        synchronized (AVOSCloud.class) {
            AVObject row = objectId == null ? null : AVOSCloud.table(className).get(objectId);
            error = row == null ? new AVException(101, "Object not found.") : null;
            if (row != null) load(row);
        }
        AVOSCloud.post(() -> callback.done(error == null ? this : null, error));
    }

    /** Writes the unsaved changes into the store (a new object gets an objectId) and reloads the stored row. */
    AVException save() {
        synchronized (AVOSCloud.class) {
            Map<String, AVObject> table = AVOSCloud.table(className);
            AVObject row;
            if (objectId == null) {
                row = new AVObject(className);
                row.objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
                row.createdAt = AVOSCloud.now();
                table.put(row.objectId, row);
            } else {
                row = table.get(objectId);
                if (row == null) return new AVException(101, "Object not found.");
            }
            for (String key : changed) row.fields.put(key, fields.get(key));
            for (Map.Entry<String, Number> delta : deltas.entrySet()) {
                row.fields.put(delta.getKey(), add(row.fields.get(delta.getKey()), delta.getValue()));
            }
            row.updatedAt = AVOSCloud.now();
            load(row);
            return null;
        }
    }

    AVObject copy() {
        AVObject copy = create(className);
        copy.load(this);
        return copy;
    }

    private void load(AVObject row) {
        objectId = row.objectId;
        createdAt = row.createdAt;
        updatedAt = row.updatedAt;
        fields.clear();
        fields.putAll(row.fields);
        changed.clear();
        deltas.clear();
    }

    Object value(String key) {
        switch (key) {
            case "objectId":
                return objectId;
            case "createdAt":
                return createdAt;
            case "updatedAt":
                return updatedAt;
            default:
                return fields.get(key);
        }
    }

    static boolean integral(Object n) {
        return n instanceof Integer || n instanceof Long || n instanceof Short || n instanceof Byte;
    }

    private static Number add(Object base, Number amount) {
        Number n = base instanceof Number ? (Number) base : 0;
        if (integral(n) && integral(amount)) return n.longValue() + amount.longValue();
        return n.doubleValue() + amount.doubleValue();
    }
}
