package app.sync2

import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import sync.DiscardReason

/** W16: journaled commands are delivered in order, retried, rejected and reconciled as the engine says. */
class SyncDrainTest {
    private val actor = CommandActor("lanmevia:aws", "demo", "o-1", "u-1", null, null)
    private var now = 1_000_000L

    private fun engine(file: File) = SyncEngine2(
        FileCommandStore(file), CommandDevice("inst-1", "waiter", "1"), { actor }, SyncPolicy(), clock = { now },
    )

    private fun request(type: String, entity: String, deps: List<String> = emptyList(), financial: Boolean = false) =
        CommandRequest(type, "order-signal:$entity", entity, financial, emptyMap(), """{"id":"$entity"}""", deps = deps)

    /** Answers each delivery from [answers] by command type, and each poll from [polls]. */
    private class Handler(
        val answers: MutableMap<String, CommandResult>,
        val polls: Map<String, Outcome> = emptyMap(),
    ) : CommandHandler {
        val sent = mutableListOf<String>()
        override suspend fun send(command: OutgoingCommand): Outcome = polls[command.record.type] ?: EmptyOutcome.ABSENT
        override suspend fun sendAndMap(command: OutgoingCommand): CommandResult {
            sent += command.record.type
            return answers.getValue(command.record.type)
        }
    }

    @Test
    fun drainsInOrderAndCascadesRejections() = runBlocking {
        val file = File.createTempFile("journal", ".json").also { it.delete() }
        val engine = engine(file)
        val create = engine.submit(request("order.create", "order:A"))
        engine.submit(request("order.lines.add", "order:A", deps = listOf(create.operationId)))
        val bad = engine.submit(request("order.status.set", "order:B"))
        engine.submit(request("order.payment.add", "order:C", deps = listOf(bad.operationId)))
        val handler = Handler(mutableMapOf(
            "order.create" to AnsweredResult(AppliedResult(ids = mapOf("tmp" to 7L), raw = "{}")),
            "order.lines.add" to AnsweredResult(AppliedResult(raw = "{}")),
            "order.status.set" to AnsweredResult(RejectedResult("closed", null)),
        ))
        val report = SyncEngine(engine, handler, NoScheduler).runAttempt()
        assertEquals(listOf("order.create", "order.lines.add", "order.status.set"), handler.sent)
        assertEquals(2, report.applied)
        assertEquals(1, report.rejected)
        // Applied commands leave the journal; the rejected one stays with the dependent it took
        // along, and both survive a reload.
        val left = engine(file).visibleEntries()
        assertEquals(listOf(DeliveryState.REJECTED, DeliveryState.REJECTED), left.map { it.state })
        assertEquals("dependency_rejected", left.last().code)
        assertEquals("closed", left.first().code)
        assertEquals(mapOf("tmp" to 7L), engine.store.appliedIds(listOf(create.operationId)))
    }

    @Test
    fun interruptedSendIsReclaimed() = runBlocking {
        val engine = engine(File.createTempFile("journal", ".json").also { it.delete() })
        val op = engine.submit(request("order.create", "order:A"))
        engine.store.update(op.copy(state = DeliveryState.SUBMITTED))
        // A send cut off mid-flight: uncertain, marked as interrupted so expireStale may retry it.
        engine.syncOnce()
        assertEquals(DeliveryState.UNCERTAIN to "client_interrupted", engine.store.get(op.operationId)!!.let { it.state to it.code })
        engine.store.update(engine.store.get(op.operationId)!!.copy(nextAttemptAtMs = now + 60_000))
        assertTrue(engine.reclaimPending(op.operationId))
        assertEquals(0L, engine.store.get(op.operationId)!!.nextAttemptAtMs)
    }

