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
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** T3: Find on the cell work screen asks the server where a product lies (cells/where, body from CellRequestBuilder). */
@RunWith(RobolectricTestRunner::class)
class CellsFindFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = tsdStandIn(
        """"settings": {"cells": {"enabled": true}},
           "operations": {"putaway": {"enabled": true}},
           "products": [{"id": "p-milk", "b": 1, "name": "Milk", "unit": "pcs", "barcodes": ["4600000000015"]}],
           "stock": [{"id": "p-milk", "qty": 5}],
           "cells": {"doc": {"cells": [{"code": "A-01"}, {"code": "B-07"}]}, "stock": [],
                     "where": {"p-milk": {"cells": [{"code": "B-07", "qty": 4}], "unplaced": 1}}}""",
    )

    @Test
    fun findShowsTheServersCells() {
        val tsd = startTsd(stub)
        compose.openOperation(tsd, "putaway")
        settle { compose.count("tsd-cells-work") > 0 }
        compose.onNodeWithText("Find").performClick()
        compose.onNodeWithTag("tsd-scan-input").performTextInput("4600000000015")
        compose.onNodeWithTag("tsd-scan-add").performClick()
        settle { compose.count("tsd-cells-find-B-07") > 0 }
        compose.onNodeWithTag("tsd-cells-find-B-07").assertExists()
        tsd.close()
    }
}
