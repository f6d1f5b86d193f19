package app.marking

import androidx.room.Room
import app.auth.AuthGateway
import app.auth.AuthRepository
import app.auth.Success
import app.marking2.MarkingStrings
import app.obveren.ProductLoader
import app.scan.ScanStatus
import app.session.ApiSession
import app.tsd.MoveType
import app.tsd.Ok
import app.tsd.TsdApiClient
import app.tsd.UserContext
import app.tsd.store.ProductRepository
import barcode.gs1.ElementType
import barcode.gs1.ScanClass
import com.lanmevia.tsd.core.db.TsdDatabase
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.StandIn

/**
 * T7: a receipt's UPD is loaded from the stand-in (stubs/tsd), its marking codes get their verdicts
 * from the code registry, SSCC boxes are checked, and the chosen UPD survives in the marking cache.
 */
@RunWith(RobolectricTestRunner::class)
class MarkingVerdictTest {

    @Test
    fun updVerdictsAndBoxes() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        stub.pointAppAt(context)
        val auth = AuthRepository(context)
        assertTrue(AuthGateway(context, auth).signIn("anna", "secret1") is Success)
        auth.currentBrand()
        val api = TsdApiClient(auth) { "ru" }
        val repo = ProductRepository(Room.inMemoryDatabaseBuilder(context, TsdDatabase::class.java).build())
        assertTrue(ProductLoader(repo, api).load("wh-1", "wh-1") is Ok)
        val who = UserContext("anna", "owner-1", "u-anna", "station-1", "wh-1", "loc-1")
        val strings = MarkingStrings()
        fun sync(kind: MoveType) =
            MarkingSync(kind, ApiSession(api, who), MarkingCache(context, who.identity, who.warehouseId), repo, "wh-1", { true }, strings)
        fun scan(code: String, incomplete: Boolean? = null) = ScanClass(ElementType.GS1, code, null, incomplete = incomplete)

        val receipt = sync(MoveType.RECEIPT)
        assertEquals(listOf(UpdateItem("upd-1", "UPD 1", null, null, 3, 1)), (ListMarkingUpdates(receipt).run() as Ok).value)
        receipt.selectDraft("draft-1")
        assertTrue(receipt.loadUpd("upd-1") is Ok)

        assertNull(receipt.buildResult(scan(A), A))
        assertEquals(ScanStatus.MARKING_INCOMPLETE, receipt.buildResult(scan(A, true), A)!!.event)
        val taken = receipt.buildResult(scan(TAKEN), TAKEN)!!
        assertEquals(ScanStatus.MARKING_TAKEN to true, taken.event to taken.block)
        assertEquals(strings.vRetired, receipt.buildResult(scan(SOLD), SOLD)!!.message)
        val extra = receipt.buildResult(scan(EXTRA), EXTRA)!!
        assertEquals(ScanStatus.MARKING_WRONG to false, extra.event to extra.block)
        // A write-off only takes codes that are in stock.
        assertEquals(strings.vNotInStock, sync(MoveType.WRITEOFF).buildResult(scan(A), A)!!.message)

        // Boxes: one of codes of one product from this UPD; an unknown box is blocked.
        val box = receipt.validateItem(ScanClass(ElementType.SSCC, "00146000000000000018", null, sscc = "00146000000000000018"))
        assertEquals(ScanStatus.OK, box.status)
        assertEquals("p1" to listOf(A, B), box.productId to box.codes)
        val unknown = receipt.validateItem(ScanClass(ElementType.SSCC, "00146000000000000025", null, sscc = "00146000000000000025"))
        assertEquals(ScanStatus.BLOCKED, unknown.status)
        assertEquals(MarkingStrings.format(strings.boxUnknown, "sscc" to "00146000000000000025"), unknown.message)

        // The draft's UPD is kept in the marking file and comes back in a new cache.
        val again = MarkingCache(context, who.identity, who.warehouseId)
        assertEquals("upd-1", again.database["draft-1"])
        assertEquals(listOf(A, B, EXTRA_IN_UPD), again.graph["upd-1"]!!.codes.map { it.cis })
    }

    companion object {
        private const val A = "0104600439931256215aaaaa"
        private const val B = "0104600439931256215bbbbb"
        private const val EXTRA_IN_UPD = "0104600439931256215ccccc"
        private const val TAKEN = "0104600439931256215ttttt"
        private const val SOLD = "0104600439931256215sssss"
        private const val EXTRA = "0104600439931256215xxxxx"
        private lateinit var stub: StandIn

        @BeforeClass
        @JvmStatic
        fun startStub() {
            fun code(cis: String, status: String?, parent: String? = null) =
                """{"cis": "$cis", "gtin": "04600439931256", "status": ${status?.let { "\"$it\"" }}, "parent": ${parent?.let { "\"$it\"" }}, "productId": "p1"}"""
            stub = StandIn(
                "stubs/tsd/tsd_stub.py",
                """{"users": [{"username": "anna", "password": "secret1", "sub": "u-anna", "ownerId": "owner-1"}],
                  "tsd": {"warehouses": [{"id": "wh-1", "locationId": "loc-1", "name": "Main", "country": "RU",
                    "users": ["u-anna"], "rev": "3",
                    "products": [{"id": "p1", "b": 1, "name": "Milk", "unit": "pcs", "barcodes": ["04600439931256"], "marking": "milk"}],
                    "marking": {
                      "upds": [{"updId": "upd-1", "title": "UPD 1", "codes": [${code(A, null, "00146000000000000018")},
                               ${code(B, "expected", "00146000000000000018")}, ${code(EXTRA_IN_UPD, null)}]}],
                      "codes": [${code(A, null, "00146000000000000018")}, ${code(B, "expected", "00146000000000000018")},
                                ${code(TAKEN, "in_stock")}, ${code(SOLD, "sold")}],
                      "boxes": {"00146000000000000018": "active"}}}]}}""",
            )
        }

        @AfterClass
        @JvmStatic
        fun stopStub() = stub.stop()
    }
}
