package storage

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Upsert
import app.tsd.store.LineEntity
import app.tsd.store.SessionStateEntity
import kotlinx.coroutines.flow.Flow

/** Локальные сессии ТСД и их строки (`tsd_sessions`, `tsd_lines`) по учётной записи. */
@Dao
abstract class TsdLocalRepository {

    @Query("SELECT * FROM tsd_lines WHERE identity = :identity AND sessionId = :sessionId ORDER BY atMs")
    abstract fun watchLines(identity: String, sessionId: String): Flow<List<LineEntity>>

    @Query("SELECT * FROM tsd_sessions WHERE identity = :identity AND id = :id")
    abstract fun watchSession(identity: String, id: String): Flow<SessionStateEntity?>

    @Query("SELECT * FROM tsd_sessions WHERE identity = :identity AND warehouseId = :warehouseId ORDER BY updatedAtMs DESC")
    abstract fun watchSessions(identity: String, warehouseId: String): Flow<List<SessionStateEntity>>

    @Query("SELECT * FROM tsd_sessions WHERE identity = :identity AND id = :id")
    abstract suspend fun findSession(identity: String, id: String): SessionStateEntity?

    @Query("SELECT * FROM tsd_sessions WHERE id = :id")
    abstract suspend fun sessionsById(id: String): List<SessionStateEntity>

    @Upsert
    abstract suspend fun upsertSession(session: SessionStateEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertLine(line: LineEntity)

    @Query("SELECT * FROM tsd_lines WHERE identity = :identity AND sessionId = :sessionId ORDER BY atMs")
    abstract suspend fun linesForSession(identity: String, sessionId: String): List<LineEntity>

    @Query("SELECT * FROM tsd_lines WHERE state = 'pending' ORDER BY atMs")
    abstract suspend fun pendingLines(): List<LineEntity>

    @Query("SELECT * FROM tsd_lines WHERE operationId = :operationId")
    abstract suspend fun linesByOperation(operationId: String): List<LineEntity>

    @Query("UPDATE tsd_lines SET state = :state, code = :code, eventsJson = :eventsJson WHERE lineOpId = :lineOpId")
    abstract suspend fun setLineState(lineOpId: String, state: String, code: String?, eventsJson: String?)
}
