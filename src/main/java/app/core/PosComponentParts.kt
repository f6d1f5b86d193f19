@file:OptIn(ExperimentalMaterial3Api::class)

package app.core

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.bill.Money.formatMoney
import app.locale2.HallState
import app.pos.CategoryNav
import app.pos.CategoryTreeIndex
import app.pos.CdnCategory
import app.pos.CdnMenuItem
import app.pos.DraftEntry
import app.pos.HallConfig
import app.pos.HallMode
import app.pos.HallPager
import app.pos.PosMenuUtils
import app.pos.PosViewSettings
import app.pos.TakingUiState
import app.pos.taking.LineLabels
import app.pos.taking.MenuGridHeader
import app.pos.ui.ModalSheetContent
import kotlin.math.max

// The pieces PosComponents' screens draw inside their sheets, cards, bars and lazy rows.

/** The course's name from the coursing settings, else "Course n". */
internal fun courseLabel(ui: TakingUiState, s: HallState, course: Int): String =
    ui.view.coursing.courseNames.getOrNull(course - 1)?.takeIf { it.isNotBlank() }
        ?: s.pos.course.replace("{n}", course.toString())

/** "Guest n", or the shared label for lines without a guest. */
internal fun guestLabel(s: HallState, guest: Int?): String =
    if (guest == null || guest <= 0) s.pos.sharedGuest else s.pos.guest.replace("{n}", guest.toString())

