package com.lanmevia.waiter.ui

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.AnnaStandIn

/** W3: from the app's start, tapping a table that holds two open orders offers both, and the one picked opens its detail. */
@RunWith(RobolectricTestRunner::class)
class TableChooserFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = AnnaStandIn(
        """"storage": {
             "data.example/users/owner-1/userprofile.json": {"locations": {"loc-1": {"domainName": "main", "name": "Hall"}}},
             "data.example/users/owner-1/codes.json": {"T5": {"name": "Table 5", "locationId": "loc-1"}},
             "orders.example/MAIN/orders.index.json": {
               "A1": {"orderNumber": "7", "locationId": "loc-1", "status": "accepted", "qrCode": "T5", "totalPrice": 4.5},
               "A2": {"orderNumber": "8", "locationId": "loc-1", "status": "accepted", "qrCode": "T5", "totalPrice": 3.0}},
             "orders.example/MAIN/A1.order.json": {"orderId": "A1", "orderNumber": 7, "locationId": "loc-1", "status": "accepted",
               "qrCode": "T5", "items": [{"lineId": "L1", "itemId": "soup", "itemName": "Soup", "totalPrice": 4.5}]},
             "orders.example/MAIN/A2.order.json": {"orderId": "A2", "orderNumber": 8, "locationId": "loc-1", "status": "accepted",
               "qrCode": "T5", "items": [{"lineId": "L2", "itemId": "tea", "itemName": "Tea", "totalPrice": 3.0}]}}""",
    )

    @Test
    fun pickOneOfTheTablesOrders() {
        val activity = compose.startWaiter(stub)
        compose.tapTable(activity, "T5", 2)
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("table-orders-chooser-A2").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("table-orders-chooser-A1").assertExists()
        compose.onNodeWithTag("table-orders-chooser-A2").performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithTag("order-item-L2").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("table-orders-chooser").assertDoesNotExist()
    }
}
