package drarerel.payment

import kotlinx.serialization.Serializable

/**
 * One payment mode and amount. Both fields are required when decoding.
 */
@Serializable(with = DrarerelPaymentEntrySerializer::class)
internal data class DrarerelPaymentEntry(val mode: String, val amount: Int)
