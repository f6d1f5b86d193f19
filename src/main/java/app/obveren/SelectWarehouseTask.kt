/*
 * Selects a move kind for a session key, first from the locally stored session. Otherwise it
 * fetches the session from the server, syncs it into the stock repository and then selects its
 * kind.
 */
package app.obveren

import app.tsd.DeviceSyncManager
import app.tsd.MoveType
import app.tsd.Ok
import app.tsd.SessionState
import kotlinx.coroutines.CoroutineScope

private class SelectWarehouseTask(private val host: ShellViewModel, private val request: Ready, private val key: String) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // A locally stored kind wins over asking the server.
        val runtime = host.runtime ?: DeviceSyncManager.initialize(host.getApplication())
        val stored = runtime.database.tsdDao().findSession(request.who.identity, key)
        if (stored != null) {
            // An unrecognised stored kind ends the task without selecting anything or asking the
            // server.
            host.selectKind(MoveType.fromWire(stored.kind) ?: return, stored.id)
            return
        }
        val api = host.api
        val response = api.fetchSession(request.warehouse.id, key)
        if (response !is Ok) return
        val session = response.value as SessionState
        runtime.stockRepository.syncSession(request.who, session)
        host.selectKind(session.kind, key)
    }
}
