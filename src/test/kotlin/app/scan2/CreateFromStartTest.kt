package app.scan2

import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import app.obveren.CameraShutter
import app.obveren.count
import app.obveren.openOperation
import app.obveren.settle
import app.obveren.startTsd
import app.obveren.tsdStandIn
import app.tsd.Ok
import kotlinx.coroutines.runBlocking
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

/** T13 from the start: a product is created with a photo for an unknown code in barcode collect. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CameraShutter::class], instrumentedPackages = ["androidx.camera.core"])
class CreateFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = tsdStandIn(
        """"operations": {"barcode-collect": {"enabled": true}},
           "products": [{"id": "p-milk", "b": 1, "name": "Milk", "unit": "pcs", "barcodes": ["4006381333931"]}]""",
    )

    @Test
    fun productIsCreatedWithPhotoForAnUnknownCode() {
        val tsd = startTsd(stub)
        compose.openOperation(tsd, "barcode-collect")
        compose.typeCode("4650001112224")
        settle { compose.count("tsd-lookup-create") > 0 }
        compose.onNodeWithTag("tsd-lookup-create").performClick()
        settle { compose.count("tsd-new-name") > 0 }
        compose.onNodeWithTag("tsd-new-name").performTextInput("Kefir")
        compose.onNodeWithTag("tsd-new-price").performTextInput("2.5")
        // The form is taller than the test screen: its buttons' click actions are run directly. The photo has the
        // camera; collect's own camera panel, which this host has no camera for, does not.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA")
        compose.onNodeWithTag("tsd-new-photo").performSemanticsAction(SemanticsActions.OnClick)
        settle { compose.count("tsd-new-name") == 0 && compose.onAllNodesWithText("Take a photo").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Take a photo").performClick()
        settle { compose.count("tsd-new-photo-preview") > 0 }
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.CAMERA")
        compose.onNodeWithTag("tsd-new-save").performSemanticsAction(SemanticsActions.OnClick)
        // Created on the stand-in with the scanned code: the code now looks up as Kefir, its photo uploaded.
        compose.typeCode("4650001112224")
        settle { compose.count("tsd-lookup-name") > 0 }
        compose.onNodeWithTag("tsd-lookup-name").assertTextContains("Kefir")
        val found = runBlocking {
            tsd.shell.api.postJson("lookup", JsonObject(mapOf("userId" to JsonPrimitive("owner-1"),
                "wh" to JsonPrimitive("wh-1"), "code" to JsonPrimitive("4650001112224")))) { it }
        }
        val product = (((found as Ok).value as JsonObject)["matches"] as JsonArray).single().let { (it as JsonObject)["product"] as JsonObject }
        assertEquals("Kefir", (product["name"] as JsonPrimitive).content)
        assertEquals(true, (product["photo"] as? JsonPrimitive)?.content?.endsWith(".jpg"))
        tsd.close()
    }
}
