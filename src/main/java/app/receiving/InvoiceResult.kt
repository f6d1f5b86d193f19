/*
 * Immutable invoice header fields, each possibly null, plus the parsed invoice lines.
 */
package app.receiving

data class InvoiceResult(
    val supplierName: String?,
    val docNumber: String?,
    val docDate: String?,
    val lines: List<InvoiceLine>,
)
