package app.bill

import java.util.Locale
import kotlin.math.roundToLong

/**
 * isZeroDecimal trims and uppercases the code, so " jpy " counts, while currencySymbol only
 * uppercases. toMinorUnits: 12.34 EUR gives 1234, and roundToLong throws on NaN.
 */
object Money {
    // Currencies without minor units.
    val zeroDecimalCurrencies = setOf(
        "JPY", "KRW", "VND", "CLP", "ISK", "HUF", "TWD",
        "UGX", "XAF", "XOF", "BIF", "DJF", "GNF", "KMF", "PYG", "RWF",
        "VUV", "XPF",
    )

    /** Amount with thousands separators, two decimals (none for a zero-decimal currency) and the currency symbol. */
    fun formatMoney(currency: String, amount: Double): String {
        // Zero-decimal currencies are printed with no fractional part at all.
        val digits = if (isZeroDecimal(currency)) 0 else 2
        // Locale.ROOT fixes ',' as the grouping and '.' as the decimal mark on every device, so
        // the replace below only swaps grouping. Example: USD 1234567.891 gives "1 234 567.89 $",
        // JPY 1234.4 gives "1 234 JPY".
        val number = "%,.${digits}f".format(Locale.ROOT, amount)
            .replace(',', ' ') // thousands separator as a space
        return "$number ${currencySymbol(currency)}".trim()
    }

    /** Minor units → amount by ISO 4217: for a zero-decimal currency the minor
     *  units already are the amount. */
    fun toAmount(minor: Long, currency: String): Double =
        if (isZeroDecimal(currency)) minor.toDouble() else minor / 100.0

    /** Whether the currency is a zero-decimal one (JPY, KRW, VND, …). */
    fun isZeroDecimal(currency: String): Boolean =
        zeroDecimalCurrencies.contains(currency.trim().uppercase(Locale.ROOT))

    /** A currency symbol for the ISO 4217 code, or the code itself when there is none. */
    fun currencySymbol(currency: String): String = when (currency.uppercase(Locale.ROOT)) {
        "USD" -> "$"; "EUR" -> "€"; "GEL" -> "₾"; "RUB" -> "₽"
        else -> currency
    }

    /** Amount → minor units by ISO 4217: for zero-decimal currencies this is
     *  the amount as is, for the rest — amount × 100, rounded. */
    fun toMinorUnits(currency: String, amount: Double): Long =
        (if (isZeroDecimal(currency)) amount else amount * 100).roundToLong()
}
