package app.tsd.ui

import app.auth.AuthGateway
import app.auth.AuthRepository
import app.auth.Success
import app.stocktake.ScanRecords
import app.stocktake.StEvent
import app.stocktake.StocktakeRepository
import app.tsd.DeviceSyncManager
import app.tsd.TsdApiClient
import app.tsd.UserContext
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.StandIn

/** T3: a cell-by-cell recount against the stand-in: cells in floor order, a closed cell zeroes what was not counted. */
@RunWith(RobolectricTestRunner::class)
class CellRecountTest {

    @Test
    fun recountClosesCellsInOrder() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        stub.pointAppAt(context)
        val auth = AuthRepository(context)
        assertTrue(AuthGateway(context, auth).signIn("anna", "secret1") is Success)
        auth.currentBrand()
        val who = UserContext("anna", "owner-1", "u-anna", "station-1", "wh-1", "loc-1")
        val stocktake = StocktakeRepository(who, TsdApiClient(auth) { "ru" })
        val store = SessionStore(File(context.filesDir, "cells.json"))
        val vm = CellsViewModel(who, DeviceSyncManager(context).stockRepository, stocktake, store)
        val cell = { code: String -> code to CellInfo(code, "A", "storage", null, null, false) }
        val view = CellsView(
            cells = mapOf(cell("A-2"), cell("A-10")),
            placed = mapOf("p-milk" to mapOf("A-2" to 3.0, "A-10" to 2.0), "p-cheese" to mapOf("A-2" to 1.0)),
        )

        val id = vm.recordCount(listOf("A-10", "A-2"), view, false)
        assertEquals("s-1", id)
        assertEquals(listOf("A-2", "A-10"), vm.state.value.cells)
        assertEquals("A-2", vm.state.value.current)
        assertEquals(listOf("A-2", "A-10"), store.getSession("s-1")!!.scopeCells)

        stocktake.addCount("p-milk", 3.0, "A-2")
        vm.syncFromStocktake(stocktake.stateFlow.value)
        assertEquals(mapOf("p-milk" to 3.0), vm.state.value.findRow("A-2")!!.counted)
        assertEquals("A-10", vm.startRecount())
        val closed = vm.state.value.findRow("A-2")!!
        assertTrue(closed.done)
        assertEquals(listOf(Triple("p-cheese", 1.0, 0.0)), closed.differences)
        assertEquals(setOf("A-2"), store.getSession("s-1")!!.closedCells)
        assertFalse(vm.state.value.findRow("A-10")!!.done)

        vm.setSelectedSession("A-2")
        assertFalse(vm.state.value.findRow("A-2")!!.done)
    }

    @Test
    fun countsAboveTwoThousandAreSummedWhole() {
        val add = { op: String, qty: Double -> StEvent(op, "p-milk", null, "A-2", null, "2026-12-16T08:00:00Z", add = qty, sub = "u-anna", pending = false) }
        assertEquals(3000.5, ScanRecords.aggregateByRule("sum", listOf(add("o1", 2500.0), add("o2", 500.5))).single().qty, 0.0)
    }

    companion object {
        private lateinit var stub: StandIn

        @BeforeClass
        @JvmStatic
        fun startStub() {
            stub = StandIn(
                "stubs/tsd/tsd_stub.py",
                """{"users": [{"username": "anna", "password": "secret1", "sub": "u-anna", "ownerId": "owner-1"}],
                  "tsd": {"warehouses": [
                    {"id": "wh-1", "locationId": "loc-1", "name": "Main", "users": ["u-anna"], "rev": "7",
                     "products": [{"id": "p-milk", "b": 1, "name": "Milk", "unit": "pcs"},
                                  {"id": "p-cheese", "b": 2, "name": "Cheese", "unit": "kg", "weighted": true}]}]}}""",
            )
        }

        @AfterClass
        @JvmStatic
        fun stopStub() = stub.stop()
    }
}
