package app.sync2

/** A journaled command on its way out, with the ids its dependencies resolved to. */
data class OutgoingCommand(val record: CommandRecord, val resolvedIds: Map<String, Long> = emptyMap())
