/*
 * Holds an immutable snapshot of one stocktake session: identity, status and revision, scope and
 * counting settings, per-product quantity maps, slot lists, the product lookup, and flags for
 * which actions are allowed. StocktakeListContent reads recountTasks to build its sections. It
 * reads products to resolve product ids and falls back to a placeholder when an id is absent.
 */
package app.stocktake

import app.tsd.CellStatus

/**
 * Every field is a val, so an update means building a new instance, for example with copy.
 */
data class StocktakeState(
    val sessionId: String?,
    val status: CellStatus,
    val rev: Long,
    val scope: StocktakeScope,
    val blind: Boolean,
    val rule: String,
    val zone: String?,
    val createdBySub: String?,
    val participants: List<String>,
    val events: List<StEvent>,
    val counted: Map<String, Double>,
    val mine: Map<String, Double>,
    val slots: List<StocktakeSlot>,
    val scopeProducts: List<StProduct>,
    val remaining: List<StocktakeSlot>,
    val discrepancies: List<StocktakeSlot>,
    val unknown: Map<String, Double>,
    val expected: Map<String, Double>,
    val products: Map<String, StProduct>,
    val pendingOps: Int,
    val canPost: Boolean,
    val canReopen: Boolean,
    val canCancel: Boolean,
    val canAssign: Boolean,
    val recountTasks: List<InboxEvent>,
    val suppliers: Map<String, String>,
    val lateAfterSubmit: Int,
    val loadedAtMs: Long?,
    val serverError: String?,
    val catalogLoaded: Boolean,
    val comment: String? = null,
) {
    /**
     * comment is left out of this text, so two states that differ only in comment print the same,
     * although data-class equality still compares them.
     */
    override fun toString(): String =
        "StState(sessionId=$sessionId, status=$status, rev=$rev, scope=$scope, blind=$blind, rule=$rule, " +
            "zone=$zone, createdBySub=$createdBySub, participants=$participants, events=$events, " +
            "counted=$counted, mine=$mine, slots=$slots, scopeProducts=$scopeProducts, remaining=$remaining, " +
            "discrepancies=$discrepancies, unknown=$unknown, expected=$expected, products=$products, " +
            "pendingOps=$pendingOps, canPost=$canPost, canReopen=$canReopen, canCancel=$canCancel, " +
            "canAssign=$canAssign, recountTasks=$recountTasks, suppliers=$suppliers, " +
            "lateAfterSubmit=$lateAfterSubmit, loadedAtMs=$loadedAtMs, serverError=$serverError, " +
            "catalogLoaded=$catalogLoaded)"
}
