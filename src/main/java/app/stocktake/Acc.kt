package app.stocktake

/** Running totals for one product's tally. */
data class Acc(
    val product: StProduct,
    var boxes: Int = 0,
    var qty: Double? = 0.0,
    val per: MutableSet<Double> = HashSet(),
    val ssccs: MutableList<Sscc> = ArrayList(),
    val marks: MutableList<String> = ArrayList(),
)
