package app.orders2

/** One failed delivery attempt; [decision] stays null until it is retried or returned. */
typealias DeliveryAttempt = Attempt
