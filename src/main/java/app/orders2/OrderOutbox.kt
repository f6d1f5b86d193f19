package app.orders2

import app.sync2.CommandRecord
import app.sync2.CommandRequest
import sink.EngineSink

/** The order commands of the list; they go to the journal once the sync session set [engineSink]. */
class OrderOutbox {
    @Volatile
    var engineSink: EngineSink? = null

    /** Journals [request]; null while no sync session runs. */
    suspend fun write(request: CommandRequest): CommandRecord? = engineSink?.submit(request)
}
