package outbox

import app.sync2.CommandRecord
import app.sync2.UuidGenerator

/** A journaled command whose answer the TSD store applies. */
data class OutboxEntry(val record: CommandRecord)

/** The server's answer to a TSD command, carrying its raw [response] body. */
sealed interface CommandAck

data class AckApplied(val response: String?) : CommandAck

data class AckRejected(val reason: String, val response: String?) : CommandAck

data class AckConflict(val reason: String, val response: String?) : CommandAck

data object AckPending : CommandAck

/** Ids for new sessions and lines: time-ordered, like the journal's operation ids. */
object OpIds {
    fun generate(now: Long): String = UuidGenerator.generate(now)
}
