package app.sync3

import app.auth.AuthGateway
import app.auth.AuthRepository
import app.auth.Success
import app.tsd.DeviceSyncManager
import app.tsd.MoveType
import app.tsd.TsdApiClient
import app.tsd.UserContext
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.StandIn

/**
 * T11: a write-off line with a photo is queued; the flush uploads the photo through the url the
 * stand-in (stubs/tsd) hands out and submits the line with its photo key to the session.
 */
@RunWith(RobolectricTestRunner::class)
class PhotoQueueTest {
    private val stub = StandIn(
        "stubs/tsd/tsd_stub.py",
        """{"users": [{"username": "anna", "password": "secret1", "sub": "u-anna", "ownerId": "owner-1"}],
          "tsd": {"warehouses": [{"id": "wh-1", "locationId": "loc-1", "name": "Main", "users": ["u-anna"], "rev": "1"}]}}""",
    )

    @After
    fun stop() = stub.stop()

    @Test
    fun writeOffPhotoIsUploadedThenLineSubmitted() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        stub.pointAppAt(context)
        val auth = AuthRepository(context)
        assertTrue(AuthGateway(context, auth).signIn("anna", "secret1") is Success)
        auth.currentBrand()
        val api = TsdApiClient(auth) { "en" }
        val tsd = DeviceSyncManager(context).stockRepository
        val who = UserContext("anna", "owner-1", "u-anna", "station-1", "wh-1", "loc-1")
        val sessionId = tsd.openSession(who, MoveType.WRITEOFF)
        val store = SyncStore(File(context.filesDir, "moves.json"), null)
        val queue = UploadQueue(store) { wh, sid ->
            api.postJsonWithHeaders("sessions/photo", JsonObject(mapOf("userId" to JsonPrimitive("owner-1"),
                "warehouseId" to JsonPrimitive(wh), "sessionId" to JsonPrimitive(sid))), emptyMap()) { it }
        }
        queue.enqueue(who, sessionId, "p1", "Milk", "pcs", byteArrayOf(1, 2, 3),
            listOf(PhotoLine("op-1", -2.0, emptyList(), "damaged", null, true)))
        assertEquals(1, SyncStore(File(context.filesDir, "moves.json"), null).current().outbox.size)

        assertEquals(1, queue.flushPending(who, tsd))
        assertTrue(store.current().outbox.isEmpty())
        val line = tsd.queryLinesBySession(who, sessionId).first().single()
        assertEquals("op-1" to -2.0, line.lineOpId to line.qtyDelta)
        val sent = tsd.listActiveOps(sessionId).single { it.type == "tsd.line" }.payloadJson
        assertTrue(sent, sent.contains("\"photoKey\":\"photos/$sessionId/1.jpg\"") && sent.contains("\"reason\":\"damaged\""))
    }
}
