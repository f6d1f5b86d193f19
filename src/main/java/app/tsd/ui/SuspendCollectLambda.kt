/*
 * Adapts submitScan into a suspending scan handler. The fifteen values captured at construction
 * are held unchanged, and on each scan they are forwarded with that scan as the last argument.
 */
package app.tsd.ui

import app.core.submitScan
import app.draw.ScanEvent
import app.warehouse.ModuleStrings
import app.i18n2.MessageBundle
import app.obveren.SessionState
import app.stocktake.ResolveService
import app.stocktake.StocktakeRepository
import app.stocktake.StProduct
import app.tsd.SnapshotMeta

/**
 * Passes each scan, together with the captured screen state, to [submitScan].
 */
class SuspendCollectLambda(
    @JvmField val enabled: Boolean, @JvmField val repository: SessionState, @JvmField val config: MessageBundle, @JvmField val options: CellsViewModel, @JvmField val expanded: Boolean,
    @JvmField val title: String,
    @JvmField val callbacks: ResolveService,
    @JvmField val listState: StocktakeRepository,
    @JvmField val menu: ModuleStrings,
    @JvmField val titleState: q0.W_2<Pair<String, Boolean>?>,
    @JvmField val textState: q0.W_2<String?>,
    @JvmField val iconState: q0.W_2<ActionStore>,
    @JvmField val colorState: q0.W_2<StProduct?>,
    @JvmField val sizeState: q0.W_2<SnapshotMeta?>,
    @JvmField val dataState: q0.W_2<String>,
) : suspend (ScanEvent) -> Unit {
    /**
     * Nothing is checked or transformed here; enabled and expanded are passed straight through, so
     * any decision based on them is left to submitScan.
     */
    override suspend fun invoke(scan: ScanEvent) {
        // The order must match submitScan's parameters exactly; several neighbours share the
        // q0.W_2 type and two are Booleans, so a swap would still compile but route state to the
        // wrong parameter.
        submitScan(
            this.enabled,
            this.repository,
            this.config,
            this.options,
            this.expanded,
            this.title,
            this.callbacks,
            this.listState,
            this.menu,
            this.titleState,
            this.textState,
            this.iconState,
            this.colorState,
            this.sizeState,
            this.dataState,
            scan
        )
    }
}
