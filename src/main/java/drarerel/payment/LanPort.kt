package drarerel.payment

import app.orders2.FiscalOutcome
import app.orders2.PaymentKinds
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

/** The fiscal register on the device or its LAN: takes a sale body, answers the register's reply, or null when none came. */
fun interface LanPort {
    suspend fun send(body: JsonObject, timeoutMs: Long?): JsonObject?
}

/** A LAN sale either ended with an outcome, or found no register to take it. */
sealed interface LanResult {
    data class Found(val outcome: FiscalOutcome) : LanResult
    data object None : LanResult
}

/** Payment kinds of the register (cash 0, card 1, gift card 2, debt 3), full settlement (1214 = 4) and goods (1212 = 1). */
val LAN_PAYMENT_KINDS = PaymentKinds(
    buildJsonObject {
        put("cash", JsonPrimitive(0)); put("card", JsonPrimitive(1)); put("giftcard", JsonPrimitive(2)); put("debt", JsonPrimitive(3))
    },
    JsonPrimitive(4),
    JsonPrimitive(1),
)
