package app.tsd

import barcode.gs1.ScanClass

/** Товар найден при однозначном скане. */
data class ScannedProduct(
    val product: TsdProduct,
    val qty: Double?,        // количество из весового штрихкода
    val markingCode: String?, // код маркировки, если распознан
    val scan: ScanClass
) : LookupOutcome {
    /**
     * The log form uses the label "Product" instead of the class name and lists the fields in
     * declaration order.
     */
    override fun toString(): String =
        "Product(product=$product, qty=$qty, markingCode=$markingCode, scan=$scan)"
}
