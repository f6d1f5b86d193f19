/*
 * Runs four scope-wide write statements, kinds 4 through 7, against the repository's database,
 * each in its own Room transaction and in that fixed order.
 */
package app.tsd.store

import androidx.room.CoroutinesRoom

internal class WarehouseSyncContinuation(
    private val syncContext: ProductRepository,
    private val scopeParam: String
) : suspend () -> Unit {

    override suspend fun invoke() {
        val dao = syncContext.dao as Caps
        val db = dao.database
        val scope = scopeParam

        // These kinds differ from the 0 to 3 used by a full ProductSyncContinuation.
        CoroutinesRoom.execute(db, true, WriteStatementTask(dao, scope, 4))
        CoroutinesRoom.execute(db, true, WriteStatementTask(dao, scope, 5))
        CoroutinesRoom.execute(db, true, WriteStatementTask(dao, scope, 6))
        CoroutinesRoom.execute(db, true, WriteStatementTask(dao, scope, 7))
    }
}
