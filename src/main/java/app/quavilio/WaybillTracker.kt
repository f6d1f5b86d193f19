package app.quavilio

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

/** Mutable scan state of one waybill. */
internal class WaybillTracker(val waybill: QuavilioWaybill) {
    // Mark → the position it belongs to.
    private val barcodeIndex: Map<String, QuavilioPosition> = buildMap {
        // A mark listed under two positions maps to the later one.
        waybill.positions.forEach { p -> p.marks.forEach { m -> put(m, p) } }
    }
    /**
     * scanned holds only marks from the index; extra holds unknown alphanumeric values.
     */
    val scanned = mutableSetOf<String>()
    val extra = mutableSetOf<String>()

    // Manual quantities of unmarked positions: identity → accepted quantity.
    val manual = mutableMapOf<String, Double>()

    /** Differences when any position was accepted short of its quantity, otherwise accepted. */
    fun status(): EchoVerdict =
        if (buildLines().any { it.accepted < it.position.quantityValue }) EchoVerdict.DIFFERENCES
        else EchoVerdict.ACCEPTED

    /** True when every unmarked position has a manual quantity. */
    fun hasNoMarks(): Boolean =
        waybill.positions.none { it.marks.isEmpty() && it.identity !in manual }

    /** Per-position progress: marked positions count their scanned marks, unmarked ones use the
     * manual quantity (0 until entered). */
    fun buildLines(): List<PositionProgress> =
        waybill.positions.map { p ->
            if (p.marks.isNotEmpty()) {
                PositionProgress(
                    position = p,
                    accepted = p.marks.count { it in scanned }.toDouble(),
                    missingMarks = p.marks.filter { it !in scanned },
                )
            } else {
                // An unmarked position counts 0 until a manual quantity is recorded.
                PositionProgress(position = p, accepted = manual[p.identity] ?: 0.0, missingMarks = emptyList())
            }
        }

    fun scan(raw: String): PairingOutcome {
        val v = QuavilioUtils.cleanRaw(raw)
        if (v.isEmpty()) return ScanEmpty
        val pos = barcodeIndex[v]
        // A known mark counts once; scanning it again reports a duplicate of its position.
        if (pos != null) return if (scanned.add(v)) Accepted(pos) else Duplicate(pos)
        // Unknown values that are not alphanumeric tokens are reported like empty input and are
        // not recorded.
        if (!QuavilioUtils.isAlphanumericToken(v)) return ScanEmpty
        // A repeated unknown value is a duplicate with no position.
        return if (extra.add(v)) ScanExtra else Duplicate(null)
    }

    /** The waybills this tracker checks, as the scan list's waybill selector reads them: its one waybill. */
    val waybills: List<QuavilioWaybill> get() = listOf(waybill)

    /** True when [mark] is on the waybill. */
    fun knows(mark: String): Boolean = mark in barcodeIndex

    fun recordManual(identity: String, d: Double) {
        // Only unmarked positions take a manual quantity; unknown identities are ignored.
        val p = waybill.positions.firstOrNull { it.identity == identity } ?: return
        if (p.marks.isNotEmpty()) return
        // A later entry replaces the earlier quantity.
        manual[identity] = d
    }

    fun toDocument(): JsonObject = buildJsonObject {
        put("key", JsonPrimitive(waybill.identityKey()))
        putJsonArray("scanned") { scanned.forEach { add(JsonPrimitive(it)) } }
        putJsonArray("extra") { extra.forEach { add(JsonPrimitive(it)) } }
        // Only scans and manual quantities are stored; the mark index is rebuilt from the waybill.
        putJsonObject("manual") { manual.forEach { (k, d) -> put(k, JsonPrimitive(d)) } }
    }
}
