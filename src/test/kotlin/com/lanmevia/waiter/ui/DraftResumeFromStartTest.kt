package com.lanmevia.waiter.ui

import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import app.auth.AuthRepository
import com.lanmevia.waiter.MainActivity
import com.lanmevia.waiter.data.AppMode
import com.lanmevia.waiter.data.AppModePrefs
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.AnnaStandIn

/** W6: from the app's start, a ticket left unsent is offered again by its draft banner once the app, ended and started
 *  again without its session, is signed in. */
@RunWith(RobolectricTestRunner::class)
class DraftResumeFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = AnnaStandIn(
        """"storage": {
             "data.example/users/owner-1/userprofile.json": {"locations": {"loc-1": {"domainName": "main", "name": "Hall"}}},
             "data.example/users/owner-1/codes.json": {"T9": {"name": "Table 9", "locationId": "loc-1"}},
             "menu/MAIN/menu_en.json": {"categories": [{"id": "c1", "name": "Drinks", "items": [{"id": "water", "name": "Water",
               "price": 2.0}]}]}}""",
    )

    @Test
    fun unsentTicketComesBackAfterRestart() {
        val context = RuntimeEnvironment.getApplication()
        stub.stub.pointAppAt(context)
        AppModePrefs.set(context, AppMode.WAITER)
        val first = Robolectric.buildActivity(MainActivity::class.java).setup()
        compose.signInAsAnna()
        compose.tapTable(first.get(), "T9")
        compose.waitUntil(30_000) { compose.onAllNodesWithTag("menu-item-water").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("menu-item-water").performClick()
        val drafts = File(context.filesDir, "pos-drafts")
        // The ticket is kept as a draft 300 ms after its lines change.
        compose.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            drafts.listFiles().orEmpty().any { it.name.endsWith(".json") }
        }

        // The app ends with the ticket unsent; its session is dropped (as a refused token refresh drops it), so the app
        // starts again at the sign-in screen.
        first.pause().stop().destroy()
        runBlocking { AuthRepository(context).clearSession() }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        compose.signInAsAnna()
        compose.waitUntil(30_000) { compose.onAllNodesWithTag("draft-banner").fetchSemanticsNodes().isNotEmpty() }
    }
}
