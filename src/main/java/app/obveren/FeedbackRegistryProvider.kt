package app.obveren

/** The process-wide [FeedbackRegistry] the operation modules register their screens in. */
object FeedbackRegistryProvider {
    /** The installed operation modules, one line each: registerKind(MoveType.X, label, the module's root). */
    private val registry = FeedbackRegistry().apply {
        registerKind(app.tsd.MoveType.RECEIPT, null, app.receiving.DefaultOptions.composable)
        registerKind(app.tsd.MoveType.BARCODE_COLLECT, null, app.scan2.ConfigKeys.SECOND_KEY)
        registerKind(app.tsd.MoveType.PUTAWAY, null) { ctx: SessionState -> app.tsd.ui.TaskContent(ctx) }
        registerKind(app.tsd.MoveType.STOCKTAKE, null, app.stocktake.ConfigHolder.defaultOptions)
    }

    fun get(): FeedbackRegistry = registry
}

/** The registry of installed operation modules. */
fun moduleRegistry(): FeedbackRegistry = FeedbackRegistryProvider.get()
