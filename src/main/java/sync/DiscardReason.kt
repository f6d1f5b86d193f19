package sync

/** Why a stuck offline operation is discarded from the queue. */
enum class DiscardReason { REJECTED, CONFLICT, QUARANTINED }
