package app.orders2

/**
 * A change shown ahead of the server, as [resolveTarget] reads it back from the order file; [key]
 * names the change (the notice id when the server reverted it, see [applyStatusChange]).
 */
sealed class FlashTarget {
    abstract val key: String

    /** The order's status, moved from [before] to [target]. */
    data class OrderStatus(val orderId: String, val before: String?, val target: String) : FlashTarget() {
        override val key get() = "$orderId:status"
    }

    /** One line's workflow status, moved from [before] to [target]. */
    data class ItemStatus(val orderId: String, val lineId: String, val before: String?, val target: String) : FlashTarget() {
        override val key get() = "$orderId:item:$lineId"
    }

    /** The table's waiter call, dismissed; [beforeTimestamp] is the call's time when it was dismissed. */
    data class WaiterCallDismiss(val orderId: String, val beforeTimestamp: String?) : FlashTarget() {
        override val key get() = "dismiss:$orderId"
    }

    /** The order moved from table [beforeQrCode] to [targetQrCode]; [message] is shown when it was reverted. */
    data class TableTransfer(val orderId: String, val beforeQrCode: String?, val targetQrCode: String, val message: String) : FlashTarget() {
        override val key get() = "$orderId:table"
    }
}
