package com.lanmevia.waiter.data

import app.auth.AuthGateway
import app.auth.AuthRepository
import app.auth.Success
import app.orders2.ApiClient
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.StandIn

/** W15: the push inbox is paged from the backend and read only once; a seen event is not presented again. */
@RunWith(RobolectricTestRunner::class)
class DeviceTokenRepositoryTest {

    @Test
    fun inboxIsReadOnceAndEventsDeduplicated() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        stub.pointAppAt(context)
        val auth = AuthRepository(context)
        assertTrue(AuthGateway(context, auth).signIn("anna", "secret1") is Success)
        val tokens = DeviceTokenRepository(context, ApiClient.withStorage(context.cacheDir, auth), auth)

        assertEquals(listOf("e1", "e2", "e3"), tokens.refreshInbox().map { it.eventId })
        // The acknowledged cursor keeps the events from coming back.
        assertEquals(emptyList<String>(), tokens.refreshInbox().map { it.eventId })

        assertTrue(tokens.shouldPresent(mapOf("eventId" to "e9", "type" to "order.new")))
        assertEquals(false, tokens.shouldPresent(mapOf("eventId" to "e9", "type" to "order.new")))
    }

    companion object {
        private lateinit var stub: StandIn

        @BeforeClass
        @JvmStatic
        fun startStub() {
            stub = StandIn(
                "stubs/tsd/tsd_stub.py",
                """{"users": [{"username": "anna", "password": "secret1", "sub": "u-anna", "ownerId": "owner-1"}],
                  "push": {"inbox": [{"eventId": "e2", "type": "order.ready"}, {"eventId": "e1", "type": "order.new"},
                    {"eventId": "e3", "type": "waiter.call", "ownerId": "owner-1"}, {"eventId": "e4", "ownerId": "owner-2"}]}}""",
            )
        }

        @AfterClass
        @JvmStatic
        fun stopStub() = stub.stop()
    }
}
