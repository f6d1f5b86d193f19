package app.pos

import app.auth.AuthGateway
import app.auth.AuthRepository
import app.auth.Success
import app.orders2.OrderRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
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

/** W10: the hall panel loads the floor plan and reservations and moves them through their lifecycle. */
@RunWith(RobolectricTestRunner::class)
class HallPanelTest {

    @Test
    fun reservationLifecycle() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        stub.pointAppAt(context)
        val auth = AuthRepository(context)
        assertTrue(AuthGateway(context, auth).signIn("anna", "secret1") is Success)
        auth.currentBrand()
        val scope = CoroutineScope(Dispatchers.IO + Job())
        suspend fun settle() = withTimeout(20_000) { while (scope.coroutineContext.job.children.any()) scope.coroutineContext.job.children.toList().joinAll() }
        val orders = OrderRepository(context, auth, scope)
        orders.refreshOrders()
        val hall = HallPanelController(scope, orders)
        fun reservations() = hall.uiState.value.reservations.associate { it.name to it.status }

        hall.selectLocation("loc-1")
        settle()
        assertEquals("Main hall", hall.uiState.value.floorplan?.halls?.single()?.name)
        assertEquals(listOf("T5", "T9"), hall.uiState.value.tableCodes)
        assertEquals(mapOf("Guest" to "pending"), reservations())

        var created: Reservation? = null
        hall.createReservationAndReport("MAIN", "MAIN",
            NewReservationInput(codeId = "T5", start = "2026-12-17T19:00:00Z", durationMinutes = 90, partySize = 4, name = " Lee ")) { created = it }
        assertEquals("Lee", hall.uiState.value.reservations.first().name)
        hall.selectLocation("loc-1")
        settle()
        assertEquals(mapOf("Guest" to "pending", "Lee" to "confirmed"), reservations())

        val guest = hall.uiState.value.reservations.first { it.name == "Guest" }
        hall.applyToReservation(guest, "confirmed")
        settle()
        hall.applyToReservation(created!!, "seated")
        hall.assignTable(guest, "T9", "T9")
        settle()
        hall.selectLocation("loc-1")
        settle()
        assertEquals(mapOf("Guest" to "confirmed", "Lee" to "seated"), reservations())
        assertEquals("T9", hall.uiState.value.reservations.first { it.name == "Guest" }.codeId)
        hall.applyToReservation(guest, "cancelled")
        settle()
        hall.selectLocation("loc-1")
        settle()
        assertEquals(mapOf("Guest" to "cancelled", "Lee" to "seated"), reservations())
        assertEquals(emptySet<String>(), hall.uiState.value.busyReservationIds)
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
                    "data.example/users/owner-1/floorplan.json": {"locations": {"MAIN": {"halls": [{"id": "h1", "name": "Main hall",
                      "elements": [{"id": "e1", "kind": "table", "codeId": "T5"}]}]}}},
                    "data.example/users/owner-1/codes.json": {"T9": {"name": "Table 9", "locationId": "MAIN"}, "X1": {"name": "X1", "locationId": "OTHER"}},
                    "data.example/users/owner-1/reservations.json": [{"id": "RVGUEST0001", "locationId": "MAIN", "name": "Guest",
                      "start": "2026-12-17T18:00:00Z", "partySize": 2, "status": "pending"}]}}""",
            )
        }

        @AfterClass
        @JvmStatic
        fun stopStub() = stub.stop()
    }
}
