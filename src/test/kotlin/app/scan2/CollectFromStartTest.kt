package app.scan2

import android.content.pm.PackageManager
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import app.core.stringsFor
import app.obveren.count
import app.obveren.openOperation
import app.obveren.settle
import app.obveren.startTsd
import app.obveren.tsdStandIn
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** T13 from the start: the shell opens barcode collect, a typed code is looked up on the stand-in and collected; its camera asks for the permission. */
@RunWith(RobolectricTestRunner::class)
class CollectFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = tsdStandIn(
        """"operations": {"barcode-collect": {"enabled": true}},
           "products": [{"id": "p-milk", "b": 1, "name": "Milk", "unit": "pcs", "barcodes": ["4006381333931"]}],
           "stock": [{"id": "p-milk", "qty": 12}]""",
    )

    @Test
    fun collectLooksTheCodeUpAndListsIt() {
        val tsd = startTsd(stub)
        compose.openOperation(tsd, "barcode-collect")
        compose.typeCode("4006381333931")
        settle { compose.count("tsd-collect-summary") > 0 }
        compose.onNodeWithTag("tsd-lookup-name").assertTextContains("Milk")
        compose.onNodeWithText("Milk · 4006381333931 · 1", substring = true).assertExists()
        // Collect's camera asks for the camera; refused, it says so.
        val request = shadowOf(tsd.activity).lastRequestedPermission
        assertEquals(listOf("android.permission.CAMERA"), request.requestedPermissions.toList())
        tsd.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        val denied = stringsFor("en").cameraDenied
        settle { runCatching { compose.onNodeWithText(denied).assertExists() }.isSuccess }
        compose.onNodeWithText(denied).assertExists()
        tsd.close()
    }
}

/** Types [code] into barcode collect's code field, once it shows, and submits it. */
internal fun ComposeTestRule.typeCode(code: String) {
    settle { count("tsd-scan-input") > 0 }
    onNodeWithTag("tsd-scan-input").performTextInput(code)
    onNodeWithTag("tsd-scan-submit").performClick()
}
