package app.pairing;

import flow.MutableStateFlow;
import flow.ReadOnlyStateFlow;
import flow.StateFactory;

public final class SharedState {
    public static final SharedState INSTANCE;
    public static final ReadOnlyStateFlow sharedStateChannel;
    public static final MutableStateFlow sharedStateFlow;

    static {
        SharedState sharedState = new SharedState();
        INSTANCE = sharedState;
        sharedStateFlow = StateFactory.create(null);
        sharedStateChannel = new ReadOnlyStateFlow(SharedState.sharedStateFlow);
    }
}
