/*
 * Holds one pick line's quantities and state flags as an immutable value, and derives the amount
 * still open from what is required, covered, short and pending substitution.
 */
package app.picking

import app.camera.Preconditions

/**
 * Example: required 10, covered 6, shortOpen 1 and pending substitutes 2 give 1 open; covered 12
 * would clamp to 0 before normalizing.
 */
data class PickLineState(
  val lineId: String,
  val qty: Double,
  val required: Double,
  val picked: Double,
  val shortOpen: Double,
  val shortAccepted: Double,
  val substitutePending: Map<String, Double>,
  val substituteAccepted: Map<String, Double>,
  val checked: Double,
  val cancelled: Boolean,
  val covered: Double,
  val pendingDecision: Boolean,
  val done: Boolean,
  val checkedOk: Boolean,
  val returnQty: Double,
) {
  // Остаток: требуемое минус покрытое, открытая недостача и ожидающие замены (не меньше нуля).
  val openQuantity: Double
    get() = Preconditions.normalizeQuantity(kotlin.math.max(0.0, required - covered - shortOpen - substitutePending.values.sum()))
}
