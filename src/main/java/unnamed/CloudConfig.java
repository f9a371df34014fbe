/*
 * Gson-mapped settings whose JSON keys come from the SerializedName annotations, not from the
 * field names. Renaming a field keeps the stored JSON readable, but changing an annotation breaks
 * reading of an existing cloud_config value.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * The cloud settings chosen before capture starts, kept as JSON in the cloud_config preference.
 */
public class CloudConfig {
    /** Age in ms after which a cached question is stale (CloudConfig.msgAffirmTime). */
    @SerializedName("sessionKey")
    private long msgAffirmTime;
    /** The chosen platform: the round, the room name and the question pool. */
    @SerializedName("session")
    private String platform;
    /** Danmaku on for everyone (CloudConfig.isFree). */
    @SerializedName("roomId")
    private boolean isFree;

    /**
     * Used when Gson builds an instance. Keys missing from the JSON leave 0, null and false.
     */
    public CloudConfig() {
    }

    public CloudConfig(long msgAffirmTime, String platform, boolean isFree) {
        this.msgAffirmTime = msgAffirmTime;
        this.platform = platform;
        this.isFree = isFree;
    }

    public long getMsgAffirmTime() {
        return msgAffirmTime;
    }

    public String getPlatform() {
        return platform;
    }

    public boolean isFree() {
        return isFree;
    }
}
