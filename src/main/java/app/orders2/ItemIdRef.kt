/*
 * Serializable item reference with an id, a quantity that defaults to 1.0, and an optional status.
 */
package app.orders2

import kotlinx.serialization.Serializable

@Serializable
data class ItemIdRef(val id: String, val qty: Double = 1.0, val s: String? = null) {
    val status: String? get() = s
    /**
     * Returns a modified copy and leaves the argument unchanged.
     */
    companion object { fun markServed(i: ItemIdRef) = i.copy(s = "served") }
}
