package app.tsd

import androidx.room.Room
import app.obveren.ProductLoader
import app.auth.AuthGateway
import app.auth.AuthRepository
import app.auth.Success
import app.tsd.store.ProductRepository
import com.lanmevia.tsd.core.db.TsdDatabase
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.StandIn

/**
 * T2: the TSD client reads warehouses, a snapshot page and sessions from the stand-in (stubs/tsd),
 * and the snapshot import writes the catalog into Room.
 */
@RunWith(RobolectricTestRunner::class)
class TsdApiClientTest {

    @Test
    fun warehousesSnapshotAndSessions() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        stub.pointAppAt(context)
        val auth = AuthRepository(context)
        assertTrue(AuthGateway(context, auth).signIn("anna", "secret1") is Success)
        auth.currentBrand()
        val api = TsdApiClient(auth) { "ru" }

        val warehouses = (api.fetchWarehouses() as Ok).value as List<*>
        assertEquals(listOf(TsdWarehouse("wh-1", "loc-1", "Main", "RU", "RUB", true)), warehouses)

        val page = (api.fetchSnapshot("wh-1", null) as Ok).value as TsdSnapshotPage
        assertEquals("7", page.rev)
        assertTrue(page.full)
        val milk = page.products.single { it.id == "p-milk" }
        assertEquals(listOf("4006381333931"), milk.barcodes)
        assertEquals(12.5, page.stock.single().qty, 0.0)
        assertTrue((api.fetchSnapshot("wh-1", "7") as Ok).value.let { (it as TsdSnapshotPage).products.isEmpty() })

        // The snapshot import writes the page into Room.
        val repo = ProductRepository(Room.inMemoryDatabaseBuilder(context, TsdDatabase::class.java).build())
        assertTrue(ProductLoader(repo, api).load("wh-1", "wh-1") is Ok)
        assertEquals("7", repo.findStringValue("wh-1"))
        assertEquals("p-cheese", repo.getProductByPlu("wh-1", "12345")?.id)
        assertEquals(12.5, repo.getStockQuantity("wh-1", "p-milk")!!, 0.0)

        val sessions = (api.fetchSessions("wh-1", null) as Ok).value as List<*>
        assertEquals(MoveType.RECEIPT, (sessions.single() as SessionState).kind)
        assertEquals(CellStatus.OPEN, (api.fetchSession("wh-1", "s-1") as Ok).value.let { (it as SessionState).status })
        assertEquals("scope_forbidden", (api.fetchSnapshot("wh-2", null) as ForbiddenResult).error)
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
                    {"id": "wh-1", "locationId": "loc-1", "name": "Main", "country": "RU", "currency": "RUB",
                     "primary": true, "users": ["u-anna"], "rev": "7",
                     "operations": {"receipt": {"enabled": true}},
                     "products": [{"id": "p-milk", "b": 1, "name": "Milk", "unit": "pcs", "barcodes": ["4006381333931"]},
                                  {"id": "p-cheese", "b": 2, "name": "Cheese", "unit": "kg", "plu": "12345", "weighted": true}],
                     "stock": [{"id": "p-milk", "qty": 12.5}],
                     "sessions": [{"id": "s-1", "warehouseId": "wh-1", "kind": "receipt", "status": "open", "rev": 1}]},
                    {"id": "wh-2", "locationId": "loc-2", "users": []}]}}""",
            )
        }

        @AfterClass
        @JvmStatic
        fun stopStub() = stub.stop()
    }
}
