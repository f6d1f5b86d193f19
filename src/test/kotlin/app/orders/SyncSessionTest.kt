package app.orders

import app.auth.AuthGateway
import app.auth.AuthRepository
import app.auth.Success
import app.orders2.ApiClient
import app.sync2.CommandRequest
import app.sync2.DeliveryState
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.StandIn

/** W16 from the app's start: the session WaiterApp configures journals an order command and drains it into the order file. */
@RunWith(RobolectricTestRunner::class)
class SyncSessionTest {

    @Test
    fun commandJournaledThenDrained() = runBlocking {
        val stub = StandIn(
            "stubs/tsd/tsd_stub.py",
            """{"users": [{"username": "anna", "password": "secret1", "sub": "u-anna", "ownerId": "owner-1"}],
              "storage": {"orders.example/MAIN/A1.order.json": {"orderId": "A1", "orderNumber": 7, "locationId": "loc-1",
                "status": "new", "items": []}}}""",
        )
        try {
            val context = RuntimeEnvironment.getApplication()
            stub.pointAppAt(context)
            val auth = AuthRepository(context)
            assertTrue(AuthGateway(context, auth).signIn("anna", "secret1") is Success)
            val session = SyncSessionManager.obtainSession(context, auth, null)!!
            assertTrue(session === SyncSessionManager.obtainSession(context, null, null))

            val rec = session.engine.submit(
                CommandRequest("order.status.set", "order-signal:update:MAIN:A1", "order:A1", false, emptyMap(), """{"status":"in_progress"}"""),
            )
            assertTrue(File(context.filesDir, "order-journal.json").readText().contains(rec.operationId))
            // The session's scheduler drains on its own; the stand-in applies the signal to the order file.
            val orders = ApiClient.withStorage(context.cacheDir, auth)
            withTimeout(15_000) {
                // The engine records the send after the stand-in answers, so it may still read SUBMITTED here.
                while (!orders.get("orders.example", "MAIN/A1.order.json").contains("in_progress") ||
                    session.engine.store.store.get(rec.operationId)?.state == DeliveryState.SUBMITTED) delay(100)
            }
            assertEquals(DeliveryState.UNCERTAIN, session.engine.store.store.get(rec.operationId)?.state)
        } finally {
            stub.stop()
        }
    }
}
