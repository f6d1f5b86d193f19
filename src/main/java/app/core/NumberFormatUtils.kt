package app.core

import app.journal.sync.formatPrice
import app.strings.StringBundle

/** Price and unit texts of the price labels. */
object NumberFormatUtils {
    /** [price] in major units as the label prints it, [pattern] being the currency code. */
    fun formatPrice(pattern: String, price: Double): String = pattern.formatPrice(price)

    /** The label of [unit] in [formatter]'s language. */
    fun formatUnit(unit: String, formatter: StringBundle): String = formatter.unitLabel(unit)
}
