package com.lanmevia.waiter.ui

import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.AnnaStandIn

/** W8: from the app's start, an order's detail shows its bill with the table's pay QR, its pre-check is printed on the
 *  location's receipt printer (the terminal socket's print), and moving the order to a free table lands the new table in
 *  the backend's order file and in the open detail, and holds over a list that trails it. With the bridge PC paired in
 *  the print settings, the pre-check goes to the bridge's receipt printer instead. */
@RunWith(RobolectricTestRunner::class)
class BillFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = AnnaStandIn(
        """"printers": {"loc-1": {}}, "storage": {
             "data.example/users/owner-1/userprofile.json": {"locations": {"loc-1": {"domainName": "main", "name": "Hall"}}},
             "data.example/users/owner-1/codes.json": {"T5": {"name": "Table 5", "locationId": "loc-1"},
               "T9": {"name": "Table 9", "locationId": "loc-1"}},
             "orders.example/MAIN/orders.index.json": {"A1": {"orderNumber": "7", "locationId": "loc-1", "status": "accepted",
               "qrCode": "T5", "totalPrice": 4.5}},
             "orders.example/MAIN/A1.order.json": {"orderId": "A1", "orderNumber": 7, "locationId": "loc-1", "status": "accepted",
               "qrCode": "T5", "items": [{"lineId": "L1", "itemId": "soup", "itemName": "Soup", "totalPrice": 4.5}]}}""",
    )

    @Test
    fun billAndTransfer() {
        val activity = compose.startWaiter(stub)
        compose.tapTable(activity, "T5", 1)
        compose.waitUntil(30_000) { compose.onAllNodesWithTag("order-bill").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("order-bill").performClick()
        compose.onNode(hasText("Soup") and hasAnyAncestor(hasTestTag("bill-sheet"))).assertExists()
        compose.onNodeWithTag("bill-qr").assert(hasText("T5", substring = true))
        compose.onNodeWithTag("bill-print").performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithTag("bill-print-status").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("bill-print-status").assert(hasText("Bill printed"))
        val printed = runBlocking { activity.vm.ordersCtl.apiClient.get("print.example", "loc-1/prints.json") }
        assertTrue(printed, printed.contains("Soup") && printed.contains("\"precheck\""))
        // Once the bridge PC is paired in the print settings (its code and PIN), the pre-check goes to its receipt printer.
        val dir = Files.createTempDirectory("bridge").toFile()
        val bridge = pairBridge(dir)
        try {
            compose.onNodeWithTag("bill-print").performClick()
            val kept = File(dir, "job-1.json")
            compose.waitUntil(30_000) { compose.waitForIdle(); kept.exists() }
            assertTrue(kept.readText(), kept.readText().contains("Soup") && kept.readText().contains("\"precheck\""))
            compose.waitUntil(10_000) { compose.onAllNodesWithTag("bill-print-status").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithTag("bill-print-status").assert(hasText("Bill printed"))
        } finally {
            bridge.destroy()
        }
        val relayed = runBlocking { activity.vm.ordersCtl.apiClient.get("print.example", "loc-1/prints.json") }
        assertEquals(relayed, printed, relayed)
        compose.onNodeWithTag("bill-close").performClick()
        compose.onNodeWithTag("order-transfer").performClick()
        compose.onNode(hasText("Table 9") and hasClickAction() and !hasTestTag("table-tile-T9")).performClick()
        val ctl = activity.vm.ordersCtl
        compose.waitUntil(30_000) { compose.waitForIdle(); runBlocking { ctl.fetchDetail(ctl.state.value.orders.single()) }.qrCode == "T9" }
        compose.waitUntil(10_000) { compose.waitForIdle(); ctl.callState.value.order?.qrCode == "T9" }
        // The move is kept over a list whose index still trails it (its new total shows the list was read).
        runBlocking {
            ctl.apiClient.put("orders.example", "MAIN/orders.index.json",
                """{"A1": {"orderNumber": "7", "locationId": "loc-1", "status": "accepted", "qrCode": "T5", "totalPrice": 6.0}}""")
        }
        ctl.reload()
        compose.waitUntil(10_000) { compose.waitForIdle(); ctl.state.value.orders.single().totalPrice == 6.0 }
        assertEquals("T9", ctl.state.value.orders.single().qrCode)
        // The move's message shows in the detail, then clears itself.
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("order-message").fetchSemanticsNodes().isNotEmpty() }
        compose.mainClock.advanceTimeBy(3_000)
        compose.waitUntil(10_000) { compose.waitForIdle(); ctl.callState.value.flash == null }
    }
}
