package app.expiry

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.room.Room
import app.auth.AuthGateway
import app.auth.AuthRepository
import app.auth.Success
import app.core.ProductParser
import app.obveren.ProductLoader
import app.obveren.count
import app.obveren.settle
import app.obveren.startTsd
import app.tsd.MoveType
import app.tsd.Ok
import app.tsd.SnapshotMeta
import app.tsd.TsdApiClient
import app.tsd.TsdSettings
import app.tsd.store.ProductRepository
import com.lanmevia.tsd.core.db.TsdDatabase
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.StandIn
import java.time.Instant
import java.time.temporal.ChronoUnit

/**
 * T9: the lots and the "fefo" setting come from the stand-in's snapshot (stubs/tsd) through the
 * snapshot import; the FEFO rule (off, soft, strict) judges a scanned lot and the expiry list is built and shown.
 */
@RunWith(RobolectricTestRunner::class)
class FefoRuleTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun fefoRuleAndExpiryList() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        stub.pointAppAt(context)
        val auth = AuthRepository(context)
        assertTrue(AuthGateway(context, auth).signIn("anna", "secret1") is Success)
        auth.currentBrand()
        val repo = ProductRepository(Room.inMemoryDatabaseBuilder(context, TsdDatabase::class.java).build())
        assertTrue(ProductLoader(repo, TsdApiClient(auth) { "ru" }).load("wh-1", "wh-1") is Ok)
        val meta = repo.loadProductSnapshot("wh-1")!!
        fun policy(fefo: String): SnapshotMeta = meta.copy(settings = TsdSettings(JsonObject(mapOf("fefo" to JsonPrimitive(fefo)))))
        val lots = ProductParser.parseProducts(meta.lotsJson)
        val lotA = lots.first { it.lotCode == "A" }

        // Lot B is scanned while A runs out first: strict (the backend's setting) blocks, soft warns, off is silent.
        assertEquals(Earlier(lotA, true), ExpiryLogic.evaluate(MoveType.PICKING, "p1", "B", null, meta))
        assertEquals(Earlier(lotA, false), ExpiryLogic.evaluate(MoveType.PICKING, "p1", "B", null, policy("soft")))
        assertEquals(NoDecision, ExpiryLogic.evaluate(MoveType.PICKING, "p1", "B", null, policy("off")))
        assertEquals(NoDecision, ExpiryLogic.evaluate(MoveType.PICKING, "p1", "A", null, meta))
        // Only expired lots match: shipping is held; a write-off of the same lot is fine.
        assertEquals(HoldDecision(true), ExpiryLogic.evaluate(MoveType.TRANSFER_OUT, "p1", "C", null, meta))
        assertEquals(NoDecision, ExpiryLogic.evaluate(MoveType.WRITEOFF, "p1", "C", null, meta))
        // No lot given and several active lots: the hint names the first lot to take.
        assertEquals(Next(lotA, true), ExpiryLogic.evaluate(MoveType.WRITEOFF, "p1", null, null, meta))

        val milk = repo.getProductById("wh-1", "p1")?.name
        val rows = ExpiryLogic.buildExpiryRows(System.currentTimeMillis(), { if (it == "p1") milk else null }, lots)
        assertEquals(listOf("E" to Urgency.EXPIRED, "C" to Urgency.EXPIRED, "A" to Urgency.SOON), rows.map { it.lot.lotCode to it.urgency })
        assertEquals("Milk", rows.first().productName)
        assertEquals(UrgencyCounts(expired = 2, today = 0, soon = 1), ExpiryLogic.countUrgencies(rows))
    }

    /** From the shell's tasks tile, the expiry report of the FEFO warehouse shows both expired lots, then the one expiring soon. */
    @Test
    fun expiryListFromTheShell() {
        val tsd = startTsd(stub)
        compose.onNodeWithTag("tsd-home").performScrollToNode(hasTestTag("tsd-op-tasks"))
        compose.onNodeWithTag("tsd-op-tasks").performClick()
        settle { compose.count("tsd-section-reports") == 1 }
        compose.onNodeWithTag("tsd-section-reports").performClick()
        settle { compose.count("tsd-report-expiry") == 1 }
        compose.onNodeWithTag("tsd-report-expiry").performScrollTo().performClick()
        settle { compose.onAllNodesWithText("Milk · -3").fetchSemanticsNodes().isNotEmpty() }
        // The expired lots come first (by days left), then the one expiring soon.
        val rows = compose.onNodeWithTag("tsd-report-expiry-list").onChildren()
        rows.assertCountEquals(3)
        listOf("Milk · -3", "Milk · -1", "Milk · 2").forEachIndexed { i, text -> rows[i].assertTextEquals(text) }
        tsd.close()
    }

    companion object {
        private lateinit var stub: StandIn
        private fun at(days: Long) = Instant.now().plus(days, ChronoUnit.DAYS).toString()

        @BeforeClass
        @JvmStatic
        fun startStub() {
            stub = StandIn(
                "stubs/tsd/tsd_stub.py",
                """{"users": [{"username": "anna", "password": "secret1", "sub": "u-anna", "ownerId": "owner-1"}],
                  "tsd": {"warehouses": [{"id": "wh-1", "locationId": "loc-1", "name": "Main", "country": "RU",
                    "users": ["u-anna"], "rev": "3", "settings": {"fefo": "strict"},
                    "products": [{"id": "p1", "b": 1, "name": "Milk", "unit": "pcs", "barcodes": ["4006381333931"]}],
                    "lots": [{"id": "a", "productId": "p1", "lotCode": "A", "expiresAt": "${at(2)}", "effectiveAt": "${at(2)}"},
                             {"id": "b", "productId": "p1", "lotCode": "B", "expiresAt": "${at(20)}", "effectiveAt": "${at(20)}"},
                             {"id": "c", "productId": "p1", "lotCode": "C", "expiresAt": "${at(-1)}", "effectiveAt": "${at(-1)}"},
                             {"id": "e", "productId": "p1", "lotCode": "E", "expiresAt": "${at(-3)}", "effectiveAt": "${at(-3)}"},
                             {"id": "d", "productId": "p2", "lotCode": "D", "expiresAt": "${at(1)}", "state": "closing"}]}]}}""",
            )
        }

        @AfterClass
        @JvmStatic
        fun stopStub() = stub.stop()
    }
}
