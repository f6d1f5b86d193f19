package app.sync3

/** Мета сессии перемещения: план, склад-контрагент, перемещение, поставщик, заказ, причина, фото. */
data class MoveSessionMeta(
    val sessionId: String,
    val plan: List<PlanLine> = emptyList(),
    val counterpartWarehouseId: String? = null,
    val transferId: String? = null,
    val supplierId: String? = null,
    val supplierName: String? = null,
    val purchaseOrderId: String? = null,
    val reasonId: String? = null,
    val customReason: String? = null,
    val photoProducts: Set<String> = emptySet(),
)
