package com.lanmevia.waiter.ui

import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.lanmevia.waiter.MainActivity
import com.lanmevia.waiter.data.AppMode
import com.lanmevia.waiter.data.AppModePrefs
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import stubs.AnnaStandIn

/** Waits for the sign-in screen the app's start shows and signs in as the stand-in's user anna. */
fun ComposeTestRule.signInAsAnna() = signIn("anna", "secret1")

/** Waits for the sign-in screen and sends [user] and [password]. */
fun ComposeTestRule.signIn(user: String, password: String) {
    waitUntil(30_000) { onAllNodesWithTag("sign-in").fetchSemanticsNodes().isNotEmpty() }
    onNodeWithTag("sign-in-username").performTextReplacement(user)
    onNodeWithTag("sign-in-password").performTextReplacement(password)
    onNodeWithTag("sign-in-submit").performClick()
}

/** Starts the app in waiter mode against [standIn] and signs in as anna; gives the started activity. */
fun ComposeTestRule.startWaiter(standIn: AnnaStandIn): MainActivity {
    val context = RuntimeEnvironment.getApplication()
    standIn.stub.pointAppAt(context)
    AppModePrefs.set(context, AppMode.WAITER)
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
