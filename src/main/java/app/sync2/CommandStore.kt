package app.sync2

/** The durable command journal, in submission (seq) order. */
interface CommandStore {
    suspend fun all(): List<CommandRecord>

    suspend fun get(operationId: String): CommandRecord?

    /** Gives the next sequence number to [build] and stores the record it returns. */
    suspend fun allocateAndInsert(build: (Long) -> CommandRecord): CommandRecord

    suspend fun update(record: CommandRecord)

    suspend fun delete(operationId: String)

    /** Keeps the ids an applied command resolved, for the commands that depend on it. */
    suspend fun saveIds(operationId: String, ids: Map<String, Long>)

    suspend fun appliedIds(operationIds: List<String>): Map<String, Long>

    /** Records that may still be sent. */
    suspend fun syncCandidates(): List<CommandRecord> = all().filter {
        it.state == DeliveryState.PENDING || it.state == DeliveryState.SUBMITTED || it.state == DeliveryState.UNCERTAIN
    }
}
