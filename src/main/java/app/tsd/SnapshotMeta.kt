package app.tsd

/**
 * Метаданные слепка данных: область, ревизия, склад, настройки, операции и время синхронизации.
 */
data class SnapshotMeta(
    val scope: String,
    val rev: String,
    val warehouse: TsdWarehouse?,
    val settings: TsdSettings,
    val operations: Map<MoveType, ServerAvailability>,
    val syncedAtMs: Long,
    val generatedAt: String?,
    val lotsJson: String?,
    val cellsJson: String?,
)
