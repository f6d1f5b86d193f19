/*
 * Holds two observable Compose states: a severity starting at OK and a count starting at 0.
 * Writing a value equal to the current one does not count as a change.
 */
package app.scan;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

public final class FeedbackState {
    public final MutableState<Severity> severity;
    public final MutableState<Integer> count;

    public FeedbackState() {
        this.severity = SnapshotStateKt.mutableStateOf(Severity.OK, SnapshotStateKt.structuralEqualityPolicy());
        this.count = SnapshotStateKt.mutableStateOf(0, SnapshotStateKt.structuralEqualityPolicy());
    }
}
