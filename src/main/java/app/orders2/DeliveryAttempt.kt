package app.orders2

/** One failed delivery attempt; [decision] stays null until it is retried or returned. */
typealias DeliveryAttempt = Attempt

/** The return history's name for the same attempt row ([HistoryEntry.attempts]). */
typealias ReceiptAttemptRow = Attempt
