package app.stock

import androidx.compose.runtime.ProduceStateScope
import app.obveren.SessionState

/**
 * Загружает товары и остатки и кладёт их в состояние экрана как [ReportData].
 */
class LotStateLoader(private val store: SessionState) {
    suspend operator fun invoke(state: ProduceStateScope<ReportData?>) {
        // Products and stock load one after the other. The state stays null until both have
        // loaded, and is not set if either call throws.
        val items = store.snapshot.getAllProducts(store.scope)
        val stock = store.snapshot.getAllStock(store.scope)
        state.value = ReportData(items, stock)
    }
}
