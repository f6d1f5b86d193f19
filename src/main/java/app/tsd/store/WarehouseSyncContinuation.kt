package app.tsd.store

import A8.F_2

internal class WarehouseSyncContinuation(
    private val syncContext: ProductRepository,
    private val scopeParam: String
) : suspend () -> Unit {

    override suspend fun invoke() {
        val dao = syncContext.dao as Caps
        val db = dao.database
        val scope = scopeParam

        // Statements 4 to 7 run one after another for this scope, each as its own call.
        F_2.c(db, WriteStatementTask(dao, scope, 4))
        F_2.c(db, WriteStatementTask(dao, scope, 5))
        F_2.c(db, WriteStatementTask(dao, scope, 6))
        F_2.c(db, WriteStatementTask(dao, scope, 7))
    }
}
