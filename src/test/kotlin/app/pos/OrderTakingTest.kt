package app.pos

import app.auth.AuthGateway
import app.auth.AuthRepository
import app.auth.Success
import app.disk.DraftStore
import app.orders2.OrderRepository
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
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.StandIn

/** W6: the ticket takes its menu from the CDN stand-in; a line with options is priced and its draft survives a restart. */
@RunWith(RobolectricTestRunner::class)
class OrderTakingTest {

    @Test
    fun menuLinesAndDraft() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        stub.pointAppAt(context)
        val auth = AuthRepository(context)
        assertTrue(AuthGateway(context, auth).signIn("anna", "secret1") is Success)
        auth.currentBrand()
        val scope = CoroutineScope(Dispatchers.IO + Job())
        suspend fun settle() = withTimeout(20_000) { while (scope.coroutineContext.job.children.any()) scope.coroutineContext.job.children.toList().joinAll() }
        val orders = OrderRepository(context, auth, scope)
        orders.refreshOrders()
        val drafts = Files.createTempDirectory("pos-drafts").toFile()
        val table = TableCode("T5", "5", "loc-1", false, "percentage", 0.0)
        val pos = OrderCheckoutViewModel(context, auth, scope, orders, "ru", { null }, DraftStore(drafts))
        pos.startNewOrder(table, "loc-1")
        settle()
        val soup = pos.taking.value.categories.single().items.single()
        assertEquals("Soup", soup.name)

        pos.addLine(soup, mapOf("size" to "big"), listOf("bread"), 2, mapOf("spice" to listOf("hot")))
        pos.setGuests(3)
        settle()
        val line = pos.taking.value.lines.single()
        assertEquals("Soup (Big, Bread, Hot)", line.displayName)
        assertEquals(2 * (7.5 + 2.0 + 1.0 + 0.5), line.amount, 0.001)

        // Another controller over the same drafts, as after a restart, offers the ticket once signed in and resumes it.
        val again = OrderCheckoutViewModel(context, auth, scope, orders, "ru", { null }, DraftStore(drafts))
        ResolvePlanContinuation(again, again.draftStore)(scope)
        assertEquals(3, again.pendingDraft.value?.guests)
        again.startNewOrder(table, "loc-1")
        settle()
        assertEquals(listOf(line), again.taking.value.lines)
        assertEquals(3, again.taking.value.guests)

        // Emptied, the ticket leaves no draft behind.
        again.changeQuantity(line.key, 0.0)
        again.setGuests(null)
        settle()
        assertTrue(drafts.listFiles().orEmpty().none { it.name.endsWith(".json") })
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
                    "menu/MAIN/en.json": {"categories": [{"id": "c1", "name": "Soups", "items": [{"id": "soup", "name": "Soup", "price": 7.5,
                      "variantGroups": [{"id": "size", "name": "Size", "variants": [{"id": "big", "name": "Big", "price": 2.0}]}],
                      "addons": [{"id": "bread", "name": "Bread", "price": 1.0}],
                      "modifiers": [{"id": "spice", "name": "Spice", "options": [{"id": "hot", "name": "Hot", "price": 0.5}]}]}]}]}}}""",
            )
        }

        @AfterClass
        @JvmStatic
        fun stopStub() = stub.stop()
    }
}
