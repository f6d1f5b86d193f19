/*
 * One single-argument callable serves two unrelated jobs, and the mode fixed at construction picks
 * which one runs. In mode 0 the argument must be an ActorRelation. The relation is stored under
 * the captured row's item id, a captured state is cleared, and a coroutine is started with the
 * row, the relation and the other captured values. In mode 1 the argument must be a LazyGridScope,
 * and the callable emits grid cells in this order: an optional back cell, the trail nodes, an
 * optional show-all cell, then for each category an optional full-width header followed by its
 * products. Fields are untyped and reused for different things in each mode, so each constructor's
 * argument order decides which casts in invoke succeed.
 */
package app.receiving

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import app.camera.ComposeHelpers2
import app.dispatch.ComposeHolder
import app.locale2.HallState
import app.pos.CategoryNav
import app.pos.CdnCategory
import app.pos.ui.CategoryItemKey
import app.pos.ui.CategoryNode
import app.pos.ui.DrillAllItem
import app.pos.ui.DrillBackItem
import app.pos.ui.LazyItemDescriptor
import app.pos.ui.TrailRoot
import app.receiving2.MessageBundle
import app.obveren.SessionState
import app.tsd.ui.CellListItems
import app.tsd.ui.ListItemMapper
import app.tsd.ui.ReportListContent
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Mode 0 caches the chosen relation and launches the task, mode 1 fills the category grid.
class InvoiceGridLambda private constructor(
    private val mode: Int,
    private val `cache$1`: Any?,
    private val `source$1`: Any?,
    private val `scope$1`: Any?,
    private val `state$2`: Any?,
    private val `options$3`: Map<*, *>,
    private val `label$4`: Any?,
    private val `showCategories$5`: Boolean,
    private val `title$6`: String,
    private val `onSelect$7`: Any?,
    private val `onEdit$8`: Any?,
    private val `items$9`: Any?,
    private val `onDismiss$10`: Any?,
    private val `onAction$11`: Any?,
) : Lambda<Unit>(1), Function1<Any?, Unit> {

    /**
     * Mode 0 passes its arguments through in the same order, so each field holds the value its
     * name suggests.
     */
    constructor(
        cache: ComposeHolder,
        source: Row,
        scope: ComposeHelpers2,
        state: MutableState2<Any?>,
        options: Map<*, *>,
        label: LinkedHashMap<*, *>,
        showCategories: Boolean,
        title: String,
        onSelect: SessionState,
        onEdit: MessageBundle,
        items: ComposeHolder,
        onDismiss: MutableState2<Pair<String, Boolean>?>,
        onAction: MutableState2<ReceivingSessionInfo?>,
    ) : this(0, cache, source, scope, state, options, label, showCategories, title, onSelect, onEdit, items, onDismiss, onAction)

    /**
     * Mode 1 reorders its arguments: hall goes to source$1, onBack to scope$1, nav to state$2,
     * caption to label$4, categories to items$9, onNodeClick to onDismiss$10 and onShowAll to
     * onAction$11, so here the field names do not describe their contents.
     */
    constructor(
        trail: TrailRoot,
        categories: List<CdnCategory>,
        hall: HallState,
        onBack: Function0<*>,
        nav: CategoryNav,
        onNodeClick: Function1<*, *>,
        onShowAll: Function0<*>,
        showCategories: Boolean,
        title: String,
        caption: String,
        options: Map<*, *>,
        onItemSelect: Function1<*, *>,
        onItemEdit: Function1<*, *>,
    ) : this(1, trail, hall, onBack, nav, options, caption, showCategories, title, onItemSelect, onItemEdit, categories, onNodeClick, onShowAll)

    override fun invoke(p1: Any?) {
        // Only mode 0 takes the first branch; every other mode value falls through to the grid
        // branch.
        when (mode) {
            0 -> {
                val relation = p1 as ActorRelation
                // The cache key is the item id of the captured row, so each row gets its own
                // stored relation.
                val key = (`source$1` as Row).item.id

                (`cache$1` as ComposeHolder).put(key, relation)
                (`state$2` as MutableState2<Any?>).value = null
                // These values are read from the fields at the moment of invocation and handed to
                // the task, which owns them from then on.
                val labels = `label$4` as LinkedHashMap<*, *>
                val row = `source$1` as Row
                val options = `options$3`
                val showCategories = `showCategories$5`
                val title = `title$6`
                val sessionState = `onSelect$7` as SessionState
                val messages = `onEdit$8` as MessageBundle
                val items = `items$9` as ComposeHolder
                val onDismiss = `onDismiss$10` as MutableState2<Pair<String, Boolean>?>
                val onAction = `onAction$11` as MutableState2<ReceivingSessionInfo?>
                val task = JournalSyncTask(row, relation, options, labels, showCategories, title, sessionState, messages, items, onDismiss, onAction)

                (`scope$1` as CoroutineScope).launch(block = task)
            }
            else -> {
                val grid = p1 as LazyGridScope
                val trail = `cache$1` as TrailRoot
                val canGoBack = trail.canGoBack
                val hall = `source$1` as HallState
                // The back cell is emitted only when the trail can go back; its fixed key means a
                // grid holds at most one such cell.
                if (canGoBack) {
                    val onBack = `scope$1` as Function0<*>
                    val backItem = DrillBackItem(1, onBack, hall)
                    grid.item(
                        key = "drill-back",
                        content = composableLambdaInstance(2127095213, true, backItem) as @Composable LazyGridItemScope.() -> Unit,
                    )
                }
                val nodes = trail.nodes
                val nodeCount = nodes.size
                // These two descriptors over the same node list supply the per-index key and
                // content type that grid.items needs.
                val nodeKey = LazyItemDescriptor(1, nodes)
                val nodeType = LazyItemDescriptor(2, nodes)
                val nav = `state$2` as CategoryNav
                val onNodeClick = `onDismiss$10` as Function1<*, *>
                val nodeItems = CellListItems(nodes, nav, hall, onNodeClick, 10)
                val nodeContent = composableLambdaInstance(699646206, true, nodeItems) as @Composable LazyGridItemScope.(Int) -> Unit
                // A null span argument means each node occupies one default grid cell.
                grid.items(nodeCount, nodeKey, null, nodeType, nodeContent)
                val totalCount = trail.totalCount
                // The show-all cell appears only when the trail reports a total count; when that
                // count is null, the cell is omitted.
                if (totalCount != null) {
                    val count = totalCount.toInt()
                    val onShowAll = `onAction$11` as Function0<*>
                    val allItem = DrillAllItem(count, onShowAll, hall)
                    grid.item(
                        key = "drill-all",
                        content = composableLambdaInstance(572627422, true, allItem) as @Composable LazyGridItemScope.() -> Unit,
                    )
                }
                // Categories are emitted in list order. For example, with two categories holding 3
                // and 0 products, showCategories true yields two headers and three product cells,
                // while false yields only the three product cells.
                for (category in `items$9` as List<CdnCategory>) {
                    if (`showCategories$5`) {
                        // Keys must be unique within a lazy grid, and the "cat-" prefix keeps
                        // header keys apart from "drill-back" and "drill-all".
                        val categoryKey = "cat-${category.id}"
                        val header = CategoryNode(category, 0)
                        grid.item(
                            key = categoryKey,
                            span = { GridItemSpan(maxLineSpan) },
                            content = composableLambdaInstance(-382863047, true, header) as @Composable LazyGridItemScope.() -> Unit,
                        )
                    }
                    val products = category.items
                    val productKeyOf = CategoryItemKey(category, 0)
                    val productCount = products.size
                    val productKey = ListItemMapper(productKeyOf, products, 2)
                    val productType = LazyItemDescriptor(3, products)
                    // These captured values are identical for every category; only the product
                    // list and its key mapping change per iteration.
                    val caption = `label$4` as String
                    val options = `options$3`
                    val itemHall = `source$1` as HallState
                    val title = `title$6`
                    val onItemSelect = `onSelect$7` as Function1<*, *>
                    val onItemEdit = `onEdit$8` as Function1<*, *>
                    val productContent = ReportListContent(products, itemHall, title, caption, options, onItemSelect, onItemEdit, 1)
                    grid.items(
                        productCount,
                        productKey,
                        null,
                        productType,
                        composableLambdaInstance(699646206, true, productContent) as @Composable LazyGridItemScope.(Int) -> Unit,
                    )
                }
            }
        }
    }
}
