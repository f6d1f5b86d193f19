/*
 * Thin wrappers that send an order action or a courier lifecycle command.
 */
package app.orders2

internal suspend fun ApiClient.submitOrderAction(
        orderId: String,
        action: String,
        srTicketHex: String,
    ) {
        order(orderId, action, srTicketHex)
    }

internal suspend fun OrderSync.submitCourierLifecycle(orderId: String, srTicketHex: String, command: CourierLifecycleCommand): String? {
        val result =
            updateLifecycle(
                orderId,
                srTicketHex,
                command,
            )
        if (result.success) return null
        // For example, " courier_lifecycle_expired " becomes "expired", and a null, empty or
        // bare-prefix error becomes "write_failed".
        val raw = result.error?.trim().orEmpty().removePrefix("courier_lifecycle_")
        return raw.ifEmpty { "write_failed" }
    }
