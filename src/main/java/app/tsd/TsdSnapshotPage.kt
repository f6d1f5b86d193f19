package app.tsd

/** Страница снапшота ТСД. */
internal data class TsdSnapshotPage(
  val rev: String,
  val full: Boolean,
  val more: Boolean,
  val generatedAt: String?,
  val warehouse: TsdWarehouse?,
  val buckets: List<Int>,
  val products: List<TsdProduct>,
  val stockFull: Boolean,
  val stock: List<TsdStockRow>,
  val lotsJson: String?,
  val cellsJson: String?,
  val settingsJson: String,
  val operationsJson: String,
)
