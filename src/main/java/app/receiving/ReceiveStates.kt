package app.receiving

/** The receiving entries that carry no data: nothing chosen yet, scanning a basis, and the session closed. */
object ReceiveIdle : SessionEntry

object ReceiveScanning : SessionEntry

object ReceiveClosed : SessionEntry
