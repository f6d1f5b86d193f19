package app.camera

import app.orders2.FiscalOutcome
import fiscaloutbox.OutboxResult
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull

/** The bridge outbox's answer: "queued" (or no answer) stays pending; otherwise a done sale, failed when "ok" is false. */
object OutboxResultMapper {
    fun toResult(reply: JsonObject?): OutboxResult {
        if (reply == null || (reply["queued"] as? JsonPrimitive)?.booleanOrNull == true) return OutboxResult.Pending
        val ok = (reply["ok"] as? JsonPrimitive)?.booleanOrNull != false
        val error = (reply["error"] as? JsonPrimitive)?.contentOrNull
        return OutboxResult.Done(FiscalOutcome(success = ok, error = if (ok) null else error ?: "fiscal error", result = reply, source = "lan"))
    }
}
