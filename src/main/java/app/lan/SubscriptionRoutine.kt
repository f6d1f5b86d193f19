package app.lan

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand

/** Suspend bodies chosen by the caller: a session run on the IO dispatcher, or a sharing-command sequence. */
internal class SubscriptionRoutine(
    private val store: Any,
) {
    suspend fun runSession(s: String, intValue: Int): Any? = withContext(Dispatchers.IO) {
        sessionRoutine(s, intValue, store as LanSessionStore)
    }

    suspend fun emitPhases(collector: FlowCollector<SharingCommand>, count: Int) {
        val timing = store as Ya.e0_2
        // With any subscriber, sharing starts at once; otherwise wait a, optionally STOP and wait
        // b, then reset the replay cache.
        if (count > 0) { collector.emit(SharingCommand.START); return }
        delay(timing.a)
        // A b of zero skips the intermediate STOP.
        if (timing.b > 0L) { collector.emit(SharingCommand.STOP); delay(timing.b) }
        collector.emit(SharingCommand.STOP_AND_RESET_REPLAY_CACHE)
    }
}
