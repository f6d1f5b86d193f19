package com.lanmevia.waiter.ui

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertTextContains
import app.pos.PaymentDone
import app.pos.PaymentIdle
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.double
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.AnnaStandIn

/** W7: from the app's start an open order is paid in cash with a tip and the location's cash discount on the POS payment
 *  sheet from its detail, at the location's only open cash shift and with the cash received (short cash is not charged);
 *  the backend's order file is marked paid with the change kept, which the sheet shows confirmed, the fiscal sale with its
 *  discount reaches the location's register over the terminal socket, the receipt is recorded at the receipts API with
 *  the shift, the cash, the change and the discount, and the sheet leaves for the tables. With the bridge PC paired, the
 *  next order's sale goes to the register behind the bridge's fiscal outbox. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PaymentFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = AnnaStandIn(
        """"fiscal": {"loc-1": {}}, "storage": {
             "data.example/users/owner-1/userprofile.json": {"locations": {"loc-1": {"domainName": "main", "name": "Hall"}}},
             "data.example/users/owner-1/locations/loc-1/profile.location.json": {"domainName": "main", "name": "Hall",
               "settings": {"dualPricingEnabled": true, "dualPricingPercent": 10}},
             "data.example/users/owner-1/locations/loc-1/open-shifts.json": {"shifts": [{"id": "S1", "locationId": "loc-1",
               "cashier": {"sub": "u-anna", "name": "Anna"}, "status": "open", "openedAt": "2026-12-17T08:00:00Z"}]},
             "orders.example/MAIN/orders.index.json": {"A1": {"orderNumber": "7", "locationId": "loc-1", "status": "new",
               "qrCode": "T5", "totalPrice": 12.5}, "A2": {"orderNumber": "8", "locationId": "loc-1", "status": "new",
               "qrCode": "T6", "totalPrice": 5.0}},
             "orders.example/MAIN/A2.order.json": {"orderId": "A2", "orderNumber": 8, "locationId": "loc-1", "status": "new",
               "qrCode": "T6", "totalAmount": 5.0, "items": [{"lineId": "L1", "itemId": "juice", "itemName": "Juice",
               "quantity": 1, "itemPrice": 5.0, "totalPrice": 5.0}]},
             "orders.example/MAIN/A1.order.json": {"orderId": "A1", "orderNumber": 7, "locationId": "loc-1", "status": "new",
               "qrCode": "T5", "totalAmount": 12.5, "items": [{"lineId": "L1", "itemId": "tea", "itemName": "Tea",
               "quantity": 1, "itemPrice": 12.5, "totalPrice": 12.5}]}}""",
    )

    @Test
    fun payWithTip() {
        val activity = compose.startWaiter(stub)
        compose.waitUntil(30_000) { compose.onAllNodesWithTag("home-tab-orders").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("home-tab-orders").performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithTag("order-row-A1", useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("order-row-A1", useUnmergedTree = true).performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithTag("order-pay").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("order-pay").performScrollTo().performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithTag("shift-auto-selected").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Custom tip").performClick()
        compose.onNodeWithText("Tip").performTextInput("1.25")
        // 12.50 due (13.75 less the 10 % cash discount of 1.25): 10 handed over is short and not charged, 20 gives 7.50 change.
        compose.onNodeWithTag("payment-cash-received").performTextInput("10")
        compose.onNodeWithText("Charge").assertIsNotEnabled()
        compose.onNodeWithTag("payment-cash-received").performTextReplacement("20")
        compose.onNodeWithTag("payment-cash-change").assertTextContains("7.50", substring = true)
        compose.onNodeWithText("Charge").performClick()
        // The payment runs on the main looper, which only the test rule's idling turns.
        compose.waitUntil(30_000) { compose.waitForIdle(); activity.vm.payment.value is PaymentDone }
        assertEquals(1.25, (activity.vm.payment.value as PaymentDone).tip, 0.001)
        val order = activity.vm.orders.value.orders.single { it.id == "A1" }
        val file = runBlocking { activity.vm.ordersCtl.fetchDetail(order) }
        assertEquals("paid", file.status)
        assertEquals("cash", file.paymentMethod)
        val stored = Json.parseToJsonElement(runBlocking { activity.vm.ordersCtl.apiClient.get("orders.example", "MAIN/A1.order.json") })
            .jsonObject["posPayment"]!!.jsonObject
        assertEquals(7.5, stored["change"]!!.jsonPrimitive.double, 0.001)
        assertEquals(11.25, stored["total"]!!.jsonPrimitive.double, 0.001)
        // The server's order file shows it paid: the sheet says the server confirmed it.
        compose.waitUntil(30_000) { compose.onAllNodesWithTag("payment-canon-confirmed").fetchSemanticsNodes().isNotEmpty() }
        // The receipt flag comes once the fiscal sale is done; the register stand-in checked the sum (12.50 = 1250).
        compose.waitUntil(30_000) { compose.waitForIdle(); (activity.vm.payment.value as PaymentDone).receiptRecorded != null }
        val sales = runBlocking { activity.vm.ordersCtl.apiClient.get("fiscal.example", "loc-1/sales.json") }
        val sale = Json.parseToJsonElement(sales).jsonArray.single().jsonObject
        assertEquals(1250, sale["sum"]!!.jsonPrimitive.int)
        assertEquals(125, sale["discount"]!!.jsonPrimitive.int)
        assertEquals("Tea", sale["items"]!!.jsonArray.single().jsonObject["name"]!!.jsonPrimitive.content)
        // The receipt was recorded at the brand's receipts API, numbered and with the waiter as cashier.
        assertEquals(true, (activity.vm.payment.value as PaymentDone).receiptRecorded)
        val receipt = Json.parseToJsonElement(runBlocking { activity.vm.ordersCtl.apiClient.get("receipts.example", "loc-1/receipts.json") })
            .jsonArray.single().jsonObject
        assertEquals("A1", receipt["orderId"]!!.jsonPrimitive.content)
        assertEquals(12.5, receipt["subtotal"]!!.jsonPrimitive.double, 0.001)
        assertEquals("S1", receipt["shiftId"]!!.jsonPrimitive.content)
        assertEquals(20.0, receipt["received"]!!.jsonPrimitive.double, 0.001)
        assertEquals(7.5, receipt["change"]!!.jsonPrimitive.double, 0.001)
        assertEquals(1.25, receipt["discount"]!!.jsonObject["amount"]!!.jsonPrimitive.double, 0.001)
        // Back to the tables: the sheet closes and the payment is cleared.
        compose.onNodeWithTag("payment-to-tables").performClick()
        compose.waitUntil(10_000) { compose.waitForIdle(); activity.vm.payment.value == PaymentIdle }
        assertEquals(0, compose.onAllNodesWithTag("payment-done").fetchSemanticsNodes().size)

        // With the bridge PC paired in the print settings, the next sale goes to the register behind the bridge's
        // fiscal outbox, not over the terminal socket.
        val dir = Files.createTempDirectory("bridge").toFile()
        val bridge = pairBridge(dir)
        try {
            compose.onNodeWithTag("home-tab-orders").performClick()
            compose.waitUntil(30_000) { compose.onAllNodesWithTag("order-row-A2", useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithTag("order-row-A2", useUnmergedTree = true).performClick()
            compose.waitUntil(30_000) { compose.onAllNodesWithTag("order-pay").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithTag("order-pay").performScrollTo().performClick()
            compose.waitUntil(30_000) { compose.onAllNodesWithTag("shift-auto-selected").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithTag("payment-cash-received").performTextInput("5")
            compose.onNodeWithText("Charge").performClick()
            compose.waitUntil(30_000) { compose.waitForIdle(); (activity.vm.payment.value as? PaymentDone)?.receiptRecorded != null }
            val kept = Json.parseToJsonElement(File(dir, "sale-1.json").readText()).jsonObject
            assertEquals("Juice", kept["items"]!!.jsonArray.single().jsonObject["name"]!!.jsonPrimitive.content)
            assertEquals(500, kept["sum"]!!.jsonPrimitive.int)
        } finally {
            bridge.destroy()
        }
        assertEquals(1, Json.parseToJsonElement(runBlocking { activity.vm.ordersCtl.apiClient.get("fiscal.example", "loc-1/sales.json") }).jsonArray.size)
    }
}
