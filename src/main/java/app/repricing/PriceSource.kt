package app.repricing

/** Where a product's system price comes from, stamped as `priceSource` on the product; [OVERRIDE] is a price set by hand. */
enum class PriceSource(val wire: String) {
    OVERRIDE("override"),
}
