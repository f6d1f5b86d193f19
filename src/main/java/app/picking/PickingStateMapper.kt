/*
 * Converts a picking-list JSON object into a PickList, reading scalar fields through the
 * JsonObjects helpers and tolerating missing or malformed parts. The lines, places, orders,
 * pickers and events arrays are parsed entry by entry. Entries that lack their key fields are
 * skipped, and lines and places are then sorted. Event entries are handed to PickEventMapper. Only
 * a null input or a missing list id yields null; any other absent field falls back to a default,
 * an empty collection or null.
 */
package app.picking

import app.camera.PickEventMapper
import app.tsd.JsonObjects
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** Разбирает JSON-объект в доменную модель pickingList. */
fun fromJson(
    json: JsonObject?,
    root: Boolean?,
): PickList? {
    // A null object gives no list. The id is read only after lines and places are parsed, and if
    // it is missing the result is also null.
    val o = json ?: return null
    // Entries that are not objects, or that lack lineId, productId or a numeric qty, are dropped.
    // sortedWith is stable, so lines sharing a route keep their server order. A missing route
    // counts as 0 and sorts before any positive route.
    val rawLines =
        (o["lines"] as? JsonArray)
            ?.mapNotNull { raw ->
                val lo = raw as? JsonObject ?: return@mapNotNull null
                val lineId = JsonObjects.getString(lo, "lineId") ?: return@mapNotNull null
                PickLine(
                    lineId = lineId,
                    orderId = JsonObjects.getString(lo, "orderId") ?: "",
                    productId = JsonObjects.getString(lo, "productId") ?: return@mapNotNull null,
                    qty = JsonObjects.getDouble("qty", lo) ?: return@mapNotNull null,
                    unit = JsonObjects.getString(lo, "unit"),
                    cell = JsonObjects.getString(lo, "cell"),
                    route = JsonObjects.getInteger("route", lo) ?: 0,
                    name = JsonObjects.getString(lo, "name"),
                    category = JsonObjects.getString(lo, "category"),
                )
            }.orEmpty()
            .sortedWith(compareBy<PickLine> { it.route })
    val lines = rawLines
    // места сортируются по `placeNo`, как строки — по маршруту.
    val places =
        (o["places"] as? JsonArray)
            ?.mapNotNull { raw ->
                val lo = raw as? JsonObject ?: return@mapNotNull null
                // A place without placeNo is dropped. Non-primitive entries in lineIds are
                // skipped, and a missing lineIds array gives an empty list.
                PickPlace(
                    placeNo = JsonObjects.getInteger("placeNo", lo) ?: return@mapNotNull null,
                    label = JsonObjects.getString(lo, "label"),
                    weightG = JsonObjects.getInteger("weightG", lo),
                    lineIds =
                        (lo["lineIds"] as? JsonArray)
                            ?.mapNotNull { (it as? JsonPrimitive)?.content }
                            .orEmpty(),
                )
            }.orEmpty()
            .sortedWith(compareBy<PickPlace> { it.placeNo })
    // Kept as a separate value so hasEvents reflects whether the array exists. An empty events
    // array still sets hasEvents true, while a missing one sets it false.
    val eventsArray = o["events"] as? JsonArray
    val id = JsonObjects.getString(o, "id") ?: return null
    // Status is matched against the wire strings of the OrderState entries, and an unknown or
    // missing status becomes NEW. rev takes a number or a numeric string from the primitive's
    // content, and anything else gives 0. For canManage, root false wins even over a true field,
    // while root null with no field gives false.
    return PickList(
        id = id,
        warehouseId = JsonObjects.getString(o, "warehouseId").orEmpty(),
        status =
            JsonObjects.getString(o, "status").let { wire -> OrderState.entries.firstOrNull { it.wire == wire } }
                ?: OrderState.NEW,
        orders =
            (o["orders"] as? JsonArray)?.mapNotNull {
                // Orders that are not objects or lack orderId are dropped. The descriptive fields
                // of an order stay null when absent.
                val lo = it as? JsonObject ?: return@mapNotNull null
                PickOrderRef(
                    orderId = JsonObjects.getString(lo, "orderId") ?: return@mapNotNull null,
                    domain = JsonObjects.getString(lo, "domain"),
                    orderNumber = JsonObjects.getString(lo, "orderNumber"),
                    customerName = JsonObjects.getString(lo, "customerName"),
                    orderType = JsonObjects.getString(lo, "orderType"),
                )
            }.orEmpty(),
        lines = lines,
        pickers =
            (o["pickers"] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.content }
                .orEmpty(),
        events = eventsArray?.mapNotNull { PickEventMapper.fromJson(it as? JsonObject) }.orEmpty(),
        places = places,
        // ярлыки мест (`placeNo` → подпись). Нечисловые ключи и значения-не-примитивы пропускаются;
        // при повторе ключа остаётся последнее значение.
        placeLabels =
            (o["placeLabels"] as? JsonObject)
                ?.entries
                ?.let { members ->
                    members.mapNotNull { (k, v) ->
                        val placeNo = k.toIntOrNull() ?: return@mapNotNull null
                        val label = (v as? JsonPrimitive)?.content ?: return@mapNotNull null
                        placeNo to label
                    }
                }?.toMap()
                .orEmpty(),
        progress =
            (o["progress"] as? JsonObject)?.let {
                // Counters are passed by position in the order lines, done, pendingDecisions,
                // required, covered, checkedLines. Each missing one becomes 0, and a missing
                // progress object leaves progress null.
                PickProgress(
                    JsonObjects.getInteger("lines", it) ?: 0,
                    JsonObjects.getInteger("done", it) ?: 0,
                    JsonObjects.getInteger("pendingDecisions", it) ?: 0,
                    JsonObjects.getDouble("required", it) ?: 0.0,
                    JsonObjects.getDouble("covered", it) ?: 0.0,
                    JsonObjects.getInteger("checkedLines", it) ?: 0,
                )
            },
        rev = (o["rev"] as? JsonPrimitive)?.content?.toLongOrNull() ?: 0L,
        createdAt = JsonObjects.getString(o, "createdAt"),
        updatedAt = JsonObjects.getString(o, "updatedAt"),
        taskId = JsonObjects.getString(o, "taskId"),
        note = JsonObjects.getString(o, "note"),
        // Счётчики берутся с сервера, без них — по разобранным спискам; `hasEvents` — есть ли массив событий;
        // переданный `root` важнее поля `canManage`.
        linesCount = JsonObjects.getInteger("linesCount", o) ?: lines.size,
        placesCount = JsonObjects.getInteger("placesCount", o) ?: places.size,
        hasEvents = eventsArray != null,
        canManage = root ?: (JsonObjects.getBoolean("canManage", o) == true),
    )
}
