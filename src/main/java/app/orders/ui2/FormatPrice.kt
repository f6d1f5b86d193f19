package app.orders.ui2

import app.bill.Money.formatMoney

/** [value] in [currency] as the order screens print money. */
fun formatPrice(currency: String, value: Double): String = formatMoney(currency, value)
