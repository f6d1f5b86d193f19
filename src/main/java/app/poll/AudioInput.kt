package app.poll

import app.lan.Courier
import app.lan.EntryState
import app.lan.LanEntry
import app.sync2.DeliveryState
import app.sync2.SyncEngine2

/** Announces this station's journal at [locationId] to the other stations through [courier]. */
class AudioInput(
    private val journal: SyncEngine2,
    private val courier: Courier,
    private val installationId: String,
    private val locationId: String,
) {
    /** Hands every own record to the courier: sent ones as applied, refused ones as rejected. */
    suspend fun poll() {
        val own = journal.listMatchingEntries().map { rec ->
            val state = when (rec.state) {
                DeliveryState.SUBMITTED -> EntryState.APPLIED
                DeliveryState.REJECTED, DeliveryState.CONFLICT -> EntryState.REJECTED
                DeliveryState.PENDING, DeliveryState.UNCERTAIN -> EntryState.OPEN
            }
            LanEntry(
                rec.operationId, installationId, rec.seq, rec.createdAtMs, rec.type, rec.route, rec.entity,
                rec.financial, rec.envelopeJson, rec.payloadJson, rec.deps, rec.actor, locationId, state,
                null, false,
            )
        }
        courier.offer(own)
    }
}
