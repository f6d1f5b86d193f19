package app.stocktake

import app.auth.AuthGateway
import app.auth.AuthRepository
import app.auth.Success
import app.obveren.tsdStandIn
import app.tsd.CellStatus
import app.tsd.TsdApiClient
import app.tsd.UserContext
import app.tsd.ui.CellsView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A stocktake against the stand-in (stubs/tsd): open, count, submit, compare with the book stock, reopen. */
@RunWith(RobolectricTestRunner::class)
class StocktakeRepositoryTest {
    @get:Rule val stub = tsdStandIn(
        """"products": [{"id": "p-milk", "b": 1, "name": "Milk", "unit": "pcs"},
                        {"id": "p-cheese", "b": 2, "name": "Cheese", "unit": "kg", "weighted": true}],
           "stock": [{"id": "p-milk", "qty": 12.5}]""",
    )

    @Test
    fun openCountSubmitReconcile() = runBlocking {
        val repo = signedIn()
        val id = repo.open(StocktakeScope(), null, false)
        assertEquals("s-1", id)
        repo.addCount("p-milk", 10.0, null)
        repo.recordEvent("p-cheese", 1.5, null)
        repo.recordEvent("p-cheese", 0.5, null)
        assertEquals(3, repo.stateFlow.value.pendingOps)

        repo.submit()
        repo.reconcile()
        val state = repo.stateFlow.value
        assertNull(state.serverError)
        assertEquals(CellStatus.SUBMITTED, state.status)
        assertEquals(3L, state.rev)
        assertEquals(0, state.pendingOps)
        assertEquals(mapOf("p-milk" to 10.0, "p-cheese" to 2.0), state.counted)
        assertEquals(mapOf("p-milk" to 12.5), state.expected)
        assertEquals(listOf("p-cheese" to 2.0, "p-milk" to -2.5), state.discrepancies.map { it.productId to it.quantity })
        assertTrue(state.canPost && state.canReopen)
        assertFalse(state.canCancel)

        repo.cancel()
        assertTrue(repo.stateFlow.value.serverError != null)
        assertEquals(CellStatus.SUBMITTED, repo.stateFlow.value.status)
        repo.reopen()
        assertEquals(CellStatus.OPEN, repo.stateFlow.value.status)
        repo.createRecountTask("u-anna", listOf("p-milk"))
        val task = repo.stateFlow.value.recountTasks.single()
        assertEquals(listOf("p-milk"), task.productIds)
        repo.takeTask(task)
        repo.complete(task)
        assertTrue(repo.stateFlow.value.recountTasks.isEmpty())
    }

    @Test
    fun cellsScopeHoldsTheProductsPlacedInItsCells() = runBlocking {
        val repo = signedIn()
        repo.open(StocktakeScope("cells", listOf("A-01")), null, false)
        repo.loadCatalog(
            listOf(StProduct("p-milk", "Milk", "pcs", null, null, null, false), StProduct("p-cheese", "Cheese", "kg", null, null, null, false)),
            CellsView(placed = mapOf("p-cheese" to mapOf("A-01" to 2.0), "p-milk" to mapOf("B-01" to 3.0))),
        )
        repo.reconcile()
        val state = repo.stateFlow.value
        assertEquals(listOf("p-cheese"), state.scopeProducts.map { it.id })
        // The book's milk lies in another cell: it is neither left to count nor a difference.
        assertTrue(state.remaining.isEmpty() && state.discrepancies.isEmpty())
    }

    @Test
    fun anotherTerminalsCountsComeWithARefresh() = runBlocking {
        val repo = signedIn()
        val id = repo.open(StocktakeScope(), null, false)!!
        val other = signedIn("station-2")
        other.resume(id)
        other.recordEvent("p-milk", 2.0, null)
        other.syncEvents()
        // The session's state is read before the events: its newer revision must not skip the events not yet loaded.
        repo.refresh()
        assertEquals(mapOf("p-milk" to 2.0), repo.stateFlow.value.counted)
    }

    private suspend fun signedIn(station: String = "station-1"): StocktakeRepository {
        val context = RuntimeEnvironment.getApplication()
        stub.stub.pointAppAt(context)
        val auth = AuthRepository(context)
        assertTrue(AuthGateway(context, auth).signIn("anna", "secret1") is Success)
        auth.currentBrand()
        return StocktakeRepository(UserContext("anna", "owner-1", "u-anna", station, "wh-1", "loc-1"), TsdApiClient(auth) { "ru" })
    }
}
