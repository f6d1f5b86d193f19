package app.scan;

import q0.P_2;
import q0.e0_2;
import q0.q_2;

public final class FeedbackState {
    public final e0_2 severity;
    public final e0_2 count;

    /**
     * Starts at severity OK with a count of zero.
     */
    public FeedbackState() {
        this.severity = q_2.P(Severity.OK, P_2.L);
        this.count = q_2.P(0, P_2.L);
    }
}
