/*
 * Deletes the target's draft by owner and location, discarding any thrown failure.
 */
package app.pos

import app.disk.DraftStore
import app.disk.TicketDraft

class ConnectionTask(private val sender: DraftStore, private val target: TicketDraft) {
    suspend operator fun invoke() {
        runCatching { sender.deleteDraft(target.ownerId, target.locationId) }
    }
}
