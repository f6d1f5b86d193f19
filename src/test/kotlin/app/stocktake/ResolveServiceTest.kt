package app.stocktake

import androidx.room.Room
import app.draw.ScanEvent
import app.tsd.TsdProduct
import app.tsd.TsdSnapshotPage
import app.tsd.store.ProductRepository
import barcode.gs1.InputSource
import barcode.gs1.ParseOptions
import com.lanmevia.tsd.core.db.TsdDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * T4: stocktake scans count packs: a case GTIN-14 counts its inner product's pack size, an SSCC
 * counts one pack of the product being counted, and an SSCC with no such product stays apart.
 */
@RunWith(RobolectricTestRunner::class)
class ResolveServiceTest {
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), TsdDatabase::class.java)
        .allowMainThreadQueries().build()
    private val service = ResolveService(ProductRepository(db), "wh-1") { emptyMap() }

    init {
        val water = TsdProduct("p-water", 0, "Water", "pcs", listOf("4600000000008"), null, 6.0, false, false, false, null, "{}")
        val page = TsdSnapshotPage("1", true, false, null, null, emptyList(), listOf(water), true, emptyList(), null, null, "{}", "{}")
        runBlocking { ProductRepository(db).applySnapshot("wh-1", page, 0L) }
    }

    @After
    fun close() = db.close()

    private fun entry(raw: String, counting: StProduct?) = runBlocking {
        service.resolveEntry(ScanEvent(raw, null, InputSource.HID, 0L).parse(ParseOptions())!!, counting)
    }

    @Test
    fun casesAndBoxesCountAsPacks() {
        val case = entry("14600000000005", null) as Item
        assertEquals("p-water", case.product.id)
        assertEquals(6.0, case.qty!!, 1e-9)

        val box = entry("00046000000000000015", case.product) as Item
        assertEquals(6.0, box.qty!!, 1e-9)
        assertEquals("046000000000000015", box.sscc)
        assertSame(ScanEntry.OrphanSscc, entry("00046000000000000015", null))
    }
}
