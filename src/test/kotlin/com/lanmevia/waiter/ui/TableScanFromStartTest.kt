package com.lanmevia.waiter.ui

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.lanmevia.waiter.i18n.Strings
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.AnnaStandIn

/** W9: from the app's start, a scanned table code with two open orders asks which one and opens the picked order; a code
 *  with none offers a new order for that table. The camera's read is handed to the view model as the scan screen does. */
@RunWith(RobolectricTestRunner::class)
class TableScanFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = AnnaStandIn(
        """"storage": {
             "data.example/users/owner-1/userprofile.json": {"locations": {"loc-1": {"domainName": "main", "name": "Hall"}}},
             "data.example/users/owner-1/codes.json": {"T5": {"name": "Table 5", "locationId": "loc-1"},
               "T9": {"name": "Table 9", "locationId": "loc-1"}},
             "orders.example/MAIN/orders.index.json": {
               "A1": {"orderNumber": "7", "locationId": "loc-1", "status": "accepted", "qrCode": "T5", "totalPrice": 4.5},
               "A2": {"orderNumber": "8", "locationId": "loc-1", "status": "accepted", "qrCode": "T5", "totalPrice": 3.0}},
             "orders.example/MAIN/A2.order.json": {"orderId": "A2", "orderNumber": 8, "locationId": "loc-1", "status": "accepted",
               "qrCode": "T5", "items": [{"lineId": "L2", "itemId": "tea", "itemName": "Tea", "totalPrice": 3.0}]}}""",
    )

    @Test
    fun scannedCodeOpensOrOffersOrders() {
        val s = Strings()
        val activity = compose.startWaiter(stub)
        compose.waitUntil(30_000) { compose.onAllNodesWithTag("table-tile-T5").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("home-scan-table").performClick()
        compose.onNodeWithText(s.scanTableTitle).assertExists()
        activity.onBackPressedDispatcher.onBackPressed()
        compose.runOnIdle { activity.vm.onTableCodeScanned("t5") }
        compose.onNodeWithText(s.scanMultipleTitle).assertExists()
        compose.onNode(hasText("#8") and hasClickAction()).performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithTag("order-item-L2").fetchSemanticsNodes().isNotEmpty() }
        activity.onBackPressedDispatcher.onBackPressed()
        compose.runOnIdle { activity.vm.onTableCodeScanned("T9") }
        compose.onNodeWithText(s.scanNoOrderTitle).assertExists()
        compose.onNodeWithText(s.scanStartNewOrder).performClick()
        compose.waitUntil(10_000) { activity.vm.taking.value.active }
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Table 9", substring = true).fetchSemanticsNodes().isNotEmpty() }
    }
}
