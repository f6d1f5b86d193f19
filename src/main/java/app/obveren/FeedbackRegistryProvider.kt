package app.obveren

/** The process-wide [FeedbackRegistry] the operation modules register their screens in. */
object FeedbackRegistryProvider {
    /** The installed operation modules, one line each: registerKind(MoveType.X, label, the module's root). */
    private val registry = FeedbackRegistry().apply {
        registerKind(app.tsd.MoveType.RECEIPT, null, app.receiving.DefaultOptions.composable)
        registerKind(app.tsd.MoveType.BARCODE_COLLECT, null, app.scan2.ConfigKeys.SECOND_KEY)
        registerKind(app.tsd.MoveType.PUTAWAY, null) { ctx: SessionState -> app.tsd.ui.TaskContent(ctx) }
        registerKind(app.tsd.MoveType.STOCKTAKE, null, app.stocktake.ConfigHolder.defaultOptions)
        registerKind(app.tsd.MoveType.WRITEOFF, null) { ctx: SessionState -> app.sync3.ScreenPreviewLambda(ctx) }
        listOf(app.tsd.MoveType.RETURN, app.tsd.MoveType.TRANSFER_OUT, app.tsd.MoveType.TRANSFER_IN).forEach { registerKind(it, null) { ctx: SessionState -> app.sync3.ScreenPreviewLambda(ctx) } }
        registerKind(app.tsd.MoveType.PRICE_CHECK, null) { ctx: SessionState -> app.journal.sync.renderScreen(ctx, null) }
        registerKind(app.tsd.MoveType.PICKING, null) { ctx: SessionState -> app.picking.ContextLambda(ctx) }
        registerPriceCheck("tasks", app.i18n.StringTable().warehouseTasks, app.stock.StockKeys.keyOne)
        registerPriceCheck("print", app.printer.locale.PrinterStrings().title) { ctx: SessionState -> app.items.PrintScreen(ctx) }
        registerPriceCheck("quavilio", app.core.stringsFor("en").quavilio, app.quavilio.ObserverHolder.action)
        registerPriceCheck("marking.relabel", app.marking2.MarkingStrings().relabel) { ctx: SessionState -> app.passkey2.TsdMarkingRelabelScreen(ctx) }
        app.marking.MarkingRules.markingTypes.forEach { registerKind(it, null) { ctx: SessionState -> app.marking.ContextLambda.contextual(ctx, androidx.compose.runtime.currentComposer, 0) } }
    }

    fun get(): FeedbackRegistry = registry
}

/** The registry of installed operation modules. */
fun moduleRegistry(): FeedbackRegistry = FeedbackRegistryProvider.get()
