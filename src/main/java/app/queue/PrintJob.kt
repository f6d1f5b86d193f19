package app.queue

/**
 * equals ignores title, target, createdAt and updatedAt, so those alone never distinguish jobs.
 */
data class PrintJob(
    val id: String,
    val title: String,
    val target: PrintSink,
    val bytes: ByteArray,
    val createdAt: Long,
    val status: PrintJobStatus,
    val attempts: Int,
    val nextAttemptAt: Long,
    val lastError: String?,
    val updatedAt: Long,
) {
    // ByteArray defeats data-class equality, so bytes are compared by content; the hash uses the id only.
    override fun equals(other: Any?): Boolean =
        other is PrintJob && id == other.id && status == other.status &&
            attempts == other.attempts && nextAttemptAt == other.nextAttemptAt &&
            lastError == other.lastError && bytes.contentEquals(other.bytes)

    /**
     * Equal jobs always share an id, so id-only hashing keeps the contract.
     */
    override fun hashCode(): Int = id.hashCode()
}
