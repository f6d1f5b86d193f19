/*
 * Draws the point-of-sale ordering screen as one Compose column from values and callbacks passed
 * to a single class. Calling the class with scaffold padding lays out, top to bottom, an optional
 * seat picker, a guest bar, a search field, a category trail, a category row, notices, an
 * unsent-draft banner and a cached-menu label. It ends with one body: a spinner, a retry panel, an
 * empty message, tiles or a lazy list. The categories in that body come from buildCategoryTree in
 * FLAT mode and from categoriesInScope in the other modes. A non-blank filter query drops the
 * category selection in every mode.
 */
package app.pos.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.core.showCategories
import app.core.showCategoryStrip
import app.core.showCategoryTrail
import app.core.showGuestCountAndBar
import app.core.showMenuTiles
import app.core.showSeatPicker
import app.locale2.HallState
import app.pos.CategoryNav
import app.pos.CategoryTreeIndex
import app.pos.CdnCategory
import app.pos.CellsState
import app.pos.HallConfig
import app.pos.HallMode
import app.pos.TakingUiState
import app.pos.buildCategoryTree
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * Holds the screen's inputs as constructor properties, so recomposition depends on the caller
 * building a new instance or on the three MutableState fields changing. The search field writes
 * only searchQuery, while every filtering decision below reads filterQuery; nothing in this class
 * copies one into the other.
 */