    @Test
    fun offlineRetryConflictAndLostCommands() = runBlocking {
        val file = File.createTempFile("journal", ".json").also { it.delete() }
        val engine = engine(file)
        val op = engine.submit(request("order.create", "order:A"))
        val handler = Handler(mutableMapOf("order.create" to NotDeliveredResult("no route")))
        // Offline: the drain stops and the command waits, not counted as an attempt.
        assertTrue(engine.runSync(handler).stoppedOffline)
        assertEquals(DeliveryState.PENDING to 0, engine.store.get(op.operationId)!!.let { it.state to it.attempts })
        // A retryable answer backs off.
        handler.answers["order.create"] = RetryableResult(null, "busy")
        val retry = engine.runSync(handler)
        assertTrue(retry.nextWakeAtMs!! > now)
        assertEquals(0, engine.runSync(handler).applied) // not due yet
        // Lost on the way: uncertain, and the next drain asks for the verdict before sending again.
        now += 10 * 60_000
        handler.answers["order.create"] = LostResult("timeout")
        assertEquals(1, engine.runSync(handler).uncertain)
        assertEquals("client_timeout", engine.store.get(op.operationId)!!.code)
        now += 10 * 60_000
        val polled = Handler(mutableMapOf(), mapOf("order.create" to FoundOutcome(AppliedResult(raw = "{}"))))
        assertEquals(1, engine.runSync(polled).applied)
        assertTrue(polled.sent.isEmpty())
        assertNull(engine.store.get(op.operationId))
        // A conflict stays in the journal for the user to resolve.
        val second = engine.submit(request("order.status.set", "order:B"))
        assertEquals(1, engine.runSync(Handler(mutableMapOf("order.status.set" to AnsweredResult(ConflictResult("version", null))))).conflicts)
        assertEquals(DeliveryState.CONFLICT to "version", engine.store.get(second.operationId)!!.let { it.state to it.code })
        assertEquals(1, engine.status.value.conflict)
        // The user discards it as a conflict; as a rejection it is not stuck and stays.
        val queue = SyncEngine(engine, handler, NoScheduler).queue
        assertFalse(queue.discard(second.operationId, DiscardReason.REJECTED))
        assertTrue(queue.discard(second.operationId, DiscardReason.CONFLICT))
        assertNull(engine.store.get(second.operationId))
    }

    @Test
    fun unauthorizedStopsAndUnreadableIsQuarantined() = runBlocking {
        val engine = engine(File.createTempFile("journal", ".json").also { it.delete() })
        val op = engine.submit(request("order.create", "order:A"))
        val refused = engine.runSync(Handler(mutableMapOf("order.create" to UnauthorizedError("expired"))))
        assertTrue(refused.stoppedAuth)
        assertTrue(engine.status.value.authRequired)
        assertEquals(DeliveryState.PENDING, engine.store.get(op.operationId)!!.state)
        // A command the transport cannot read is set aside, and the rest of its entity waits.
        engine.submit(request("order.lines.add", "order:A"))
        val handler = Handler(mutableMapOf("order.create" to UnreadableError("bad route")))
        assertEquals(1, engine.runSync(handler).quarantined)
        assertEquals(listOf("order.create"), handler.sent)
        assertEquals(1, engine.status.value.quarantined)
        assertTrue(engine.store.get(op.operationId)!!.isQuarantined)
    }

    /** A v2 chain envelope goes only on a proven key: an unproven one is deferred, one whose key can't be resolved is set
     *  aside; a send cut off by an earlier run is asked about before it goes again. */
    @Test
    fun chainEnvelopeWaitsForItsProof() = runBlocking {
        val signer = object : OperationSigner {
            override suspend fun resolveKey(record: CommandRecord) = when (record.entity) {
                "order:A" -> null
                "order:B" -> "v2_key_revoked"
                else -> throw java.io.IOException("key service down")
            }
        }
        val engine = SyncEngine2(FileCommandStore(File.createTempFile("journal", ".json").also { it.delete() }),
            CommandDevice("inst-1", "waiter", "1"), { actor }, SyncPolicy(), clock = { now }, signer = signer)
        val (a, b, c) = listOf("order:A", "order:B", "order:C").map { engine.submit(request("order.create", it)) }
            .onEach { engine.store.update(it.copy(envelopeJson = """{"chain":{"root":"r"},"v":2}""")) }
        val cut = engine.submit(request("order.status.set", "order:D"))
        engine.store.update(cut.copy(state = DeliveryState.SUBMITTED))
        val handler = Handler(mutableMapOf("order.create" to AnsweredResult(AppliedResult(raw = "{}"))),
            mapOf("order.status.set" to FoundOutcome(AppliedResult(raw = "{}"))))
        val report = engine.runSync(handler)
        assertEquals(listOf("order.create"), handler.sent)
        assertEquals(2 to 1, report.applied to report.deferred)
        assertNull(engine.store.get(a.operationId))
        assertNull(engine.store.get(cut.operationId))
        assertEquals(DeliveryState.PENDING to "v2_unproven:v2_key_revoked", engine.store.get(b.operationId)!!.let { it.state to it.code })
        assertEquals("v2_unverifiable", engine.store.get(c.operationId)!!.quarantine)
    }

    private object NoScheduler : SyncScheduler {
        override fun scheduleNextWake(atMs: Long) {}
        override fun onIdle() {}
    }
}
