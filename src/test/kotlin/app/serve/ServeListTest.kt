package app.serve

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import model.Catalog
import model.ServeLine
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import strings.ServeStrings

/** W13: the serve list groups ready lines by guest, names them from the catalog and serves one or all. */
@RunWith(RobolectricTestRunner::class)
class ServeListTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun groupsAndServes() {
        val lines = arrayListOf(
            ServeLine("l1", "soup", quantity = 2.0, guest = 2),
            ServeLine("l2", "tea", name = "Green tea", note = "no sugar"),
            ServeLine("l3", "cake", guest = 1),
        )
        val served = mutableListOf<List<String>>()
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            ServeScreenContent(ServeStrings(), lines, Color.Black, setOf("l3"), Catalog(mapOf("soup" to "Soup")), { served += it.map { l -> l.id } })()
        }
        compose.onNodeWithText("To serve · 3").assertExists()
        compose.onNodeWithText("2 Soup").assertExists()
        compose.onNodeWithText("1 Green tea").assertExists()
        compose.onNodeWithText("1 cake").assertExists()
        compose.onNodeWithTag("to-serve-guest-0").assertExists()
        compose.onNodeWithTag("serve-line-l3").assertIsNotEnabled()
        compose.onNodeWithTag("serve-all-ready").assertIsNotEnabled()
        compose.onNodeWithTag("serve-line-l1").performClick()
        compose.waitForIdle()
        assertEquals(listOf(listOf("l1")), served)
    }
}
