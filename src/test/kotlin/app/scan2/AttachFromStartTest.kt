package app.scan2

import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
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

/** T13 from the start: an unknown EAN-13 in barcode collect is attached to a product found by name (stored under its GTIN) and found again. */
@RunWith(RobolectricTestRunner::class)
class AttachFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = tsdStandIn(
        """"operations": {"barcode-collect": {"enabled": true}},
           "products": [{"id": "p-milk", "b": 1, "name": "Milk", "unit": "pcs", "barcodes": ["4006381333931"]}]""",
    )

    @Test
    fun unknownCodeIsAttachedToAFoundProduct() {
        val tsd = startTsd(stub)
        compose.openOperation(tsd, "barcode-collect")
        compose.typeCode("4650001112231")
        settle { compose.count("tsd-lookup-attach") > 0 }
        compose.onNodeWithTag("tsd-lookup-attach").performClick()
        settle { compose.count("tsd-attach-query") > 0 }
        compose.onNodeWithTag("tsd-attach-query").performTextInput("Mil")
        settle { compose.count("tsd-attach-item-p-milk") > 0 }
        compose.onNodeWithTag("tsd-attach-item-p-milk").performClick()
        // Attached on the stand-in: the code now looks up as Milk.
        compose.typeCode("4650001112231")
        settle { compose.count("tsd-lookup-name") > 0 }
        compose.onNodeWithTag("tsd-lookup-name").assertTextContains("Milk")
        tsd.close()
    }
}
