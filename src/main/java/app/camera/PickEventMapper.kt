package app.camera

import app.picking.LineAction
import app.picking.PickEvent
import app.picking.PickingWire
import app.tsd.JsonObjects
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** Reads a pick event back from the JSON [PickEvent.toFullJson] writes; null without id, known kind, line or quantity. */
object PickEventMapper {
    fun fromJson(o: JsonObject?): PickEvent? {
        if (o == null) return null
        val kindWire = JsonObjects.getString(o, "kind")
        val decisionWire = JsonObjects.getString(o, "decision")
        return PickEvent(
            eventOpId = JsonObjects.getString(o, "eventOpId") ?: return null,
            kind = LineAction.values().firstOrNull { it.wire == kindWire } ?: return null,
            lineId = JsonObjects.getString(o, "lineId") ?: return null,
            qtyDelta = JsonObjects.getDouble("qtyDelta", o) ?: return null,
            codes = (o["codes"] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.content }.orEmpty(),
            substituteProductId = JsonObjects.getString(o, "substituteProductId"),
            decision = PickingWire.values().firstOrNull { it.wire == decisionWire },
            placeNo = JsonObjects.getInteger("placeNo", o),
            cell = JsonObjects.getString(o, "cell"),
            bySub = JsonObjects.getString(o, "bySub"),
            at = JsonObjects.getString(o, "at"),
        )
    }
}

/** An outbox payload as a pick event. */
fun decodePickEvent(payload: JsonObject): PickEvent? = PickEventMapper.fromJson(payload)
