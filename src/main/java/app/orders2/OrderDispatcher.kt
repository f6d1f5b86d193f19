/*
 * Submits a courier lifecycle command for one order, then re-reads the order's lifecycle state to
 * learn whether the command took effect. submit registers an entry in the orders map under the
 * lock. It reads the current state and checks that the assignment and the open attempt or return
 * still fit the command. It then sends the command through commandSender, marks the entry WAITING
 * and hands over to waitAndVerify, which polls on a delay schedule and lets decide classify each
 * read. Every write to the map compares the stored cmd.id with the caller's, so once a newer
 * submission replaces an entry, results from the older one come back STALE.
 */
package app.orders2

import app.auth2.ApiException
import app.auth2.body
import app.camera.Verdict
import app.confirm.ConfirmationTracker
import app.orders2.CourierLifecycle.CLOSED_STATUSES as TERMINAL_STATUSES
import app.orders2.CourierLifecycle.authErrorCode
import app.orders2.CourierLifecycle.courierLifecycleMutation as buildCommand
import app.orders2.CourierLifecycle.trimmed as clean
import app.orders2.CourierLifecycle.attemptsOfHolder as collectMatching
import app.orders2.CourierLifecycle.currentHold as findCurrentHold
import app.orders2.CourierLifecycle.openAttempt as findLatestUnresolvedAttempt
import app.orders2.CourierLifecycle.activeReturn as findReturn
import app.orders2.CourierLifecycle.isSameHolder as matchesHolder
import app.orders2.CourierLifecycle.normalizedStatus as normalizeStatus
import courier.storage.CourierFormatException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class OrderDispatcher(
    private val sendCommand: CourierSendCommand,
    private val commandSender: CourierCommandSender,
    private val credentialsChecker: CourierCredentialsChecker,
) {
    companion object {
        val defaultDelays: List<Long> = ConfirmationTracker.retryDelays
        /**
         * Offsets are measured from the start of verification: read at once, then again three
         * seconds later.
         */
        val retryDelays: List<Long> = listOf(0L, 3_000L)

        // An entry that is still in flight, or that carries the same fields, blocks a new submission.
        fun isSameCommand(entry: OrderCommandEntry?, cmd: Command): Boolean {
            // A missing entry never blocks and a REJECTED one never blocks. SENDING or WAITING
            // always blocks. Otherwise the trimmed fields are compared, with a null attemptId or
            // returnId matching a blank one.
            entry ?: return false
            if (entry.state.phase == SendStatus.REJECTED) return false
            if (entry.state.phase == SendStatus.SENDING || entry.state.phase == SendStatus.WAITING) return true
            val current = entry.cmd
            return current.courierSub.trim() == cmd.courierSub.trim() &&
                current.takenAt.trim() == cmd.takenAt.trim() &&
                current.attemptId.orEmpty().trim() == cmd.attemptId.orEmpty().trim() &&
                current.returnId.orEmpty().trim() == cmd.returnId.orEmpty().trim()
        }
    }

    /**
     * Guards every read-modify-write of _orders; putOrderState relies on its callers holding it.
     */
    internal val lock = Any()

    /**
     * Holds at most one entry per orderId; a confirmed command removes its entry.
     */
    internal val _orders = MutableStateFlow<Map<String, OrderCommandEntry>>(emptyMap())
    val orders: StateFlow<Map<String, OrderCommandEntry>> = _orders.asStateFlow()

    /**
     * Delays are absolute offsets, so only the difference from the previous offset is waited. For
     * [0, 3000, 2000] the waits are 0, 3000 and 0, because prev stays at 3000.
     */
    suspend fun waitAndVerify(entry: OrderCommandEntry, delays: List<Long>): VerificationState {
        var attempted = false
        var prev = 0L
        for (delay in delays) {
            if (delay > prev) kotlinx.coroutines.delay(delay - prev)
            prev = maxOf(prev, delay)

            val current = _orders.value[entry.orderId]
            // Checked before each read so that a replaced or removed entry stops polling.
            if (current == null || current.cmd.id != entry.cmd.id) return VerificationState.STALE

            // A failed or null read skips to the next offset without counting as an attempt.
            val canon = try {
                sendCommand(entry.domain, entry.orderId)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                null
            } ?: continue

            when (val verdict = decide(canon, entry.cmd)) {
                Confirmed -> return finish(entry, VerificationState.CONFIRMED, null)
                is Rejected -> return finish(entry, VerificationState.REJECTED, verdict.code)
                Pending -> attempted = true
            }
        }
        // UNCONFIRMED when at least one read came back Pending; UNKNOWN when every read failed or
        // the list was empty.
        return finish(entry, if (attempted) VerificationState.UNCONFIRMED else VerificationState.UNKNOWN, null)
    }

    /**
     * Returns Confirmed when the command id is recorded in the hold, Rejected with a code when the
     * state rules the command out, and Pending otherwise.
     */
    private fun decide(canon: CourierLifecycleState, cmd: Command): Verdict {
        val block = canon.hold
        val commandId = cmd.id.trim()

        // Each action records its id in a different place. Return ids must also match the holder
        // and taken-at time.
        val matched = block != null && when (cmd.action) {
            "customer_unavailable" -> collectMatching(block, cmd).any { it.id == commandId }
            "return_to_venue" -> (block.returnInfo?.run {
                id == commandId && matchesHolder(holderSub, takenAt, cmd)
            } == true) || block.history.any { item ->
                item.returnInfo.id == commandId && matchesHolder(item.returnInfo.holderSub, item.returnInfo.takenAt, cmd)
            }
            "retry_delivery" -> collectMatching(block, cmd).any { it.decision == "retry" && it.decisionId == commandId }
            "receive_return" -> block.history.any { item ->
                item.receiveId == commandId && matchesHolder(item.returnInfo.holderSub, item.returnInfo.takenAt, cmd)
            }
            else -> false
        }
        if (matched) return Confirmed

        val status = normalizeStatus(canon.status)
        val closed = clean(canon.deliveredAt).isNotEmpty() || status == "delivered"
        // A receive_return for a return already in history is rejected before the assignment
        // check, so it still counts as processed after the courier changes.
        if (cmd.action == "receive_return" && block != null) {
            val returnId = clean(cmd.returnId)
            val processed = block.history.any { item ->
                item.returnInfo.id == returnId && matchesHolder(item.returnInfo.holderSub, item.returnInfo.takenAt, cmd)
            }
            if (processed) return Rejected("no_open_return")
        }
        // Any difference in the trimmed courier or taken-at time means the order was reassigned
        // after the command was built.
        if (clean(canon.courierSub) != cmd.courierSub.trim() || clean(canon.courierTakenAt) != cmd.takenAt.trim()) {
            return Rejected("stale_assignment")
        }
        if (closed) return Rejected("order_closed")

        val hold = findCurrentHold(canon)
        val phase = hold?.phase.orEmpty()
        when (cmd.action) {
            "customer_unavailable", "return_to_venue" -> {
                if (status in TERMINAL_STATUSES) return Rejected("order_closed")
                if (phase == "returning") return Rejected("return_open")
                if (cmd.action == "customer_unavailable" && phase == "unavailable") return Rejected("attempt_open")
            }
            "retry_delivery" -> {
                // Taking firstOrNull means an unknown attemptId gives a null attempt, which only
                // rejects when the phase is returning.
                val attempt = hold?.attempts?.firstOrNull { it.id == clean(cmd.attemptId) }
                if (status in TERMINAL_STATUSES) return Rejected("order_closed")
                if (attempt?.decision?.isNotEmpty() == true || phase == "returning") {
                    return Rejected("no_open_attempt")
                }
            }
            "receive_return" -> {
                // Only an open return with a different id rejects; with no returning hold the
                // result stays Pending.
                val ret = if (hold != null && hold.phase == "returning") hold.returnInfo else null
                if (ret != null && ret.id != clean(cmd.returnId)) return Rejected("no_open_return")
            }
        }
        return Pending
    }

    /**
     * Rebuilds the entry with a new ActionState and keeps orderId, domain and cmd. Callers must
     * hold lock.
     */
    private fun putOrderState(entry: OrderCommandEntry, state: SendStatus, reason: String?) {
        val map = _orders.value
        _orders.value = map + (entry.orderId to OrderCommandEntry(
            entry.orderId, entry.domain, entry.cmd,
            ActionState(entry.cmd.action, state, reason),
        ))
    }

    /**
     * CONFIRMED removes the entry. States such as STALE, CHANGED or BUSY fall through without a
     * write and are returned as given.
     */
    private fun finish(entry: OrderCommandEntry, state: VerificationState, reason: String?): VerificationState =
        synchronized(lock) {
            val current = _orders.value[entry.orderId]
            if (current == null || current.cmd.id != entry.cmd.id) return VerificationState.STALE
            when (state) {
                VerificationState.CONFIRMED -> _orders.value = _orders.value - entry.orderId
                VerificationState.REJECTED -> putOrderState(current, SendStatus.REJECTED, reason)
                VerificationState.UNCONFIRMED -> putOrderState(current, SendStatus.UNCONFIRMED, null)
                VerificationState.UNKNOWN -> putOrderState(current, SendStatus.UNKNOWN, null)
                else -> {}
            }
            state
        }

    /**
     * Always stores REJECTED with the reason but returns the caller's state. A failed read, for
     * example, leaves REJECTED with "read" in the map and returns UNKNOWN.
     */
    private fun failCurrent(entry: OrderCommandEntry, state: VerificationState, reason: String?): VerificationState =
        synchronized(lock) {
            val current = _orders.value[entry.orderId]
            if (current == null || current.cmd.id != entry.cmd.id) return VerificationState.STALE
            putOrderState(current, SendStatus.REJECTED, reason)
            state
        }

    /**
     * Returns false when the entry was replaced or removed in the meantime.
     */
    internal fun transition(entry: OrderCommandEntry, state: SendStatus): Boolean =
        synchronized(lock) {
            val current = _orders.value[entry.orderId]
            if (current == null || current.cmd.id != entry.cmd.id) return false
            putOrderState(current, state, null)
            true
        }

    /**
     * Auth codes take precedence, then format errors. Among HTTP errors only 4xx other than 408
     * and 429 count as rejections. For example, the body "courier_lifecycle_attempt_open" yields
     * "attempt_open".
     */
    private fun writeFailureCode(e: Exception): String? {
        authErrorCode(e)?.let { return it }
        if (e is CourierFormatException) return "write_unsupported"
        if (e is ApiException && e.statusCode in 400..499 && e.statusCode != 408 && e.statusCode != 429) {
            val body = e.body.orEmpty().trim()
            return when {
                body.startsWith("courier_lifecycle_") -> body.removePrefix("courier_lifecycle_")
                e.statusCode == 401 || e.statusCode == 403 -> "write_forbidden"
                else -> "write_rejected"
            }
        }
        // A null result lets submit continue to verification as if the write had gone through.
        return null
    }

    suspend fun submit(domain: String, orderId: String, cmd: Command, delays: List<Long>): VerificationState {
        val entry = OrderCommandEntry(orderId, domain, cmd, ActionState(cmd.action, SendStatus.SENDING, null))
        // The check and the insert share one lock block, so two concurrent submits cannot both be
        // accepted.
        val accepted = synchronized(lock) {
            if (isSameCommand(_orders.value[orderId], cmd)) false else {
                _orders.value = _orders.value + (orderId to entry)
                true
            }
        }
        if (!accepted) return VerificationState.BUSY

        val canon = try {
            sendCommand(domain, orderId)
        } catch (e: CancellationException) {
            throw e
        } catch (error: Exception) {
            // If there is no auth code, a true result from credentialsChecker gives
            // "no_credentials"; an exception from the checker counts as false.
            val code = authErrorCode(error) ?: if (runCatching {credentialsChecker() }.getOrDefault(false)) "no_credentials" else null
            if (code != null) return finish(entry, VerificationState.REJECTED, code)
            return failCurrent(entry, VerificationState.UNKNOWN, "read")
        } ?: return failCurrent(entry, VerificationState.UNKNOWN, "read")

        if (clean(canon.courierSub) != cmd.courierSub.trim() || clean(canon.courierTakenAt) != cmd.takenAt.trim()) {
            return failCurrent(entry, VerificationState.CHANGED, "changed")
        }
        // The command is valid only against the attempt and return that are open at this moment.
        // For example, retry_delivery needs an open attempt whose id equals cmd.attemptId.
        val attemptId = findLatestUnresolvedAttempt(canon)?.id.orEmpty()
        val returnId = findReturn(canon)?.id.orEmpty()
        val valid = when (cmd.action) {
            "customer_unavailable" -> attemptId.isEmpty() && returnId.isEmpty()
            "return_to_venue" -> returnId.isEmpty() && attemptId == clean(cmd.attemptId)
            "retry_delivery" -> attemptId.isNotEmpty() && attemptId == clean(cmd.attemptId)
            "receive_return" -> returnId.isNotEmpty() && returnId == clean(cmd.returnId)
            else -> false
        }
        if (!valid) return failCurrent(entry, VerificationState.CHANGED, "changed")
        try {
            // The built mutation is discarded; the call serves only to reject commands it cannot
            // build.
            buildCommand(cmd)
        } catch (e: ArgumentFailure) {
            return finish(entry, VerificationState.REJECTED, "invalid_command")
        }

        // The sender answers with a rejection code, or null when the write went through.
        val code = try {
            commandSender(domain, orderId, cmd)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            writeFailureCode(e)
        }
        if (code != null) return finish(entry, VerificationState.REJECTED, code)
        // Fails when a newer submission replaced the entry while the write was in flight.
        if (!transition(entry, SendStatus.WAITING)) return VerificationState.STALE

        return waitAndVerify(entry, delays)
    }
}
