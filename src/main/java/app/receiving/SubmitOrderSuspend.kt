/*
 * Opens a receipt session for a purchase order and publishes a SessionDraft holding the order's
 * left-by-product amounts to resultState. A JournalException instead sets errorState to its
 * message, or to journal when the message is null; other exceptions propagate.
 */
package app.receiving

import app.obveren.SessionState
import app.sync2.JournalException
import app.tsd.MoveType

class SubmitOrderSuspend(
    val repo: SessionState,
    val order: PurchaseOrderBasis,
    val resultState: q0.W_2<Any?>,
    val errorState: q0.W_2<Any?>,
) : suspend (Va.C_2) -> Unit {

    override suspend fun invoke(scope: Va.C_2) {
        try {
            val sessionId = repo.sessions.openSession(
                repo.actor,
                MoveType.RECEIPT,
                jb.C_2(
                    mapOf(
                        "type" to jb.n_2.c("purchase-order"),
                        "purchaseOrderId" to jb.n_2.c(order.id)
                    )
                )
            )
            resultState.value = SessionDraft(sessionId, order, order.leftByProduct())
        } catch (e: JournalException) {
            errorState.value = e.message ?: "journal"
        }
    }
}
