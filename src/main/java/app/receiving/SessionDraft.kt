/*
 * A SessionEntry draft with an optional id, purchase order, untyped provisional plan and invoice
 * number.
 */
package app.receiving

data class SessionDraft(
    val id: String?,
    val po: PurchaseOrderBasis? = null,
    val provisionalPlan: Map<*, *>? = null,
    val invoiceNumber: String? = null,
) : SessionEntry {
    /**
     * Prints the nested po through its own toString.
     */
    override fun toString(): String =
        "Session(id=$id, po=$po, provisionalPlan=$provisionalPlan, invoiceNumber=$invoiceNumber)"
}
