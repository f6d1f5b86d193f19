package app.sync3

/** Where an incoming transfer stands on this warehouse's side ([IncomingTransfer.resolveStatus]). */
enum class TransferStatus { IN_TRANSIT, RECEIVING, RECEIVED }
