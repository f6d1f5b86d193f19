package app.receiving

import androidx.compose.runtime.mutableStateOf
import app.auth.AuthGateway
import app.auth.AuthRepository
import app.auth.Success
import app.receiving2.MessageBundle
import app.tsd.TsdApiClient
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.StandIn

/**
 * T5: an invoice photo is uploaded to the url the stand-in (stubs/tsd) hands out, recognition is
 * started and polled, and the recognised lines come back matched to the catalog or as new products.
 */
@RunWith(RobolectricTestRunner::class)
class InvoiceRecognitionTest {
    private val stub = StandIn(
        "stubs/tsd/tsd_stub.py",
        """{"users": [{"username": "anna", "password": "secret1", "sub": "u-anna", "ownerId": "owner-1"}],
          "tsd": {"warehouses": [{"id": "wh-1", "locationId": "loc-1", "name": "Main", "users": ["u-anna"], "rev": "1",
            "products": [{"id": "p1", "b": 1, "name": "Milk", "unit": "pcs"}]}]}}""",
    )

    @After
    fun stop() = stub.stop()

    @Test
    fun photoIsUploadedAndRecognisedLinesComeBack() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        stub.pointAppAt(context)
        val auth = AuthRepository(context)
        assertTrue(AuthGateway(context, auth).signIn("anna", "secret1") is Success)
        auth.currentBrand()
        val backend = HttpInvoiceRecognitionApi(TsdApiClient(auth) { "en" }, "wh-1", "en")
        val ui = mutableStateOf<RecognitionStep>(RecognitionStep.Initial)
        val key = mutableStateOf<String?>(null)

        uploadAndPollInvoice(MessageBundle(), listOf("Milk;2;pcs\nBread;1;pcs".toByteArray()), backend, "rec-1", ui, key)

        assertEquals("photos/rec-1/1.jpg", key.value)
        val lines = (ui.value as Review).result.lines
        assertEquals(listOf(MatchState.MATCHED to "p1", MatchState.NEW to null), lines.map { it.match to it.productId })
        assertEquals(2.0 to "Bread", lines[0].qty to lines[1].newProductName)
    }
}
