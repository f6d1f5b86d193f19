package app.scan2

import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import app.obveren.count
import app.obveren.openOperation
import app.obveren.settle
import app.obveren.startTsd
import app.obveren.tsdStandIn
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** T13 from the start: a product is created for an unknown code in barcode collect. */
@RunWith(RobolectricTestRunner::class)
class CreateFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = tsdStandIn(
        """"operations": {"barcode-collect": {"enabled": true}},
           "products": [{"id": "p-milk", "b": 1, "name": "Milk", "unit": "pcs", "barcodes": ["4006381333931"]}]""",
    )

    @Test
    fun productIsCreatedForAnUnknownCode() {
        val tsd = startTsd(stub)
        compose.openOperation(tsd, "barcode-collect")
        compose.typeCode("4600000000031")
        settle { compose.count("tsd-lookup-create") > 0 }
        compose.onNodeWithTag("tsd-lookup-create").performClick()
        settle { compose.count("tsd-new-name") > 0 }
        compose.onNodeWithTag("tsd-new-name").performTextInput("Kefir")
        // The form is taller than the test screen: the save button's click action is run directly.
        compose.onNodeWithTag("tsd-new-save").performSemanticsAction(SemanticsActions.OnClick)
        // Created on the stand-in with the scanned code: the code now looks up as Kefir.
        compose.typeCode("4600000000031")
        settle { compose.count("tsd-lookup-name") > 0 }
        compose.onNodeWithTag("tsd-lookup-name").assertTextContains("Kefir")
        tsd.close()
    }
}
