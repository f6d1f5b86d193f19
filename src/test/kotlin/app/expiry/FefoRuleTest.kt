package app.expiry

import app.core.ProductParser
import app.tsd.MoveType
import app.tsd.SnapshotMeta
import app.tsd.TsdSettings
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test
import java.time.Instant
import java.time.temporal.ChronoUnit

/** The FEFO rule on a scanned lot (off, soft, strict) and the expiry list built from the snapshot's lots. */
class FefoRuleTest {
    private val now = Instant.now()
    private fun at(days: Long) = now.plus(days, ChronoUnit.DAYS).toString()
    private val lots = """[
        {"id":"a","productId":"p1","lotCode":"A","expiresAt":"${at(2)}","effectiveAt":"${at(2)}"},
        {"id":"b","productId":"p1","lotCode":"B","expiresAt":"${at(20)}","effectiveAt":"${at(20)}"},
        {"id":"c","productId":"p1","lotCode":"C","expiresAt":"${at(-1)}","effectiveAt":"${at(-1)}"},
        {"id":"d","productId":"p2","lotCode":"D","expiresAt":"${at(1)}","state":"closing"}]"""

    private fun meta(fefo: String) = SnapshotMeta("s", "1", null, TsdSettings(JsonObject(mapOf("fefo" to JsonPrimitive(fefo)))),
        emptyMap(), 0L, null, lots, null)

    private val parsed = ProductParser.parseProducts(lots)
    private val lotA = parsed.first { it.lotCode == "A" }

    @Test
    fun fefoPolicies() {
        assertEquals(Earlier(lotA, false), ExpiryLogic.evaluate(MoveType.PICKING, "p1", "B", null, meta("soft")))
        assertEquals(Earlier(lotA, true), ExpiryLogic.evaluate(MoveType.PICKING, "p1", "B", null, meta("strict")))
        assertEquals(NoDecision, ExpiryLogic.evaluate(MoveType.PICKING, "p1", "B", null, meta("off")))
        assertEquals(NoDecision, ExpiryLogic.evaluate(MoveType.PICKING, "p1", "A", null, meta("strict")))
        // Only expired lots match: shipping is held; a write-off of the same lot is fine.
        assertEquals(HoldDecision(true), ExpiryLogic.evaluate(MoveType.TRANSFER_OUT, "p1", "C", null, meta("strict")))
        assertEquals(NoDecision, ExpiryLogic.evaluate(MoveType.WRITEOFF, "p1", "C", null, meta("strict")))
        // No lot given and several active lots: the hint names the first lot to take.
        assertEquals(Next(lotA, true), ExpiryLogic.evaluate(MoveType.WRITEOFF, "p1", null, null, meta("soft")))
    }

    @Test
    fun expiryList() {
        val rows = ExpiryLogic.buildExpiryRows(now.toEpochMilli(), { if (it == "p1") "Milk" else null }, parsed)
        assertEquals(listOf("C" to Urgency.EXPIRED, "A" to Urgency.SOON), rows.map { it.lot.lotCode to it.urgency })
        assertEquals(UrgencyCounts(expired = 1, today = 0, soon = 1), ExpiryLogic.countUrgencies(rows))
    }
}
