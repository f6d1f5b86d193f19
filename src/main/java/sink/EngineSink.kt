package sink

import app.sync2.CommandRecord
import app.sync2.CommandRequest
import app.sync2.SyncEngine

/** Hands order commands to the sync [engine] and calls [onChange] once each is journaled. */
class EngineSink(val engine: SyncEngine, private val onChange: () -> Unit) {
    suspend fun submit(request: CommandRequest): CommandRecord = engine.submit(request).also { onChange() }
}
