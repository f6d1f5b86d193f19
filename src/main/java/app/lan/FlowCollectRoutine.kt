/*
 * Collects the session's events flow with an EventRouter built from a counter starting at zero,
 * the caller's scope and the bridge manager.
 */
package app.lan

import app.audio.flow.EventRouter
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

internal class FlowCollectRoutine(
    private val sink: SyncSession,
    private val scope: BridgeManager,
) {
    suspend fun run(onEmit: CoroutineScope) {
        val ref = Ref.IntRef()
        ref.element = 0
        sink.events.collect(EventRouter(ref, onEmit, scope))
    }
}
