/*
 * Snapshot of a receiving session: its SessionState summary, blind flag, basis type with an
 * optional order or invoice id, plan, participants, applied ops and post or reopen flags;
 * supplierName may be omitted.
 */
package app.receiving

import app.tsd.SessionState

data class ReceivingSessionInfo(
    val summary: SessionState,
    val blind: Boolean,
    val basisType: String,
    val purchaseOrderId: String?,
    val invoiceId: String?,
    val plan: Map<String, Double>?,
    val participants: List<Participant>,
    val appliedLineOps: Set<String>,
    val docIds: List<String>,
    val lateAfterSubmit: Int,
    val canPost: Boolean,
    val canReopen: Boolean,
    val supplierName: String? = null,
)
