package discounts

/** The discounts applied to a payment, told in one line under the totals. */
data class DiscountSummary(val title: String)
