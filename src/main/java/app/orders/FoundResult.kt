/*
 * Wraps an Outcome as a PriceEntry, printed as Found(outcome=...).
 */
package app.orders

import app.sync2.Outcome

data class FoundResult(val outcome: Outcome): PriceEntry {
    override fun toString(): String = "Found(outcome=$outcome)"
}
