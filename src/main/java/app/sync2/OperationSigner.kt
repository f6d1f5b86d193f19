package app.sync2

/** Resolves the signing key a record's v2 proof refers to. */
interface OperationSigner {
    /** The state of that key: null when it proves the record, else one of [KNOWN_KEY_STATES] or another state. */
    suspend fun resolveKey(record: CommandRecord): String?

    companion object {
        val KNOWN_KEY_STATES: Set<String> = setOf("v2_key_unknown", "v2_key_revoked", "v2_key_expired")
    }
}
