/*
 * Builds the lazy list contents for the inventory and level-browsing screens, plus a callback that
 * starts loading a cell. CellListContent always emits its header item first, then one row per
 * document line that has a counted quantity and is not closed. LevelRowContent emits optional
 * level-up and sibling chips, then an "all levels" chip and the current level's children from the
 * catalog. Each builder rebuilds its item list from the state it captured whenever the list scope
 * is invoked.
 */
package app.tsd.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import browse.LevelChildChips
import catalog.LevelCatalog
import chips.ChipKeys
import filter.ListFilter
import inventory.CellListHeader
import inventory.InventoryActions
import inventory.InventoryLine
import inventory.InventoryState
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import levels.LevelUpChip
import app.i18n2.MessageBundle
import rows.RowKeys
import app.obveren.SessionState
import theme.LevelStyle
import tiles.AllLevelsChip

internal class LevelListLambda(
    private val scope: CoroutineScope,
    private val cells: CellsRepo,
    private val enabled: Boolean,
    private val addBusy: MutableState<*>,
    private val session: SessionState,
    private val helper: MutableState<*>,
    private val zSource: MessageBundle,
    private val selection: MutableState<*>,
) : Lambda<Unit>(1), Function1<String, Unit> {
    override fun invoke(id: String) {
        // Each selected id starts its own coroutine in the captured scope, so rapid selections may
        // run loads concurrently.
        scope.launch(block = CellLoadJob(id, cells, enabled, addBusy, session, helper, zSource, selection, null))
    }
}

internal class CellListContent(
    private val state: InventoryState,
    private val filter: ListFilter,
    private val enabled: Boolean,
    private val expanded: MutableState<*>,
    private val scope: CoroutineScope,
    private val onSelect: (Any?) -> Unit,
    private val actions: InventoryActions,
    private val onOpen: (Any?) -> Unit,
) : Lambda<Unit>(1), Function1<LazyListScope, Unit> {
    override fun invoke(listScope: LazyListScope) {
        val header = CellListHeader(state, filter, enabled, expanded, scope, onSelect, actions, 0)
        // The header always takes the first slot, ahead of every line row.
        listScope.item(content = composableLambdaInstance(-1327607966, true, header))
        // Only lines that already have a counted quantity and are not closed yet
        val visible = ArrayList<InventoryLine>()
        for (line in state.document.lines) {
            val progress = state.progress
            val current = progress[line.code]
            // Counts at or below 1e-09 are treated as zero, so lines with no recorded progress or
            // only a rounding residue stay hidden.
            if ((current?.counted ?: 0.0) > 1e-09) {
                val again = progress[line.code]
                if (again != null && again.closed) {
                    continue
                }
                visible.add(line)
            }
        }
        // Keys and content types are both derived from the same filtered list, so they stay
        // aligned with the row indices.
        val size = visible.size
        val key = RowKeys(2, visible)
        val contentType = RowKeys(3, visible)
        val row = CellRowContent(visible, state, onOpen, filter, 7)
        listScope.items(size, key, contentType, composableLambdaInstance(-632812321, true, row))
    }
}

internal class LevelRowContent(
    private val parentLevel: String,
    private val levels: List<*>,
    private val catalog: LevelCatalog,
    private val onSelect: (Any?, Any?) -> Unit,
    private val parentTitle: String,
    private val selectedLevel: String,
    private val enabled: Boolean,
    private val style: LevelStyle,
) : Lambda<Unit>(1), Function1<LazyListScope, Unit> {
    override fun invoke(listScope: LazyListScope) {
        // Level-up and sibling chips appear only when parentLevel is not empty.
        if (parentLevel != "") {
            val levelUp = LevelUpChip(onSelect, parentTitle)
            // Fixed string keys keep these single items distinct from the keyed chip items across
            // recompositions.
            listScope.item(key = "level-up", content = composableLambdaInstance(-266136870, true, levelUp))
            val row = LevelChipRow(levels, selectedLevel, enabled, onSelect, 2)
            listScope.items(levels.size, ChipKeys(21, levels), ChipKeys(22, levels), composableLambdaInstance(-632812321, true, row))
        }
        val allLevels = AllLevelsChip(parentLevel, selectedLevel, enabled, onSelect, style, 3)
        listScope.item(key = "level-all", content = composableLambdaInstance(-1103319211, true, allLevels))
        // The "all levels" chip and the children of parentLevel are emitted whether or not a
        // parent exists.
        val children = catalog.levelsFor(parentLevel)
        val chips = LevelChildChips(children, selectedLevel, enabled, onSelect, catalog, 2)
        listScope.items(children.size, ChipKeys(23, children), ChipKeys(24, children), composableLambdaInstance(-632812321, true, chips))
    }
}
