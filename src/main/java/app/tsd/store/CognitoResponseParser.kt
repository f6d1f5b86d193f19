package app.tsd.store

import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import kotlinx.coroutines.flow.Flow
import storage.TsdLocalRepository
import java.util.concurrent.Callable

/**
 * [TsdLocalRepository] over the TSD database: [a] the database, [b] the session writer, [c] the
 * line writer, [d] the line state update.
 */
class CognitoResponseParser(database: RoomDatabase) : TsdLocalRepository() {
    @JvmField val a: RoomDatabase = database

    @JvmField val b: EntityInsertionAdapter<SessionStateEntity> = object : EntityInsertionAdapter<SessionStateEntity>(database) {
        override fun createQuery() =
            "INSERT OR REPLACE INTO `tsd_sessions` (`identity`,`id`,`warehouseId`,`kind`,`status`,`rev`,`createdAtMs`,`createdBySub`,`mine`,`openOperationId`,`linesCount`,`totalsJson`,`updatedAtMs`,`error`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: SessionStateEntity) {
            statement.bindString(1, entity.identity)
            statement.bindString(2, entity.id)
            statement.bindString(3, entity.warehouseId)
            statement.bindString(4, entity.kind)
            statement.bindString(5, entity.status)
            statement.bindLong(6, entity.revision)
            statement.bindLong(7, entity.createdAtMs)
            statement.bindText(8, entity.createdBySub)
            statement.bindLong(9, if (entity.isSynced) 1L else 0L)
            statement.bindText(10, entity.openRequestId)
            entity.lineCount?.let { statement.bindLong(11, it.toLong()) } ?: statement.bindNull(11)
            statement.bindText(12, entity.attrs)
            statement.bindLong(13, entity.updatedAtMs)
            statement.bindText(14, entity.rejectReason)
        }
    }

    @JvmField val c: EntityInsertionAdapter<LineEntity> = object : EntityInsertionAdapter<LineEntity>(database) {
        override fun createQuery() =
            "INSERT OR REPLACE INTO `tsd_lines` (`lineOpId`,`identity`,`sessionId`,`productId`,`unknownCode`,`name`,`qtyDelta`,`unit`,`codesJson`,`bySub`,`stationId`,`atMs`,`state`,`code`,`eventsJson`,`operationId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: LineEntity) {
            statement.bindString(1, entity.lineOpId)
            statement.bindString(2, entity.identity)
            statement.bindString(3, entity.sessionId)
            statement.bindText(4, entity.productId)
            statement.bindText(5, entity.unknownCode)
            statement.bindString(6, entity.name)
            statement.bindDouble(7, entity.qtyDelta)
            statement.bindText(8, entity.unit)
            statement.bindText(9, entity.codesJson)
            statement.bindString(10, entity.by)
            statement.bindString(11, entity.station)
            statement.bindLong(12, entity.atMs)
            statement.bindString(13, entity.state)
            statement.bindText(14, entity.code)
            statement.bindText(15, entity.eventsJson)
            statement.bindString(16, entity.operationId)
        }
    }

    @JvmField val d = TsdDeleteStatement(database, 0)

    private fun SupportSQLiteStatement.bindText(index: Int, value: String?) =
        if (value == null) bindNull(index) else bindString(index, value)

    private fun query(sql: String, vararg args: String): RoomSQLiteQuery =
        RoomSQLiteQuery.acquire(sql, args.size).apply { args.forEachIndexed { n, arg -> bindString(n + 1, arg) } }

    @Suppress("UNCHECKED_CAST")
    private fun <T> watch(table: String, sql: String, kind: Int, vararg args: String): Flow<T> =
        CoroutinesRoom.createFlow(a, false, arrayOf(table), QueryCallable(this, query(sql, *args), kind) as Callable<T>)

    @Suppress("UNCHECKED_CAST")
    private suspend fun <T> read(sql: String, kind: Int, vararg args: String): T =
        CoroutinesRoom.execute(a, false, QueryCallable(this, query(sql, *args), kind)) as T

    // In a transaction, as Room's own writers: its end tells the invalidation tracker, so the watches re-read.
    private suspend fun write(block: () -> Unit) = CoroutinesRoom.execute(a, true, Callable { a.runInTransaction(block) })

    override fun watchLines(identity: String, sessionId: String): Flow<List<LineEntity>> =
        watch("tsd_lines", "SELECT * FROM tsd_lines WHERE identity = ? AND sessionId = ? ORDER BY atMs", 4, identity, sessionId)

    override fun watchSession(identity: String, id: String): Flow<SessionStateEntity?> =
        watch("tsd_sessions", "SELECT * FROM tsd_sessions WHERE identity = ? AND id = ?", 2, identity, id)

    override fun watchSessions(identity: String, warehouseId: String): Flow<List<SessionStateEntity>> =
        watch("tsd_sessions", "SELECT * FROM tsd_sessions WHERE identity = ? AND warehouseId = ? ORDER BY updatedAtMs DESC", 0, identity, warehouseId)

    override suspend fun findSession(identity: String, id: String): SessionStateEntity? =
        read("SELECT * FROM tsd_sessions WHERE identity = ? AND id = ?", 1, identity, id)

    override suspend fun sessionsById(id: String): List<SessionStateEntity> =
        read("SELECT * FROM tsd_sessions WHERE id = ?", 3, id)

    override suspend fun upsertSession(session: SessionStateEntity) = write { b.insert(session) }

    override suspend fun insertLine(line: LineEntity) = write { c.insert(line) }

    override suspend fun linesForSession(identity: String, sessionId: String): List<LineEntity> =
        read("SELECT * FROM tsd_lines WHERE identity = ? AND sessionId = ? ORDER BY atMs", 5, identity, sessionId)

    override suspend fun pendingLines(): List<LineEntity> =
        read("SELECT * FROM tsd_lines WHERE state = 'pending' ORDER BY atMs", 6)

    override suspend fun linesByOperation(operationId: String): List<LineEntity> =
        read("SELECT * FROM tsd_lines WHERE operationId = ?", 7, operationId)

    override suspend fun setLineState(lineOpId: String, state: String, code: String?, eventsJson: String?) {
        CoroutinesRoom.execute(a, true, UpdateLineCallable(this, state, code, eventsJson, lineOpId))
    }
}
