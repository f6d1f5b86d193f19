package app.orders2

import android.app.Application
import app.auth.AuthGateway
import app.auth.AuthRepository
import app.auth.Success
import app.auth2.TrustVerdict
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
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
 * W4/W5: the orders list is read from the stand-in's buckets, order actions land in the order file
 * there, and a new order from the backend raises an alert; staff come from the owner's roster.
 */
@RunWith(RobolectricTestRunner::class)
class OrderRepositoryTest {

    @Test
    fun listActionsAndNewOrderAlert() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val auth = signedIn(context)
        val scope = CoroutineScope(Dispatchers.IO + Job())
        val repo = OrderRepository(context, auth, scope)
        suspend fun settle() = scope.coroutineContext.job.children.toList().joinAll()

        assertEquals(true, repo.refreshOrders())
        val order = repo.state.value.orders.single()
        assertEquals("A1" to "T5", order.id to order.tableCode)
        assertEquals("MAIN", repo.resolveLocation("loc-1"))

        val ready = async(start = CoroutineStart.UNDISPATCHED) { repo.events.first() }
        repo.updateOrderStatus(order, "in_progress")
        repo.setLineStatus(order, "l1", "ready")
        settle()
        assertEquals("l1" to "ready", withTimeout(10_000) { ready.await() }.let { it.lineId to it.workflowStatus })
        val file = repo.fetchDetail(order)
        assertEquals("in_progress", file.status)
        assertEquals("ready", file.items.single().workflowStatus)
        assertEquals("in_progress", repo.state.value.orders.single().status)

        // The pre-bill time is written once the account's privilege is checked.
        assertTrue(repo.precheckPayment(order, "2026-05-01T12:00:00Z").success)
        assertEquals(TrustVerdict.STAFF_TRUSTED, repo.writerTrust.value)
        assertEquals("2026-05-01T12:00:00Z", repo.fetchDetail(order).posPayment?.precheckAt)

        repo.dismissWaiter(order)
        settle()
        assertEquals(false, repo.fetchDetail(order).waiterCall?.active)

        val alert = async(start = CoroutineStart.UNDISPATCHED) { repo.notices.first() }
        repo.apiClient.order("orders.example", "MAIN/1_GUEST.B2.order.create.json",
            """{"orderNumber": 8, "locationId": "loc-1", "status": "new", "qrCode": "T7", "items": []}""")
        assertEquals(true, repo.refreshOrders())
        assertEquals(OrderAlert("B2", 8, "T7", null, null, CallKind.NEW_ORDER, null), withTimeout(10_000) { alert.await() })
    }

    /** W5: a change the order file still does not show after the last check leaves a notice that retries it. */
    @Test
    fun unkeptChangeLeavesNotice() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val auth = signedIn(context)
        val repo = OrderRepository(context, auth, CoroutineScope(Dispatchers.IO + Job()))
        repo.refreshOrders()
        val order = repo.state.value.orders.first { it.id == "A1" }
        var retried = false
        repo.launchOrder(order, FlashTarget.OrderStatus(order.id, order.status, "completed"), null, {}, { retried = true })
        val notice = withTimeout(20_000) { repo.unconfirmed.first { it.isNotEmpty() } }.single()
        assertEquals("Order #7 did not become Completed", notice.message)
        notice.retry!!()
        assertTrue(retried)
    }

    /** W4/W5: a second local status change is still judged against the server's status before the first one. */
    @Test
    fun secondChangeKeepsServerBase() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val repo = OrderRepository(context, signedIn(context), CoroutineScope(Dispatchers.IO + Job()))
        repo.refreshOrders()
        repo.overrideStatus("A1", "ready")
        repo.overrideStatus("A1", "served")
        // The server still shows the status it had: no change made elsewhere, so the local one stays.
        repo.refreshOrders()
        assertEquals("served", repo.state.value.orders.single { it.id == "A1" }.status)
    }

    /** W19: the signed-in staff member is named and ranked from the owner's roster. */
    @Test
    fun employeeFromRoster() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val auth = signedIn(context)
        val employee = EmployeeResolver(ApiClient.withStorage(context.cacheDir, auth), auth).resolveEmployee()
        assertEquals(ResolvedEmployee("u-anna", "Anna K.", "cashier"), employee)
    }

    /** W19: starting the list's sync resolves the signed-in staff member's access (a waiter, not the owner). */
    @Test
    fun staffAccessAtSyncStart() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val auth = signedIn(context)
        val repo = OrderRepository(context, auth, CoroutineScope(Dispatchers.IO + Job()))
        repo.startSync()
        assertEquals(false, withTimeout(20_000) { repo.staffAccess.first { it != null } }!!.isOwner)
    }

    /** Points the app at the stand-in and signs anna in. */
    private suspend fun signedIn(context: Application): AuthRepository {
        stub.pointAppAt(context)
        val auth = AuthRepository(context)
        assertTrue(AuthGateway(context, auth).signIn("anna", "secret1") is Success)
        auth.currentBrand()
        return auth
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
                    "data.storage.example/users/owner-1/staff/employees.json": {"employees": [{"sub": "u-anna", "name": "Anna K.", "role": "cashier"}]},
                    "data.example/users/owner-1/userprofile.json": {"locations": {"loc-1": {"domainName": "main", "name": "Hall"}}},
                    "orders.example/MAIN/orders.index.json": {"A1": {"orderNumber": "7", "locationId": "loc-1", "status": "new",
                      "qrCode": "T5", "waiterCallActive": true}},
                    "orders.example/MAIN/A1.order.json": {"orderId": "A1", "orderNumber": 7, "locationId": "loc-1", "status": "new",
                      "qrCode": "T5", "waiterCall": {"active": true, "reason": "bill"},
                      "items": [{"lineId": "l1", "itemId": "soup", "workflowStatus": "new"}]}}}""",
            )
        }

        @AfterClass
        @JvmStatic
        fun stopStub() = stub.stop()
    }
}
