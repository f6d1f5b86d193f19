package app.tsd

import androidx.room.Room
import app.draw.ScanEvent
import app.tsd.store.ProductRepository
import barcode.gs1.InputSource
import barcode.gs1.ParseOptions
import com.lanmevia.tsd.core.db.TsdDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * T2: scanned codes resolve to catalog products (EAN, weight/PLU, marking). The catalog is a
 * snapshot page imported into the TSD Room database.
 */
@RunWith(RobolectricTestRunner::class)
class BarcodeResolverTest {

    private fun product(id: String, unit: String, barcodes: List<String>, plu: String? = null) =
        TsdProduct(id, 0, id, unit, barcodes, plu, null, plu != null, false, false, null, "{}")

    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), TsdDatabase::class.java)
        .allowMainThreadQueries().build()
    private val repo = ProductRepository(db)

    init {
        val page = TsdSnapshotPage(
            "1", true, false, null, null, emptyList(),
            listOf(
                product("p-milk", "pcs", listOf("4006381333931")),
                product("p-cheese", "kg", emptyList(), plu = "12345"),
                product("p-water", "pcs", listOf("04600000000008")),
            ),
            true, emptyList(), null, null, "{}", "{}",
        )
        runBlocking { repo.applySnapshot("wh-1", page, 0L) }
    }

    @After
    fun close() = db.close()

    private fun resolve(raw: String): LookupOutcome = runBlocking {
        val scan = ScanEvent(raw, null, InputSource.HID, 0L).parse(ParseOptions(weightPrefixes = listOf("22")))!!
        BarcodeResolver.instance.resolve(repo, "wh-1", scan)
    }

    @Test
    fun codesResolveToProducts() {
        assertEquals("p-milk", (resolve("4006381333931") as ScannedProduct).product.id)

        val cheese = resolve("2212345001507") as ScannedProduct
        assertEquals("p-cheese", cheese.product.id)
        assertEquals(0.15, cheese.qty!!, 1e-9)

        // GTIN 04600000000008 with serial and crypto tail: a marking code of the water.
        val marked = resolve("0104600000000008215abcdefghijkl\u001D91EE06\u001D92abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGH")
        assertEquals("p-water", (marked as ScannedProduct).product.id)
        assertTrue(marked.markingCode!!.startsWith("0104600000000008"))

        assertTrue(resolve("TSDC:wh-1:A-01") is Label)
        assertTrue(resolve("9999999999994") is UnknownScan)
    }
}
