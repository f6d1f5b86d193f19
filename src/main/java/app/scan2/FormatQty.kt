package app.scan2

import java.util.Locale

/** Display string for a quantity: whole numbers without ".0"; fractions up to 3
 *  places with trailing zeros trimmed. */
fun formatQty(unit: String, qty: Double): String =
    (if (qty % 1.0 == 0.0) {
        // Reached only for whole values, including negative ones: 3.0 shows as "3" and -2.0 as
        // "-2".
        qty.toLong().toString()
    } else {
        // Locale.ROOT keeps the decimal point a dot, which the trimEnd('.') below depends on. For
        // example, 2.5 becomes "2.500" and then "2.5", and 0.0004 becomes "0.000" and then "0".
        String.format(Locale.ROOT, "%.3f", qty).trimEnd('0').trimEnd('.')
    }) + (if (unit.length > 0) " $unit" else "")
