package app.bill

/** The state of a table offered for a transfer: a busy one takes no transfer. */
enum class TransferStatus { BUSY }
