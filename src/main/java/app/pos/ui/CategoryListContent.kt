/*
 * Builds the body of the catalog's lazy list and is applied to a LazyListScope as a plain
 * function. It emits rows in a fixed order: an optional back row, the rows of the current level,
 * an optional "all" row, and then each category's header followed by its items. Every emitted item
 * gets a key, and Compose rejects duplicate keys within one list, so each key scheme below is kept
 * apart from the others.
 */
package app.pos.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import app.locale2.HallState
import app.pos.CategoryNav
import app.pos.CdnCategory
import app.pos.ItemsList
import app.scan2.CollectRowContent
import app.tsd.ui.ReportListContent
import q0.n0_2

/**
 * Содержимое `LazyColumn` каталога: строка «назад», строки текущего уровня,
 * строка «всё» и категории со своими элементами.
 */
internal class CategoryListContent(
    private val state: ToolViewState, private val categories: List<CdnCategory>,
    private val strings: HallState, private val drillBack: DrillBackAction,
    private val catalog: CategoryNav?,
    private val onOpen: (Int, String) -> Unit,
    private val rootTitle: String,
    private val extras: Map<Int, List<ModuleEntry>>, private val theme: ItemsList,
    private val onSelect: (ReportItem) -> Unit, private val settings: n0_2,
    private val onOther: (ReportItem) -> Unit,
    private val onItemSlot: (ReportItem, Int) -> Unit,
) : Function1<LazyListScope, Unit> {

    /**
     * Fields are copied into locals once, so the item lambdas below capture these values rather
     * than the instance.
     */
    override fun invoke(scope: LazyListScope) {
        val state = this.state; val categories = this.categories
        val strings = this.strings; val drillBack = this.drillBack
        val catalog = this.catalog; val onOpen = this.onOpen
        val rootTitle = this.rootTitle; val extras = this.extras
        val theme = this.theme; val onSelect = this.onSelect
        val settings = this.settings; val onOther = this.onOther
        val onItemSlot = this.onItemSlot

        // The back row is added only when the state asks for it, so at the root level the list
        // starts directly with the current rows.
        if (state.showDrillBack) {
            scope.item(key = "drill-back") { HandshakeResult(drillBack, strings) }
        }
        scope.items(state.items, key = { row -> row.id }) { row ->
            ReportListContent(row, catalog, strings, onOpen)
        }
        // The "all" row exists only when rootId is non-null; a null rootId skips it entirely.
        state.rootId?.toInt()?.let { rootId ->
            scope.item(key = "drill-all") {
                Peer(strings, rootId, rootTitle, onOpen)
            }
        }
        // каждая категория: заголовок, под ним её элементы
        categories.forEach { c ->
            scope.item(key = "cat-${c.id}") {
                // The "cat-" prefix keeps header keys apart from item keys, which have the form
                // "3-17".
                ExchangeTokenContinuation(c)
            }
            // ключ элемента включает категорию
            scope.items(c.items, key = { item -> "${c.id}-${item.nsi_item_id}" }) { item ->
                CollectRowContent(
                    p = item, extras = extras, strings = strings, theme = theme,
                    onSelect = onSelect, settings = settings, onOther = onOther, onItemSlot = onItemSlot,
                )
            }
        }
    }
}