/** The taking screen: top bar, table and guest bars, search, categories, the menu and the totals bar. */
@Composable
internal fun TakingScreenBody(
    ui: TakingUiState,
    s: HallState,
    isOnline: Boolean,
    pendingSyncCount: Int,
    onBack: () -> Unit,
    onRefresh: (() -> Unit)?,
    onHelp: (() -> Unit)?,
    compact: Boolean,
    title: String,
    searchOpen: MutableState<Boolean>,
    searchInput: MutableState<String>,
    onNotesChange: ((String) -> Unit)?,
    header: String,
    onSend: () -> Unit,
    hasContent: Boolean,
    draftOpen: MutableState<Boolean>,
    serviceMode: HallPager,
    onSelectTable: (String) -> Unit,
    showGuestCount: Boolean,
    showGuestSelector: Boolean,
    onGuestCountChange: ((Int) -> Unit)?,
    onGuestSelect: ((Int) -> Unit)?,
    categoryLayout: HallConfig,
    categoryTree: CategoryNav,
    activeId: String,
    categoryIndex: CategoryTreeIndex,
    showDrilled: Boolean,
    onCategorySelect: (String, Boolean) -> Unit,
    searchIndex: Map<String, String>?,
    onNewOrder: () -> Unit,
    menuLayout: HallMode,
    onOpenItem: (CdnMenuItem) -> Unit,
    onItemInfo: ((CdnMenuItem) -> Unit)?,
    searchQuery: MutableState<String>,
    cartQuantities: Map<String, Double>,
    hapticTick: () -> Unit,
    addWithHaptic: (CdnMenuItem, Int) -> Unit,
) {
    val currency = ui.getCurrencyCode()
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(title.ifEmpty { header }, maxLines = 1) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = s.pos.back) }
                },
                actions = {
                    if (!isOnline || pendingSyncCount > 0) PosComponents.OfflineIndicator(s, isOnline, pendingSyncCount)
                    if (searchIndex != null) {
                        IconButton(onClick = { searchOpen.value = !searchOpen.value }, modifier = Modifier.testTag("pos-search-toggle")) {
                            Icon(Icons.Default.Search, contentDescription = s.pos.search)
                        }
                    }
                    if (onRefresh != null) TextButton(onClick = onRefresh) { Text("\u21bb") }
                    if (onHelp != null) TextButton(onClick = onHelp) { Text("?") }
                    TextButton(onClick = onNewOrder, modifier = Modifier.testTag("pos-new-order")) { Text(s.pos.newOrder) }
                },
            )
        },
        bottomBar = {
            PosComponents.DraftTotalsBar(
                s, ui.getLineCount(), ui.lines.sumOf { it.amount }, currency, hasContent && !ui.submitting,
                ui.error ?: "", onSend, { draftOpen.value = true }, ui.submitting, ui.draftMode,
            )
        },
    ) { padding ->
        Column(Modifier.padding(padding).fillMaxSize()) {
            if (serviceMode == HallPager.TABLE && ui.availableTables.isNotEmpty()) {
                PosComponents.TakingToolbarRow(s, ui, onSelectTable)
            }
            if (showGuestCount || showGuestSelector) {
                PosComponents.GuestBar(
                    s, ui.guests, showGuestCount, if (showGuestSelector) ui.guestCount() else 0, ui.activeGuestNo,
                    { onGuestCountChange?.invoke(it) }, { onGuestSelect?.invoke(it) },
                )
            }
            if (!compact && onNotesChange != null && ui.view.showOrderNote) {
                Box(Modifier.padding(horizontal = 12.dp)) { PosComponents.OrderNotesField(s, ui.orderNotes, onNotesChange) }
            }
            if (searchOpen.value) {
                OutlinedTextField(
                    value = searchInput.value,
                    onValueChange = { searchInput.value = it },
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp).testTag("pos-search"),
                    placeholder = { Text(s.pos.search) },
                    singleLine = true,
                )
            }
            if (categoryLayout != HallConfig.DRILLDOWN && ui.categories.isNotEmpty()) {
                PosComponents.CategoryStrip(s, categoryTree, categoryIndex, activeId, showDrilled, onCategorySelect)
            }
            // The active category's items (with its whole subtree when drilled), narrowed by the search.
            val scope = HashSet<String>()
            if (activeId != "") {
                val pending = ArrayDeque<String>().apply { addLast(activeId) }
                while (pending.isNotEmpty()) {
                    val id = pending.removeFirst()
                    if (!scope.add(id) || !showDrilled) continue
                    categoryIndex.childrenOf[id]?.forEach { pending.addLast(it) }
                }
            }
            val needle = PosMenuUtils.normalizeSearchText(searchQuery.value)
            val items = ui.categories.filter { activeId == "" || it.id in scope }.flatMap { it.items }
                .filter { needle.isEmpty() || (searchIndex?.get(it.id) ?: PosMenuUtils.normalizeSearchText(it.name)).contains(needle) }
            if (ui.loading) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
            } else if (menuLayout == HallMode.TILES || categoryLayout == HallConfig.DRILLDOWN) {
                val children = if (needle.isEmpty() && !showDrilled) categoryTree.childrenOf(activeId) else emptyList()
                val gridHeader = MenuGridHeader(activeId == "", activeId != "", children, null)
                PosComponents.MenuGrid(
                    s, if (activeId == "" && children.isNotEmpty()) emptyList() else items, ui.submitting, currency, activeId,
                    ui.lines, { hapticTick(); onOpenItem(it) }, { onItemInfo?.invoke(it) }, gridHeader, categoryTree,
                    { onCategorySelect(categoryIndex.parentIdOf(activeId), false) }, { onCategorySelect(it, false) },
                    { onCategorySelect("", false) },
                )
            } else {
                LazyColumn(
                    modifier = Modifier.fillMaxSize().testTag("taking-menu"),
                    contentPadding = PaddingValues(12.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    items(items, key = { it.id }) { item ->
                        PosComponents.MenuListRow(
                            s, item, currency, cartQuantities[item.id] ?: 0.0,
                            { onOpenItem(item) }, { addWithHaptic(item, 1) },
                            onItemInfo?.let { info -> { info(item) } },
                        )
                    }
                }
            }
        }
    }
}

