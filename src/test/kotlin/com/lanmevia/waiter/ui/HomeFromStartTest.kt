package com.lanmevia.waiter.ui

import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.AnnaStandIn

/** W2/W3: from the app's start, signing in shows the home screen's tables board, built from the owner's
 *  table codes (codes.json, keyed by table id) and the open orders stored in the backend; the orders poll shows a new one. */
@RunWith(RobolectricTestRunner::class)
class HomeFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = AnnaStandIn(
        """"storage": {
             "data.example/users/owner-1/userprofile.json": {"locations": {"loc-1": {"domainName": "main", "name": "Hall"}}},
             "data.example/users/owner-1/codes.json": {"T5": {"name": "Table 5", "locationId": "loc-1"}, "T9": {"name": "Table 9", "locationId": "loc-1"}},
             "orders.example/MAIN/orders.index.json": {"A1": {"orderNumber": "7", "locationId": "loc-1", "status": "new",
               "qrCode": "T5", "qrCodeName": "Table 5", "totalPrice": 12.5}}}""",
    )

    @Test
    fun tablesBoardAfterSignIn() {
        val activity = compose.startWaiter(stub)
        compose.waitUntil(30_000) { compose.onAllNodesWithTag("table-tile-T9").fetchSemanticsNodes().isNotEmpty() }
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("12.50", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("table-tile-T5").assert(hasText("Table 5")).assert(hasText("12.50", substring = true))
        compose.onNodeWithTag("table-tile-T9").assert(hasText("Table 9"))

        // An order put on the backend while the board stays open shows on its table within the orders poll (5 s), untapped.
        runBlocking {
            activity.vm.ordersCtl.apiClient.put("orders.example", "MAIN/orders.index.json", """{
              "A1": {"orderNumber": "7", "locationId": "loc-1", "status": "new", "qrCode": "T5", "qrCodeName": "Table 5", "totalPrice": 12.5},
              "A2": {"orderNumber": "8", "locationId": "loc-1", "status": "new", "qrCode": "T9", "qrCodeName": "Table 9", "totalPrice": 8}}""")
        }
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("8.00", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("table-tile-T9").assert(hasText("8.00", substring = true))
    }
}
