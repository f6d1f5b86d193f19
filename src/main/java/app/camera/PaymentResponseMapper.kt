package app.camera

import app.orders2.FiscalOutcome
import drarerel.payment.LanResult
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull

/** The LAN register's reply as a sale outcome: no reply is [LanResult.None]; "ok": false fails with its "error". */
object PaymentResponseMapper {
    fun toLanResult(reply: JsonObject?): LanResult {
        reply ?: return LanResult.None
        val ok = (reply["ok"] as? JsonPrimitive)?.booleanOrNull != false
        val error = (reply["error"] as? JsonPrimitive)?.contentOrNull
        return LanResult.Found(FiscalOutcome(success = ok, error = if (ok) null else error ?: "fiscal error", result = reply, source = "lan"))
    }
}
