/*
 * Process-wide holder of one mutable state flow that starts at null, plus a read-only StateFlow
 * view of it for collectors.
 */
package app.pairing;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class SharedState {
    public static final SharedState INSTANCE;
    public static final StateFlow sharedStateChannel;
    public static final MutableStateFlow sharedStateFlow;

    static {
        SharedState sharedState = new SharedState();
        INSTANCE = sharedState;
        sharedStateFlow = StateFlowKt.MutableStateFlow(null);
        // The read-only view reads the mutable flow's value, so writes to sharedStateFlow reach
        // its collectors.
        sharedStateChannel = FlowKt.asStateFlow(SharedState.sharedStateFlow);
    }
}
