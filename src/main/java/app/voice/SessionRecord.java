package app.voice;

import work.model.EventBatch;

// Session entry stored in the session list.
public final class SessionRecord {
    public final EventBatch session;
    public final int priority;
    public final long createdAt;

    /**
     * Fields are fixed at construction; MediaSessionManager ranks records by selected values.
     */
    public SessionRecord(EventBatch session, int priority, long createdAt) {
        this.session = session;
        this.priority = priority;
        this.createdAt = createdAt;
    }
}