public class PosScreenContent(
    public val state: CellsState,
    public val taking: TakingUiState,
    public val hall: HallState,
    public val onDraftSend: (String) -> Unit,
    public val showBanner: Boolean,
    public val showTotals: Boolean,
    public val onCategoryChange: (Int) -> Unit,
    public val onPageChange: (Int) -> Unit,
    public val showSearch: Boolean,
    public val hallConfig: HallConfig,
    public val categoryNav: CategoryNav,
    public val activeCategoryId: String,
    public val categoryIndex: CategoryTreeIndex,
    public val expandChildren: Boolean,
    public val onItemSelect: (String, Boolean) -> Unit,
    public val quantities: Map<String, Int>,
    public val onRetry: (() -> Unit)?,
    public val viewStyle: HallMode,
    public val onTileTap: (String) -> Unit,
    public val onTileHold: (String) -> Unit,
    public val searchOpen: MutableState<Boolean>,
    public val searchQuery: MutableState<String>,
    public val filterQuery: MutableState<String>,
    public val onDraftRetry: () -> Unit,
    public val pageLabels: Map<String, String>,
    public val listState: () -> Unit,
    public val onItemLongPress: (String, Boolean) -> Unit,
) {
    /**
     * Operator form, so a caller renders the screen as content(padding), typically with the
     * padding a scaffold supplies.
     */
    @Composable
    public operator fun invoke(padding: PaddingValues) {
        Column(Modifier.padding(padding).fillMaxSize()) {
            // The seat picker appears only in TABLE state while no table is chosen and at least
            // one table is available to pick.
            if (state == CellsState.TABLE && taking.table == null && taking.availableTables.isNotEmpty()) {
                showSeatPicker(hall, taking, onDraftSend)
            }
            if (showBanner || showTotals) {
                val guests = taking.guests
                // The remaining-guest count is computed only when totals are shown; otherwise 0 is
                // passed, and the bar still gets the guest list for the banner.
                val remaining = if (showTotals) taking.remainingGuests() else 0
                showGuestCountAndBar(
                    hall,
                    guests,
                    showBanner,
                    remaining,
                    taking.activeGuestNo,
                    { onCategoryChange(it) },
                    { onPageChange(it) },
                )
            }
            // The field shows when the user has opened search or when showSearch forces it; the
            // search icon appears only in the forced case.
            if (searchOpen.value || showSearch) {
                OutlinedTextField(
                    value = searchQuery.value,
                    onValueChange = { searchQuery.value = it },
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp).testTag("pos-search"),
                    placeholder = { SearchPlaceholder(hall) },
                    leadingIcon = if (showSearch) {
                        { Icon(Icons.Default.Search, contentDescription = null) }
                    } else {
                        null
                    },
                    trailingIcon = { SearchClearButton(searchQuery, hall) },
                    singleLine = true,
                )
            }
            // The breadcrumb trail needs drilldown mode, a nested category tree, no active filter
            // and a chosen category; an empty id means no category is chosen.
            val showTrail = hallConfig == HallConfig.DRILLDOWN && categoryNav.hasNesting &&
                filterQuery.value.isBlank() && activeCategoryId != ""
            // One click handler is built here and shared by the trail, the tiles and the list, so
            // all three apply the same expandChildren and index rules.
            val onCategoryClick = CategoryClickHandler(expandChildren, onItemSelect, activeCategoryId, categoryIndex)
            if (showTrail) {
                val trailChildren = categoryNav.navChildren(categoryIndex, activeCategoryId)
                showCategoryTrail(
                    hall,
                    trailChildren,
                    activeCategoryId,
                    expandChildren,
                    onCategoryClick,
                    { onItemSelect("", false) },
                    { id: String -> onItemSelect(id, false) },
                )
            }
            val loading = taking.loading
            val categories: List<CdnCategory> = taking.categories
            // Because && binds tighter than ||, FLAT always shows the row once loaded, while STRIP
            // hides it during filtering.
            if (!loading && categories.isNotEmpty() &&
                (hallConfig == HallConfig.FLAT || hallConfig == HallConfig.STRIP && filterQuery.value.isBlank())
            ) {
                // Only STRIP with nesting uses the hierarchical strip; FLAT, and STRIP over a flat
                // tree, fall back to the plain category row.
                if (hallConfig == HallConfig.STRIP && categoryNav.hasNesting) {
                    showCategoryStrip(hall, categoryNav, categoryIndex, activeCategoryId, expandChildren, onItemSelect)
                } else {
                    showCategories(
                        hall,
                        taking.categories,
                        if (activeCategoryId != "") activeCategoryId else null,
                        { id: String -> onItemSelect(id, false) },
                    )
                }
            }
            val notice = taking.notice
            if (notice != null) {
                Text(
                    notice,
                    Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
                    color = MaterialTheme.colorScheme.error,
                )
            }
            val unsentCount = taking.unsentCount
            // The unsent banner is hidden while a submit is in progress, so the retry button
            // cannot race the running send.
            if (unsentCount > 0 && !taking.submitting) {
                Row(
                    Modifier.fillMaxWidth().padding(horizontal = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The {n} placeholder takes the count, so 3 unsent lines render the template
                    // with 3 in place of {n}.
                    Text(
                        hall.posTexts.draftUnsent.replace("{n}", unsentCount.toString()),
                        Modifier.weight(1.0F).testTag("pos-draft-unsent"),
                        color = MaterialTheme.colorScheme.error,
                    )
                    TextButton(onClick = onDraftRetry, modifier = Modifier.testTag("pos-draft-retry")) {
                        DraftRetryLabel(hall)
                    }
                }
            }
            val menuCachedAtMs = taking.menuCachedAtMs
            if (menuCachedAtMs != null) {
                // A positive timestamp is shown as local wall-clock time, so an instant that falls
                // at 14:05 in the device zone fills {time} with "14:05". Zero or negative falls
                // back to the label without a time.
                val cachedAt = menuCachedAtMs.toLong()
                val cachedLabel = if (cachedAt > 0L) {
                    val time = Instant.ofEpochMilli(cachedAt).atZone(ZoneId.systemDefault()).toLocalTime()
                        .format(DateTimeFormatter.ofPattern("HH:mm"))
                    hall.posTexts.menuCachedAt.replace("{time}", time)
                } else {
                    hall.posTexts.menuCached
                }
                Text(
                    cachedLabel,
                    Modifier.padding(horizontal = 12.dp, vertical = 2.dp).testTag("pos-menu-cached"),
                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6F),
                    style = MaterialTheme.typography.labelSmall,
                )
            }
            // The active category only counts as selected when it is one of the loaded categories.
            val selectedId = if (activeCategoryId != "" && categories.any { it.id == activeCategoryId }) {
                activeCategoryId
            } else {
                null
            }
            val query = filterQuery.value
            // Recomputed only when one of the listed keys changes. query is a key so that filter
            // edits trigger recomputation, and the block reads the same filterQuery value.
            val visibleCategories = remember(
                categories,
                categoryIndex,
                hallConfig,
                selectedId,
                activeCategoryId,
                expandChildren,
                query,
                quantities,
            ) {
                if (hallConfig == HallConfig.FLAT) {
                    // A selection narrows the flat tree only without a filter; while filtering,
                    // all categories are searched and quantities are passed through.
                    buildCategoryTree(
                        categories,
                        if (filterQuery.value.isBlank()) selectedId else null,
                        filterQuery.value,
                        quantities,
                    )
                } else {
                    categoriesInScope(categories, categoryIndex, activeCategoryId, expandChildren, filterQuery.value)
                }
            }
            val drillQuery = filterQuery.value
            // The drilldown state has four cases. At the root it lists the top-level children.
            // With expandChildren it has no child list, because the subtree is already in items.
            // Otherwise it lists the active category's children, with a depth only when there are
            // children (0 if depthById lacks the id). Any other mode, or an active filter, gets
            // the default state.
            val drill = remember(hallConfig, categoryNav, activeCategoryId, expandChildren, drillQuery) {
                if (hallConfig == HallConfig.DRILLDOWN && filterQuery.value.isBlank()) {
                    if (activeCategoryId == "") {
                        DrilldownState(true, false, categoryNav.childrenOf(""))
                    } else if (expandChildren) {
                        DrilldownState(false, true)
                    } else {
                        val children = categoryNav.childrenOf(activeCategoryId)
                        val depth: Int? = if (children.isNotEmpty()) {
                            categoryNav.depthById[activeCategoryId] ?: 0
                        } else {
                            null
                        }
                        DrilldownState(false, true, children, depth)
                    }
                } else {
                    DrilldownState()
                }
            }
            var items = visibleCategories
            // At the drilldown root the child categories replace the item list.
            if (drill.atRoot && drill.children.isNotEmpty()) {
                items = emptyList()
            }
            // Section headers are hidden when exactly one category's items are on screen. For
            // example, in DRILLDOWN with active id "x", expandChildren false and a blank filter,
            // the result is false; any non-blank filter turns headers back on.
            val showSectionHeaders = when (hallConfig) {
                HallConfig.FLAT -> !(selectedId != null && filterQuery.value.isBlank())
                else -> !(activeCategoryId != "" && !expandChildren && filterQuery.value.isBlank())
            }
            // The local copy lets the nullable callback be passed as a non-null onClick after the
            // check below.
            val retry = onRetry
            // Branch order sets priority: loading wins, then a failed load with no categories. If
            // onRetry is null, a failure falls through to the empty message.
            if (taking.loading) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
            } else if (taking.menuLoadFailed && categories.isEmpty() && retry != null) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(
                            hall.posTexts.menuLoadFailed,
                            color = MaterialTheme.colorScheme.error,
                            style = MaterialTheme.typography.bodyLarge,
                        )
                        Spacer(Modifier.height(12.dp))
                        Button(onClick = retry, modifier = Modifier.testTag("pos-menu-retry")) {
                            MenuRetryLabel(hall)
                        }
                    }
                }
            } else if (items.isEmpty() && !drill.hasContent()) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text(hall.noItems, style = MaterialTheme.typography.bodyLarge)
                }
            } else if (viewStyle == HallMode.TILES) {
                // Category taps from tiles pass true as the flag, and the last callback reselects
                // the current category with that flag.
                showMenuTiles(
                    hall,
                    items,
                    showSectionHeaders,
                    taking.selectionKey(),
                    taking.draft?.id,
                    taking.orderLines,
                    onTileTap,
                    onTileHold,
                    drill,
                    categoryNav,
                    onCategoryClick,
                    { id: String -> onItemSelect(id, true) },
                    { onItemSelect(activeCategoryId, true) },
                )
            } else {
                // The list body is built by MenuListContent from the same drill state and items as
                // the tile view.
                LazyColumn(
                    modifier = Modifier.fillMaxSize().testTag("taking-menu"),
                    contentPadding = PaddingValues(12.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    content = MenuListContent(
                        drill,
                        items,
                        hall,
                        onCategoryClick,
                        categoryNav,
                        onItemSelect,
                        activeCategoryId,
                        pageLabels,
                        taking,
                        onTileHold,
                        listState,
                        onTileTap,
                        onItemLongPress,
                    ),
                )
            }
        }
    }
}

