/*
 * Immutable entry that pairs a playback controller with the priority and createdAt values
 * MediaSessionManager ranks by.
 */
package app.voice;

// Session entry stored in the session list.
public final class SessionRecord {
    public final PlaybackController session;
    public final int priority;
    public final long createdAt;

    public SessionRecord(PlaybackController session, int priority, long createdAt) {
        this.session = session;
        this.priority = priority;
        this.createdAt = createdAt;
    }
}