/** The line note sheet: preset chips, a free-text part and the combined note to save. */
@Composable
internal fun LineNoteSheetBody(
    s: HallState,
    line: DraftEntry,
    presets: List<String>,
    selectedPresets: MutableState<Set<String>>,
    customText: MutableState<String>,
    preview: String,
    onSave: (String) -> Unit,
) {
    Column(Modifier.padding(horizontal = 16.dp).padding(bottom = 24.dp)) {
        Text(s.pos.lineNoteTitle + ": " + line.name, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
        Spacer(Modifier.height(8.dp))
        Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            presets.forEachIndexed { i, preset ->
                val selected = preset in selectedPresets.value
                PosComponents.ToggleChip(preset, selected, "pos-note-preset-$i") {
                    selectedPresets.value = if (selected) selectedPresets.value - preset else selectedPresets.value + preset
                }
            }
        }
        OutlinedTextField(
            value = customText.value,
            onValueChange = { customText.value = it },
            modifier = Modifier.fillMaxWidth().testTag("pos-note-custom"),
            placeholder = { Text(s.pos.notePlaceholder) },
            maxLines = 3,
        )
        if (preview.isNotBlank()) {
            Text(preview, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelMedium)
        }
        Spacer(Modifier.height(12.dp))
        Button(onClick = { onSave(preview) }, modifier = Modifier.fillMaxWidth().testTag("pos-note-save")) { Text(s.pos.save) }
    }
}

@Composable
internal fun StatusBadgeLabel(color: Color, label: String) {
    Text(label, Modifier.padding(horizontal = 6.dp, vertical = 2.dp), color = color, style = MaterialTheme.typography.labelSmall)
}

/** The item sheet: name, description, price, quantity, an optional note and the add button. */
@Composable
internal fun ItemDetailSheet(
    s: HallState,
    item: CdnMenuItem,
    currency: String,
    onDismiss: () -> Unit,
    onAdd: (Int, String?) -> Unit,
    onInfo: (() -> Unit)?,
    options: PosViewSettings,
) {
    val quantity = remember(item.id) { mutableStateOf(1) }
    val note = remember(item.id) { mutableStateOf("") }
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(Modifier.padding(horizontal = 16.dp).padding(bottom = 24.dp).verticalScroll(rememberScrollState())) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(item.name, Modifier.weight(1f), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
                if (onInfo != null) {
                    TextButton(onClick = onInfo, modifier = Modifier.heightIn(min = 48.dp).testTag("pos-item-info")) { Text(s.pos.info) }
                }
            }
            item.description?.takeIf { it.isNotBlank() }?.let {
                Text(it, color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f), style = MaterialTheme.typography.bodyMedium)
            }
            Text(formatMoney(currency, item.price), fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
            Spacer(Modifier.height(12.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(s.pos.quantity, Modifier.weight(1f), style = MaterialTheme.typography.labelLarge)
                PosComponents.QuantityStepper(
                    quantity.value.toDouble(), { quantity.value = max(1, quantity.value - 1) }, { quantity.value += 1 },
                )
            }
            if (options.showLineNotes) {
                OutlinedTextField(
                    value = note.value,
                    onValueChange = { note.value = it },
                    modifier = Modifier.fillMaxWidth().testTag("pos-item-note"),
                    placeholder = { Text(s.pos.notePlaceholder) },
                    maxLines = 3,
                )
            }
            Spacer(Modifier.height(12.dp))
            Button(
                onClick = { onAdd(quantity.value, note.value.trim().takeIf { it.isNotEmpty() }) },
                modifier = Modifier.fillMaxWidth().testTag("pos-item-add"),
            ) {
                Text(s.pos.add + " \u00b7 " + formatMoney(currency, item.price * quantity.value))
            }
        }
    }
}

/** The item's details (description, allergens, price) with a button opening its sheet. */
@Composable
internal fun ItemInfoDialog(
    s: HallState,
    item: CdnMenuItem,
    currency: String,
    priceNote: String?,
    onDismiss: () -> Unit,
    onOpen: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onOpen, modifier = Modifier.testTag("pos-info-open")) { Text(s.pos.open) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(s.close) } },
        title = { Text(item.name) },
        text = {
            Column {
                item.description?.takeIf { it.isNotBlank() }?.let { Text(it) }
                if (item.allergens.isNotEmpty()) {
                    Text(item.allergens.joinToString(", "), style = MaterialTheme.typography.labelMedium)
                }
                Text(formatMoney(currency, item.price), fontWeight = FontWeight.SemiBold)
                if (priceNote != null) Text(priceNote, style = MaterialTheme.typography.labelSmall)
            }
        },
    )
}

