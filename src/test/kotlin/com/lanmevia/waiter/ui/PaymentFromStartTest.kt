package com.lanmevia.waiter.ui

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.pos.PaymentDone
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
import stubs.AnnaStandIn

/** W7: from the app's start an open order is paid in cash with a 10% tip from its detail; the backend's
 *  order file is marked paid, the payment carries the tip computed from the total, and the fiscal sale
 *  reaches the location's register over the terminal socket; the receipt is recorded at the receipts API. */
@RunWith(RobolectricTestRunner::class)
class PaymentFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = AnnaStandIn(
        """"fiscal": {"loc-1": {}}, "storage": {
             "data.example/users/owner-1/userprofile.json": {"locations": {"loc-1": {"domainName": "main", "name": "Hall"}}},
             "orders.example/MAIN/orders.index.json": {"A1": {"orderNumber": "7", "locationId": "loc-1", "status": "new",
               "qrCode": "T5", "totalPrice": 12.5}},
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
        compose.waitUntil(10_000) { compose.onAllNodesWithTag("payment-confirm").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("10%").performClick()
        compose.onNodeWithTag("payment-confirm").performClick()
        // The payment runs on the main looper, which only the test rule's idling turns.
        compose.waitUntil(30_000) { compose.waitForIdle(); activity.vm.payment.value is PaymentDone }
        assertEquals(1.25, (activity.vm.payment.value as PaymentDone).tip, 0.001)
        val order = activity.vm.orders.value.orders.single()
        val file = runBlocking { activity.vm.ordersCtl.fetchDetail(order) }
        assertEquals("paid", file.status)
        assertEquals("cash", file.paymentMethod)
        // The receipt flag comes once the fiscal sale is done; the register stand-in checked the sum (12.50 = 1250).
        compose.waitUntil(30_000) { compose.waitForIdle(); (activity.vm.payment.value as PaymentDone).receiptRecorded != null }
        val sales = runBlocking { activity.vm.ordersCtl.apiClient.get("fiscal.example", "loc-1/sales.json") }
        val sale = Json.parseToJsonElement(sales).jsonArray.single().jsonObject
        assertEquals(1250, sale["sum"]!!.jsonPrimitive.int)
        assertEquals("Tea", sale["items"]!!.jsonArray.single().jsonObject["name"]!!.jsonPrimitive.content)
        // The receipt was recorded at the brand's receipts API, numbered and with the waiter as cashier.
        assertEquals(true, (activity.vm.payment.value as PaymentDone).receiptRecorded)
        val receipt = Json.parseToJsonElement(runBlocking { activity.vm.ordersCtl.apiClient.get("receipts.example", "loc-1/receipts.json") })
            .jsonArray.single().jsonObject
        assertEquals("A1", receipt["orderId"]!!.jsonPrimitive.content)
        assertEquals(12.5, receipt["subtotal"]!!.jsonPrimitive.double, 0.001)
    }
}
