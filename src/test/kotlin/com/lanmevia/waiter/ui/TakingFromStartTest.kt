package com.lanmevia.waiter.ui

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.AnnaStandIn
import java.time.Duration

/** W6: from the app's start, tapping a free table opens a new order that takes the menu from the CDN. Two guests, three lines
 *  with their options (a variant, an add-on, a modifier), a line note, a later course and an order note are sent; the
 *  backend holds the order with its number, location and total, taken online. Lines added to it later join it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class TakingFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = AnnaStandIn(
        """"storage": {
             "data.example/users/owner-1/userprofile.json": {"locations": {"loc-1": {"domainName": "main", "name": "Hall"}}},
             "data.example/users/owner-1/codes.json": {"T9": {"name": "Table 9", "locationId": "loc-1"}},
             "data.example/users/owner-1/pos-settings.json": {"appearance": {"showGuestCount": true, "showGuestAssign": true,
               "showLineNotes": true}},
             "data.example/users/owner-1/kds-settings.json": {"coursing": {"enabled": true}},
             "menu/MAIN/menu_en.json": {"categories": [{"id": "c1", "name": "Kitchen", "items": [{"id": "tea", "name": "Tea",
               "price": 3.0, "variantGroups": [{"id": "size", "name": "Size", "variants": [{"id": "s", "name": "Small"},
               {"id": "l", "name": "Large", "price": 1.5}]}]},
               {"id": "soup", "name": "Soup", "price": 6.0, "addons": [{"id": "bread", "name": "Bread", "price": 0.5}]},
               {"id": "steak", "name": "Steak", "price": 20.0, "modifiers": [{"id": "done", "name": "Doneness", "minCount": 1,
                 "maxCount": 1, "options": [{"id": "rare", "name": "Rare"}, {"id": "well", "name": "Well done", "price": 1.0}]}]},
               {"id": "water", "name": "Water", "price": 2.0}]}]}}""",
    )

    @Test
    fun takeAndSendOrder() {
        // The device's network reaches the internet.
        val network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        val activity = compose.startWaiter(stub)
        compose.tapTable(activity, "T9")
        fun waitFor(tag: String) = compose.waitUntil(30_000) { compose.onAllNodesWithTag(tag).fetchSemanticsNodes().isNotEmpty() }
        fun addItem(id: String, option: String) {
            compose.onNodeWithTag("menu-item-$id").performClick()
            waitFor("item-add")
            compose.onNodeWithText(option).performClick()
            compose.onNodeWithTag("item-add").performClick()
        }
        waitFor("menu-item-tea")
        // Two guests; the tea is shared, the soup and steak are taken for guest 2.
        waitFor("pos-guest-count")
        repeat(2) { compose.onNode(hasText("+") and hasAnyAncestor(hasTestTag("pos-guest-count"))).performClick() }
        addItem("tea", "Large")
        compose.onNodeWithTag("pos-guest-2").performClick()
        addItem("soup", "Bread")
        addItem("steak", "Rare")
        val ticket = activity.vm.posCtl.uiStateFlow
        compose.waitUntil(10_000) { ticket.value.lines.size == 3 }
        // On the ticket: the soup gets a note, the steak goes to the second course, and the order a note.
        compose.onNodeWithText("Ticket", substring = true).performClick()
        val soup = ticket.value.lines.single { it.id == "soup" }.key
        compose.onNodeWithTag("pos-line-note-$soup").performScrollTo().performClick()
        compose.onNodeWithTag("pos-note-custom").performTextInput("No salt")
        compose.onNodeWithTag("pos-note-save").performClick()
        compose.waitUntil(10_000) { ticket.value.lines.any { it.note == "No salt" } }
        compose.onNodeWithTag("pos-line-course-" + ticket.value.lines.single { it.id == "steak" }.key).performScrollTo().performClick()
        compose.onNodeWithTag("pos-order-notes").performScrollTo().performTextInput("Birthday")
        compose.waitUntil(10_000) { ticket.value.orderNotes == "Birthday" }
        compose.onNodeWithTag("taking-send").performClick()
        // The send runs on the main looper, which only the test rule's idling turns.
        compose.waitUntil(30_000) { compose.waitForIdle(); activity.vm.taking.value.run { !submitting && lines.isEmpty() } }
        val ctl = activity.vm.ordersCtl
        val order = runBlocking { ctl.fetchOrders(ctl.state.value.locations) }.single()
        val file = runBlocking { ctl.fetchDetail(order) }
        assertEquals("T9", order.tableCode)
        assertEquals(1, file.orderNumber)
        assertEquals("loc-1", file.locationId)
        assertEquals(31.0, file.totalAmount, 0.001)
        val lines = file.items.associateBy { it.itemId }
        assertEquals(4.5, lines.getValue("tea").totalPrice, 0.001)
        assertEquals(6.5, lines.getValue("soup").totalPrice, 0.001)
        assertEquals(20.0, lines.getValue("steak").totalPrice, 0.001)
        val raw = Json.parseToJsonElement(runBlocking { ctl.apiClient.get("orders.example", "MAIN/${order.id}.order.json") }).jsonObject
        assertEquals("Birthday", raw["notes"].toString().trim('"'))
        assertEquals("2", raw["guests"].toString())
        assertNull(raw["createdOffline"])
        val rawLines = raw["items"].toString()
        listOf("\"note\":\"No salt\"", "\"guestNo\":2", "\"course\":2", "\"modifiers\":{\"done\":[\"rare\"]}", "\"addons\":[\"bread\"]")
            .forEach { assert(it in rawLines) { "$it in $rawLines" } }
        // Water added to the order later joins its lines and its total (the orders are read again 2.5 s after the send,
        // or at the next poll when the write's verdict came late).
        compose.waitUntil(30_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            ctl.state.value.orders.any { it.id == order.id && it.locationId == "loc-1" }
        }
        compose.runOnUiThread { activity.onBackPressedDispatcher.onBackPressed() }
        compose.tapTable(activity, "T9", 1)
        waitFor("order-add-items")
        compose.onNodeWithTag("order-add-items").performScrollTo().performClick()
        waitFor("menu-item-water")
        compose.onNodeWithTag("menu-item-water").performClick()
        compose.waitUntil(10_000) { ticket.value.lines.size == 1 }
        compose.onNodeWithTag("taking-send").performClick()
        compose.waitUntil(30_000) { compose.waitForIdle(); runBlocking { ctl.fetchDetail(order) }.items.size == 4 }
        assertEquals(33.0, runBlocking { ctl.fetchDetail(order) }.totalAmount, 0.001)
    }
}