// Categories in scope of the active category; with expandChildren its whole subtree is included.
private fun categoriesInScope(
    categories: List<CdnCategory>,
    index: CategoryTreeIndex,
    activeCategoryId: String,
    expandChildren: Boolean,
    query: String,
): List<CdnCategory> {
    // A non-blank query ignores the active category and builds the filtered tree over all
    // categories without quantities.
    if (!query.isBlank()) {
        return buildCategoryTree(categories, null, query, null)
    }
    // An empty id means no selection, so every loaded category is in scope.
    if (activeCategoryId == "") {
        return categories
    }
    if (!expandChildren) {
        // Without expansion only the active category itself is kept; the result is empty if that
        // id is not among the loaded categories.
        return categories.filter { it.id == activeCategoryId }
    }
    var subtree: List<String> = emptyList()
    // An id missing from the index leaves the subtree empty, which leads to the single-category
    // fallback below.
    if (index.byId.containsKey(activeCategoryId)) {
        val queue = ArrayList<String>()
        val seen = HashSet<String>()
        queue.add(activeCategoryId)
        seen.add(activeCategoryId)
        // Breadth-first walk; the queue grows while it is being read.
        var i = 0
        // seen makes each id enter the queue once, so shared children or cycles in childrenById
        // cannot loop forever. For example, if A has children B and C and B has child D, the queue
        // ends as A, B, C, D.
        while (i < queue.size) {
            val children = index.childrenById[queue[i]] ?: emptyList()
            for (childId in children) {
                if (seen.add(childId)) {
                    queue.add(childId)
                }
            }
            i++
        }
        subtree = queue
    }
    // Filtering the loaded list keeps the categories' original order rather than the walk order,
    // and drops ids in the index that were not loaded.
    val ids = subtree.toSet()
    return if (ids.isEmpty()) {
        categories.filter { it.id == activeCategoryId }
    } else {
        categories.filter { it.id in ids }
    }
}
