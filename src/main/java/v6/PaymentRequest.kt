package v6

import kotlinx.serialization.Serializable

/** One order request the v6 app kept offline (filesDir/offline-orders/<id>[.payment].json). */
@Serializable
data class PaymentRequest(
    /** The order id. */
    val id: String,
    /** The brand's domain folder. */
    val brand: String,
    val payloadJson: String,
    val paymentJson: String? = null,
    val isPayment: Boolean = false,
    /** The location the order was taken at. */
    val payerKey: String? = null,
    /** When the request was stored (ms). */
    val orderIdVer: Long,
    /** The error the last send ended with, if it failed. */
    val errorMessage: String? = null,
    val meta: RequestMeta? = null,
)

/** Who took the order. */
@Serializable
data class RequestMeta(
    val cloud: String,
    val brand: String,
    val ownerId: String,
    val sub: String,
    val roleId: String? = null,
    val grant: String? = null,
)
