package app.orders2

/** Reads the order's courier part (domain, orderId); null when there is nothing to read. */
typealias CourierSendCommand = suspend (String, String) -> CourierLifecycleState?

/** Writes the command to the order (domain, orderId, cmd); answers a rejection code, or null when the write went through. */
typealias CourierCommandSender = suspend (String, String, Command) -> String?

/** Whether the account lacks credentials to write. */
typealias CourierCredentialsChecker = () -> Boolean
