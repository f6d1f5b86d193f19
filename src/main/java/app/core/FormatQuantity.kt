package app.core

/** A quantity as the stock and stocktake screens show it. */
fun formatQuantity(value: Double): String {
    // Whole values print without decimals, for example 5.0 gives "5".
    return if (value == Math.rint(value)) {
        value.toLong().toString()
    } else {
        "%.3f".format(value).trimEnd('0').trimEnd('.', ',')
    }
}
