package localcopy

import android.content.Context
import app.sync.CachePurger
import app.sync.SessionEvent

/** Drops the local copy of orders on every session event, so no order outlives its user's session. */
class PurgeDescriptor(private val context: Context) : CachePurger {
    override suspend fun purge(event: SessionEvent) {
        LocalOrderDatabase.get(context).localCopyDao().clear()
    }
}
