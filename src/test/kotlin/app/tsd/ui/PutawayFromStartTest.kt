package app.tsd.ui

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import app.obveren.count
import app.obveren.openOperation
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

/**
 * T3: from the TSD shell the put-away tile opens the cell work screen; a product typed in and
 * then its cell place it there, and Finish posts the session with its line to the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class PutawayFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = tsdStandIn(
        """"settings": {"cells": {"enabled": true, "requireScanOnPutaway": false}},
           "operations": {"putaway": {"enabled": true}},
           "products": [{"id": "p-milk", "b": 1, "name": "Milk", "unit": "pcs", "barcodes": ["4600000000015"]}],
           "stock": [{"id": "p-milk", "qty": 5}],
           "cells": {"doc": {"cells": [{"code": "A-01"}]}, "stock": []}""",
    )

    @Test
    fun putawayPlacesAProductInACellAndPostsIt() {
        val tsd = startTsd(stub)
        val shell = tsd.shell
        compose.openOperation(tsd, "putaway")
        settle { compose.count("tsd-cells-work") > 0 }

        for (code in listOf("4600000000015", "TSDC:wh-1:A-01")) {
            compose.onNodeWithTag("tsd-scan-input").performTextInput(code)
            compose.onNodeWithTag("tsd-scan-add").performClick()
            settle { compose.count("tsd-scan-input") > 0 && compose.textOf("tsd-scan-input").isEmpty() }
        }
        settle { compose.count("tsd-cells-current-cell") > 0 }
        compose.onNodeWithText("Placed 1 of Milk in A-01").assertExists()
        compose.onNodeWithText("Finish").performClick()

        val session = tsd.submittedSession()
        assertEquals(JsonPrimitive("putaway"), session["kind"])
        val line = (session["lines"] as JsonArray).single() as JsonObject
        assertEquals(JsonPrimitive("p-milk"), line["productId"])
        assertEquals(JsonPrimitive("A-01"), line["toCell"])
        assertEquals(1.0, (line["qtyDelta"] as JsonPrimitive).content.toDouble(), 0.0)
        tsd.close()
    }

    private fun androidx.compose.ui.test.junit4.ComposeTestRule.textOf(tag: String): String =
        onNodeWithTag(tag).fetchSemanticsNode().config
            .getOrElse(androidx.compose.ui.semantics.SemanticsProperties.EditableText) { androidx.compose.ui.text.AnnotatedString("") }.text
}
