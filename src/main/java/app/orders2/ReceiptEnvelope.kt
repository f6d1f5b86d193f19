/*
 * Serializable wrapper whose receipt is null when the field is absent.
 */
package app.orders2

import kotlinx.serialization.Serializable

@Serializable
data class ReceiptEnvelope(
    val receipt: Receipt? = null,
)
