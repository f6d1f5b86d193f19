package strings

/** Texts of the cash received field: {amount} is the change due or the amount still missing. */
data class CashStrings(
    val receivedLabel: String = "Cash received",
    val receivedHint: String = "Empty: the exact amount",
    val changeTemplate: String = "Change: {amount}",
    val shortTemplate: String = "Short by {amount}",
)
