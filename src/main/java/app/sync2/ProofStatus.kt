package app.sync2

/** Whether a record's v2 proof can be checked. */
sealed interface ProofStatus {
    data object Missing : ProofStatus
    data object Unsupported : ProofStatus
    data object Verified : ProofStatus
}
