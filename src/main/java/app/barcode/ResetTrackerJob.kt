package app.barcode

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/** Effect body that applies the selected mode to [tracker] and clears its state. */
fun resetTrackerJob(tracker: ScanTracker, modeState: MutableState<AiValue>): suspend CoroutineScope.() -> Unit = {
    tracker.mode = modeState.value
    tracker.entries.clear()
    tracker.pendingMulti.clear()
    tracker.counts.clear()
}
