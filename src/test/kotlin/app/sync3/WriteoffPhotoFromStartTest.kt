package app.sync3

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import app.obveren.CameraShutter
import app.obveren.count
import app.obveren.settle
import app.obveren.startTsd
import app.obveren.tsdStandIn
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * T11: a write-off line worth more than the warehouse's photo threshold blocks finishing until its photo is
 * taken; the shot is queued, uploaded to the stand-in's photo url and the line booked again with its photo key.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CameraShutter::class], instrumentedPackages = ["androidx.camera.core"])
class WriteoffPhotoFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = tsdStandIn(
        """"operations": {"writeoff": {"enabled": true}}, "settings": {"writeoff": {"photoRequiredAboveMinor": 500}},
           "products": [{"id": "p-milk", "b": 1, "name": "Milk", "unit": "pcs", "barcodes": ["4006381333931"], "price": 2.5}],
           "stock": [{"id": "p-milk", "qty": 5}]""",
    )

    @Test
    fun writeOffLineGetsItsPhoto() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA")
        val tsd = startTsd(stub)
        compose.writeOffDamaged(tsd, "4006381333931", "3")
        settle { compose.count("tsd-moves-photo-p-milk") > 0 }
        compose.onNodeWithTag("tsd-moves-finish").assertIsNotEnabled()

        // The list sits below the fold of the test's small screen: the notice is tapped through its click action.
        compose.onNodeWithTag("tsd-moves-photo-p-milk").performSemanticsAction(SemanticsActions.OnClick)
        settle { compose.onAllNodesWithText("Take a photo").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Take a photo").performClick()
        settle { compose.count("tsd-moves-finish") > 0 && compose.count("tsd-photo-needed") + compose.count("tsd-photo-waiting") == 0 }
        compose.onNodeWithTag("tsd-moves-finish").performClick()

        val lines = tsd.submittedSession()["lines"] as JsonArray
        val photoKeys = lines.mapNotNull { ((it as JsonObject)["photoKey"] as? JsonPrimitive)?.content }
        assertEquals(1, photoKeys.size)
        assertEquals(3.0, lines.sumOf { ((it as JsonObject)["qtyDelta"] as JsonPrimitive).content.toDouble() }, 1e-9)
        tsd.close()
    }
}
