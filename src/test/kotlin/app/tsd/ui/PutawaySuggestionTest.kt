package app.tsd.ui

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.obveren.Ready
import app.obveren.count
import app.obveren.openOperation
import app.obveren.settle
import app.obveren.startTsd
import app.obveren.tsdStandIn
import app.tsd.MoveType
import app.tsd.common.PutawayCellAdvisor
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** T3: the put-away suggestion passes over a free cell too small for the collected quantity (CellThresholdFilter). */
@RunWith(RobolectricTestRunner::class)
class PutawaySuggestionTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = tsdStandIn(
        """"settings": {"cells": {"enabled": true}},
           "operations": {"putaway": {"enabled": true}},
           "products": [{"id": "p-milk", "b": 1, "name": "Milk", "unit": "pcs"}],
           "stock": [{"id": "p-milk", "qty": 5}],
           "cells": {"doc": {"cells": [{"code": "A-01", "capacity": 1}, {"code": "A-02"}]}, "stock": []}""",
    )

    @Test
    fun suggestionSkipsACellTooSmall() = runBlocking {
        val tsd = startTsd(stub)
        compose.openOperation(tsd, "putaway")
        settle { compose.count("tsd-cells-work") > 0 }
        val ctx = tsd.shell.operationContext(tsd.shell.runtimeState.value as Ready, MoveType.PUTAWAY, null, emptyFlow())
        val state = CellsWorkState(stock = loadStockByProduct(ctx), lastProduct = ctx.snapshot.getProductById(ctx.scope, "p-milk"), lastQty = 2.0)
        PutawayCellAdvisor.update(state, emptyMap(), ctx)
        assertEquals("Suggested cell: A-02", PutawayCellAdvisor.suggest(state))
        tsd.close()
    }
}
