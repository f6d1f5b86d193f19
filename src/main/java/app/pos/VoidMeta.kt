/*
 * Optional reason, disposition and approval for a void, all defaulting to null.
 */
package app.pos

import app.orders2.ReceiptApproval

data class VoidMeta(
    val reason: String? = null,
    val disposition: VoidDisposition? = null,
    val approval: ReceiptApproval? = null,
)