/** The draft sheet's body: the order sheet content ModalSheetContent draws over these arguments. */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
@Composable
internal fun ColumnScope.DraftSheetBody(
    s: HallState,
    isDraft: Boolean,
    lines: List<DraftEntry>,
    sentLines: List<DraftEntry>,
    currency: String,
    labels: LineLabels,
    onNotesChange: ((String) -> Unit)?,
    orderNote: String?,
    canSend: Boolean,
    onSend: () -> Unit,
    discountPercent: Double,
    onDiscard: (() -> Unit)?,
    pendingUndo: MutableState<Pair<DraftEntry, Double>?>,
    onQuantityChange: (DraftEntry, Int) -> Unit,
    title: String,
    onAdd: (CdnMenuItem, Int) -> Unit,
    onRemove: (DraftEntry) -> Unit,
    onEditNote: ((DraftEntry) -> Unit)?,
    confirmDiscard: MutableState<Boolean>,
) {
    ModalSheetContent(
        s, isDraft, lines, sentLines, currency, labels, onNotesChange, orderNote ?: "", canSend, onSend, discountPercent,
        onDiscard, pendingUndo as MutableState<Pair<*, *>?>, onQuantityChange, title, onQuantityChange, onRemove, onEditNote,
        confirmDiscard as MutableState<Any?>,
    )(this)
}

@Composable
internal fun DiscardConfirmButton(onDiscard: () -> Unit, confirmDiscard: MutableState<Boolean>, s: HallState) {
    TextButton(onClick = {
        confirmDiscard.value = false
        onDiscard()
    }, modifier = Modifier.testTag("pos-discard-confirm")) { Text(s.pos.discard, color = MaterialTheme.colorScheme.error) }
}

@Composable
internal fun DiscardCancelButton(confirmDiscard: MutableState<Boolean>, s: HallState) {
    TextButton(onClick = { confirmDiscard.value = false }) { Text(s.cancel) }
}

@Composable
internal fun DiscardDialogTitle(s: HallState) {
    Text(s.pos.discardTitle)
}

@Composable
internal fun DiscardDialogText(s: HallState) {
    Text(s.pos.discardText)
}

/** The strip's chips: all categories, the strip's own category, then its categories. */
internal fun LazyListScope.categoryStripItems(
    stripId: String,
    items: List<CdnCategory>,
    tree: CategoryNav,
    onSelect: (String, Boolean) -> Unit,
    highlightId: String,
    activeCategoryId: String,
    drilled: Boolean,
    s: HallState,
) {
    item { PosComponents.ToggleChip(s.pos.allCategories, activeCategoryId == "", "pos-category-all") { onSelect("", false) } }
    val strip = tree.byId[stripId]
    if (strip != null) {
        item { PosComponents.ToggleChip(strip.name, highlightId == stripId, "pos-category-" + stripId) { onSelect(stripId, true) } }
    }
    items(items, key = { it.id }) { category ->
        val selected = category.id == activeCategoryId && !(drilled && category.id == stripId)
        PosComponents.ToggleChip(category.name, selected, "pos-category-" + category.id) { onSelect(category.id, false) }
    }
}

@Composable
internal fun ActionCardContent(value: String, badge: String?, title: String, caption: String) {
    Column(Modifier.padding(12.dp)) {
        Text(title, style = MaterialTheme.typography.labelMedium)
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(value, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
            if (badge != null) {
                Spacer(Modifier.width(8.dp))
                Text(badge, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelMedium)
            }
        }
        Text(caption, color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f), style = MaterialTheme.typography.labelSmall)
    }
}

@Composable
internal fun BadgedActionCardContent(badge: String?, value: String, title: String, caption: String) {
    Box(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(12.dp)) {
            Text(title, style = MaterialTheme.typography.labelMedium)
            Text(value, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
            Text(caption, color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f), style = MaterialTheme.typography.labelSmall)
        }
        if (badge != null) {
            Surface(Modifier.align(Alignment.TopEnd).padding(8.dp), shape = MaterialTheme.shapes.small, color = MaterialTheme.colorScheme.error) {
                Text(badge, Modifier.padding(horizontal = 6.dp, vertical = 2.dp), color = MaterialTheme.colorScheme.onError, style = MaterialTheme.typography.labelSmall)
            }
        }
    }
}

