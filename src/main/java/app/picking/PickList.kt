/*
 * Describes a pick list and turns it into a JSON object. The list holds orders, lines, pickers,
 * events, places, place labels and progress. toJson builds one key/value pair per field, nesting
 * JSON objects for orders, lines, places and progress, and hands all the pairs to
 * JsonObjects.ofPairs. placeLabel and joinOrders read the same immutable fields and need no call
 * order.
 */
package app.picking

import app.tsd.JsonObjects
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Immutable snapshot of a pick list. placeLabels maps a place number to its label. A number
 * missing from it falls back to a synthetic label: for id "A1" and place 3, placeLabel gives
 * "TSDP:A1:3". linesCount and placesCount are separate stored values, not sizes computed from
 * lines or places.
 */
data class PickList(
    val id: String,
    val warehouseId: String,
    val status: OrderState,
    val orders: List<PickOrderRef>,
    val lines: List<PickLine>,
    val pickers: List<String>,
    val events: List<PickEvent>,
    val places: List<PickPlace>,
    val placeLabels: Map<Int, String>,
    val progress: PickProgress?,
    val rev: Long,
    val createdAt: String?,
    val updatedAt: String?,
    val taskId: String?,
    val note: String?,
    val linesCount: Int,
    val placesCount: Int,
    val hasEvents: Boolean,
    val canManage: Boolean,
) {
    /**
     * Joins the orderId of each order with ", ". For ids o1 and o2 the result is "o1, o2"; an
     * empty orders list gives an empty string.
     */
    fun joinOrders(): String = orders.joinToString(", ") { it.orderId }

    /** Подпись места: из placeLabels либо TSDP:<док>:<номер> как фолбэк. */
    fun placeLabel(placeNo: Int): String =
        placeLabels[placeNo] ?: "TSDP:$id:$placeNo"

    /** JSON-представление листа сборки; события только при hasEvents. */
    fun toJson(): JsonObject {
        // Each field becomes a name/value Pair. A nullable field whose value is null pairs with a
        // Kotlin null, not a JsonPrimitive. JsonObjects.ofPairs then decides how such a pair is
        // written.
        val idField = Pair(
            "id",
            JsonPrimitive(id)
        )
        val warehouseIdField = Pair(
            "warehouseId",
            JsonPrimitive(warehouseId)
        )
        // The status goes out as its wire value, not its enum name.
        val statusField = Pair(
            "status",
            JsonPrimitive(status.wire)
        )
        // Each order becomes an object with orderId plus four optional fields. Optional fields use
        // ?.let, so a missing value stays null.
        val ordersField = Pair(
            "orders", JsonArray(orders.map { o ->
                val orderIdField = Pair(
                    "orderId",
                    JsonPrimitive(o.orderId)
                )
                val domainField = Pair(
                    "domain",
                    o.domain?.let {
                        JsonPrimitive(it)
                    })
                val orderNumberField = Pair(
                    "orderNumber",
                    o.orderNumber?.let {
                        JsonPrimitive(it)
                    })
                val customerNameField = Pair(
                    "customerName",
                    o.customerName?.let {
                        JsonPrimitive(it)
                    })
                val orderTypeField = Pair(
                    "orderType",
                    o.orderType?.let {
                        JsonPrimitive(it)
                    })
                JsonObjects.ofPairs(orderIdField, domainField, orderNumberField, customerNameField, orderTypeField)
            })
        )
        // Each line becomes an object. lineId, orderId, productId, qty and route are always
        // wrapped in a JsonPrimitive. unit, cell, name and category may be null.
        val linesField = Pair(
            "lines", JsonArray(lines.map { l ->
                val lineIdField = Pair(
                    "lineId",
                    JsonPrimitive(l.lineId)
                )
                val orderIdField = Pair(
                    "orderId",
                    JsonPrimitive(l.orderId)
                )
                val productIdField = Pair(
                    "productId",
                    JsonPrimitive(l.productId)
                )
                val qtyField = Pair(
                    "qty",
                    JsonPrimitive(l.qty)
                )
                val unitField = Pair(
                    "unit",
                    l.unit?.let {
                        JsonPrimitive(it)
                    })
                val cellField = Pair(
                    "cell",
                    l.cell?.let {
                        JsonPrimitive(it)
                    })
                val routeField = Pair(
                    "route",
                    JsonPrimitive(l.route)
                )
                val nameField = Pair(
                    "name",
                    l.name?.let {
                        JsonPrimitive(it)
                    })
                val categoryField = Pair(
                    "category",
                    l.category?.let {
                        JsonPrimitive(it)
                    })
                JsonObjects.ofPairs(
                    lineIdField,
                    orderIdField,
                    productIdField,
                    qtyField,
                    unitField,
                    cellField,
                    routeField,
                    nameField,
                    categoryField
                )
            })
        )
        val pickersField = Pair(
            "pickers", JsonArray(
                pickers.map {
                    JsonPrimitive(it)
                }
            )
        )
        // Events are included only when hasEvents is true, and each event uses its full JSON form.
        // When hasEvents is false the value is null even if the events list is not empty.
        val eventsField = Pair(
            "events",
            if (hasEvents) JsonArray(events.map(PickEvent::toFullJson)) else null
        )
        // Each place lists the ids of its lines as a JSON array. An empty lineIds list gives an
        // empty array, not null. label and weightG may be null.
        val placesField = Pair(
            "places", JsonArray(places.map { pl ->
                val placeNoField = Pair(
                    "placeNo",
                    JsonPrimitive(pl.placeNo)
                )
                val labelField = Pair(
                    "label",
                    pl.label?.let {
                        JsonPrimitive(it)
                    })
                val weightGField = Pair(
                    "weightG",
                    pl.weightG?.let {
                        JsonPrimitive(it)
                    })
                val lineIdsField = Pair(
                    "lineIds", JsonArray(
                        pl.lineIds.map {
                            JsonPrimitive(it)
                        }
                    )
                )
                JsonObjects.ofPairs(placeNoField, labelField, weightGField, lineIdsField)
            })
        )
        // JSON object keys must be strings, so each Int place number is converted. Place 2 becomes
        // the key "2".
        val placeLabelsField = Pair(
            "placeLabels", JsonObject(placeLabels.entries.associate { (k, v) ->
                k.toString() to JsonPrimitive(v)
            })
        )
        // Progress is nested as an object with six counters. When progress is null, the whole
        // value is null.
        val progressField = Pair(
            "progress", progress?.let {
                JsonObjects.ofPairs(
                    Pair(
                        "lines",
                        JsonPrimitive(it.lines)
                    ), Pair(
                        "done",
                        JsonPrimitive(it.done)
                    ), Pair(
                        "pendingDecisions",
                        JsonPrimitive(it.pendingDecisions)
                    ), Pair(
                        "required",
                        JsonPrimitive(
                            it.required
                        )
                    ), Pair(
                        "covered",
                        JsonPrimitive(
                            it.covered
                        )
                    ), Pair(
                        "checkedLines",
                        JsonPrimitive(
                            it.checkedLines
                        )
                    )
                )
            })
        // rev is written as a numeric Long primitive.
        val revField = Pair(
            "rev",
            JsonPrimitive(rev)
        )
        val createdAtField = Pair(
            "createdAt",
            createdAt?.let {
                JsonPrimitive(
                    it
                )
            })
        val updatedAtField = Pair(
            "updatedAt",
            updatedAt?.let {
                JsonPrimitive(
                    it
                )
            })
        val taskIdField = Pair(
            "taskId",
            taskId?.let {
                JsonPrimitive(it)
            })
        val noteField = Pair(
            "note",
            note?.let {
                JsonPrimitive(it)
            })
        // These counts come from the stored fields, so they can differ from the lengths of the
        // lines and places arrays above.
        val linesCountField = Pair(
            "linesCount",
            JsonPrimitive(
                linesCount
            )
        )
        val placesCountField = Pair(
            "placesCount",
            JsonPrimitive(
                placesCount
            )
        )
        val canManageField = Pair(
            "canManage",
            JsonPrimitive(canManage)
        )
        // The pairs are passed in this order. hasEvents is not written out itself; it only gates
        // the events field.
        return JsonObjects.ofPairs(
            idField,
            warehouseIdField,
            statusField,
            ordersField,
            linesField,
            pickersField,
            eventsField,
            placesField,
            placeLabelsField,
            progressField,
            revField,
            createdAtField,
            updatedAtField,
            taskIdField,
            noteField,
            linesCountField,
            placesCountField,
            canManageField
        )
    }
}
