package app.orders2

import app.auth.AuthGateway
import app.auth.AuthRepository
import app.auth.Success
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.AnnaStandIn

/** W4: the list follows the server: a status changed elsewhere replaces a local one, an order message on the terminal socket
 *  raises its table's waiter call and reads the list again later. */
@RunWith(RobolectricTestRunner::class)
class OrderSyncTest {
    @get:Rule val stub = AnnaStandIn(
        """"storage": {
             "data.example/users/owner-1/userprofile.json": {"locations": {"loc-1": {"domainName": "main", "name": "Hall"}}},
             "orders.example/MAIN/orders.index.json": {"A1": {"orderNumber": "7", "locationId": "loc-1", "status": "new", "qrCode": "T5"}},
             "orders.example/MAIN/A1.order.json": {"orderId": "A1", "orderNumber": 7, "locationId": "loc-1", "status": "new", "qrCode": "T5", "items": []}},
           "ws": [{"type": "order.updated", "data": {"orderId": "A1", "waiterCall": {"active": true, "reason": "bill"}}}]""",
    )

    private fun repo(): OrderRepository {
        val context = RuntimeEnvironment.getApplication()
        stub.stub.pointAppAt(context)
        val auth = AuthRepository(context)
        assertTrue(runBlocking { AuthGateway(context, auth).signIn("anna", "secret1") } is Success)
        runBlocking { auth.currentBrand() }
        return OrderRepository(context, auth, CoroutineScope(Dispatchers.IO + Job()))
    }

    private suspend fun OrderRepository.serverSets(status: String) =
        apiClient.order("orders.example", "MAIN/1_T.A1.order.update.json", """{"status": "$status"}""")

    @Test
    fun statusChangedElsewhereWinsOverLocal() = runBlocking {
        val repo = repo()
        repo.refreshOrders()
        repo.overrideStatus("A1", "in_progress")
        repo.refreshOrders()
        assertEquals("in_progress", repo.state.value.orders.single().status)
        repo.serverSets("cancelled")
        repo.refreshOrders()
        assertEquals("cancelled", repo.state.value.orders.single().status)
    }

    @Test
    fun socketWaiterCallRaisesNotice() = runBlocking {
        val repo = repo()
        val notice = async(start = CoroutineStart.UNDISPATCHED) { repo.notices.first { it.callKind == CallKind.WAITER_CALL } }
        repo.startSync()
        assertEquals("A1" to "bill", withTimeout(15_000) { notice.await() }.let { it.orderId to it.reason })
    }

    @Test
    fun orderMessageReadsListAgainLater() = runBlocking {
        val repo = repo()
        repo.onSocketMessage(WsMessage("order.updated", null), false)
        withTimeout(10_000) { repo.state.first { it.orders.isNotEmpty() } }
        repo.serverSets("ready")
        assertEquals("ready", withTimeout(10_000) { repo.state.first { it.orders.single().status == "ready" } }.orders.single().status)
    }
}
