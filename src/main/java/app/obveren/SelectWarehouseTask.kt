package app.obveren

import app.tsd.MoveType
import app.tsd.Ok
import kotlinx.coroutines.CoroutineScope

private class SelectWarehouseTask(private val host: ShellViewModel, private val request: ReadyState, private val key: String) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // A locally stored kind wins over asking the server.
        val stored = host.runtime.database.reasonDao().find(request.user.id, key)
        if (stored != null) {
            // If the stored kind no longer maps to a MoveType, nothing is selected and the server
            // is not asked.
            host.selectKind(MoveType.fromWire(stored.kind) ?: return, stored.label)
            return
        }
        val api = host.api
        val response = api.lookupKind(request.warehouse.warehouseId, key)
        // Any non-Ok response leaves the selection unchanged.
        if (response !is Ok) return
        host.runtime.kindCache.save(request.user, response.value)
        host.selectKind(response.value.code, key)
    }
}
