/*
 * Suspending function object that, when invoked, collects ListenSignal.events into a
 * ListenPermissionCollector built from the stored context and VoiceController.
 */
package app.audio.flow

import android.content.Context
import app.audio.signal.ListenSignal
import app.voice.VoiceController
import kotlinx.coroutines.CoroutineScope

class PermissionCheckCoroutine(
    val appContext: Context,
    val permissionGate: VoiceController,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        ListenSignal.events.collect(ListenPermissionCollector(appContext, permissionGate))
    }
}
