package app.marking

import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import app.obveren.count
import app.obveren.openOperation
import app.obveren.settle
import app.obveren.startTsd
import app.obveren.tsdStandIn
import app.tsd.MoveType
import app.tsd.Ok
import app.tsd.TsdApiClient
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * T7: in an RU warehouse the shell opens "put into circulation"; a code the registry already holds
 * is refused with its verdict, a new code opens a session whose line reaches the stand-in; a disaggregated box's
 * accepted codes reach it as one line of the box.
 */
@RunWith(RobolectricTestRunner::class)
class MarkingFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = tsdStandIn(
        """"country": "RU", "operations": {"marking-introduce": {"enabled": true}, "marking-disaggregate": {"enabled": true}},
           "products": [{"id": "p-milk", "b": 1, "name": "Milk", "unit": "pcs", "barcodes": ["4006381333931"], "marking": "milk"}],
           "marking": {"codes": [{"cis": "0104006381333931210000000000001", "gtin": "04006381333931", "status": "in_stock", "productId": "p-milk"},
                                 {"cis": "${PREFIX}3", "status": "expected", "productId": "p-milk", "parent": "$SSCC"},
                                 {"cis": "${PREFIX}4", "status": "expected", "productId": "p-milk", "parent": "$SSCC"}],
                       "boxes": {"$SSCC": "expected"}}""",
    )

    @Test
    fun introduceFromTheShell() {
        val tsd = startTsd(stub)
        settle { tsd.shell.operationsState.value.any { it.kind == MoveType.MARKING_INTRODUCE && it.blocked == null } }
        compose.openOperation(tsd, "marking-introduce")
        settle { compose.count("tsd-marking-upd") == 1 }

        tsd.wedge(HELD)
        settle { compose.count("tsd-marking-message") == 1 }
        compose.onNodeWithTag("tsd-marking-message").assertTextContains("already registered", substring = true)

        tsd.wedge(NEW)
        val api = TsdApiClient(tsd.auth) { "en" }
        fun lines(): List<JsonObject> = runBlocking {
            val r = api.postJson("sessions/list", JsonObject(mapOf("userId" to JsonPrimitive("owner-1"),
                "warehouseId" to JsonPrimitive("wh-1")))) { it }
            ((r as Ok).value as JsonObject)["sessions"].let { it as JsonArray }
                .flatMap { s -> (s as JsonObject)["lines"] as? JsonArray ?: JsonArray(emptyList()) }.map { it as JsonObject }
        }
        // The accepted code clears the verdict; the outbox sends the line to the stand-in.
        settle { compose.count("tsd-marking-message") == 0 }
        settle { lines().isNotEmpty() }
        val line = lines().single()
        assertEquals("p-milk", (line["productId"] as JsonPrimitive).content)
        // The code is sent with the GS separator the scanner left out restored before its crypto tail.
        assertEquals(listOf(NEW), (line["codes"] as JsonArray).map { (it as JsonPrimitive).content.replace("\u001d", "") })

        // A box is taken apart: its SSCC scan accepts the box's codes (the stand-in's marking/expand), and they reach the
        // stand-in as one line of the box.
        tsd.activity.onBackPressedDispatcher.onBackPressed()
        settle { tsd.shell.operationState.value == null }
        compose.openOperation(tsd, "marking-disaggregate")
        settle { compose.count("tsd-marking-upd") == 1 }
        tsd.wedge("00$SSCC")
        settle { compose.count("tsd-marking-message") == 1 }
        compose.onNodeWithTag("tsd-marking-message").assertTextEquals("Box $SSCC: 2 codes")
        settle { lines().size == 2 }
        val box = lines().single { it != line }
        assertEquals(SSCC, (box["sscc"] as JsonPrimitive).content)
        assertEquals(listOf("${PREFIX}3", "${PREFIX}4"), (box["codes"] as JsonArray).map { (it as JsonPrimitive).content })
        tsd.close()
    }

    companion object {
        private const val HELD = "010400638133393121000000000000193" + "1111"
        private const val NEW = "010400638133393121000000000000293" + "2222"
        private const val SSCC = "046012345000000012"
        private const val PREFIX = "010400638133393121000000000000"
    }
}
