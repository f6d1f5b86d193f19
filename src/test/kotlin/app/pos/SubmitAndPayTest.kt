package app.pos

import app.auth.AuthGateway
import app.auth.AuthRepository
import app.auth.Success
import app.disk.DraftStore
import app.orders2.OrderRepository
import app.orders2.ResolvedEmployee
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.StandIn

/** W6/W7: a taken ticket is sent as an order the backend lists; its payment with a tip is recorded on the order; a failed send can be retried. */
@RunWith(RobolectricTestRunner::class)
class SubmitAndPayTest {

    @Test
    fun submitThenPayWithTip() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        stub.pointAppAt(context)
        val auth = AuthRepository(context)
        assertTrue(AuthGateway(context, auth).signIn("anna", "secret1") is Success)
        auth.currentBrand()
        val scope = CoroutineScope(Dispatchers.IO + Job())
        suspend fun settle() = withTimeout(20_000) { while (scope.coroutineContext.job.children.any()) scope.coroutineContext.job.children.toList().joinAll() }
        val orders = OrderRepository(context, auth, scope)
        orders.refreshOrders()
        val waiter = ResolvedEmployee("u-anna", "Anna", "waiter")
        val pos = OrderCheckoutViewModel(context, auth, scope, orders, "en", { waiter }, DraftStore(Files.createTempDirectory("pos").toFile()))
        pos.startNewOrder(TableCode("T5", "5", "loc-1", false, "percentage", 0.0), "loc-1")
        settle()
        pos.addItem(pos.taking.value.categories.single().items.single())
        var sent: String? = null
        pos.submitNewOrder(pos.taking.value, waiter, { id, _ -> sent = id })
        assertNotNull(sent)
        orders.refreshOrders()
        val order = orders.state.value.orders.single { it.id.equals(sent, ignoreCase = true) }
        assertEquals("T5", order.qrCode)

        val stages = mutableListOf<PaymentStage>()
        pos.payOrder(order, "", 7.5, "cash", "150", null, null, 0.0, null, { stages += it }, 10.0, 1.0, null)
        assertEquals(PaymentReadyStage(7.5, 1.5, "cash", null), stages.first())
        val paid = orders.fetchDetail(order)
        assertEquals("paid", paid.status)
        assertEquals("cash", paid.paymentMethod)

        // A send that can't reach the backend shows an error and frees the ticket for another try.
        stub.stop()
        pos.addItem(pos.taking.value.categories.single().items.single())
        pos.uiStateFlow.value = pos.taking.value.copy(submitting = true)
        sent = "none"
        pos.submitNewOrder(pos.taking.value, waiter, { id, _ -> sent = id })
        assertNull(sent)
        assertNotNull(pos.taking.value.error)
        assertFalse(pos.taking.value.submitting)
    }

    companion object {
        private lateinit var stub: StandIn

        @BeforeClass
        @JvmStatic
        fun startStub() {
            stub = StandIn(
                "stubs/tsd/tsd_stub.py",
                """{"users": [{"username": "anna", "password": "secret1", "sub": "u-anna", "ownerId": "owner-1"}],
                  "storage": {
                    "data.example/users/owner-1/userprofile.json": {"locations": {"loc-1": {"domainName": "main", "name": "Hall"}}},
                    "orders.example/MAIN/orders.index.json": {},
                    "menu/MAIN/en.json": {"categories": [{"id": "c1", "name": "Soups", "items": [{"id": "tea", "name": "Tea", "price": 7.5}]}]}}}""",
            )
        }

        @AfterClass
        @JvmStatic
        fun stopStub() = stub.stop()
    }
}
