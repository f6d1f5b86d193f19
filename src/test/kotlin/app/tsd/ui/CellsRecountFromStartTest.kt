package app.tsd.ui

import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import app.obveren.count
import app.obveren.openOperation
import app.obveren.settle
import app.obveren.startTsd
import app.obveren.tsdStandIn
import app.tsd.Ok
import app.tsd.SessionState
import app.tsd.TsdApiClient
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** T3: from the shell, stocktake by cells counts a scanned product in the first cell, closes the cell and finishes. */
@RunWith(RobolectricTestRunner::class)
class CellsRecountFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = tsdStandIn(
        """"settings": {"cells": {"enabled": true}},
           "operations": {"stocktake": {"enabled": true}},
           "products": [{"id": "p-milk", "b": 1, "name": "Milk", "unit": "pcs", "barcodes": ["4006381333931"]}],
           "stock": [{"id": "p-milk", "qty": 3}],
           "cells": {"doc": {"cells": [{"code": "A-01"}, {"code": "A-02"}]}, "stock": [{"productId": "p-milk", "code": "A-01", "qty": 3}]}""",
    )

    @Test
    fun stocktakeByCellsCountsAndClosesACell() {
        val tsd = startTsd(stub)
        compose.openOperation(tsd, "stocktake")
        settle { compose.count("tsd-stocktake-by-cells") > 0 }
        compose.onNodeWithTag("tsd-stocktake-by-cells").performClick()
        settle { runCatching { compose.onNodeWithTag("tsd-cells-recount-current").assertTextContains("Counting bin A-01") }.isSuccess }

        tsd.wedge("4006381333931")
        settle { runCatching { compose.onNodeWithTag("tsd-cells-recount-row-A-01").assertTextContains("Milk 1", substring = true) }.isSuccess }
        compose.onNodeWithTag("tsd-cells-recount-row-A-01").assertTextContains("Milk 1", substring = true)
        compose.onNodeWithTag("tsd-cells-recount-close").performClick()
        settle { runCatching { compose.onNodeWithTag("tsd-cells-recount-current").assertTextContains("Counting bin A-02") }.isSuccess }
        compose.onNodeWithTag("tsd-cells-recount-current").assertTextContains("Counting bin A-02")
        compose.onNodeWithTag("tsd-cells-recount-finish").performClick()

        val api = TsdApiClient(tsd.auth) { "en" }
        var status: String? = null
        settle {
            status = runBlocking { ((api.fetchSession("wh-1", "s-1") as? Ok)?.value as? SessionState)?.status?.wire }
            status == "submitted"
        }
        assertEquals("submitted", status)
        val events = runBlocking {
            api.postJson("sessions/events/list", JsonObject(mapOf("userId" to JsonPrimitive("owner-1"),
                "warehouseId" to JsonPrimitive("wh-1"), "sessionId" to JsonPrimitive("s-1")))) { it }
        }
        val list = ((events as Ok).value as JsonObject)["events"] as JsonArray
        assertEquals(listOf(Triple("p-milk", "A-01", "1.0")), list.map { e ->
            val o = e as JsonObject
            Triple((o["productId"] as JsonPrimitive).content, (o["cell"] as JsonPrimitive).content, (o["add"] as JsonPrimitive).content)
        })
        val store = SessionStore(File(tsd.activity.filesDir, "cells.json"))
        assertEquals(setOf("A-01"), runBlocking { store.getSession("s-1")!!.closedCells })
        tsd.close()
    }
}
