/*
 * Holds one holder's claim on an order: its phase, attempts, optional return and phase-change
 * history.
 */
package app.orders2

internal data class Block<Cmd>(
    val holderSub: String,
    val takenAt: String,
    val phase: String,
    val attempts: List<Attempt<Cmd>>,
    val ret: Return<Cmd>?,
    val history: List<PhaseChange>,
)
