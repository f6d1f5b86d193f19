package app.picking

import androidx.work.WorkManager
import app.auth.AuthGateway
import app.auth.AuthRepository
import app.auth.DeviceSetupTask
import app.auth.Success
import app.tsd.Ok
import app.tsd.TsdApiClient
import app.tsd.UserContext
import java.io.File
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.StandIn

/**
 * T6: a list is taken into work and picked in part; a short pick records the line's open rest, which waits for a
 * decision until the short is accepted, and undoing the picker's last pick unpicks what it left.
 */
@RunWith(RobolectricTestRunner::class)
class PickingShortTest {
    @Test
    fun shortPickWaitsForItsDecisionAndUndoTakesBackTheLastPick() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        stub.pointAppAt(context)
        val auth = AuthRepository(context)
        assertTrue(AuthGateway(context, auth).signIn("anna", "secret1") is Success)
        val api = TsdApiClient(auth) { "en" }
        val actions = InvoiceActions(RemoteApi(api), PickingStore(null), UserContext("owner-1:u-anna", "owner-1", "u-anna", "dev-1", "wh-1", null))

        actions.load(true)
        assertEquals(listOf("pl-1"), actions.state.value.lists.map { it.id })
        actions.loadPick("pl-1")
        actions.openPick()
        assertEquals(OrderState.PICKING, actions.state.value.open!!.status)
        val milk = actions.state.value.open!!.lines.single { it.lineId == "l-milk" }
        actions.pickLine(actions.currentView()!!, milk, null, 2.0)
        actions.pickLine(actions.currentView()!!, milk, null, 1.0)

        var step: OrderStep? = null
        actions.shortPick(milk, null) { step = it }
        assertTrue(step === OrderStep.shortRecorded)
        actions.currentView()!!.states.getValue("l-milk").let {
            assertEquals(2.0, it.shortOpen, 0.0)
            assertEquals(0.0, it.openQuantity, 0.0)
            assertTrue(it.pendingDecision)
            assertFalse(it.done)
        }
        actions.performLineAction("l-milk", PickingWire.ACCEPT_SHORT, null)
        assertTrue(actions.currentView()!!.states.getValue("l-milk").done)

        // The picker's newest pick (1) is undone, not the older 2.
        actions.substitutePick { step = it }
        assertEquals(2.0, actions.currentView()!!.states.getValue("l-milk").picked, 0.0)

        val body = JsonObject(mapOf("userId" to JsonPrimitive("owner-1"), "warehouseId" to JsonPrimitive("wh-1"), "pickListId" to JsonPrimitive("pl-1")))
        val list = ((api.postJson("pick/get", body) { it } as Ok).value as JsonObject)["pickList"] as JsonObject
        val events = (list["events"] as JsonArray).map { it as JsonObject }
        assertEquals(listOf("pick", "pick", "short", "resolve", "unpick"), events.map { (it["kind"] as JsonPrimitive).content })
        assertEquals(listOf(2.0, 1.0, 2.0, 0.0, 1.0), events.map { (it["qtyDelta"] as JsonPrimitive).content.toDouble() })
        assertEquals(JsonArray(listOf(JsonPrimitive("u-anna"))), list["pickers"])
        assertTrue(actions.pickStore.read().outbox.isEmpty())
    }

    /** A pick the server does not get stays in the outbox and queues the picking sync, which sends it once the network is back. */
    @Test
    fun aPickKeptOfflineQueuesThePickingSync() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val own = StandIn("stubs/tsd/tsd_stub.py", DATA)
        own.pointAppAt(context)
        val auth = AuthRepository(context)
        assertTrue(AuthGateway(context, auth).signIn("anna", "secret1") is Success)
        val user = UserContext("owner-1:u-anna", "owner-1", "u-anna", "dev-1", "wh-1", null)
        val actions = InvoiceActions(RemoteApi(TsdApiClient(auth) { "en" }), PickingStore2.storeFor(context, user.identity), user, DeviceSetupTask(context, 4))
        actions.load(true)
        actions.loadPick("pl-1")
        actions.openPick()
        own.stop()
        actions.pickLine(actions.currentView()!!, actions.state.value.open!!.lines.single(), null, 1.0)
        assertEquals(1, actions.pickStore.read().outbox.size)
        // The pick kept in the outbox still counts in the open list's view.
        assertEquals(1.0, actions.currentView()!!.states.values.single().picked, 0.0)
        val sync = WorkManager.getInstance(context).getWorkInfosForUniqueWork("lanmevia-tsd-picking-sync").get().single()
        assertFalse(sync.state.isFinished)
    }

    /** A first read of the kept picking file that is cancelled leaves the store to load again: the next update keeps the saved lists. */
    @Test
    fun anUpdateAfterACancelledFirstReadKeepsTheSavedLists() = runBlocking {
        val file = File(RuntimeEnvironment.getApplication().filesDir, "tsd-picking/kept.json")
        PickingStore(file).update { it.copy(lists = mapOf("pl-1" to PickCached("{}", 1L))) }
        val store = PickingStore(file)
        launch(start = CoroutineStart.UNDISPATCHED) { store.read() }.cancel()
        assertEquals(setOf("pl-1"), store.update { it }.lists.keys)
        assertEquals(setOf("pl-1"), PickingStore(file).read().lists.keys)
    }

    companion object {
        private lateinit var stub: StandIn

        @BeforeClass
        @JvmStatic
        fun startStub() {
            stub = StandIn("stubs/tsd/tsd_stub.py", DATA)
        }

        private const val DATA =
                """{"users": [{"username": "anna", "password": "secret1", "sub": "u-anna", "ownerId": "owner-1"}],
                  "tsd": {"warehouses": [{"id": "wh-1", "locationId": "loc-1", "name": "Main", "users": ["u-anna"],
                    "pickLists": [{"id": "pl-1", "warehouseId": "wh-1", "status": "new",
                      "lines": [{"lineId": "l-milk", "orderId": "o-1", "productId": "p-milk", "qty": 5}]}]}]}}"""

        @AfterClass
        @JvmStatic
        fun stopStub() = stub.stop()
    }
}
