package app.tsd.store

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * Локальная копия сессии ТСД для учётной записи [identity]. [isSynced]: сессия моя (открыта
 * здесь или создана мной); [attrs]: итоги сессии JSON-текстом; [rejectReason]: причина отказа
 * последней команды.
 */
@Entity(tableName = "tsd_sessions", primaryKeys = ["identity", "id"])
data class SessionStateEntity(
    val identity: String,
    val id: String,
    val warehouseId: String,
    val kind: String,
    val status: String,
    @ColumnInfo(name = "rev") val revision: Long,
    val createdAtMs: Long,
    val createdBySub: String?,
    @ColumnInfo(name = "mine") val isSynced: Boolean,
    @ColumnInfo(name = "openOperationId") val openRequestId: String?,
    @ColumnInfo(name = "linesCount") val lineCount: Int?,
    @ColumnInfo(name = "totalsJson") val attrs: String?,
    val updatedAtMs: Long,
    @ColumnInfo(name = "error") val rejectReason: String?,
) {
    /** The session's wire status, as the cell screen's line loader reads it. */
    val statusCode: String? get() = status
}
