package app.tsd;

public final class NoOpSyncListener implements ApiResult {
    public static final NoOpSyncListener INSTANCE;

    static {
        INSTANCE = new NoOpSyncListener();
    }
}
