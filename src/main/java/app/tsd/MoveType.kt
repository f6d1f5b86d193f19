package app.tsd

/**
 * Складская операция ТСД. [wire] — имя на сервере, [ruOnly] — только для складов в РФ
 * (маркировка), [offline] — как операция работает без сети, [session] — ведётся ли она
 * серверной сессией (tsd.session.*).
 */
enum class MoveType(
    val wire: String,
    val ruOnly: Boolean,
    val offline: OfflineStrategy,
    val session: Boolean,
) {
    RECEIPT("receipt", false, OfflineStrategy.COMMAND_QUEUE, true),
    WRITEOFF("writeoff", false, OfflineStrategy.COMMAND_QUEUE, true),
    RETURN("return", false, OfflineStrategy.COMMAND_QUEUE, true),
    TRANSFER_IN("transfer-in", false, OfflineStrategy.COMMAND_QUEUE, true),
    TRANSFER_OUT("transfer-out", false, OfflineStrategy.COMMAND_QUEUE, true),
    STOCKTAKE("stocktake", false, OfflineStrategy.COMMAND_QUEUE, true),
    PUTAWAY("putaway", false, OfflineStrategy.COMMAND_QUEUE, true),
    PICKING("picking", false, OfflineStrategy.DURABLE_DRAFT, false),
    PRICE_CHECK("price-check", false, OfflineStrategy.READ_CACHE, true),
    BARCODE_COLLECT("barcode-collect", false, OfflineStrategy.DURABLE_DRAFT, false),
    MARKING_AGGREGATE("marking-aggregate", true, OfflineStrategy.NEEDS_NETWORK, true),
    MARKING_DISAGGREGATE("marking-disaggregate", true, OfflineStrategy.NEEDS_NETWORK, true),
    MARKING_INTRODUCE("marking-introduce", true, OfflineStrategy.NEEDS_NETWORK, true),
    ;

    companion object {
        fun fromWire(wire: String?): MoveType? = wire?.let(WireLookup::fromWire)
    }
}
