package app.sync2

/** A poll found the server's verdict. */
data class FoundOutcome(val response: CommandResponse) : Outcome {
    override val raw: String? get() = response.raw
}

/** A poll found no verdict ([ABSENT]) or was refused ([UNAUTHORIZED]). */
enum class EmptyOutcome : Outcome {
    ABSENT, UNAUTHORIZED;

    override val raw: String? get() = null
}

/** A poll failed; [retryable] is true when the network failed. */
data class FailedOutcome(val detail: String, val retryable: Boolean) : Outcome {
    override val raw: String? get() = null
}