/** One chip per option; the empty option stands for all. */
internal fun LazyListScope.filterChipItems(options: List<String>, selected: String, onSelect: (String) -> Unit, s: HallState) {
    items(options) { option ->
        PosComponents.ToggleChip(option.ifEmpty { s.pos.allCategories }, option == selected, "pos-filter-$option") { onSelect(option) }
    }
}

/** Home, back when drilled, then one chip per trail entry. */
internal fun LazyListScope.categoryTrailItems(
    trail: List<String>,
    drilled: Boolean,
    onHome: () -> Unit,
    onBack: () -> Unit,
    s: HallState,
    activeId: String,
    onSelect: (String) -> Unit,
) {
    item { PosComponents.ToggleChip(s.pos.allCategories, activeId == "", "pos-trail-home") { onHome() } }
    if (drilled) {
        item { PosComponents.ToggleChip("\u2190 " + s.pos.back, false, "pos-trail-back") { onBack() } }
    }
    items(trail) { entry -> PosComponents.ToggleChip(entry, entry == activeId, "pos-trail-$entry") { onSelect(entry) } }
}

@Composable
internal fun GuestCountStepper(guestCount: Int?, onGuestCountChange: (Int) -> Unit, s: HallState) {
    val count = guestCount ?: 0
    Row(Modifier.padding(start = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(s.pos.guestCount, style = MaterialTheme.typography.labelLarge)
        PosComponents.QuantityStepper(count.toDouble(), { onGuestCountChange(max(0, count - 1)) }, { onGuestCountChange(count + 1) })
    }
}

/** All guests, then one chip per guest. */
internal fun LazyListScope.guestChipItems(guests: Int, activeGuest: Int, onGuestSelect: (Int) -> Unit, s: HallState) {
    item { PosComponents.ToggleChip(s.pos.allGuests, activeGuest == 0, "pos-guest-0") { onGuestSelect(0) } }
    items(guests) { i ->
        val guest = i + 1
        PosComponents.ToggleChip(guestLabel(s, guest), activeGuest == guest, "pos-guest-$guest") { onGuestSelect(guest) }
    }
}

/** Name, description and price, the quantity in the order and the add button (options open the sheet). */
@Composable
internal fun MenuListRowContent(
    item: CdnMenuItem,
    currency: String,
    quantity: Double,
    onAdd: () -> Unit,
    hidden: Boolean,
    s: HallState,
    onClick: () -> Unit,
) {
    Row(Modifier.padding(horizontal = 12.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(item.name, fontWeight = FontWeight.Medium, maxLines = 2, style = MaterialTheme.typography.bodyLarge)
            if (hidden) {
                Text(s.pos.stoplist, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.labelSmall)
            } else {
                item.description?.takeIf { it.isNotBlank() }?.let {
                    Text(it, maxLines = 1, color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f), style = MaterialTheme.typography.labelSmall)
                }
            }
        }
        if (quantity > 0.0) {
            Text("\u00d7" + formatQuantity(quantity), Modifier.padding(horizontal = 8.dp), color = MaterialTheme.colorScheme.primary)
        }
        Text(formatMoney(currency, item.price), fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleSmall)
        if (!hidden) {
            val hasOptions = item.variantGroups.isNotEmpty() || item.addons.isNotEmpty() || item.modifiers.isNotEmpty()
            IconButton(onClick = if (hasOptions) onClick else onAdd, modifier = Modifier.testTag("menu-add-" + item.id)) {
                Text("+", color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
            }
        }
    }
}

@Composable
internal fun MenuTileContent(item: CdnMenuItem, currency: String, quantity: Double, hidden: Boolean, s: HallState, label: String) {
    Box(Modifier.fillMaxWidth().heightIn(min = 88.dp)) {
        Column(Modifier.padding(10.dp)) {
            Text(label, fontWeight = FontWeight.Medium, maxLines = 3, style = MaterialTheme.typography.bodyMedium)
            Spacer(Modifier.height(4.dp))
            Text(formatMoney(currency, item.price), style = MaterialTheme.typography.labelMedium)
            if (hidden) Text(s.pos.stoplist, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.labelSmall)
        }
        if (quantity > 0.0) {
            Surface(Modifier.align(Alignment.TopEnd).padding(4.dp), shape = MaterialTheme.shapes.small, color = MaterialTheme.colorScheme.primary) {
                Text(formatQuantity(quantity), Modifier.padding(horizontal = 6.dp), color = MaterialTheme.colorScheme.onPrimary, style = MaterialTheme.typography.labelSmall)
            }
        }
    }
}

/** The grid's cells: inside a category its name with home and back, the child categories, then the items. */
internal fun LazyGridScope.menuGridItems(
    header: MenuGridHeader,
    items: List<CdnMenuItem>,
    s: HallState,
    onBack: () -> Unit,
    tree: CategoryNav,
    onCategorySelect: (String) -> Unit,
    onHome: () -> Unit,
    isLocked: Boolean,
    currency: String,
    activeCategoryId: String,
    quantities: Map<String, Double>,
    onItemLongClick: (CdnMenuItem) -> Unit,
    onItemClick: (CdnMenuItem) -> Unit,
) {
    if (header.nested) {
        item(span = { GridItemSpan(maxLineSpan) }) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                TextButton(onClick = onHome, modifier = Modifier.testTag("pos-grid-home")) { Text(s.pos.allCategories) }
                TextButton(onClick = onBack, modifier = Modifier.testTag("pos-grid-back")) { Text("\u2190 " + s.pos.back) }
                Text(tree.byId[activeCategoryId]?.name ?: "", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            }
        }
    }
    header.children.forEach { child ->
        item(key = "category-" + child.id) {
            Surface(
                Modifier.fillMaxWidth().heightIn(min = 64.dp).clickable { onCategorySelect(child.id) }.testTag("pos-grid-category-" + child.id),
                shape = MaterialTheme.shapes.medium,
                color = MaterialTheme.colorScheme.secondaryContainer,
            ) {
                Box(contentAlignment = Alignment.Center) {
                    Text(child.name, Modifier.padding(8.dp), fontWeight = FontWeight.SemiBold)
                }
            }
        }
    }
    items.forEach { item ->
        item(key = item.id) {
            PosComponents.MenuTile(
                s, item, item.name, currency, quantities[item.id] ?: 0.0, { onItemLongClick(item) },
            ) { if (!isLocked) onItemClick(item) }
        }
    }
}

