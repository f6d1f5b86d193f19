package app.orders2

import kotlinx.serialization.Serializable

/** One payment kind's totals in a cash report; nothing in the app reads their figures. */
@Serializable
class PaymentTotals
