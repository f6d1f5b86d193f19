/*
 * Turns server JSON into a warehouse cell snapshot and into task items. toSnapshot reads doc
 * through the private cell and zone parsers, builds the placed and unplaced quantity maps, and
 * marks the result as coming from the server. parseTask matches the kind and status strings
 * against enum wire values and fills the other fields with defaults. Malformed entries are skipped
 * instead of failing the whole parse.
 */
package app.core

import app.tsd.ui.CellInfo
import app.tsd.ui.CellsView
import app.stocktake.ScanRecords
import app.tsd.JsonObjects.getDouble
import app.tsd.JsonObjects.getString
import app.stock.MovementType
import app.stock.TaskStatus
import app.stock.TsdTaskItem
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull

/**
 * Missing or wrongly typed sections give empty maps. products is keyed by cell, so
 * {"A-01":[{"code":"X",...}]} fills placed["X"]["A-01"] with the qty from getDouble, or 0.0 when
 * that gives null. Unplaced values that don't read as a number are dropped.
 */
internal fun toSnapshot(o: JsonObject, atMs: Long?): CellsView =
    CellsView(
        cells = (o["doc"] as? JsonObject)?.parseCells().orEmpty(),
        zones = (o["doc"] as? JsonObject)?.parseZones().orEmpty(),
        // код товара → (ячейка → qty); пара попадает в карту только для товара с кодом
        placed = HashMap<String, HashMap<String, Double>>().apply {
            (o["products"] as? JsonObject)?.forEach { (cell, a) ->
                (a as? JsonArray)?.forEach { el ->
                    (el as? JsonObject)?.let { item ->
                        item.getString("code")?.let { code ->
                            getOrPut(code) { HashMap() }[cell] = getDouble("qty", item) ?: 0.0
                        }
                    }
                }
            }
        },
        unplaced = (o["unplaced"] as? JsonObject)?.mapNotNull { (code, q) ->
            (q as? JsonPrimitive)?.doubleOrNull?.let { code to it }
        }?.toMap().orEmpty(),
        fromServer = true,
        atMs = atMs,
    )

// doc.cells → map по коду. capacity — только > 0; zone без явного поля выводим из префикса кода до '-' (MAIN-04 → "MAIN").
private fun JsonObject.parseCells(): Map<String, CellInfo> =
    (this["cells"] as? JsonArray)
        ?.mapNotNull { el ->
            val o = el as? JsonObject ?: return@mapNotNull null
            // A cell without a code is dropped; when codes repeat, associateBy keeps the last one.
            val code = o.getString("code") ?: return@mapNotNull null
            // A code without '-' becomes its own zone ("B7" → "B7"). A capacity of 0 or less
            // becomes null, and archived is true only for a JSON true.
            CellInfo(
                code = code,
                zone = o.getString("zone") ?: code.substringBefore('-'),
                type = o.getString("type") ?: "storage",
                capacity = getDouble("capacity", o)?.takeIf { it > 0 },
                routeOrder = (o["routeOrder"] as? JsonPrimitive)?.intOrNull,
                archived = (o["archived"] as? JsonPrimitive)?.booleanOrNull == true,
            )
        }
        ?.associateBy { it.code }
        .orEmpty()

// doc.zones → map code→name. name опционален, иначе код зоны.
private fun JsonObject.parseZones(): Map<String, String> =
    (this["zones"] as? JsonArray)
        ?.mapNotNull { el ->
            val o = el as? JsonObject ?: return@mapNotNull null
            // Zones without a code are dropped; when codes repeat, the last name is kept.
            val code = o.getString("code") ?: return@mapNotNull null
            code to (o.getString("name") ?: code)
        }
        ?.toMap()
        .orEmpty()

// JSON задачи → [TsdTaskItem]. Принимаем все kind/status, тут ничего не режем. null, если нет id или kind / status
// неизвестны.
internal fun parseTask(c: JsonObject?): TsdTaskItem? {
    if (c == null) return null
    // Without an id the task is dropped; kind and status must each equal some entry's wire value.
    val id = stringField("id", c) ?: return null
    val kind = MovementType.entries.firstOrNull { it.wire == stringField("kind", c) } ?: return null
    val status = TaskStatus.entries.firstOrNull { it.wire == stringField("status", c) } ?: return null
    // Absent fields fall back: warehouseId to "", title to id, priority to "normal", and
    // itemsCount, createdAtMs and updatedAtMs to 0. updatedAtMs is taken from the numeric rev.
    return TsdTaskItem(
        id = id,
        warehouseId = stringField("warehouseId", c).orEmpty(),
        kind = kind,
        title = stringField("title", c) ?: id,
        note = stringField("note", c),
        status = status,
        priority = stringField("priority", c) ?: "normal",
        dueAt = stringField("dueAt", c)?.let { parseTimestamp(it) },
        takenBySub = (c["takenBy"] as? JsonObject)?.let { stringField("sub", it) },
        sessionId = stringField("sessionId", c),
        itemsCount = (c["items"] as? JsonArray)?.size ?: 0,
        forMe = (c["forMe"] as? JsonPrimitive)?.booleanOrNull == true,
        createdAtMs = stringField("createdAt", c)?.let { parseTimestamp(it) } ?: 0L,
        updatedAtMs = (c["rev"] as? JsonPrimitive)?.longOrNull ?: 0L,
        // сырой DTO задачи
        raw = c,
    )
}

/**
 * Key-first wrapper over getString.
 */
private fun stringField(key: String, obj: JsonObject): String? = obj.getString(key)

// ISO-время → мс; нечитаемое даёт 0.
private fun parseTimestamp(text: String): Long = ScanRecords.parseTimeMillis(text)
