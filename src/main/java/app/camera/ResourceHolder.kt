package app.camera

import app.draw.ScanEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.merge

/**
 * The TSD shell's scan sources merged into one flow: the scanners given by the activity, plus
 * [secondary] for scans handed in by the UI (e.g. simulation).
 */
class ResourceHolder(sources: List<Flow<ScanEvent>>) {

    val secondary = MutableSharedFlow<ScanEvent>(extraBufferCapacity = 16)

    val events: Flow<ScanEvent> = merge(*(sources + secondary).toTypedArray())
}