@Composable
internal fun OfflineIndicatorLabel(contentColor: Color, text: String) {
    Text(text, Modifier.padding(horizontal = 8.dp, vertical = 4.dp), color = contentColor, style = MaterialTheme.typography.labelMedium)
}

@Composable
internal fun OrderNotesLabel(s: HallState) {
    Text(s.pos.orderNotes)
}

/** The label, then one chip per table of the location; the chosen one is selected. */
internal fun LazyListScope.toolbarItems(ui: TakingUiState, onSelect: (String) -> Unit, s: HallState) {
    item { Text(s.pos.table, style = MaterialTheme.typography.labelLarge) }
    items(ui.availableTables, key = { it.id }) { table ->
        PosComponents.ToggleChip(table.name, ui.table?.id == table.id, "pos-table-" + table.id) { onSelect(table.id) }
    }
}

/** Item count and total (tap opens the draft), a status line, and the send button with its progress. */
@Composable
internal fun DraftTotalsBarContent(
    isDraft: Boolean,
    onSend: () -> Unit,
    isSending: Boolean,
    canSend: Boolean,
    onOpen: () -> Unit,
    s: HallState,
    itemCount: Int,
    total: Double,
    currency: String,
    statusText: String,
) {
    Row(
        Modifier.fillMaxWidth().padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(Modifier.weight(1f).clickable(enabled = itemCount > 0 || isDraft) { onOpen() }.testTag("pos-draft-open")) {
            Text(s.pos.items.replace("{n}", itemCount.toString()), style = MaterialTheme.typography.labelMedium)
            Text(formatMoney(currency, total), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            if (statusText.isNotBlank()) {
                Text(statusText, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.labelSmall)
            }
        }
        Button(onClick = onSend, modifier = Modifier.testTag("taking-send"), enabled = canSend && !isSending) {
            if (isSending) CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp) else Text(s.pos.send)
        }
    }
}

@Composable
internal fun RemoveLineIcon(s: HallState) {
    Icon(Icons.Default.Close, contentDescription = s.pos.remove, tint = MaterialTheme.colorScheme.error)
}
