/*
 * Room entity for table tsd_meta, one row per scope, holding the sync revision, the sync time and
 * several JSON text columns. ProductSyncContinuation writes it last in a sync and carries its
 * nullable columns over from the stored row.
 */
package app.tsd.store

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = "tsd_meta", primaryKeys = ["scope"])
data class MetaEntity(
    @ColumnInfo(name = "scope") val scope: String,
    @ColumnInfo(name = "rev") val rev: String,
    @ColumnInfo(name = "warehouseJson") val warehouseJson: String?,
    @ColumnInfo(name = "settingsJson") val settingsJson: String,
    @ColumnInfo(name = "operationsJson") val operationsJson: String,
    @ColumnInfo(name = "syncedAtMs") val syncedAtMs: Long,
    @ColumnInfo(name = "generatedAt") val generatedAt: String?,
    @ColumnInfo(name = "lotsJson") val lotsJson: String?,
    @ColumnInfo(name = "cellsJson") val cellsJson: String?,
)
