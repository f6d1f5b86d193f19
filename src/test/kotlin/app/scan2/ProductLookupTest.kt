package app.scan2

import androidx.room.Room
import app.auth.AuthGateway
import app.auth.AuthRepository
import app.auth.Success
import app.obveren.ProductLoader
import app.tsd.Ok
import app.tsd.TsdApiClient
import app.tsd.UserContext
import app.tsd.store.ProductRepository
import barcode.gs1.ElementType
import barcode.gs1.ScanClass
import com.lanmevia.tsd.core.db.TsdDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.StandIn

/** T13: a scanned code is looked up on the backend (stubs/tsd), and in the snapshot when offline. */
@RunWith(RobolectricTestRunner::class)
class ProductLookupTest {

    @Test
    fun looksCodesUpOnlineAndOffline() = runBlocking {
        val stub = StandIn(
            "stubs/tsd/tsd_stub.py",
            """{"users": [{"username": "anna", "password": "secret1", "sub": "u-anna", "ownerId": "owner-1"}],
              "tsd": {"global": {"4600000000017": {"name": "Juice", "brand": "Sunny"}},
                "warehouses": [
                {"id": "wh-1", "locationId": "loc-1", "name": "Main", "currency": "RUB", "users": ["u-anna"], "rev": "7",
                 "products": [{"id": "p-milk", "b": 1, "name": "Milk", "unit": "pcs", "barcodes": ["4006381333931"], "price": 90}],
                 "stock": [{"id": "p-milk", "qty": 12.5}]},
                {"id": "wh-2", "locationId": "loc-1", "name": "Bar", "currency": "RUB", "users": ["u-anna"],
                 "products": [{"id": "p-milk", "b": 1, "name": "Milk", "unit": "pcs", "barcodes": ["4006381333931"]}],
                 "stock": [{"id": "p-milk", "qty": 3}]}]}}""",
        )
        try {
            val context = RuntimeEnvironment.getApplication()
            stub.pointAppAt(context)
            val auth = AuthRepository(context)
            assertTrue(AuthGateway(context, auth).signIn("anna", "secret1") is Success)
            auth.currentBrand()
            val tsd = TsdApiClient(auth) { "ru" }
            val client = WarehouseApi(tsd, UserContext("anna", "owner-1", "u-anna", "st-1", "wh-2", "loc-1"), "ru")
            val repo = ProductRepository(Room.inMemoryDatabaseBuilder(context, TsdDatabase::class.java).build())
            val lookup = ProductLookup(repo, "wh-1", client)
            fun ean(code: String) = ScanClass(ElementType.EAN, code, null, gtin = code)

            // Online: the product with its stock per warehouse, the scanner's own warehouse first.
            val found = lookup.resolve(ean("4006381333931"), true, null) as FoundResult
            val card = found.cards.single()
            assertEquals("Milk" to false, card.name to found.offline)
            assertEquals(listOf("wh-2" to 3.0, "wh-1" to 12.5), card.stock.map { it.whId to it.available })
            // An unknown code carries the cloud hint.
            val unknown = lookup.resolve(ean("4600000000017"), true, null) as SearchQuery
            assertEquals("Sunny Juice", unknown.hint?.displayName())

            // Offline: the snapshot answers.
            assertTrue(ProductLoader(repo, tsd).load("wh-1", "wh-1") is Ok)
            val offline = lookup.resolve(ean("4006381333931"), false, null) as FoundResult
            assertEquals("p-milk" to true, offline.cards.single().id to offline.offline)
        } finally {
            stub.stop()
        }
    }
}
