package app.picking

import app.tsd.JsonObjects.ofPairs as jsonObject
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** Событие журнала подбора. */
data class PickEvent(val eventOpId: String, val kind: LineAction, val lineId: String,
                     /** Изменение количества. */
                     val qtyDelta: Double, val codes: List<String> = emptyList(),
                     val substituteProductId: String? = null,
                     val decision: PickingWire? = null,
                     val placeNo: Int? = null, val cell: String? = null,
                     /** Слот сотрудника, сделавшего операцию. */
                     val bySub: String?,
                     /** Момент операции. */
                     val at: String?) {
    /** Полный JSON события: базовые поля плюс `bySub` и `decision`, если они заданы. */
    fun toFullJson(): JsonObject = JsonObject(toBaseJson() + listOfNotNull(
        bySub?.let { "bySub" to JsonPrimitive(it) },
        decision?.let { "decision" to JsonPrimitive(it.wire) },
    ))

    /** JSON события без `bySub` и `decision`. */
    fun toBaseJson(): JsonObject = jsonObject(
        "eventOpId" to JsonPrimitive(eventOpId),
        "kind" to JsonPrimitive(kind.wire),
        "lineId" to JsonPrimitive(lineId),
        "qtyDelta" to JsonPrimitive(qtyDelta),
        "codes" to if (codes.isEmpty()) null else JsonArray(codes.map { JsonPrimitive(it) }),
        "substituteProductId" to substituteProductId?.let { JsonPrimitive(it) },
        "placeNo" to placeNo?.let { JsonPrimitive(it) },
        "cell" to cell?.let { JsonPrimitive(it) },
        "at" to at?.let { JsonPrimitive(it) },
    )
}
