package app.tsd.store

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * Строка сессии, отправленная командой [operationId]. [state]: pending, applied или rejected;
 * [code] и [eventsJson] приходят с результатом команды.
 */
@Entity(tableName = "tsd_lines", primaryKeys = ["lineOpId"])
data class LineEntity(
    val lineOpId: String,
    val identity: String,
    val sessionId: String,
    val productId: String?,
    val unknownCode: String?,
    val name: String,
    val qtyDelta: Double,
    val unit: String?,
    val codesJson: String?,
    @ColumnInfo(name = "bySub") val by: String,
    @ColumnInfo(name = "stationId") val station: String,
    val atMs: Long,
    val state: String,
    val code: String?,
    val eventsJson: String?,
    val operationId: String,
) {
    /** The line's id, its unknown code and its rejection code under the names the receipt screen reads. */
    val id: String get() = lineOpId
    val barcode: String? get() = unknownCode
    val reason: String? get() = code
}
