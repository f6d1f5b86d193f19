package app.receiving

import app.tsd.SessionSummary

/**
 * Session details for receiving; purchaseOrderId, invoiceId and plan may each be null.
 */
data class ReceivingSessionInfo(
    val summary: SessionSummary,
    val blind: Boolean,
    val basisType: String,
    val purchaseOrderId: String?,
    val invoiceId: String?,
    val plan: Map<*, *>?,
    val participants: List<*>,
    val appliedLineOps: Set<*>,
    val docIds: List<*>,
    val lateAfterSubmit: Int,
    val canPost: Boolean,
    val canReopen: Boolean,
)
