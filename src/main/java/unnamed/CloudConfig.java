package unnamed;

/**
 * The cloud settings chosen before capture starts, kept as JSON in the cloud_config preference.
 */
public class CloudConfig {
    /** Age in ms after which a cached question is stale (CloudConfig.msgAffirmTime). */
    private long sessionKey;
    /** The chosen platform: the round, the room name and the question pool. */
    private String session;
    /** Danmaku on for everyone (CloudConfig.isFree). */
    private boolean roomId;

    public CloudConfig() {
    }

    public CloudConfig(long sessionKey, String session, boolean roomId) {
        this.sessionKey = sessionKey;
        this.session = session;
        this.roomId = roomId;
    }

    public long getSessionKey() {
        return sessionKey;
    }

    public String getSession() {
        return session;
    }

    public boolean getRoomId() {
        return roomId;
    }
}
