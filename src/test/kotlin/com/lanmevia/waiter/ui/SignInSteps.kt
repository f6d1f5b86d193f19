package com.lanmevia.waiter.ui

import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.lanmevia.waiter.MainActivity
import com.lanmevia.waiter.data.AppMode
import com.lanmevia.waiter.data.AppModePrefs
import java.io.File
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import print.PrintService
import stubs.AnnaStandIn
import stubs.Device

/** Waits for the sign-in screen the app's start shows and signs in as the stand-in's user anna. */
fun ComposeTestRule.signInAsAnna() = signIn("anna", "secret1")

/** Waits for the sign-in screen and sends [user] and [password]. */
fun ComposeTestRule.signIn(user: String, password: String) {
    waitUntil(30_000) { onAllNodesWithTag("sign-in").fetchSemanticsNodes().isNotEmpty() }
    onNodeWithTag("sign-in-username").performTextReplacement(user)
    onNodeWithTag("sign-in-password").performTextReplacement(password)
    onNodeWithTag("sign-in-submit").performClick()
}

/** Starts the app in waiter mode against [standIn] and signs in as anna; gives the started activity. The device's clock
 *  runs in real time through each idle and wait. */
fun ComposeTestRule.startWaiter(standIn: AnnaStandIn): MainActivity {
    val context = RuntimeEnvironment.getApplication()
    standIn.stub.pointAppAt(context)
    AppModePrefs.set(context, AppMode.WAITER)
    Device.run()
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    signInAsAnna()
    return activity
}

/** Taps table [code]'s tile once the board has its locations and the table holds [orders] orders: a tile shows from
 *  the codes alone, and a tap before the rest comes in opens no menu, or a new order where one stands. */
fun ComposeTestRule.tapTable(activity: MainActivity, code: String, orders: Int = 0) {
    waitUntil(30_000) {
        waitForIdle()
        activity.vm.ordersCtl.state.value.locations.isNotEmpty() &&
            activity.vm.tables.value.tables.any { it.codeId == code && it.orders.size == orders }
    }
    onNodeWithTag("table-tile-$code").performClick()
}

/** The stand-in's storage with one accepted order A1 (#7, table T5) holding one Soup line L1, at the Hall location. */
const val ACCEPTED_SOUP_ORDER = """"storage": {
     "data.example/users/owner-1/userprofile.json": {"locations": {"loc-1": {"domainName": "main", "name": "Hall"}}},
     "orders.example/MAIN/orders.index.json": {"A1": {"orderNumber": "7", "locationId": "loc-1", "status": "accepted",
       "qrCode": "T5", "totalPrice": 4.5}},
     "orders.example/MAIN/A1.order.json": {"orderId": "A1", "orderNumber": 7, "locationId": "loc-1", "status": "accepted",
       "qrCode": "T5", "items": [{"lineId": "L1", "itemId": "soup", "itemName": "Soup", "totalPrice": 4.5}]}}"""

/** The stand-in's storage with one new order A1 (#7, table T5 "Table 5") whose waiter call is active, at the Hall location. */
const val WAITER_CALL_ORDER = """"storage": {
     "data.example/users/owner-1/userprofile.json": {"locations": {"loc-1": {"domainName": "main", "name": "Hall"}}},
     "orders.example/MAIN/orders.index.json": {"A1": {"orderNumber": "7", "locationId": "loc-1", "status": "new",
       "qrCode": "T5", "qrCodeName": "Table 5", "totalPrice": 12.5, "waiterCallActive": true}},
     "orders.example/MAIN/A1.order.json": {"orderId": "A1", "orderNumber": 7, "locationId": "loc-1", "status": "new",
       "qrCode": "T5", "waiterCall": {"active": true, "reason": "bill"}, "items": []}}"""

/** Opens the Orders tab and waits for order [orderId]'s row. */
fun ComposeTestRule.openOrdersTab(orderId: String) {
    waitUntil(30_000) { onAllNodesWithTag("home-tab-orders").fetchSemanticsNodes().isNotEmpty() }
    onNodeWithTag("home-tab-orders").performClick()
    waitUntil(30_000) { onAllNodesWithTag("order-row-$orderId").fetchSemanticsNodes().isNotEmpty() }
}

/** Opens the Orders tab, then order [orderId]'s detail sheet, and waits for its line [lineId]. */
fun ComposeTestRule.openOrderDetail(orderId: String, lineId: String) {
    openOrdersTab(orderId)
    onNodeWithTag("order-row-$orderId").performClick()
    waitUntil(30_000) { onAllNodesWithTag("order-item-$lineId").fetchSemanticsNodes().isNotEmpty() }
}

/** Starts the PC print bridge stand-in (PIN 4321, its jobs kept in [dir]) and pairs the app with it, as the print
 *  settings' PC-bridge pairing does; the caller destroys the process. */
fun pairBridge(dir: File): Process {
    val port = ServerSocket(0).use { it.localPort }
    val bridge = ProcessBuilder("python3", "stubs/printbridge/printbridge_stub.py", "--host", "127.0.0.1", "--port", "$port",
        "--pin", "4321", "--dir", dir.path).redirectErrorStream(true).start()
    runCatching {
        val fingerprint = bridge.inputStream.bufferedReader().readLine().substringAfter("fingerprint ").trim()
        runBlocking { PrintService.getInstance(RuntimeEnvironment.getApplication()).pair("127.0.0.1", port, "4321", fingerprint) }
    }.onFailure { bridge.destroy(); throw it }
    return bridge
}
